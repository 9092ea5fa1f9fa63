/*
 * Stand-in for the College emulator's native library (a device, not rebuilt): it hands the core
 * no object code, leaving the buffer as the caller zeroed it.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_ti_eps_emu_TIEmulatorCollege_CommunicatingWithC(JNIEnv *env, jobject self, jintArray objCode)
{
}
