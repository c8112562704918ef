/*
 * Stand-in for the C++ game's native library (libMyGame.so): implements every native method that
 * the classes in my/ declare. Each call writes one line through android.util.Log, tag "MyGame", which is
 * what the game's C++ side would receive.
 */
#include <jni.h>
#include <stdio.h>

#define TAG "MyGame"

static void log_line(JNIEnv *env, const char *line) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, TAG);
    jstring msg = (*env)->NewStringUTF(env, line);
    (*env)->CallStaticIntMethod(env, log, info, tag, msg);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

/* Copies a Java string into buf; null becomes "null". */
static const char *str(JNIEnv *env, jstring s, char *buf, size_t size) {
    if (s == NULL) {
        snprintf(buf, size, "null");
    } else {
        const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
        snprintf(buf, size, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, s, chars);
    }
    return buf;
}

static void log_int(JNIEnv *env, const char *name, jint value) {
    char line[128];
    snprintf(line, sizeof line, "%s %d", name, value);
    log_line(env, line);
}

JNIEXPORT void JNICALL Java_my_MyFacebook_nativeConnectionStatusChanged(JNIEnv *env, jclass c, jint status) {
    log_int(env, "MyFacebook.nativeConnectionStatusChanged", status);
}

JNIEXPORT void JNICALL Java_my_MyFacebook_nativeRequestAPI(JNIEnv *env, jclass c, jint key, jstring json) {
    char b[4096], line[4200];
    snprintf(line, sizeof line, "nativeRequestAPI %d %s", key, str(env, json, b, sizeof b));
    log_line(env, line);
}

JNIEXPORT void JNICALL Java_my_MyGooglePlay_nativeConnectionStatusChanged(JNIEnv *env, jclass c, jint status) {
    log_int(env, "MyGooglePlay.nativeConnectionStatusChanged", status);
}

JNIEXPORT void JNICALL Java_my_MyGoogleIAP_nativeIAPConnectResponse(JNIEnv *env, jclass c, jint status) {
    log_int(env, "nativeIAPConnectResponse", status);
}

JNIEXPORT void JNICALL Java_my_MyGoogleIAP_nativeAddIAPProduct(JNIEnv *env, jclass c, jstring title,
        jstring description, jstring productId, jstring productType, jstring price, jstring currency) {
    char b1[256], b2[512], b3[256], b4[64], b5[64], b6[16], line[1300];
    snprintf(line, sizeof line, "nativeAddIAPProduct %s %s %s %s %s %s", str(env, title, b1, sizeof b1),
            str(env, description, b2, sizeof b2), str(env, productId, b3, sizeof b3),
            str(env, productType, b4, sizeof b4), str(env, price, b5, sizeof b5), str(env, currency, b6, sizeof b6));
    log_line(env, line);
}

JNIEXPORT void JNICALL Java_my_MyGoogleIAP_nativePurchase(JNIEnv *env, jclass c, jstring orderId,
        jstring productId, jstring token, jstring signature, jint hash) {
    char b1[256], b2[256], b3[512], b4[512], line[1600];
    snprintf(line, sizeof line, "nativePurchase %s %s %s %s %d", str(env, orderId, b1, sizeof b1),
            str(env, productId, b2, sizeof b2), str(env, token, b3, sizeof b3),
            str(env, signature, b4, sizeof b4), hash);
    log_line(env, line);
}

JNIEXPORT void JNICALL Java_my_MyGoogleAdMob_nativeAdMobState(JNIEnv *env, jclass c, jint state) {
    log_int(env, "nativeAdMobState", state);
}

JNIEXPORT void JNICALL Java_my_MyGoogleAdMob_nativeClearAdFullScreen(JNIEnv *env, jclass c) {
    log_line(env, "nativeClearAdFullScreen");
}

JNIEXPORT void JNICALL Java_my_MyGoogleAdMob_nativeRewardedAd(JNIEnv *env, jclass c, jstring type, jint amount, jint key) {
    char b[256], line[320];
    snprintf(line, sizeof line, "nativeRewardedAd %s %d %d", str(env, type, b, sizeof b), amount, key);
    log_line(env, line);
}
