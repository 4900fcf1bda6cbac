#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs that copy-dependencies put in target/aar,
# puts their classes where javac and surefire read them, and links the app's and the AARs'
# resources with Debian's aapt into R sources and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/target"
res=() packages=()
for aar in aar/test/*.aar; do
  name=$(basename "$aar" .aar) dir=aar/x/$name
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  if [[ -f aar/main/$name.aar ]]; then classes=classes; else classes=test-classes; fi
  [[ ! -f $dir/classes.jar ]] || unzip -qo "$dir/classes.jar" -d "$classes"
  if [[ $classes == classes && -d $dir/res ]]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J generated-sources/r -F resources.apk
