#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes into target/classes and has
# Debian's aapt make R (the app's and each support library package's) and the resource apk that
# Robolectric reads, with the stubs' armeabi tools packed as the app's assets.
set -e
t=target
mkdir -p "$t/classes" "$t/generated-sources/r"
for aar in "$t"/aar/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    unzip -q -o "$dir/classes.jar" -d "$t/classes"
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res -S "$t/aar/design/res" -S "$t/aar/appcompat-v7/res" \
    -S "$t/aar/recyclerview-v7/res" -S "$t/aar/transition/res" \
    --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.transition \
    -A stubs/assets \
    -J "$t/generated-sources/r" \
    -F "$t/resources.ap_"
