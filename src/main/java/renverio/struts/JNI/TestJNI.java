/*
 * Loads six native libraries and offers one print-only call for each native exec except the
 * upload; main runs only smartInfo.
 */
package renverio.struts.JNI;

public class TestJNI {

    static {
        // A missing library makes class initialization fail, so no test method can run until all
        // six load.
        System.loadLibrary("SetTimeJNI");
        System.loadLibrary("SetNetworkJNI");
        System.loadLibrary("CreateCertJNI");
        System.loadLibrary("UploadCertJNI");
        System.loadLibrary("FactoryResetJNI");
        System.loadLibrary("SmartInfoJNI");
    }

    public static int setTime() {

        SetTimeJNI jni = new SetTimeJNI();
        // Arguments follow the five-int overload's order; setTime is the only test that returns
        // its code.
        int res = jni.exec(2008, 6, 28, 19, 55);

        // Only a positive result counts as True, so zero prints False.
        if (res > 0) {
            System.out.println("True:" + res);
        } else {
            System.out.println("False:" + res);
        }

        return res;
    }

    public static void setNetwork() {

        SetNetworkJNI jni = new SetNetworkJNI();
        int res = jni.exec();
        if (res > 0) {
            System.out.println("True:" + res);
        } else {
            System.out.println("False:" + res);
        }

    }

    public static void createCert() {
        CreateCertJNI jni = new CreateCertJNI();
        int res = jni.exec();
        if (res > 0) {
            System.out.println("True:" + res);
        } else {
            System.out.println("False:" + res);
        }

    }

    public static void factoryReset() {
        FactoryResetJNI jni = new FactoryResetJNI();
        int res = jni.exec();
        if (res > 0) {
            System.out.println("True:" + res);
        } else {
            System.out.println("False:" + res);
        }


    }

    public static void smartInfo() {
        SmartInfoJNI jni = new SmartInfoJNI();
        String res = jni.exec();
        System.out.println(res);
    }

    public static void main(String[] args) {
        smartInfo();
    }
}
