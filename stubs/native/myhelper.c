/* Stand-in for the app's native library myhelper (com.norritec.z.MyHelper), which is not
 * rebuilt: only the native method the app calls, d, which hands its query string back unchanged
 * through result.set_name. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_norritec_z_MyHelper_d(JNIEnv *env, jclass cls, jstring query, jstring mode, jobject result) {
    jclass c = (*env)->GetObjectClass(env, result);
    jmethodID set = (*env)->GetMethodID(env, c, "set_name", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, result, set, query);
}
