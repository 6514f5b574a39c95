/*
 * Declares two native exec overloads, one taking the five ints that setTime passes.
 */
package renverio.struts.JNI;

/**
 * 时间设置的JNI接口
 *
 */
public class SetTimeJNI {
	public native int exec(int y, int m, int d, int hh, int mm);

    public native int exec();
}
