#!/usr/bin/env bash
# Unpacks the classes of the AARs that Maven copied (main ones into target/classes, test ones into
# target/test-classes) and makes R and the resource APK (target/res.apk) with Debian's aapt.
set -e
cd "$(dirname "$0")"
res=(); packages=()
mkdir -p target/aar target/classes target/test-classes target/generated-sources/r
for scope in compile test; do
    out=target/classes; [ $scope = test ] && out=target/test-classes
    for aar in target/dependency/$scope/*.aar; do
        [ -f "$aar" ] || continue
        dir=target/aar/$(basename "$aar" .aar)
        rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out
        if [ $scope = compile ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            res+=(-S "$dir/res")
            packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/r -F target/res.apk
