#!/bin/bash
# Called by the build (maven-antrun-plugin) with the path of every AAR that Maven resolved.
# Unpacks each into target/aar/NAME, puts its classes on the class path (target/classes),
# runs aapt once for the app's R, each library's R and the resource package target/app.ap_,
# then compiles the generated R classes.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/aar target/classes target/generated-sources/r
res=(-S src/main/res)
packages=com.draratia.apyarvideo
for aar in "$@"; do
    dir=target/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d target/classes -x 'META-INF/*.SF' 'META-INF/*.RSA'
    done
    if [ -d "$dir/res" ]; then
        # aapt 1 knows no aapt2-style <id name=.../> in values.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id /<item type="id" /g' {} +
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    -J target/generated-sources/r -F target/app.ap_ --extra-packages "$packages"
javac -nowarn -d target/classes $(find target/generated-sources/r -name '*.java')
