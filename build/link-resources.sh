#!/usr/bin/env bash
# Build step run by Maven: unpacks the AARs that it copied to target/aar, puts their classes on the
# class path (target/classes), and links the app's resources with theirs by Debian's aapt into
# target/app.ap_, which Robolectric reads, and the R sources in target/generated-sources/r.
set -euo pipefail
cd target
res=(-S ../src/main/res)
packages=()
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d classes
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -I /usr/share/android-framework-res/framework-res.apk -F app.ap_
