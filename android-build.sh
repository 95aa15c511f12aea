#!/usr/bin/env bash
# What the Android build does with the AARs that Maven copied into target/aar-files: their classes
# go where javac and the tests see them, their resources and the app's go through aapt into one
# resource APK and the R classes, and their assets are merged with the app's.
# Usage: android-build.sh <target folder> <packages of the AARs' R classes, colon-separated>
set -euo pipefail
target=$1
rm -rf "$target/aar" "$target/assets" "$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes" "$target/assets" "$target/generated-sources/r"
res=(-S src/main/res)
for scope in main test; do
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    for aar in "$target"/aar-files/$scope/*.aar; do
        dir=$target/aar/$(basename "$aar" .aar)
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        unzip -qo "$dir/classes.jar" -d "$classes"
        if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
        if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." "$target/assets/"; fi
    done
done
cp -r src/main/assets/. "$target/assets/"
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -A "$target/assets" \
    -m -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --custom-package com.braveren.pokemongen2 --extra-packages "$2"
# Android makes the app's data folder at install; Database writes under it.
mkdir -p "$target/android-data/data/com.genesis.pokemon.go.pokedex"
