#!/bin/sh
# Run by the pom: puts the AARs' classes on the class path, makes R with aapt
# and tells Robolectric where the resource apk and the manifest are.
set -e
t=$PWD/target
res=""
pkgs=""
mkdir -p "$t/classes" "$t/gen" "$t/test-classes/com/android/tools"
for a in "$t"/aar/*.aar; do
    d=${a%.aar}
    rm -rf "$d"
    unzip -qo "$a" -d "$d"
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
    [ ! -d "$d/res" ] || res="$res -S $d/res"
    [ ! -s "$d/R.txt" ] || pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" -J "$t/gen" -F "$t/app.apk"
javac -nowarn --release 8 -d "$t/classes" $(find "$t/gen" -name R.java)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/app.apk" "$PWD/src/main/AndroidManifest.xml" \
    > "$t/test-classes/com/android/tools/test_config.properties"
