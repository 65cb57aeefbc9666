#!/bin/bash
# Unpacks the AAR dependencies that maven-dependency-plugin copied to target/aar, puts their classes into
# target/classes and compiles src/main/res with theirs through Debian's aapt into R.java and target/resources.ap_.
# Usage: build-resources.sh <target dir> <framework-res.apk>
set -e
target=$(realpath "$1"); framework=$2; base=$(pwd)
mkdir -p "$target/classes" "$target/generated-sources/r"
pkgs=(); res=()
cd "$target/aar"
for a in *.aar; do
    d=${a%.aar}
    rm -rf "$d"; mkdir "$d"; (cd "$d" && unzip -qo "../$a")
    # aapt reads no <id name=".."/> tags (an aapt2 form): write them as items
    [ -d "$d/res" ] && find "$d/res" -name "*.xml" -path "*values*" -exec sed -i "s/<id name=/<item type=\"id\" name=/" {} +
    if [ -f "$d/classes.jar" ]; then (cd "$target/classes" && unzip -qo "$target/aar/$d/classes.jar" -x 'META-INF/*'); fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$target/aar/$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
cd "$base"
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"
