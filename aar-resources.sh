#!/usr/bin/env bash
# Build step called by Maven (generate-sources): unpacks the aars that Maven copied to target/aars,
# puts their classes on the classpath, and makes R for the app and every library package, with the
# binary resources Robolectric reads (target/resources.ap_), using Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=()
pkgs=()
for kind in main test; do
    dest=$t/classes
    [ $kind = test ] && dest=$t/test-classes
    for aar in $t/aars/$kind/*.aar; do
        d=$t/aar/$(basename "$aar" .aar)
        rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            # exit code 11: the jar has no META-INF to leave out
            [ -f "$jar" ] && { unzip -qq -o "$jar" -x 'META-INF/*' -d "$dest" 2> /dev/null || [ $? -eq 11 ]; }
        done
        [ $kind = main ] || continue
        if [ -d "$d/res" ]; then
            # aapt v1 doesn't read the aapt2 form <id name="x"/>
            find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
            res+=(-S "$d/res")
        fi
        if [ -s "$d/R.txt" ]; then
            pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
