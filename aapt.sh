#!/bin/bash
# Build step run by Maven: AAR classes -> target/(test-)classes; aapt -> R classes + target/res.ap_;
# Robolectric's test_config.properties
set -e
cd target
for a in dependency/*/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d
  c=classes; [[ $a == */test/* ]] && c=test-classes
  unzip -qo $d/classes.jar -d $c
  [ -d $d/res ] && res+=" -S $d/res"
  [ -s $d/R.txt ] && pk+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
m=$PWD/../src/main/AndroidManifest.xml
rm -rf r && mkdir -p r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M $m -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $res -J r --extra-packages ${pk#:} -F res.ap_
javac --release 11 -d classes $(find r -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' $m $PWD/res.ap_ \
  > test-classes/com/android/tools/test_config.properties
