/*
 * Stand-in for the calculator's native emulator library (a device, not rebuilt), used by both
 * TIEmulator84 and TIEmulator73: one body, exported under each class's names.
 * Each emulator (its state's address in the Java field m_pEmu) keeps the names of the keys
 * pressed and shows their text on the 96x64 one-bit screen, the most recent kept; it saves and
 * restores those names, keeps the files sent to it under their base names, and keeps each
 * non-persistent action's keys and result screen type (0 is the home screen). PushKeyDown is a
 * licence check, which the stand-in always fails. Everything else answers plain values.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* 96 x 64 pixels at one bit each. */
#define SCREEN_BYTES 768

/* Key names, each followed by a space, the latest last; the oldest go when it is full. */
struct keys {
	char text[SCREEN_BYTES];
	int len;
};

struct sent_file {
	char *name;
	char *data;
	long size;
	struct sent_file *next;
};

struct action {
	struct keys keys;
	int screen;
	struct action *next;
};

struct emu {
	struct keys keys;
	int screen;
	struct sent_file *files;
	struct action *actions;
};

static jfieldID emu_field(JNIEnv *env, jobject self)
{
	return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "m_pEmu", "J");
}

static struct emu *emu_of(JNIEnv *env, jobject self)
{
	return (struct emu *)(intptr_t)(*env)->GetLongField(env, self, emu_field(env, self));
}

static void add_key(struct keys *keys, const char *name)
{
	int n = strlen(name) + 1;

	if (keys->len + n > SCREEN_BYTES) {
		int drop = keys->len + n - SCREEN_BYTES;
		memmove(keys->text, keys->text + drop, keys->len - drop);
		keys->len -= drop;
	}
	memcpy(keys->text + keys->len, name, n - 1);
	keys->text[keys->len + n - 1] = ' ';
	keys->len += n;
}

static void add_key_string(JNIEnv *env, struct keys *keys, jstring name)
{
	const char *s = (*env)->GetStringUTFChars(env, name, NULL);
	add_key(keys, s);
	(*env)->ReleaseStringUTFChars(env, name, s);
}

static void fill_screen(JNIEnv *env, jbyteArray bytes, const struct keys *keys)
{
	jbyte screen[SCREEN_BYTES] = {0};

	memcpy(screen, keys->text, keys->len);
	(*env)->SetByteArrayRegion(env, bytes, 0, SCREEN_BYTES, screen);
}

static struct sent_file *find_file(struct emu *e, const char *name)
{
	struct sent_file *f;

	for (f = e->files; f != NULL && strcmp(f->name, name) != 0; f = f->next)
		;
	return f;
}

static void create_emulator(JNIEnv *env, jobject self)
{
	struct emu *e = calloc(1, sizeof *e);
	(*env)->SetLongField(env, self, emu_field(env, self), (jlong)(intptr_t)e);
}

static void destroy_emulator(JNIEnv *env, jobject self)
{
	struct emu *e = emu_of(env, self);

	if (e == NULL)
		return;
	while (e->files != NULL) {
		struct sent_file *f = e->files;
		e->files = f->next;
		free(f->name);
		free(f->data);
		free(f);
	}
	while (e->actions != NULL) {
		struct action *a = e->actions;
		e->actions = a->next;
		free(a);
	}
	free(e);
	(*env)->SetLongField(env, self, emu_field(env, self), 0);
}

static void get_screen_data(JNIEnv *env, jobject self, jbyteArray bytes)
{
	fill_screen(env, bytes, &emu_of(env, self)->keys);
}

static void press_key(JNIEnv *env, jobject self, jstring name)
{
	add_key_string(env, &emu_of(env, self)->keys, name);
}

static void save_state(JNIEnv *env, jobject self, jstring path)
{
	struct emu *e = emu_of(env, self);
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	FILE *out = fopen(p, "wb");

	if (out != NULL) {
		fwrite(e->keys.text, 1, e->keys.len, out);
		fclose(out);
	}
	(*env)->ReleaseStringUTFChars(env, path, p);
}

static void restore_state(JNIEnv *env, jobject self, jstring path)
{
	struct emu *e = emu_of(env, self);
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	FILE *in = fopen(p, "rb");

	if (in != NULL) {
		e->keys.len = fread(e->keys.text, 1, SCREEN_BYTES, in);
		fclose(in);
	}
	(*env)->ReleaseStringUTFChars(env, path, p);
}

static void send_file(JNIEnv *env, jobject self, jstring inPath)
{
	struct emu *e = emu_of(env, self);
	const char *p = (*env)->GetStringUTFChars(env, inPath, NULL);
	const char *base = strrchr(p, '/') != NULL ? strrchr(p, '/') + 1 : p;
	FILE *in = fopen(p, "rb");

	if (in != NULL) {
		struct sent_file *f = find_file(e, base);
		if (f == NULL) {
			f = calloc(1, sizeof *f);
			f->name = strdup(base);
			f->next = e->files;
			e->files = f;
		}
		free(f->data);
		fseek(in, 0, SEEK_END);
		f->size = ftell(in);
		rewind(in);
		f->data = malloc(f->size);
		f->size = fread(f->data, 1, f->size, in);
		fclose(in);
	}
	(*env)->ReleaseStringUTFChars(env, inPath, p);
}

