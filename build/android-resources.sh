#!/usr/bin/env bash
# Unpacks the AARs' classes onto the class path and links the app's resources with Debian's aapt:
# R.java for the app and each AAR package, target/resources.ap_ and Robolectric's test_config.properties.
set -e
top=$(cd "$(dirname "$0")/.." && pwd)
t=${1:-$top/target}
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/aar-unpacked" "$t/test-classes/com/android/tools"
res_args=(-S "$top/001_dorvenor/src/main/res")
pkgs=()
for aar in "$t"/aars/*.aar; do
  d=$t/aar-unpacked/$(basename "$aar" .aar)
  [ -d "$d" ] || unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && (cd "$t/classes" && unzip -qo "$d/classes.jar")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
manifest=$top/001_dorvenor/src/main/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M "$manifest" "${res_args[@]}" \
  -A "$top/002_dorvenor/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$manifest
android_custom_package=com.dorvenor.plugin.hezi
PROPS
