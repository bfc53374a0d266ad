/*
 * Stand-in for libhwflash01, the scanner maker's native library that flashes new firmware into
 * the scan engine (ScannerUpdateActivity loads it and calls these four functions). There is no
 * scan engine here: every step answers 0, which the activity takes as success. The Maven build
 * compiles it with gcc into target/native, which the tests have on java.library.path.
 */
#include <jni.h>

/* 0: the firmware file is newer than the engine's, so it is to be flashed */
JNIEXPORT jint JNICALL
Java_cn_net_talnelin_infield_ui_other_ScannerUpdateActivity_CheckForUpdate(JNIEnv *env, jobject self)
{
	return 0;
}

/* 0: the engine is set up for flashing */
JNIEXPORT jint JNICALL
Java_cn_net_talnelin_infield_ui_other_ScannerUpdateActivity_Configure(JNIEnv *env, jobject self)
{
	return 0;
}

/* 0: the firmware file moFile was flashed through the serial port devName */
JNIEXPORT jint JNICALL
Java_cn_net_talnelin_infield_ui_other_ScannerUpdateActivity_FlashScanner(JNIEnv *env, jobject self,
		jstring devName, jstring moFile)
{
	return 0;
}

/* 0: the engine's settings are back as they were before Configure */
JNIEXPORT jint JNICALL
Java_cn_net_talnelin_infield_ui_other_ScannerUpdateActivity_Restore(JNIEnv *env, jobject self)
{
	return 0;
}
