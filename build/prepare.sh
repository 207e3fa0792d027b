#!/usr/bin/env bash
# Build step run by Maven (generate-sources): copies the sources the build compiles (all of src/main/java but
# the files named in left-out.txt), unpacks the AARs, and lets Debian's aapt2 make R.java and resources.ap_.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
rm -rf "$t/src" "$t/aar" "$t/aar-classes" "$t/generated-sources/r" "$t/test-config"
mkdir -p "$t/src" "$t/aar" "$t/aar-classes" "$t/generated-sources/r" "$t/test-config/com/android/tools"

# 1. sources: every file under src/main/java except those listed (comments and blank lines skipped)
(cd "$base/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) > "$t/all-sources.txt"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$base/left-out.txt" | sort -u > "$t/left-out.sorted"
comm -23 "$t/all-sources.txt" "$t/left-out.sorted" > "$t/built-sources.txt"
(cd "$base/src/main/java" && tar -cf - -T "$t/built-sources.txt") | tar -C "$t/src" -xf -
# stand-ins for outside libraries that cannot be had here (stubs/android, one folder per package)
[ -d "$base/stubs/android" ] && cp -r "$base/stubs/android/." "$t/src/"

# 2. AARs: classes into one folder, resources compiled per library for aapt2
res_args=() pkgs=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d="$t/aar/$name"
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/aar-classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/aar-classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$d/res.zip"
    res_args+=(-R "$d/res.zip")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# 3. R.java for the app and every library package, and the binary resources Robolectric loads
aapt2 compile --dir "$base/src/main/res" -o "$t/res-app.zip"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt2 link -o "$t/resources.ap_" -I /usr/share/android-framework-res/framework-res.apk \
  --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay "${res_args[@]}" "$t/res-app.zip" \
  --java "$t/generated-sources/r" --extra-packages "$extra" > "$t/aapt.log" 2>&1 || { cat "$t/aapt.log"; exit 1; }
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/resources.ap_" "$base/src/main/AndroidManifest.xml" \
  > "$t/test-config/com/android/tools/test_config.properties"
