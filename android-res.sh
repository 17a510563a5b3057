#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): puts the classes of the support library's AARs, copied
# by maven-dependency-plugin, on the class paths, and links the app's resources with theirs
# through Debian's aapt into R.java and target/resources.ap_ (read by Robolectric).
set -e
cd "$(dirname "$0")"
unpack() { # AAR folder, classes folder
  for aar in "$1"/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qqo "$dir/classes.jar" -d "$2"; fi
  done
}
unpack target/aar/main target/classes
unpack target/aar/test target/test-classes
res=()
for dir in target/aar/main/*/res; do res+=(-S "$dir"); done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.graphics.drawable:android.support.fragment:android.support.coreui:android.support.coreutils
