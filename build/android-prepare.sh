#!/usr/bin/env bash
# Does what the Android build tools would: puts the classes of every unpacked AAR on the class
# paths, and lets aapt make R (for the app and for each AAR with resources) and the resource
# package that Robolectric reads. Called by Maven in generate-sources with the target folder.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"

# Each AAR unpacked beside itself, and its classes.jar (and any libs/*.jar) onto a class path
unpack() {
    local from=$1 to=$2
    [ -d "$from" ] || return 0
    find "$from" -name '*.aar' | sort | while read -r aar; do
        local dir=${aar%.aar}
        if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
            rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
        fi
        find "$dir" \( -path "$dir/classes.jar" -o -path "$dir/libs/*.jar" \) | while read -r jar; do
            unzip -qo "$jar" -d "$to"
        done
    done
}
unpack "$aars/main" "$target/classes"
unpack "$aars/test" "$target/test-classes"

# R for the app and for each AAR that has resources
res_args=()
packages=()
[ -d "$base/src/main/res" ] && res_args+=(-S "$base/src/main/res")
while read -r manifest; do
    dir=$(dirname "$manifest")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)")
    fi
done < <(find "$aars/main" -name AndroidManifest.xml | sort)
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args+=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")

rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -J "$gen" -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -F "$target/resources.ap_"
# The app keeps its own Manifest.java
find "$gen" -name Manifest.java -delete

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.velvenia.neets
EOF
