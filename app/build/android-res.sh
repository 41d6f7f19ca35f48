#!/bin/bash
# Resource pipeline, run by the build (exec-maven-plugin, generate-sources):
# unzips the AARs' res folders, runs Debian's aapt to make R.java for the app, the project's other packages and
# the libraries, and resources.ap_ (with the assets) for Robolectric; patches the Kotlin Android Extensions jar once.
# Usage: android-res.sh <project root> <app target dir> <framework-res.apk>
set -euo pipefail
ROOT=$1; TARGET=$2; FRAMEWORK=$3
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || { echo "aapt or $FRAMEWORK missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }

# The project's own packages whose R the code imports, and the stand-in libraries whose R ids the code names.
PACKAGES="com.evvinia.sdkwallet:com.android.framework:com.calvonix.activity:com.luck.picture.lib:com.yalantis.ucrop:com.yanzhenjie.permission"

RES_ARGS=(-S "$ROOT/src/main/res")
rm -rf "$TARGET/aar-res"; mkdir -p "$TARGET/aar-res" "$TARGET/generated-sources/r"
for aar in "$TARGET"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); dir="$TARGET/aar-res/$name"
  unzip -qqo "$aar" 'res/*' AndroidManifest.xml R.txt -d "$dir" 2>/dev/null || true
  [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PACKAGES="$PACKAGES:$pkg"
  fi
done
ASSETS=()
[ -d "$ROOT/src/main/assets" ] && ASSETS=(-A "$ROOT/src/main/assets")
rm -rf "$TARGET/generated-sources/r"; mkdir -p "$TARGET/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" --extra-packages "$PACKAGES" -J "$TARGET/generated-sources/r" -F "$TARGET/resources.ap_"

# Test-only AARs (androidx.test monitor and the like): classes for surefire's class path.
mkdir -p "$TARGET/aar-test-classes"
for aar in "$TARGET"/aar-test/*.aar; do
  [ -e "$aar" ] || continue
  unzip -qqo "$aar" classes.jar -d "$TARGET/tmp-test-aar" && unzip -qqo "$TARGET/tmp-test-aar/classes.jar" -d "$TARGET/aar-test-classes" -x 'META-INF/*'
  rm -rf "$TARGET/tmp-test-aar"
done

# Kotlin Android Extensions, patched to load in kotlin-maven-plugin (KaePatch.java says how).
KAE="$TARGET/kae"
if [ ! -f "$KAE/kotlin-android-extensions-patched.jar" ]; then
  java -cp "$KAE/asm.jar:$KAE/asm-commons.jar" "$ROOT/app/build/KaePatch.java" \
    "$KAE/kotlin-android-extensions.jar" "$KAE/kotlin-android-extensions-patched.jar"
fi
