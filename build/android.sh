#!/usr/bin/env bash
# Android part of the build, run by Maven (exec-maven-plugin) before compiling:
# unpacks each AAR that Maven copied to target/aar, puts its classes where javac and the tests
# find them (target/classes), and runs aapt over the app's res/ and the AARs' res/. aapt writes
# com.solmevo.apan.R and one R for each library package, and the resource apk that Robolectric loads.
set -euo pipefail
target=$1
classes=$target/classes
gen=$target/generated-sources/r
res=(-S src/main/res)
pkgs=()
mkdir -p "$classes" "$gen" "$target/test-classes/com/android/tools"
for aar in "$target"/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.solmevo.apan
PROPS
