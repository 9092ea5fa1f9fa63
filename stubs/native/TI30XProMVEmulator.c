/*
 * Stand-in for the 30XPro emulator's native library (a device, not rebuilt): it hands the core
 * no object code, leaving the buffer as the caller zeroed it, and reports success (0).
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_ti_eps_emu_TIEmulator30XPro_CommunicatingWithC30XPro(JNIEnv *env, jclass cls, jintArray objCode)
{
	return 0;
}
