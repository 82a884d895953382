#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): puts the unpacked AARs' classes into target/classes and
# runs Debian's aapt over the app's and the libraries' res/ to make the R classes and the resource
# APK that Robolectric loads (target/resources.ap_).
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")"
out=target/generated-sources/r
mkdir -p "$out" target/classes
args=(-S src/main/res)
packages=()
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    if ! [ -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
        # What this aapt reads: <item type="id"> for <id>, no format on android: attrs in a
        # styleable, ids declared where a layout first names them
        [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -exec sed -i -E \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[a-z|]+" name="android:/<attr name="android:/g' \
            -e 's/"@id\//"@+id\//g' {} +
    fi
    [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d target/classes
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qqo "$jar" -d target/classes; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${args[@]}" --extra-packages "$extra" -J "$out" -F target/resources.ap_
