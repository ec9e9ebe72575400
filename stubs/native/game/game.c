/* Stand-in for the native library "game" (cocos2d-x gift renderer) that ChatRoom loads: it only
 * loads; the Java stand-ins in org.cocos2dx.lib declare no native methods.
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libgame.so game.c */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) { return JNI_VERSION_1_6; }
