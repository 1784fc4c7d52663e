#!/usr/bin/env bash
# Build step that Maven has no plugin for: unpacks each AAR (':'-joined paths in $1) onto the
# class path and links the app's resources with the libraries' by aapt, generating the R classes.
# The old support libraries give classes and an R class, but no resources (they clash with androidx).
set -e
cd "$(dirname "$0")"
out=target/aar
if [ -f target/resources.ap_ ] && [ -d target/classes/androidx ] &&
   [ -z "$(find pom.xml build-res.sh src/main/AndroidManifest.xml src/main/res -newer target/resources.ap_ | head -1)" ]; then
  exit 0
fi
rm -rf "$out" target/r
mkdir -p "$out" target/classes target/r
res=()
pkgs=()
n=0
IFS=: read -ra aars <<< "$1"
for aar in "${aars[@]}"; do
  n=$((n + 1))
  d="$out/$n"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d target/classes -x 'META-INF/*'
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case "$aar" in
    */com/android/support/*) pkgs+=("$pkg") ;;
    *)
      [ -d "$d/res" ] && res+=(-S "$d/res")
      [ -s "$d/R.txt" ] && pkgs+=("$pkg")
      ;;
  esac
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -J target/r -F target/resources.ap_
