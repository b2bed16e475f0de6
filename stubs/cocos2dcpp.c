/* Stand-in for the game's native engine library cocos2dcpp, not the engine:
   it receives BuySuccess and writes what it got to the Android log. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_calvivan_BubbleShooterCn_BubbleShooter_BuySuccess(
		JNIEnv *env, jclass cls, jint arg1, jint arg2)
{
	char text[40];
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i",
			"(Ljava/lang/String;Ljava/lang/String;)I");
	snprintf(text, sizeof text, "BuySuccess %d %d", arg1, arg2);
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"),
			(*env)->NewStringUTF(env, text));
}
