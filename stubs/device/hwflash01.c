/*
 * Stand-in for libhwflash01, the scanner maker's native library that flashes new firmware into
 * the scan engine (ScannerUpdateActivity loads it and calls these four functions). There is no
 * scan engine here: the flash reads the firmware file it is handed and answers 0 (success) only
 * when that file holds data; the other steps answer 0. The Maven build compiles it with gcc into
 * target/native, which the tests have on java.library.path.
 */
#include <jni.h>
#include <stdio.h>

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

/* 0: the firmware file moFile was read whole and flashed through the serial port devName;
   -1: it cannot be read or is empty */
JNIEXPORT jint JNICALL
Java_cn_net_talnelin_infield_ui_other_ScannerUpdateActivity_FlashScanner(JNIEnv *env, jobject self,
		jstring devName, jstring moFile)
{
	const char *path = (*env)->GetStringUTFChars(env, moFile, NULL);
	FILE *file = fopen(path, "rb");
	char block[4096];
	size_t read, total = 0;
	int failed;
	(*env)->ReleaseStringUTFChars(env, moFile, path);
	if (file == NULL)
		return -1;
	while ((read = fread(block, 1, sizeof block, file)) > 0)
		total += read;
	failed = ferror(file);
	fclose(file);
	return failed || total == 0 ? -1 : 0;
}

/* 0: the engine's settings are back as they were before Configure */
JNIEXPORT jint JNICALL
Java_cn_net_talnelin_infield_ui_other_ScannerUpdateActivity_Restore(JNIEnv *env, jobject self)
{
	return 0;
}
