#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the support library AARs that
# dependency:copy-dependencies left in target/, puts their classes.jar on the class paths,
# and makes R and the resource package with Debian's aapt.
# Usage: tools/android-build.sh <target dir>
set -euo pipefail
target=$1
unpack() { # <aar files dir> <unpack dir> <classes dir>
    mkdir -p "$2" "$3"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        d="$2/$(basename "$aar" .aar)"
        [ -d "$d" ] || unzip -qo "$aar" -d "$d"
        [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d "$3" -x 'META-INF/*' || [ $? = 11 ]; }
        for jar in "$d"/libs/*.jar; do [ -e "$jar" ] && { unzip -qo "$jar" -d "$3" -x 'META-INF/*' || [ $? = 11 ]; }; done
    done
    return 0
}
unpack "$target/aar-files" "$target/aars" "$target/classes"
unpack "$target/test-aar-files" "$target/test-aars" "$target/test-classes"

res=() pkgs=()
for d in "$target"/aars/*/; do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(realpath "$target/resources.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=com.android.benshijy
PROPS

# the backend stand-in's self-signed certificate for every host name in stubs/hosts
if [ ! -f "$target/stub-backend.jks" ]; then
    san=$(grep -v '^#' stubs/hosts | awk '{printf "dns:%s,", $2}' | sed 's/,$//')
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-backend \
        -ext "SAN=$san" -keystore "$target/stub-backend.jks" -storepass changeit -keypass changeit 2>/dev/null
fi
