#!/bin/bash
# Unpacks the AARs' classes onto the class path, then compiles the app's, the libraries' and
# Capacitor's resources with Debian's aapt into the R classes and a resource apk for Robolectric.
set -euo pipefail
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
rm -rf $T/aar-res && mkdir -p $T/aar-res
args=(); pkgs=()
for f in $T/aar/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" classes.jar 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true
  if [ -d "$d/res" ]; then cp -r "$d/res" $T/aar-res/$n; args+=(-S $T/aar-res/$n); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2); [ -n "$p" ] && pkgs+=("$p")
done
python3 build/sanitize.py $T/aar-res
# Capacitor's assets (its bridge script) and the app's in one folder; the app's win on a clash.
rm -rf $T/assets && mkdir -p $T/assets
cp -r node_modules/@capacitor/android/capacitor/src/main/assets/. src/main/assets/. $T/assets/
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -S node_modules/@capacitor/android/capacitor/src/main/res \
  --extra-packages "$extra:com.getcapacitor.android" -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package co.vellezo.offerwall.base.ui -J $T/generated-sources/r -A $T/assets -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=co.vellezo.offerwall.base.ui
P
