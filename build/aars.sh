#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks each AAR that maven-dependency-plugin copied into
# target/aars, puts its classes into target/classes, makes R for this module, the router package and
# each library with resources (aapt v1, against Debian's framework-res), and packs the resources
# into target/resources.ap_, which Robolectric reads through test_config.properties.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# The first commit holds R.java for these packages: no R is made for them.
KEEP_R=" androidx.lifecycle.runtime androidx.lifecycle.viewmodel.savedstate androidx.lifecycle.ktx androidx.lifecycle.viewmodel.ktx androidx.savedstate.ktx "
mkdir -p "$T/classes" "$T/generated-sources/aapt"
res=() packages=com.torbedor.router.api
for aar in "$T"/aars/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
    res+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    case "$KEEP_R" in *" $pkg "*) ;; *) packages="$packages:$pkg" ;; esac
  fi
done
rm -rf "$T/generated-sources/aapt"/* 
aapt package -f -m --non-constant-id --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" -S src/main/res "${res[@]}" --extra-packages "$packages" \
  -J "$T/generated-sources/aapt" -F "$T/resources.ap_"
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.torbedor.iReader.bookstore_cartoon
PROPS
