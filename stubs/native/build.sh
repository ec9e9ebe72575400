#!/bin/sh
# Builds the stand-in libKKTVEngine.so (stubs/native/kktvengine.c) into target/native with the machine's gcc.
# Usage (from the project root or anywhere): sh stubs/native/build.sh   -> target/native/libKKTVEngine.so
set -e
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$ROOT/target/native"
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$ROOT/target/native/libKKTVEngine.so" "$ROOT/stubs/native/kktvengine.c"
# the stand-in libgame.so for the cocos2d-x engine (stubs/native/game/game.c)
if [ -f "$ROOT/stubs/native/game/game.c" ]; then
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$ROOT/target/native/libgame.so" "$ROOT/stubs/native/game/game.c"
fi
