#!/bin/bash
# Builds the native engine stand-in (stubs/engine) for the host (x86_64 or aarch64) against the
# running JDK's headers, under the engine asset names that LibraryLoader selects (under Robolectric
# there is no nativeLibraryDir, so it falls back to armeabi: dexsky.dba and dexsky.dbx).
# usage: jni.sh <java.home> <src.c> <out dir>
set -euo pipefail
JH=$1; SRC=$2; OUT=$3
[ -f "$JH/include/jni.h" ] || JH=$(dirname "$JH")   # java.home may be a JRE dir on old JDKs
mkdir -p "$OUT"
gcc -shared -fPIC -O2 -Wall -I"$JH/include" -I"$JH/include/linux" -o "$OUT/dexsky.dba" "$SRC"
cp "$OUT/dexsky.dba" "$OUT/dexsky.dbx"
