/* Stand-in for the device's libSetTimeJNI: checks the date/time it is given and
 * logs it; it never touches the host clock. 0 = done, negative = impossible date/time. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL Java_renverio_struts_JNI_SetTimeJNI_exec__IIIII(JNIEnv *env, jobject obj,
		jint y, jint m, jint d, jint hh, jint mm)
{
	static const int days[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
	int leap = (y % 4 == 0 && y % 100 != 0) || y % 400 == 0;
	fprintf(stderr, "[stand-in SetTimeJNI] exec(%d,%d,%d,%d,%d)\n", y, m, d, hh, mm);
	if (y < 1 || m < 1 || m > 12 || d < 1 || d > days[m - 1] + (m == 2 && leap)
			|| hh < 0 || hh > 23 || mm < 0 || mm > 59)
		return -1;
	return 0;
}

JNIEXPORT jint JNICALL Java_renverio_struts_JNI_SetTimeJNI_exec__(JNIEnv *env, jobject obj)
{
	fprintf(stderr, "[stand-in SetTimeJNI] exec() (NTP)\n");
	return 0;
}
