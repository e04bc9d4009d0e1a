#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs
# to target/aars/main (compile scope) and target/aars/test (test scope). It
#  1. unpacks each AAR and merges its classes.jar (+ libs/*.jar) into target/classes (main AARs)
#     or target/test-classes (test AARs), so they are on every class path;
#  2. runs aapt on src/main/res + every AAR's res: R.java for the app and for each library package
#     with an R.txt, into target/generated-sources/r, and the packaged resources target/app.ap_;
#  3. writes com/android/tools/test_config.properties so Robolectric loads target/app.ap_.
# Needs Debian packages: aapt android-framework-res unzip.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

for scope in main test; do
  if [ $scope = main ]; then out=$T/classes; else out=$T/test-classes; fi
  for aar in $T/aars/$scope/*.aar; do
    d=${aar%.aar}
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d $out; fi
    done
  done
done

res=(-S src/main/res)   # first -S wins: the app's resources override the libraries'
pkgs=()
for d in $T/aars/main/*/; do
  if [ -n "$(ls -A "$d"res 2>/dev/null)" ]; then res+=(-S "$d"res); fi
  if [ -s "$d"R.txt ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)"); fi
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J $T/generated-sources/r -F $T/app.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.selrorex.app
PROPS
