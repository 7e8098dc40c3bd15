#!/usr/bin/env bash
# Unpacks the AARs onto the class paths, makes R with Debian's aapt and writes Robolectric's config.
# Args: basedir, build dir, app package, and optional more packages (colon-separated) that get a copy of the app's R.
set -euo pipefail
BASEDIR=$1; BUILD=$2; APP_PKG=$3; MORE_PKGS=${4:-}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}; AAPT=${AAPT:-aapt}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
if ! command -v "$AAPT" >/dev/null || [ ! -f "$FW" ]; then
  echo "need Debian's aapt and $FW: apt-get install -y aapt android-framework-res" >&2; exit 1; fi
RES_ARGS=(); ASSET_ARGS=(); PKGS=()
[ -d "$BASEDIR/src/main/res" ] && RES_ARGS+=(-S "$BASEDIR/src/main/res")
[ -d "$BASEDIR/src/main/assets" ] && ASSET_ARGS+=(-A "$BASEDIR/src/main/assets")
N=0; rm -rf "$BUILD/aar"
unpack_list() { # list file, class output dir, take resources yes/no
  local list=$1 classes=$2 takeres=$3; [ -s "$list" ] || return 0; mkdir -p "$classes"
  local IFS=':'
  for aar in $(cat "$list"); do
    [ -n "$aar" ] || continue; local d pkg hasres=no
    N=$((N + 1)); d=$BUILD/aar/$(printf '%03d' "$N")-$(basename "$aar" .aar)
    mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$classes"; fi; done
    [ "$takeres" = yes ] || continue
    if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then RES_ARGS+=(-S "$d/res"); hasres=yes; fi
    if [ -d "$d/assets" ] && [ -n "$(find "$d/assets" -type f -print -quit)" ]; then ASSET_ARGS+=(-A "$d/assets"); fi
    if [ "$hasres" = yes ] || [ -s "$d/R.txt" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && PKGS+=("$pkg"); fi
  done; }
unpack_list "$BUILD/aar-main.txt" "$BUILD/classes" yes
unpack_list "$BUILD/aar-test.txt" "$BUILD/test-classes" no
[ -n "$MORE_PKGS" ] && PKGS+=(${MORE_PKGS//:/ })
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
GEN=$BUILD/generated-sources/r; rm -rf "$GEN"; mkdir -p "$GEN" "$BUILD/aapt"
"$AAPT" package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FW" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -J "$GEN" -F "$BUILD/aapt/resources.ap_" ${EXTRA:+--extra-packages "$EXTRA"}
mkdir -p "$BUILD/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$MANIFEST" "$BUILD/aapt/resources.ap_" "$APP_PKG" > "$BUILD/test-classes/com/android/tools/test_config.properties"
