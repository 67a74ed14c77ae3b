#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar and puts their classes on the class path (AARs that only
# tests bring go on the test class path), runs aapt over the app's and the AARs' resources into R and
# resources.ap_, builds native-lib, and tells Robolectric where the merged resources are.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aarx; mkdir -p $T/aarx $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/native
res=(); pkgs=()
for aar in $T/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$T/aarx/$n; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  case "$n" in androidx.test*) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d "$dest" -x 'META-INF/*' || [ $? = 11 ]; }
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages "$extra"
JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -I"$JH/include" -I"$JH/include/linux" -o $T/native/libnative-lib.so src/main/cpp/native-lib.c
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=pk.valletia.gov.rahbar
P
