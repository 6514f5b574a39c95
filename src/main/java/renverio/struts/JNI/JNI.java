/*
 * Declares a native GetValue and binds it to the SampleJni library, which is loaded once when the
 * class initializes.
 */
package renverio.struts.JNI;

public class JNI {
	public native int GetValue();
     // 当该类定义时,首先programming(NativeMethod)语句定义与本地函数符合的接口,使该本地函数可以被Java所使用
	static {
		System.loadLibrary("SampleJni");
	}
 // 该语句的作用在于要求执行JNI也就是本地函数所属的动态库（可Linux中的so或者Windows中的dll）装入内存，参数要求是当前的库名称
	
	
}
