#!/bin/bash
# Compiles app + AAR resources with Debian's aapt, generates R.java for the app package and
# every AAR's package (+ own extra packages), and writes the resource apk and Robolectric's
# test_config.properties.
# usage: aapt.sh <basedir> <build dir> <framework-res.apk> <extra own packages, colon separated> <app package>
set -euo pipefail
BASE=$1; T=$2; FW=$3; OWN_EXTRA=${4:-}; APP_PKG=$5
AARS=$T/aars
# unzip each AAR copied by maven-dependency-plugin into target/aars/<artifactId>/
rm -rf "$AARS"; mkdir -p "$AARS"
for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  unzip -q -o "$f" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 'assets/*' 'jni/*' -d "$AARS/$n" 2>/dev/null || [ -f "$AARS/$n/AndroidManifest.xml" ]
done
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$AARS"/*/; do
  n=$(basename "$d")
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case "$n" in androidx.test.*) continue;; esac   # test-only AARs (Robolectric's)
  [ -n "$p" ] && PKGS+=("$p")
  [ -d "$d/res" ] && RES_ARGS+=(-S "${d%/}/res")
done
[ -n "$OWN_EXTRA" ] && PKGS+=(${OWN_EXTRA//:/ })
EXTRA=$(IFS=:; echo "${PKGS[*]}")
# assets: app assets + test assets + generated (the engine stand-in) merged into one dir
rm -rf "$T/merged-assets"; mkdir -p "$T/merged-assets" "$T/generated-sources/r"
for a in "$BASE/src/main/assets" "$BASE/src/test/assets" "$T/generated-assets"; do
  [ -d "$a" ] && cp -r "$a/." "$T/merged-assets/"
done
CMD=(aapt package -f -m --auto-add-overlay
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}"
  -A "$T/merged-assets" -I "$FW"
  -J "$T/generated-sources/r" --extra-packages "$EXTRA"
  -F "$T/resources.ap_")
echo "${CMD[@]}" > "$T/aapt-command.txt"
"${CMD[@]}"
# Robolectric 4.18.1 DefaultManifestFactory reads exactly these three keys
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
P
