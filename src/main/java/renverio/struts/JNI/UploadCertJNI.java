/*
 * Declares one native exec taking a String certPath and returning an int.
 */
package renverio.struts.JNI;

public class UploadCertJNI {
    public native int exec(String certPath);
}
