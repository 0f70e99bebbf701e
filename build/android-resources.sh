#!/usr/bin/env bash
# Puts the AARs that maven-dependency-plugin copied on the class path and compiles the app's
# res/ with every library's res/ through Debian's aapt into one resource table, generating R
# for the app and each library package; then tells Robolectric where the table is.
# Usage (from pom.xml): bash build/android-resources.sh FRAMEWORK_RES_APK
set -euo pipefail
framework=$1
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/assets $t/generated-sources/r
res=(-S src/main/res)
packages=()
for scope in main test; do
    classes=$t/classes
    [ $scope = test ] && classes=$t/test-classes
    for aar in $t/aars/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=$t/aar/$(basename "$aar" .aar)
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d $classes -x 'META-INF/*'
        done
        [ $scope = test ] && continue
        [ -d "$dir/assets" ] && cp -r "$dir/assets/." $t/assets/
        [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
        package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        # androidx.cardview.R is committed in src/main/java and stays as it is.
        [ "$package" != androidx.cardview ] && packages+=("$package")
    done
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
    "${res[@]}" --extra-packages "$extra" -A $t/assets -I "$framework" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.dranevex.collection.zone.video_player
EOF
