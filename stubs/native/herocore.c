/*
 * Stand-in for the game's native core libherocore (engine, not rebuilt): each JniCallBack
 * native logs through android.util.Log (tag "herocore") what it heard, as "name flag string".
 */
#include <jni.h>
#include <stdio.h>

static void hear(JNIEnv *env, const char *name, jint flag, jstring text, jstring data)
{
	char line[1024];
	const char *s = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
	const char *d = data ? (*env)->GetStringUTFChars(env, data, NULL) : NULL;
	if (d)
		snprintf(line, sizeof line, "%s %s %s", name, s ? s : "null", d);
	else
		snprintf(line, sizeof line, "%s %d %s", name, (int)flag, s ? s : "null");
	if (s)
		(*env)->ReleaseStringUTFChars(env, text, s);
	if (d)
		(*env)->ReleaseStringUTFChars(env, data, d);

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i",
		"(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "herocore");
	jstring msg = (*env)->NewStringUTF(env, line);
	(*env)->CallStaticIntMethod(env, log, info, tag, msg);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, msg);
	(*env)->DeleteLocalRef(env, log);
}

#define HEARD(NAME) \
	JNIEXPORT void JNICALL Java_base_com_zalleren_hyhero_JniCallBack_##NAME( \
		JNIEnv *env, jclass cls, jint flag, jstring text) \
	{ hear(env, #NAME, flag, text, NULL); }

HEARD(nativeInitResultCallback)
HEARD(nativeLoginResultCallback)
HEARD(nativeLogoutCallback)
HEARD(nativePayCallback)
HEARD(nativeEnterUICallback)
HEARD(nativeExitCallback)
HEARD(nativeUserCenterCallback)
HEARD(nativeFaceBookNumCallback)
HEARD(nativeFloatMenuCallback)
HEARD(nativePlatformPointChargeCallback)
HEARD(nativePhoneStatusCallback)
HEARD(nativeQuitGameCallback)

JNIEXPORT jstring JNICALL Java_base_com_zalleren_hyhero_JniCallBack_nativeGameUserLoginCallback(
	JNIEnv *env, jclass cls, jstring extString, jstring extData)
{
	hear(env, "nativeGameUserLoginCallback", 0, extString, extData);
	return extString;
}
