/*
 * Stand-in for the native menu renderer (libmenu.so) that the launcher's native methods belong to.
 * It draws nothing: it keeps what it is given and prints it through android.util.Log under the tag
 * "NativeMenu", as the real library would to logcat. step() waits about one frame.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <time.h>

static int width, height;
static char savePath[1024];

static void say(JNIEnv *env, const char *fmt, ...) {
    char msg[1200];
    va_list args;
    va_start(args, fmt);
    vsnprintf(msg, sizeof msg, fmt, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "NativeMenu");
    jstring text = (*env)->NewStringUTF(env, msg);
    (*env)->CallStaticIntMethod(env, log, i, tag, text);
    (*env)->DeleteLocalRef(env, text);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

static void sayText(JNIEnv *env, const char *what, jstring str) {
    const char *chars = (*env)->GetStringUTFChars(env, str, NULL);
    say(env, "%s %s", what, chars);
    (*env)->ReleaseStringUTFChars(env, str, chars);
}

JNIEXPORT void JNICALL Java_com_android_support_GLES3JNIView_step(JNIEnv *env, jobject view) {
    struct timespec frame = {0, 16000000};
    nanosleep(&frame, NULL);
}

JNIEXPORT void JNICALL Java_com_android_support_GLES3JNIView_imgui_1Shutdown(JNIEnv *env, jclass cls) {
    say(env, "shutdown");
}

JNIEXPORT void JNICALL Java_com_android_support_GLES3JNIView_nativeCommitText(JNIEnv *env, jclass cls, jstring str) {
    sayText(env, "text", str);
}

JNIEXPORT void JNICALL Java_com_android_support_GLES3JNIView_nativeKeyEvent(JNIEnv *env, jclass cls, jint code) {
    say(env, "key %d", code);
}

JNIEXPORT void JNICALL Java_com_android_support_GLES3JNIView_init(JNIEnv *env, jclass cls) {
    say(env, "init");
}

JNIEXPORT void JNICALL Java_com_android_support_GLES3JNIView_resize(JNIEnv *env, jclass cls, jint w, jint h) {
    width = w;
    height = h;
    say(env, "resize %d %d", w, h);
}

JNIEXPORT void JNICALL Java_com_android_support_GLES3JNIView_setSurface(JNIEnv *env, jclass cls, jobject surface) {
    say(env, surface ? "surface set" : "surface cleared");
}

JNIEXPORT void JNICALL Java_com_android_support_GLES3JNIView_MotionEventClick(JNIEnv *env, jclass cls, jboolean down, jfloat x, jfloat y) {
    say(env, "touch %s %.0f %.0f", down ? "down" : "up", x, y);
}

JNIEXPORT jstring JNICALL Java_com_android_support_GLES3JNIView_getWindowRect(JNIEnv *env, jclass cls) {
    char rect[64];
    snprintf(rect, sizeof rect, "0,0,%d,%d", width, height);
    return (*env)->NewStringUTF(env, rect);
}

JNIEXPORT void JNICALL Java_com_android_support_JoystickOverlay_nativeSetJoystickData(JNIEnv *env, jclass cls, jfloat x, jfloat y) {
    say(env, "joystick %.0f %.0f", x, y);
}

JNIEXPORT void JNICALL Java_com_android_support_JoystickOverlay_nativeSetJoystickEnable(JNIEnv *env, jclass cls, jboolean enable) {
    say(env, "joystick enable %d", enable);
}

JNIEXPORT void JNICALL Java_com_android_support_JoystickOverlay_nativeSetJoystickTouchState(JNIEnv *env, jclass cls, jboolean pressed) {
    say(env, "joystick pressed %d", pressed);
}

JNIEXPORT void JNICALL Java_com_android_support_Menu_nativeSetSavePath(JNIEnv *env, jclass cls, jstring path) {
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    snprintf(savePath, sizeof savePath, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, path, chars);
    say(env, "save path %s", savePath);
}

JNIEXPORT void JNICALL Java_com_android_support_Menu_nativeOnResume(JNIEnv *env, jclass cls) {
    say(env, "resume");
}
