/*
 * Declares one native exec that returns a String, which TestJNI prints unchanged.
 */
package renverio.struts.JNI;

public class SmartInfoJNI {
    public native String exec();
}
