#!/bin/sh
# Maven puts no AAR on a class path. This unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes into target/classes (on the compile and test class path), and
# runs Debian's aapt once over the app's and the AARs' resources: R for every package and the
# resource apk that Robolectric reads through com/android/tools/test_config.properties.
set -e
T=target
mkdir -p $T/classes/com/android/tools $T/generated-sources/r
RES=""
PKGS=""
for f in $T/aar/*.aar; do
  d=${f%.aar}
  rm -rf "$d"
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qn "$j" -d $T/classes -x 'META-INF/*' > /dev/null
  done
  # Their attributes clash with androidx's, which define the same names.
  case $f in *appcompat-v7-*|*support-compat-*) ;; *) [ -d "$d/res" ] && RES="$RES -S $d/res" ;; esac
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  PKGS="$PKGS${PKGS:+:}$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$PKGS" -F $T/resources.apk
cat > $T/classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.selvizo.ys
END
