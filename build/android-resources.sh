#!/usr/bin/env bash
# Called by Maven in generate-sources. Maven puts no AAR on a class path, so this unpacks the AARs
# that maven-dependency-plugin copied to target/aars, puts their classes into target/classes, links
# the app's and the AARs' resources with aapt into target/resources.ap_ and compiles the R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
classes=$root/target/classes
gen=$root/target/generated-sources/r
mkdir -p "$classes" "$gen"
res_args=()
packages=br.com.mibevel.favorite
for aar in target/aars/*.aar; do
    dir=$root/target/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$root/$aar")
        # aapt1 does not know the <id name="..."/> tag of newer AARs.
        if [ -f "$dir/res/values/values.xml" ]; then
            sed -i 's/<id name=/<item type="id" name=/g' "$dir/res/values/values.xml"
        fi
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$classes" && jar xf "$jar"); fi
    done
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
    --extra-packages "$packages" -F target/resources.ap_
javac -nowarn -d "$classes" $(find "$gen" -name R.java)
