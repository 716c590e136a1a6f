#!/bin/sh
# Unpacks the support AARs copied by maven-dependency-plugin onto the class path and builds R and
# the resource table with aapt; then tells Robolectric where the manifest and resources are.
set -e
cd "$(dirname "$0")"
base=$(pwd)
t=$base/target
res=""
paquetes=""
for ambito in main test; do
    destino=$t/classes
    [ $ambito = test ] && destino=$t/test-classes
    mkdir -p "$destino"
    for aar in "$t"/aars/$ambito/*.aar; do
        [ -e "$aar" ] || continue
        dir=$t/aar/$ambito/$(basename "$aar" .aar)
        rm -rf "$dir"
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$j" ] && (cd "$destino" && jar xf "$j")
        done
        if [ $ambito = main ]; then
            [ -d "$dir/res" ] && res="$res -S $dir/res"
            paquete=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
            paquetes="$paquetes:$paquete"
        fi
    done
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${paquetes#:}" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<FIN
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=es.daltarix.escaner
FIN
