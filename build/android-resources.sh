#!/usr/bin/env bash
# Android resource step for a Maven build without the Android SDK.
#   in : target/aar-files/*.aar (from maven-dependency-plugin:copy-dependencies, includeTypes=aar)
#        src/main/AndroidManifest.xml, src/main/res, src/main/assets
#   out: target/aar/<name>/                  each AAR unzipped (res/, AndroidManifest.xml, classes.jar ...)
#        target/classes/                     classes.jar + libs/*.jar of every AAR (compile + test class path)
#        target/test-classes/                classes.jar of test-scope AARs (androidx.test:monitor for Robolectric)
#        target/generated-sources/r/         R.java for the app package and for every library package
#        target/android/resources.ap_        binary resources + manifest + assets, read by Robolectric
# needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
BASEDIR="${1:?basedir}"
BUILD="${2:-$BASEDIR/target}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
AAPT="${AAPT:-aapt}"
# Resource priority among libraries (first -S wins), as groupId.artifactId; the rest follow in name order.
AAR_PRIORITY="${AAR_PRIORITY:-com.android.support.design com.android.support.appcompat-v7 com.android.support.recyclerview-v7}"

for tool in "$AAPT" unzip; do
  command -v "$tool" >/dev/null || { echo "$tool not found: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
CLASSES="$BUILD/classes"
OUT_R="$BUILD/generated-sources/r"
OUT_APK="$BUILD/android/resources.ap_"
mkdir -p "$BUILD/aar" "$CLASSES" "$(dirname "$OUT_APK")"

# 1. unzip AARs (only when new or changed)
shopt -s nullglob
for f in "$BUILD"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  dir="$BUILD/aar/$name"
  if [ ! -f "$dir/.stamp" ] || [ "$f" -nt "$dir/.stamp" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$f" -d "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # exit code 11 = "no META-INF to exclude", not an error
      [ -f "$j" ] && { unzip -qq -o "$j" -x 'META-INF/*' -d "$CLASSES" 2>/dev/null || [ $? -eq 11 ]; }
    done
    touch "$dir/.stamp"
  fi
done

# 1b. test-scope AARs: classes only, into target/test-classes
mkdir -p "$BUILD/aar-test" "$BUILD/test-classes"
for f in "$BUILD"/aar-files-test/*.aar; do
  j="$BUILD/aar-test/$(basename "$f" .aar).jar"
  unzip -p "$f" classes.jar > "$j"
  unzip -qq -o "$j" -x 'META-INF/*' -d "$BUILD/test-classes" 2>/dev/null || [ $? -eq 11 ]
done

# 2. order library res dirs, collect library packages
ordered=()
for p in $AAR_PRIORITY; do
  for d in "$BUILD"/aar/"$p"-[0-9]*/; do ordered+=("${d%/}"); done
done
for d in "$BUILD"/aar/*/; do
  d="${d%/}"
  [[ " ${ordered[*]-} " == *" $d "* ]] || ordered+=("$d")
done
res_args=(-S "$BASEDIR/src/main/res")
pkgs=()
for d in "${ordered[@]}"; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
  if [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && [[ " ${pkgs[*]-} " != *" $p "* ]]; then pkgs+=("$p"); fi
done
# the app's own library modules, whose R classes the code imports
pkgs+=(${APP_LIBRARY_PACKAGES:-cn.galdalix.account.android.rebet com.galdalix.component})
extra=$(IFS=:; echo "${pkgs[*]-}")
asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args=(-A "$BASEDIR/src/main/assets")

# 3. aapt
rm -rf "$OUT_R" && mkdir -p "$OUT_R"
set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$OUT_R" \
  -F "$OUT_APK"
