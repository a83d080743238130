#!/bin/bash
# Unpacks the support library's AARs that maven-dependency-plugin copied to target/aar, puts
# their classes on the class paths, and links the app's resources with Debian's aapt: the R
# classes of the app and of each AAR, and target/resources.ap_ (assets included) for Robolectric.
set -e
T=$1
cd "$(dirname "$0")/.."
rm -rf "$T/aar-x"
res=() pkgs=()
for aar in "$T"/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  dir="$T/aar-x/$scope/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  out="$T/classes"
  if [ "$scope" = test ]; then out="$T/test-classes"; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out" -x 'META-INF/*'; fi
  done
  [ "$scope" = test ] && continue
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  pkgs+=($(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2))
done
mkdir -p "$T/generated-sources/aapt" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -A src/main/assets -J "$T/generated-sources/aapt" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.quavitix.housewallpaper
PROPS
