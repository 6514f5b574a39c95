/*
 * Declares one argumentless native exec returning an int; its library is loaded by TestJNI.
 */
package renverio.struts.JNI;

public class FactoryResetJNI {
    public native int exec();
}
