#!/bin/bash
# Called by exec-maven-plugin at generate-sources:  android-res.sh <basedir> <target-dir>
# 1. unzips every AAR that maven-dependency-plugin copied to target/aar-files/{main,test};
# 2. puts its classes.jar (+ libs/*.jar) on the class path
#    (main AARs -> target/classes, test-only AARs -> target/test-classes);
# 3. runs aapt once: R.java for the app and every AAR package + target/resources.ap_ for Robolectric.
set -euo pipefail
BASE=$1; T=$2
GEN=$T/generated-sources/r
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$GEN" "$T/classes" "$T/test-classes"

unpack() { # $1 = main|test, $2 = class output dir
  local kind=$1 out=$2 aar d j
  for aar in "$T/aar-files/$kind"/*.aar; do
    [ -f "$aar" ] || continue
    d=$T/aars/$kind/$(basename "$aar" .aar)
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      # exit 11 = nothing matched the META-INF exclusion: fine
      [ -f "$j" ] && { unzip -qo "$j" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
    done
  done
  return 0
}
unpack main "$T/classes"
unpack test "$T/test-classes"

resargs=(); pkgs=()
# AARs whose resources must stay out of aapt (androidx, pulled in by play-services 17, clashes
# with the support library's attrs); their classes stay on the class path.
SKIP_RES=${ANDROID_SKIP_RES_REGEX:-^androidx\.}
for d in "$T"/aars/main/*/; do
  if [[ "$(basename "$d")" =~ $SKIP_RES ]]; then continue; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resargs+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" com.melranor.reference com.melranor | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${resargs[@]}" -A "$BASE/src/main/assets" \
  -I "$FRAMEWORK" \
  --extra-packages "$extra" \
  -J "$GEN" -F "$T/resources.ap_"
# classes the tree already has (com.melranor.reference.Manifest) stay the tree's
(cd "$GEN" && find . -name '*.java') | while read -r f; do if [ -f "$BASE/src/main/java/$f" ]; then rm "$GEN/$f"; fi; done
exit 0