static void get_file(JNIEnv *env, jobject self, jstring varname, jstring path)
{
	const char *name = (*env)->GetStringUTFChars(env, varname, NULL);
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	struct sent_file *f = find_file(emu_of(env, self), name);
	FILE *out = f != NULL ? fopen(p, "wb") : NULL;

	if (out != NULL) {
		fwrite(f->data, 1, f->size, out);
		fclose(out);
	}
	(*env)->ReleaseStringUTFChars(env, path, p);
	(*env)->ReleaseStringUTFChars(env, varname, name);
}

static jboolean does_file_exist(JNIEnv *env, jobject self, jstring varname)
{
	const char *name = (*env)->GetStringUTFChars(env, varname, NULL);
	jboolean found = find_file(emu_of(env, self), name) != NULL;

	(*env)->ReleaseStringUTFChars(env, varname, name);
	return found;
}

static jobjectArray get_directory(JNIEnv *env, jobject self)
{
	struct emu *e = emu_of(env, self);
	struct sent_file *f;
	jobjectArray names;
	int n = 0;

	for (f = e->files; f != NULL; f = f->next)
		n++;
	names = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
	for (f = e->files; f != NULL; f = f->next)
		(*env)->SetObjectArrayElement(env, names, --n, (*env)->NewStringUTF(env, f->name));
	return names;
}

static jlong get_action_handle(JNIEnv *env, jobject self, jobjectArray keys, jint screen)
{
	struct emu *e = emu_of(env, self);
	struct action *a = calloc(1, sizeof *a);
	jsize i;

	for (i = 0; i < (*env)->GetArrayLength(env, keys); i++)
		add_key_string(env, &a->keys, (*env)->GetObjectArrayElement(env, keys, i));
	a->screen = screen;
	a->next = e->actions;
	e->actions = a;
	return (jlong)(intptr_t)a;
}

static void get_action_screen(JNIEnv *env, jbyteArray bytes, jlong action)
{
	fill_screen(env, bytes, &((struct action *)(intptr_t)action)->keys);
}

static void do_action(JNIEnv *env, jobject self, jlong action)
{
	emu_of(env, self)->screen = ((struct action *)(intptr_t)action)->screen;
}

static void do_actions(JNIEnv *env, jobject self, jlongArray actions)
{
	jsize n = (*env)->GetArrayLength(env, actions);
	jlong *handles = (*env)->GetLongArrayElements(env, actions, NULL);
	jsize i;

	for (i = 0; i < n; i++)
		do_action(env, self, handles[i]);
	(*env)->ReleaseLongArrayElements(env, actions, handles, JNI_ABORT);
}

