#!/bin/sh
# Starts the two stand-in servers of stubs/server (image server on 127.0.0.1:7860, model site on
# 127.0.0.1:7861; other ports as arguments) and prints their URLs. Ctrl-C stops them.
cd "$(dirname "$0")/.." || exit 1
mvn -q -B test-compile || exit 1
CP=$(mvn -q -B dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=/dev/stdout) || exit 1
exec java -cp "target/test-classes:target/classes:$CP" com.mimenia.diffusion.stubs.StubServersKt "$@"
