#!/bin/bash
# Builds the stand-ins of the device's native libraries (stubs/*.c) into stubs/build/lib<Name>.so.
# Use them with -Djava.library.path=stubs/build (or LD_LIBRARY_PATH).
set -e
cd "$(dirname "$0")/.."
JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
mkdir -p stubs/build
for src in stubs/*.c; do
	name=$(basename "$src" .c)
	out=stubs/build/lib$name.so
	[ "$out" -nt "$src" ] && continue
	gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o "$out" "$src"
done
ls stubs/build/*.so
