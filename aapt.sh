#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes on the
# class paths (compile scope in target/classes, test scope in target/test-classes), then links the
# app's resources over theirs with aapt, writing R for the app and each library package and the
# resource APK that Robolectric loads. Argument: the framework-res.apk to link against.
set -euo pipefail
framework="$1"
cd target
res=(-S ../src/main/res)
packages=com.gc.materialdesign
for aar in aar/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    dir=aar-unpacked/$(basename "$aar" .aar)
    classes=classes
    [ "$scope" = test ] && classes=test-classes
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
    fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I "$framework" \
    "${res[@]}" -J generated-sources/r -F resources.ap_ --extra-packages "$packages"