/* The exported functions of one class, each handing over to the body above. */
#define EXPORTS(cls) \
JNIEXPORT void JNICALL Java_com_ti_eps_emu_##cls##_CreateEmulator(JNIEnv *env, jobject self) \
{ create_emulator(env, self); } \
JNIEXPORT void JNICALL Java_com_ti_eps_emu_##cls##_DestroyEmulator(JNIEnv *env, jobject self) \
{ destroy_emulator(env, self); } \
JNIEXPORT void JNICALL Java_com_ti_eps_emu_##cls##_GetScreenData(JNIEnv *env, jobject self, jbyteArray bytes) \
{ get_screen_data(env, self, bytes); } \
JNIEXPORT void JNICALL Java_com_ti_eps_emu_##cls##_PressKey(JNIEnv *env, jobject self, jstring name, jboolean wait) \
{ press_key(env, self, name); } \
JNIEXPORT void JNICALL Java_com_ti_eps_emu_##cls##_HoldKey(JNIEnv *env, jobject self, jstring name, jint ticks) \
{ press_key(env, self, name); } \
JNIEXPORT jboolean JNICALL Java_com_ti_eps_emu_##cls##_PushKeyDown(JNIEnv *env, jobject self, jstring name) \
{ return JNI_FALSE; } \
JNIEXPORT jint JNICALL Java_com_ti_eps_emu_##cls##_ReleaseKey(JNIEnv *env, jobject self, jstring name, jboolean wait) \
{ return 0; } \
JNIEXPORT void JNICALL Java_com_ti_eps_emu_##cls##_GetNonPersistentActionScreen(JNIEnv *env, jobject self, jlong action, jbyteArray bytes) \
{ get_action_screen(env, bytes, action); } \
JNIEXPORT void JNICALL Java_com_ti_eps_emu_##cls##_WaitForCursorOff(JNIEnv *env, jobject self) \
{ } \
JNIEXPORT void JNICALL Java_com_ti_eps_emu_##cls##_RestoreState(JNIEnv *env, jobject self, jstring path) \
{ restore_state(env, self, path); } \
JNIEXPORT void JNICALL Java_com_ti_eps_emu_##cls##_SaveCalculatorState(JNIEnv *env, jobject self, jstring path) \
{ save_state(env, self, path); } \
JNIEXPORT void JNICALL Java_com_ti_eps_emu_##cls##_Pause(JNIEnv *env, jobject self) \
{ } \
JNIEXPORT void JNICALL Java_com_ti_eps_emu_##cls##_Continue(JNIEnv *env, jobject self) \
{ } \
JNIEXPORT void JNICALL Java_com_ti_eps_emu_##cls##_GoHome(JNIEnv *env, jobject self) \
{ emu_of(env, self)->screen = 0; } \
JNIEXPORT void JNICALL Java_com_ti_eps_emu_##cls##_SendFile(JNIEnv *env, jobject self, jstring inPath) \
{ send_file(env, self, inPath); } \
JNIEXPORT jint JNICALL Java_com_ti_eps_emu_##cls##_GetFileTransferProgress(JNIEnv *env, jobject self, jboolean sending) \
{ return 0; } \
JNIEXPORT void JNICALL Java_com_ti_eps_emu_##cls##_getFile(JNIEnv *env, jobject self, jstring varname, jstring datatype, jstring path) \
{ get_file(env, self, varname, path); } \
JNIEXPORT jboolean JNICALL Java_com_ti_eps_emu_##cls##_doesFileExist(JNIEnv *env, jobject self, jstring name) \
{ return does_file_exist(env, self, name); } \
JNIEXPORT jobjectArray JNICALL Java_com_ti_eps_emu_##cls##_getDirectory(JNIEnv *env, jobject self) \
{ return get_directory(env, self); } \
JNIEXPORT void JNICALL Java_com_ti_eps_emu_##cls##_ConnectToStream(JNIEnv *env, jobject self, jobject stream) \
{ } \
JNIEXPORT jboolean JNICALL Java_com_ti_eps_emu_##cls##_shouldLastKeyTriggerNonPersistentAction(JNIEnv *env, jobject self) \
{ return JNI_FALSE; } \
JNIEXPORT jboolean JNICALL Java_com_ti_eps_emu_##cls##_IsCalcOn(JNIEnv *env, jobject self) \
{ return JNI_TRUE; } \
JNIEXPORT jboolean JNICALL Java_com_ti_eps_emu_##cls##_IsCalcRunning(JNIEnv *env, jobject self) \
{ return JNI_TRUE; } \
JNIEXPORT jboolean JNICALL Java_com_ti_eps_emu_##cls##_in2ndMode(JNIEnv *env, jobject self) \
{ return JNI_FALSE; } \
JNIEXPORT jboolean JNICALL Java_com_ti_eps_emu_##cls##_inAlphaMode(JNIEnv *env, jobject self) \
{ return JNI_FALSE; } \
JNIEXPORT jboolean JNICALL Java_com_ti_eps_emu_##cls##_inAlphaLockMode(JNIEnv *env, jobject self) \
{ return JNI_FALSE; } \
JNIEXPORT jobject JNICALL Java_com_ti_eps_emu_##cls##_getAns(JNIEnv *env, jobject self) \
{ return NULL; } \
JNIEXPORT jfloat JNICALL Java_com_ti_eps_emu_##cls##_getEmulatedClockSpeed(JNIEnv *env, jobject self) \
{ return 0; } \
JNIEXPORT jint JNICALL Java_com_ti_eps_emu_##cls##_getSpeedThrottleInterval(JNIEnv *env, jobject self) \
{ return 0; } \
JNIEXPORT jlong JNICALL Java_com_ti_eps_emu_##cls##_GetActionHandle(JNIEnv *env, jobject self, jobjectArray keys, jint screen) \
{ return get_action_handle(env, self, keys, screen); } \
JNIEXPORT jboolean JNICALL Java_com_ti_eps_emu_##cls##_PrepForNonPersistentActions(JNIEnv *env, jobject self) \
{ return JNI_FALSE; } \
JNIEXPORT void JNICALL Java_com_ti_eps_emu_##cls##_DoNonPersistentActions(JNIEnv *env, jobject self, jlongArray actions, jboolean cursor) \
{ do_actions(env, self, actions); } \
JNIEXPORT void JNICALL Java_com_ti_eps_emu_##cls##_DoNonPersistentAction(JNIEnv *env, jobject self, jlong action, jboolean cursor) \
{ do_action(env, self, action); } \
JNIEXPORT jint JNICALL Java_com_ti_eps_emu_##cls##_getCurrentScreenTypeIndex(JNIEnv *env, jobject self) \
{ return emu_of(env, self)->screen; } \
JNIEXPORT jboolean JNICALL Java_com_ti_eps_emu_##cls##_isGraphDirty(JNIEnv *env, jobject self) \
{ return JNI_FALSE; }

EXPORTS(TIEmulator84)
EXPORTS(TIEmulator73)
