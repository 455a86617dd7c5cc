/*
 * Exposes a set of static native entry points backed by a native library that is loaded once, when
 * the class is first initialised. Several of the methods take an R2 that callers read back
 * afterwards; Activity_e, for example, reads get_name after calling d. The class is abstract and
 * has no instance members, so it is only used through its static methods.
 */
package com.norritec.z;

import android.app.Activity;
import android.content.Context;

public abstract class MyHelper {


    // native implementations live in libmyhelper
    static {
        // If the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError during
        // class initialisation, and no method of this class can then be called.
        System.loadLibrary("myhelper");
    }

    public static native void n(Context activity, String pkg, boolean offlineFirst, String queryMode, String alias, R2 result);

    public static native void a(Context activity, String contextName, String mode, R2 result);

    public static native void c(String query, String alias, R2 result);

    public static native void d(String query, String queryMode, R2 result);

    public static native void s(Context activity, R2 result);

    public static native void k(Context activity, Activity self, int id);

    public static native void r(Context activity, String pkg, String key, String queryMode, R2 result);

    public static native void g(Context activity, String queryMode, int reqCode, Activity self, R2 result);

    public static native void b(Context activity, String pkg, String queryMode, R2 result);

    public static native void t(Context activity, Activity self, int reqCode);

    public static native int h(R2 result);

    public static native void f(String id, String value);

    public static native void e(String query, String value, R2 result);

} // end of class
