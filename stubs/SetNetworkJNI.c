/* Stand-in for the device's libSetNetworkJNI: logs the call and returns 0;
 * it touches no host networking. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL Java_renverio_struts_JNI_SetNetworkJNI_exec(JNIEnv *env, jobject obj)
{
	fprintf(stderr, "[stand-in SetNetworkJNI] exec()\n");
	return 0;
}
