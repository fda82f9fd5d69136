#!/usr/bin/env bash
# Android part of the Maven build (exec-maven-plugin, phase generate-sources, after dependency:build-classpath
# wrote the AAR paths): unpacks each AAR's classes into target/classes (test-scope ones into target/test-classes),
# compiles the AARs' res/ and src/main/res with aapt2, links them into target/resources.ap_ with the R classes
# in target/generated-sources/r, and writes the test_config.properties through which Robolectric loads them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target A=$PWD/target/aar GEN=$PWD/target/generated-sources/r CFG=$PWD/target/test-classes/com/android/tools
mkdir -p "$A" "$T/classes" "$CFG"
main=$(tr ':' '\n' < "$T/aars-main.txt")
RES=() PKGS=()
for aar in $(tr ':' ' ' < "$T/aars-test.txt"); do
  d=$A/$(basename "$aar" .aar) out=$T/classes
  grep -qxF "$aar" <<< "$main" || out=$T/test-classes
  if [ ! -f "$d/done" ]; then
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$out"; done
    if [ "$out" = "$T/classes" ] && [ -n "$(ls -A "$d/res" 2> /dev/null)" ]; then aapt2 compile --dir "$d/res" -o "$d/res.zip"; fi
    touch "$d/done"
  fi
  [ ! -f "$d/res.zip" ] || RES=(-R "$d/res.zip" "${RES[@]}")   # the first AAR ends up last, so it wins over later ones
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  # every library package whose code reads its R gets one; androidx.cardview keeps its own R in src/main/java
  if [ -s "$d/R.txt" ] && [ "$pkg" != androidx.cardview ]; then PKGS+=("$pkg"); fi
done
# the resources named in src/main/java/androidx/cardview/R.java keep the ids written there
awk '/class [a-z]+ \{/ {t = $(NF-1)} /static int [A-Za-z_]+ = [0-9]+;/ && t != "styleable" {
  n = $5; if (t == "style") gsub("_", ".", n); printf "com.dralero.android:%s/%s = 0x%08x\n", t, n, $7 }' \
  src/main/java/androidx/cardview/R.java > "$T/stable-ids.txt"
APP=()
if [ -n "$(ls -A src/main/res 2> /dev/null)" ]; then rm -f "$T/app-res.zip"; aapt2 compile --dir src/main/res -o "$T/app-res.zip"; APP=(-R "$T/app-res.zip"); fi
rm -rf "$GEN"
aapt2 link -o "$T/resources.ap_" --manifest src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  --auto-add-overlay --stable-ids "$T/stable-ids.txt" "${RES[@]}" "${APP[@]}" --java "$GEN"
# The library R classes: each type class extends the app's, whose static fields the libraries' code then reads
# (one full copy per library, as --extra-packages writes, would be some 70 MB of source).
R=$GEN/com/dralero/android/R.java
sed -i 's/public static final class/public static class/' "$R"
for pkg in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  mkdir -p "$GEN/${pkg//.//}"
  { echo "package $pkg;"; echo "public final class R {"
    grep -o 'public static class [a-z]*' "$R" | sed 's/.* \(.*\)/  public static final class \1 extends com.dralero.android.R.\1 {}/'
    echo "}"; } > "$GEN/${pkg//.//}/R.java"
done
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.dralero.android\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$CFG/test_config.properties"
