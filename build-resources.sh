#!/usr/bin/env bash
# Puts the AARs' classes on the class paths, builds the database asset from its SQL and makes R
# and the resource apk (target/resources.ap_) that Robolectric reads, with Debian's aapt.
set -euo pipefail
target=$1
cd "$(dirname "$0")"
rm -rf "$target/aar-x" "$target/assets"
mkdir -p "$target/aar-x" "$target/assets" "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r"
res=() packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-x/$name"
  unzip -qo "$aar" -d "$dir"
  case $name in
    androidx.test*) out="$target/test-aar-classes" ;;
    *) out="$target/classes"
       [ -d "$dir/res" ] && res+=(-S "$dir/res")
       [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$target/assets/"
       packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)") ;;
  esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
done
sqlite3 "$target/assets/picdic" < src/main/database/picdic.sql
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -A "$target/assets" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
