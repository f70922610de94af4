#!/bin/sh
# Starts the app (the real MainActivity under Robolectric) with the stand-in servers of stubs/ on
# loopback, and lets a person use it by typed commands (see src/test/kotlin/.../AppDriver.kt):
#   driver/run.sh driver/demo.txt      a script file
#   driver/run.sh                      commands typed on standard input
# Screenshots go to target/driver/.
set -e
cd "$(dirname "$0")/.."
mvn -q -B -ntp test-compile
mvn -q -B -ntp dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt
exec java -Xmx3g -Drobolectric.usePreinstrumentedJars=false -Ddriver.out=target/driver \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.mimenia.diffusion.AppDriverKt "${1:--}"
