/* Stand-in for the device's libUploadCertJNI: checks with openssl that the file is a
 * PEM or DER certificate and copies it to $RENVERIO_CERT_DIR/server.crt
 * (default /var/lib/renverio/cert). 0 = done, negative = not a certificate or copy failed. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

JNIEXPORT jint JNICALL Java_renverio_struts_JNI_UploadCertJNI_exec(JNIEnv *env, jobject obj, jstring jpath)
{
	char cmd[4096];
	int rc;
	const char *dir = getenv("RENVERIO_CERT_DIR");
	const char *path;
	if (jpath == NULL)
		return -1;
	if (!dir || !*dir)
		dir = "/var/lib/renverio/cert";
	path = (*env)->GetStringUTFChars(env, jpath, NULL);
	fprintf(stderr, "[stand-in UploadCertJNI] exec(%s)\n", path);
	snprintf(cmd, sizeof cmd, "{ openssl x509 -noout -in '%s' || openssl x509 -noout -inform DER -in '%s'; } >/dev/null 2>&1 "
		"|| exit 2; mkdir -p '%s' && cp '%s' '%s/server.crt'", path, path, dir, path, dir);
	(*env)->ReleaseStringUTFChars(env, jpath, path);
	rc = system(cmd);
	return rc == 0 ? 0 : -1;
}
