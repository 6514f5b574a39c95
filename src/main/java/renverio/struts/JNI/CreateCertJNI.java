/*
 * Declares one argumentless native exec; TestJNI treats a positive result as success.
 */
package renverio.struts.JNI;

public class CreateCertJNI {
    public native int exec();
}
