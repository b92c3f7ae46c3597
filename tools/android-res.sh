#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin copied
# the resolved AARs to target/aar (compile/runtime scope) and target/aar-test (test scope only).
#  1. unzips every AAR and unzips its classes.jar (and libs/*.jar) into target/classes
#     (target/test-classes for test AARs): javac and surefire have those folders on their class path;
#  2. runs Debian's aapt (v1) over src/main/res and every AAR's res/ to write R.java for the app
#     and for each library package (same ids) into target/generated-sources/r, and the resources
#     apk target/app.ap_ (resources.arsc, binary manifest, assets) that Robolectric loads
#     (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk   # API 29
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done

explode() { # $1: folder of .aar files, $2: where their classes go
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
explode $T/aar $T/classes
explode $T/aar-test $T/test-classes

res=(-S src/main/res) assets=() pkgs=()
if [ -d src/main/assets ]; then assets+=(-A src/main/assets); fi
for d in $T/aar/*/; do
  if [ -d "$d/assets" ]; then assets+=(-A "$d/assets"); fi
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    # aapt compiles against API 29: drop what the AAR has for API 30+ only
    find "$d/res" -maxdepth 1 -regextype egrep -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
    # aapt v1 knows no fraction in <dimen>, no <id name=".."/>, and no format on a framework
    # attr in a styleable (aapt2 does): write them the old way
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(grep -oE '[[:space:]]package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

# aapt v1 wants an id declared before an @id/ refers to it: declare every @+id up front
mkdir -p $T/res-ids/values $T/generated-sources/r
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' src/main/res $T/aar/*/res | sort -u |
    sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'; } > $T/res-ids/values/ids.xml

aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  "${res[@]}" -S $T/res-ids "${assets[@]}" \
  -J $T/generated-sources/r -F $T/app.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
