#!/usr/bin/env bash
# Puts the AARs' classes on the class path and has Debian's aapt make R and the resource package
# that Robolectric loads. $1: the build directory.
set -e
out=$1
res="-S src/main/res"
pkgs=app.resids:res:base:app.explorer
for f in "$out"/aars/*.aar; do
  d=${f%.aar}
  [ -d "$d" ] || unzip -q -o "$f" -d "$d"
  if [ -f "$d/classes.jar" ] && [ ! -f "$d/.unpacked" ]; then
    unzip -q -o "$d/classes.jar" -d "$out/classes" && touch "$d/.unpacked"
  fi
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then pkgs="$pkgs:$p"; fi
done
mkdir -p "$out/generated-sources/r"
aapt package -f -m -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml $res -A src/main/assets \
  --auto-add-overlay --extra-packages "$pkgs" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/app.ap_"
mkdir -p "$out/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$out/app.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > "$out/test-classes/com/android/tools/test_config.properties"
