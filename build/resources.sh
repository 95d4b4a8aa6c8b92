#!/bin/bash
# Unpacks the AAR libraries onto the class path and links the app's and the
# libraries' resources with Debian's aapt2, generating R for each package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
OUT=${RES_OUT:-$T}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/aapt $T/classes $T/generated-sources/r
LIBS=()
PACKAGES=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d $T/classes
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f $T/aapt/$name.zip ] || aapt2 compile --dir "$dir/res" -o $T/aapt/$name.zip
    LIBS+=(-R $T/aapt/$name.zip)
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # androidx.cardview.R is kept in src/main/java, its ids pinned in res/values/public.xml
  if [ "$package" != androidx.cardview ]; then PACKAGES+=("$package"); fi
done
mkdir -p $OUT/aapt $OUT/generated-sources/r
rm -f $OUT/aapt/app.zip
aapt2 compile --dir src/main/res -o $OUT/aapt/app.zip
rm -rf $OUT/generated-sources/r/*
aapt2 link -o $OUT/resources.ap_ -I $FRAMEWORK --manifest src/main/AndroidManifest.xml \
  --java $OUT/generated-sources/r --auto-add-overlay "${LIBS[@]}" -R $OUT/aapt/app.zip \
  --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")"
