#!/usr/bin/env bash
# Called by the build (pom.xml, generate-sources): unpacks the AARs, puts each unpacked AAR's classes in one folder for javac,
# then has Debian's aapt make ccc71.kt.R, the libraries' R classes and the resource APK that Robolectric loads.
set -euo pipefail
base=$1 aars=$2 classes=$3 gen=$4 apk=$5
mkdir -p "$classes" "$gen"
res=() packages=()
for file in "$aars"/*.aar; do
  aar=${file%.aar}/
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  if [ -d "$aar"res ]; then
    # aapt v1 takes ids only as <item type="id" .../>
    find "$aar"res -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name=("[^"]*")[[:space:]]*/>#<item type="id" name=\1/>#g' {} +
    res+=(-S "$aar"res)
  fi
  pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar"AndroidManifest.xml | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  --auto-add-overlay --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$apk"
