/*
 * native-lib: the server addresses and keys that CoronaBotApplication asks for at start.
 * Each value comes from a setting (an environment variable); the addresses default to the
 * stand-in server on this machine.
 */
#include <jni.h>
#include <stdlib.h>

#define DEFAULT_URL "http://127.0.0.1:18080/"

static jstring setting(JNIEnv *env, const char *name, const char *fallback) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value && *value ? value : fallback);
}

JNIEXPORT jstring JNICALL
Java_pk_valletia_gov_rahbar_base_CoronaBotApplication_baseurl(JNIEnv *env, jclass cls) {
    return setting(env, "RAHBAR_BASE_URL", DEFAULT_URL);
}

JNIEXPORT jstring JNICALL
Java_pk_valletia_gov_rahbar_base_CoronaBotApplication_apiurl(JNIEnv *env, jclass cls) {
    return setting(env, "RAHBAR_API_URL", DEFAULT_URL);
}

JNIEXPORT jstring JNICALL
Java_pk_valletia_gov_rahbar_base_CoronaBotApplication_apiurlfacility(JNIEnv *env, jclass cls) {
    return setting(env, "RAHBAR_API_URL_FACILITY", DEFAULT_URL);
}

JNIEXPORT jstring JNICALL
Java_pk_valletia_gov_rahbar_base_CoronaBotApplication_apikey(JNIEnv *env, jclass cls) {
    return setting(env, "RAHBAR_API_KEY", "local-api-key");
}

JNIEXPORT jstring JNICALL
Java_pk_valletia_gov_rahbar_base_CoronaBotApplication_serverkey(JNIEnv *env, jclass cls) {
    return setting(env, "RAHBAR_SERVER_KEY", "local-server-key");
}

JNIEXPORT jstring JNICALL
Java_pk_valletia_gov_rahbar_base_CoronaBotApplication_crypto1(JNIEnv *env, jclass cls) {
    return setting(env, "RAHBAR_CRYPTO1", "local-key-one");
}

JNIEXPORT jstring JNICALL
Java_pk_valletia_gov_rahbar_base_CoronaBotApplication_crypto2(JNIEnv *env, jclass cls) {
    return setting(env, "RAHBAR_CRYPTO2", "local-key-two");
}
