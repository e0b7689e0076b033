#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies put the AARs in
# target/aar-files/{main,test}/.   $1=${project.basedir}  $2=${project.build.directory}  $3=${java.home}
#  1. unzip each AAR to target/aars/<groupId.artifactId>/
#  2. main AARs' classes.jar + libs/*.jar -> target/classes (so: compile and test class path);
#     test AARs (androidx.test:monitor, espresso-idling-resource) -> target/test-aar-classes
#     (surefire additionalClasspathElements)
#  3. aapt package: app res + every AAR's res -> R.java for the app and for each AAR package
#     (same ids everywhere) + target/resources.ap_ (resources.arsc, binary manifest, res/, assets/)
set -euo pipefail
BASE=$1; T=$2; JAR="$3/bin/jar"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "android-prep: needs Debian's aapt: apt-get install -y aapt android-framework-res" >&2; exit 1
fi
unjar() { mkdir -p "$2"   # unzip: ~1 s for all; the JDK's jar works too but costs a JVM start each (~10 s)
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "$JAR" xf "$1"); fi; }

rm -rf "$T/aars" "$T/test-aars" "$T/test-aar-classes" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-aar-classes" "$T/generated-sources/r"
for aar in "$T"/aar-files/main/*.aar; do
  d="$T/aars/$(basename "$aar" .aar)"; unjar "$aar" "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unjar "$j" "$T/classes"; done
done
for aar in "$T"/aar-files/test/*.aar; do
  d="$T/test-aars/$(basename "$aar" .aar)"; unjar "$aar" "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unjar "$j" "$T/test-aar-classes"; done
done
rm -f "$T/classes/META-INF/MANIFEST.MF"

# -S order = precedence: the app's res first, then the libraries'
S=(-S "$BASE/src/main/res"); PKGS=()
for d in "$T"/aars/*/; do
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then
    S+=(-S "${d}res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)")
  fi
done
A=(); [ -d "$BASE/src/main/assets" ] && A=(-A "$BASE/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  --min-sdk-version 19 --target-sdk-version 28 \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" "${S[@]}" "${A[@]}" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
