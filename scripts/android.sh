#!/usr/bin/env bash
# Unpacks the AARs and the apklib that Maven copied to target/libs, puts their classes on the class
# path, and has aapt make R and the resource apk that Robolectric reads, with the test config that
# points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=()
for f in $t/libs/main/* $t/libs/test/*; do
  d=$t/aar/$(basename "$f")
  unzip -qo "$f" -d "$d"
  case $f in */test/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $out; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages com.handmark.pulltorefresh.library:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat \
  -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.aldevia.xnhaizuof
END
