/*
 * Stands in for the game's native library "game": only the JNI entry the Java side calls.
 */
#include <jni.h>
#include <stdio.h>

static int playendCount;

/* com.garvivik.play.playvideoInterface.playend(): the intro video has finished. */
JNIEXPORT void JNICALL Java_com_garvivik_play_playvideoInterface_playend(JNIEnv *env, jclass cls)
{
	playendCount++;
	fprintf(stderr, "game: playend %d\n", playendCount);
	fflush(stderr);
}
