#!/bin/bash
# Unpacks each AAR that the build copied: its classes go to the class output (androidx.test's to the test
# output), its resources to aapt, which makes R and the resource package of the app with them.
# Arguments: AAR folder, class output, test class output, R sources folder, resource package, project folder.
set -e
aars=$1 classes=$2 testclasses=$3 rdir=$4 apk=$5 base=$6
mkdir -p "$classes" "$testclasses/com/android/tools" "$rdir" "$base/src/main/res"
cd "$aars"
res=(-S "$base/src/main/res") pkgs=()
for a in *.aar; do
    d="x/${a%.aar}"
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    out=$classes
    case $a in androidx.test.*) out=$testclasses ;; esac
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*' || [ $? = 11 ]; fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$PWD/$d/res"); fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ]; then pkgs+=("$p"); fi
done
assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$rdir" -F "$apk" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=ru.torteza.pay\n' \
    "$base/src/main/AndroidManifest.xml" "$apk" > "$testclasses/com/android/tools/test_config.properties"
