#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to TARGET/aars (one folder each), puts their classes.jar on
# the class path (test scope into test-classes) and runs Debian's aapt: R for the app and for each
# AAR package, and TARGET/resources.ap_ (resources and assets) for Robolectric.
# Usage: build/aapt.sh TARGET FRAMEWORK_RES_APK
set -euo pipefail
target=$(realpath "$1")
framework=$2
res=(-S src/main/res)
pkgs=()
for aar in "$target"/aars/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    dir=$target/aar/$scope/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "$dir/classes.jar" && rm -rf META-INF)
    if [ "$scope" != test ]; then
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" \
    -A src/main/assets -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
