#!/bin/sh
# Starts the app (the real MainActivity under Robolectric) with the stand-in servers of stubs/ on
# loopback, and lets a person use it by typed commands (see src/test/kotlin/.../AppDriver.kt):
#   driver/run.sh driver/demo.txt      a script file
#   driver/run.sh                      commands typed on standard input
#   driver/run.sh SCRIPT QUALIFIERS    at another screen size (Robolectric's qualifiers; default w411dp-h891dp-xhdpi)
# Screenshots go to target/driver/.
set -e
cd "$(dirname "$0")/.."
mvn -q -B -ntp test-compile
mvn -q -B -ntp dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt
# --add-opens: BitmapFactory.decodeFile under Robolectric reaches into java.io on Java 17.
# useRequestedSize: the window manager gives a wrap-content window (a dialog) the size it measured, as
# Android's does; by default Robolectric gives it the whole screen, so every layout pass measures the
# dialog at two widths, and a text field in it, which stores its layout when measured, never settles.
exec java -Xmx3g --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.windowManager.useRequestedSize=true \
  -Drobolectric.usePreinstrumentedJars=false -Ddriver.out=target/driver \
  -Ddriver.qualifiers="${2:-w411dp-h891dp-xhdpi}" \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.mimenia.diffusion.AppDriverKt "${1:--}"
