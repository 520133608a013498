#!/bin/sh
# Unpacks the AAR libraries, puts their classes on the class path and builds R.java for the app
# and its libraries, and the resource package that the tests load.
set -e
cd "$(dirname "$0")"
RES=""; PKGS=""
for a in target/aars/*.aar; do
  d=target/aar/$(basename "$a" .aar)
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "../../../$a")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case "$pkg" in androidx.test*) out=target/test-classes;; *) out=target/classes;; esac
  mkdir -p $out; [ -f "$d/classes.jar" ] && (cd $out && unzip -qo "../../$d/classes.jar")
  case "$pkg" in androidx.test*) continue;; esac
  PKGS="$PKGS:$pkg"
  # AndroidX twins of the support libraries declare the same resources.
  case "$pkg" in androidx.*) continue;; esac
  [ -d "$d/res" ] && RES="$RES -S $d/res"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $RES \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${PKGS#:}" -F target/resources.ap_
# The first commit holds the app's Manifest.java; drop the copy aapt writes.
rm -f target/generated-sources/r/com/quadevel/qibla/prayertimes/Manifest.java
