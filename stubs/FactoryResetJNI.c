/* Stand-in for the device's libFactoryResetJNI: resets nothing, just returns 0 (success). */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL Java_renverio_struts_JNI_FactoryResetJNI_exec(JNIEnv *env, jobject obj)
{
	fprintf(stderr, "[stand-in FactoryResetJNI] exec()\n");
	return 0;
}
