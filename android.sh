#!/bin/sh
# Android part of the Maven build, run by maven-antrun-plugin in process-sources, before kotlinc:
#   sh android.sh <target dir> <java.home> <compile class path>
# maven-dependency-plugin has just copied the AAR dependencies to <target>/aar/ (compile, runtime)
# and <target>/aar-test/ (test scope). This does what the Android Gradle plugin would:
#  1. unpack the AARs and unzip their classes.jar (and libs/*.jar) into target/classes (test AARs:
#     target/test-classes), which is on the class path of kotlinc, javac and surefire;
#  2. run aapt over the app's res/ and every library's res/: one resource table; R.java for the app
#     package and, with the same ids, for each library package (AARs ship no R classes); the
#     resources packaged into target/resources.ap_ for Robolectric;
#  3. javac the R classes and stubs/java/ (stand-ins for libraries that aren't served, and the
#     two AndroidX classes that library bytecode needs) into target/classes, before kotlinc runs;
#  4. write com/android/tools/test_config.properties, which tells Robolectric where all that is;
#  5. copy src/main/java to <target>/app-src, less the files listed in out-of-build.txt (the first
#     commit's sources that don't compile yet), for kotlinc and javac.
# Needs Debian's aapt, android-framework-res and unzip.
set -eu
T=$1 JAVAC=$2/bin/javac CP=$3
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
APK=$T/resources.ap_
GEN=$T/generated-sources/r
AARS=$(cd "$T" && cksum aar*/*.aar)   # names and checksums of the AARs Maven resolved this time

if [ -f "$APK" ] && [ "$AARS" = "$(cat "$T/aar.cksum" 2>/dev/null)" ] && [ -z "$(find \
    src/main/AndroidManifest.xml src/main/res stubs/java -newer "$APK" 2>/dev/null | head -1)" ]; then
  echo "android.sh: up to date"
else
  # Start target/classes afresh: no classes of a dropped AAR, and maven-compiler-plugin recompiles
  # all Java (R ids are constants inlined into the classes that use them).
  rm -rf "$T/classes" "$T/test-classes" "$T/maven-status/maven-compiler-plugin" "$GEN" "$APK"
  mkdir -p "$T/classes" "$T/test-classes" "$GEN"
  RES="-S src/main/res"   # for a resource defined twice aapt takes the first -S: the app's own
  PKGS=""
  for aar in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
    [ -f "$aar" ] || continue
    case $aar in "$T"/aar-test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
    d=${aar%.aar}
    rm -rf "$d" && unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      RES="$RES -S $d/res"
      PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
  done

  # shellcheck disable=SC2086
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES -I "$FW" \
    --extra-packages "${PKGS#:}" -J "$GEN" -F "$APK"
  # shellcheck disable=SC2046
  "$JAVAC" -nowarn --release 8 -cp "$CP" -d "$T/classes" $(find "$GEN" stubs/java -name '*.java' 2>/dev/null)
  echo "$AARS" > "$T/aar.cksum"
  echo "android.sh: $APK; R classes for $APP_PKG:${PKGS#:}"
fi
# Let the next build's copy show exactly the AARs resolved then (added, dropped or upgraded).
rm -f "$T"/aar/*.aar "$T"/aar-test/*.aar

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=$APP_PKG
EOF

# The sources in the build: src/main/java less out-of-build.txt (one path a line, relative to
# src/main/java; '#' starts a comment).
rm -rf "$T/app-src" && mkdir -p "$T/app-src"
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) |
  grep -vxF -f "$(sed 's/#.*//; s/[[:space:]]*$//; /^$/d' out-of-build.txt > "$T/out.lst"; echo "$T/out.lst")" |
  while read -r f; do mkdir -p "$T/app-src/$(dirname "$f")"; cp -p "src/main/java/$f" "$T/app-src/$f"; done
echo "android.sh: $(find "$T/app-src" -type f | wc -l) source files in the build, $(wc -l < "$T/out.lst") out"
