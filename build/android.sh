#!/bin/bash
# Android steps Maven has no plug-in for: the AARs' classes onto the class path, AIDL, and aapt
# (R for the app, com.dravotix.basecomponent and each AAR with resources; the resource package
# that Robolectric loads).
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/generated-sources/aidl

unpack() { # $1: folder of .aar files, $2: classes folder
    for aar in "$1"/*.aar; do
        [ -f "$aar" ] || continue
        dir="${aar%.aar}"
        rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
    done
}
unpack $T/aars $T/classes
unpack $T/test-aars $T/test-classes

if [ -d src/main/aidl ]; then
    find src/main/aidl -name '*.aidl' | while read -r f; do
        grep -q '^parcelable' "$f" || aidl -Isrc/main/aidl -o$T/generated-sources/aidl "$f"
    done
fi

RES=(-S src/main/res)
PACKAGES=com.dravotix.basecomponent
for aar in $T/aars/*/; do
    aar=${aar%/}
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        RES+=(-S "$aar/res")
        PACKAGES=$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
    -I $FRAMEWORK --extra-packages "$PACKAGES" \
    -J $T/generated-sources/r -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.dorverel.df
PROPS
