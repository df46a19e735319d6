#!/bin/bash
# Generates com.talktalk.R (and the R classes of the support libraries) and the resource package
# that Robolectric loads, with Debian's aapt; puts the AARs' classes on the class paths.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/aapt $t/aapt
res=() pkgs=()
for a in $t/aar/main/*.aar $t/aar/test/*.aar; do
  d=${a%.aar}; [ -d "$d" ] && [ "$d" -nt "$a" ] || { rm -rf "$d"; mkdir -p "$d"; a=$(realpath "$a"); (cd "$d" && jar xf "$a"); }
done
for d in $t/aar/main/*/; do
  [ -f "$d/classes.jar" ] && (cd $t/classes && jar xf "../../$d/classes.jar")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for d in $t/aar/test/*/; do
  [ -f "$d/classes.jar" ] && (cd $t/test-classes && jar xf "../../$d/classes.jar")
done
rm -rf $t/classes/META-INF $t/test-classes/META-INF
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  ${extra:+--extra-packages "$extra"} \
  -J $t/generated-sources/aapt -F $t/aapt/resources.ap_
