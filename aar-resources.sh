#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of each AAR dependency on the class path
# (compile scope in target/classes, test scope in target/test-classes) and builds R and the
# resource table (target/resources.ap_) with Debian's aapt from the app's and the AARs' resources.
set -eu
cd "$(dirname "$0")"
out=target/aar
rm -rf "$out" && mkdir -p "$out" target/classes target/test-classes target/generated-sources/r
compile=$(cat target/aar-compile.txt)
test=$(cat target/aar-test.txt)
res=() packages=()
n=0
for aar in ${test//:/ }; do
    n=$((n + 1))
    dir="$out/$n"
    unzip -q -o "$aar" -d "$dir"
    classes=target/test-classes
    case ":$compile:" in *":$aar:"*) classes=target/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    --extra-packages "$extra" -F target/resources.ap_
