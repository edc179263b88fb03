#!/usr/bin/env bash
# Part of the Maven build: makes R.java for the app and for every library package, and the
# resource file (.ap_) that Robolectric reads, from src/main/res and the res/ of each AAR that
# the build copied; unzips the AARs' classes.jar into the output folder, which every class path
# of the build holds.
set -euo pipefail
out=$1; pkg=$2
top=$(cd "$(dirname "$0")/.." && pwd)
res=(-S "$top/src/main/res"); extra=()
for file in "$out"/aars/*.aar; do
    aar=${file%.aar}
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools" "$out/classes"
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M "$top/src/main/AndroidManifest.xml" \
    "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${extra[*]}")" -F "$out/resources.ap_"
for aar in "$out"/aars/*/; do
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$out/classes"
done
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=$pkg
PROPS
