/*
 * Stand-in for the native library MakSekure. The real library hides the ad server's address and
 * the key of the encrypted theme assets; neither is written here, so both methods return null.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_quavatec_lock_screen_animal_MitUtils_LoadMakSekure_QuavatecAdsService(JNIEnv *env, jobject self)
{
    return NULL;
}

JNIEXPORT jstring JNICALL
Java_quavatec_lock_screen_animal_MitUtils_LoadMakSekure_xsdjzfrop(JNIEnv *env, jobject self)
{
    return NULL;
}
