/* Stand-in for the device's libCreateCertJNI: writes a self-signed CA (ca.crt) and a
 * server certificate signed by it (server.crt) with openssl into $RENVERIO_CERT_DIR
 * (default /var/lib/renverio/cert). 0 = done, negative = failure. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

JNIEXPORT jint JNICALL Java_renverio_struts_JNI_CreateCertJNI_exec(JNIEnv *env, jobject obj)
{
	char cmd[2048];
	const char *dir = getenv("RENVERIO_CERT_DIR");
	if (!dir || !*dir)
		dir = "/var/lib/renverio/cert";
	snprintf(cmd, sizeof cmd, "{ mkdir -p '%s' && cd '%s' || exit 1; "
		"openssl req -x509 -newkey rsa:2048 -nodes -keyout ca.key -out ca.crt -days 365 -subj '/CN=Stand-in CA' "
		"&& openssl req -newkey rsa:2048 -nodes -keyout server.key -out server.csr -subj '/CN=127.0.0.1' "
		"&& openssl x509 -req -in server.csr -CA ca.crt -CAkey ca.key -CAcreateserial -out server.crt -days 365; } >/dev/null 2>&1",
		dir, dir);
	fprintf(stderr, "[stand-in CreateCertJNI] exec() -> %s\n", dir);
	return system(cmd) == 0 ? 0 : -1;
}
