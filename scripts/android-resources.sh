#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aars: their classes go into target/classes (where
# kotlinc, javac and surefire see them) and their res/ to Debian's aapt, which writes R.java for
# the app and each library package, and the resource APK Robolectric reads.
# Usage: android-resources.sh <basedir> <target dir> <app package>
set -euo pipefail
base=$1
target=$2
app_package=$3
framework=/usr/share/android-framework-res/framework-res.apk

aars=$target/aars
unpacked=$target/aar-unpacked
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=()
packages=(com.pelriren.baselibrary)
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
        done
        if [ -d "$dir/res" ]; then
            # Three constructs aapt1 does not take: a format on an android: attr inside a
            # styleable, the <id name=.../> tag, and @id/ outside values.
            find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e \
                's/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*" (name="android:)/<attr $1/g; s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g'
            find "$dir/res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i 's/"@id\//"@+id\//g'
        fi
    fi
    case $name in
        com.android.support.*|android.arch.*) continue ;;  # old support library: classes only
    esac
    has_res=
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        has_res=1
    fi
    if [ -n "$has_res" ] || [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

stub_res=()
[ -d "$base/stubs/res" ] && stub_res=(-S "$base/stubs/res") && packages+=(com.zaaach.citypicker)

rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${stub_res[@]}" "${res_args[@]}" \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
# aapt1 refuses asset names outside ASCII (the app has one), so assets are zipped in afterwards.
if [ -d "$base/src/main/assets" ]; then
    python3 - "$base/src/main" "$target/resources.ap_" <<'PY'
import os, sys, zipfile
root, apk = sys.argv[1], sys.argv[2]
with zipfile.ZipFile(apk, 'a') as z:
    for folder, _, names in os.walk(os.path.join(root, 'assets')):
        for name in sorted(names):
            path = os.path.join(folder, name)
            z.write(path, os.path.relpath(path, root), zipfile.ZIP_STORED)
PY
fi

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app_package
PROPS
