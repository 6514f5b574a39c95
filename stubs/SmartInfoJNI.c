/* Stand-in for the device's libSmartInfoJNI: returns a small text with smartctl's
 * output when smartctl and a disk are there, else uptime and partitions from /proc. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL Java_renverio_struts_JNI_SmartInfoJNI_exec(JNIEnv *env, jobject obj)
{
	static char buf[65536];
	size_t n = 0;
	FILE *p = popen("echo 'SMART information (stand-in for the device library)'; "
		"dev=$(smartctl --scan 2>/dev/null | awk 'NR==1{print $1}'); "
		"if [ -n \"$dev\" ]; then smartctl -i -H \"$dev\" 2>&1; "
		"else echo \"uptime: $(cut -d' ' -f1 /proc/uptime) s\"; cat /proc/partitions; fi", "r");
	if (p) {
		n = fread(buf, 1, sizeof buf - 1, p);
		pclose(p);
	}
	buf[n] = 0;
	return (*env)->NewStringUTF(env, buf);
}
