#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, resources for aapt) and runs
# Debian's aapt: it writes R for the app, the Soapbox launcher and every library with resources,
# and the resource apk that Robolectric reads. Called by Maven (exec-maven-plugin, generate-sources).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/test-classes" "$T/aars" "$T/generated-sources/r"

unpack() { # aar, classes dir
  local aar=$1 dir=$T/aars/$(basename "$1" .aar)
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then # aapt1 reads no aapt2-only forms: rewrite them, same meaning
      find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e '/<declare-styleable/,/<\/declare-styleable>/ s#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g'
      for f in $(find "$dir/res" -path '*layout*' -name '*.xml'); do
        for id in $(grep -oE '"@id/[A-Za-z0-9_]+"' "$f" | sort -u | sed 's/"@id\/\(.*\)"/\1/'); do
          first=$(grep -noE "\"@(\+)?id/$id\"" "$f" | head -1 || true)
          case "$first" in *'"@id/'*) sed -i "0,/\"@id\/$id\"/s//\"@+id\/$id\"/" "$f";; esac
        done
      done
    fi
    touch "$dir/.done"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -qqo "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null
  done
  return 0
}

IFS=: read -r -a MAIN < <(cat "$T/aars-main.txt"; echo)
IFS=: read -r -a TEST < <(cat "$T/aars-test.txt"; echo)
RES=() PKGS=(com.calriro.soapboxhybrid)
for aar in "${MAIN[@]}"; do
  [ -n "$aar" ] || continue
  unpack "$aar" "$T/classes"
  dir=$T/aars/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && RES+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    PKGS+=("$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
for aar in "${TEST[@]}"; do
  [ -n "$aar" ] || continue
  case ":$(cat "$T/aars-main.txt"):" in *":$aar:"*) continue;; esac
  unpack "$aar" "$T/test-classes"
done

# API 33 framework resources (Debian's framework-res.apk is API 29: androidx.core 1.9 needs lStar)
FW=$T/framework/framework.apk
if [ ! -e "$FW" ]; then
  rm -rf "$T/framework/fw"; mkdir -p "$T/framework/fw"
  unzip -qo "$T/framework/android-all-res.jar" resources.arsc AndroidManifest.xml -d "$T/framework/fw"
  (cd "$T/framework/fw" && zip -q0 ../framework.apk resources.arsc AndroidManifest.xml)
fi

ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" \
  -S src/main/res "${RES[@]}" "${ASSETS[@]}" -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" --output-text-symbols "$T" -F "$T/resources.ap_"
