#!/usr/bin/env bash
# Android resource step of the Maven build (pom.xml runs it with the build folder):
# unpacks the AndroidX AARs (classes onto the classpath, res for aapt), makes the database asset
# from its SQL, runs Debian's aapt for R.java and resources.ap_, and writes the config from which
# Robolectric reads the manifest, resources and assets.
set -euo pipefail
cd "$(dirname "$0")"
out=$1
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/assets" "$out/generated-sources/r"
res=() packages=()
for aar in "$out"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out/classes"; fi
    if [ -d "$dir/res" ]; then
        # aapt v1 refuses a format on a framework attribute that a library declares again.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec \
            sed -i -E 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g; s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
        res+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        # androidx.cardview.R is the project's own, with fixed ids (see res/values/public.xml).
        if [ "$package" != androidx.cardview ]; then packages+=("$package"); fi
    fi
done
rm -rf "$out/classes/META-INF" "$out/assets/database.sqlite"
sqlite3 "$out/assets/database.sqlite" < src/main/sql/database.sql
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -A "$out/assets" -F "$out/resources.ap_" -J "$out/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<CONFIG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=tdr.calories.tracker
CONFIG
