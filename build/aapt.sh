#!/usr/bin/env bash
# Run by the pom (generate-sources): unpacks the AARs that Maven copied into target/aars*,
# puts their classes on the class path (target/classes; the test ones in target/aar-test-classes),
# and has aapt build com.digital.paint.R (and the libraries' R classes) and the resources apk
# that Robolectric loads.
set -euo pipefail
T=target
mkdir -p $T/aar $T/aar-test $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
extra=com.calvofen.by.number.paint.huaweisdk
res=()
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  if [ ! -d "$d" ]; then
    unzip -q -o "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*'; done
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    extra="$extra:$p"
  fi
done
for f in $T/aars-test/*.aar; do
  n=$(basename "$f" .aar)
  [ -f "$T/aars/$n.aar" ] && continue
  d=$T/aar-test/$n
  if [ ! -d "$d" ]; then
    unzip -q -o "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/aar-test-classes -x 'META-INF/*'
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.digital.paint
P
