#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AAR dependencies (their classes into target/classes,
# test-scope ones into target/test-classes), runs Debian's aapt over src/main/res and every AAR's res,
# and writes the R sources (target/generated-sources/r) and the resource APK Robolectric reads
# (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")"
T=target
# Nothing to do when no resource, asset, manifest or AAR is newer than the last resource APK.
if [[ -f $T/resources.ap_ && -d $T/generated-sources/r ]] && [[ -z $(find src/main/res \
    src/main/AndroidManifest.xml $(ls -d src/main/assets 2>/dev/null) "$T/aar" -newer "$T/resources.ap_" | head -n 1) ]]; then
  exit 0
fi
U=$T/aar-unpacked
G=$T/generated-sources/r
rm -rf "$U" "$G"
mkdir -p "$U" "$G" "$T/classes" "$T/test-classes"
res_args=()
packages=()
for scope_dir in "$T"/aar/*/; do
  scope=$(basename "$scope_dir")
  classes=$T/classes
  [[ $scope == test ]] && classes=$T/test-classes
  for aar in "$scope_dir"*.aar; do
    [[ -e $aar ]] || continue
    dir=$U/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [[ -f $dir/classes.jar ]] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do
      [[ -e $jar ]] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
    done
    [[ $scope == test || ! -d $dir/res ]] && continue
    # aapt v1 does not read these aapt2 forms: <id name=>, format= on android: attrs, and @id/ used
    # before its @+id/ (declared here as id items).
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/(<attr name="android:[^"]*")[^>]*format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' {} +
    ids=$(grep -rhoE '@\+id/[A-Za-z0-9_]+' "$dir/res" | sed 's/@+id\///' | sort -u || true)
    declared=$(grep -rhoE 'type="id" name="[A-Za-z0-9_]+"' "$dir/res/values"* 2>/dev/null \
      | sed -E 's/.*name="([^"]*)"/\1/' | sort -u || true)
    missing=$(comm -23 <(printf '%s\n' "$ids") <(printf '%s\n' "$declared") | grep . || true)
    if [[ -n $missing ]]; then
      mkdir -p "$dir/res/values"
      { echo '<resources>'; printf '  <item type="id" name="%s"/>\n' $missing; echo '</resources>'; } \
        > "$dir/res/values/aapt1_ids.xml"
    fi
    res_args+=(-S "$dir/res")
    if [[ -s $dir/R.txt ]]; then
      packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
assets=()
[[ -d src/main/assets ]] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" --extra-packages "$extra" "${assets[@]}" \
  -J "$G" -F "$T/resources.ap_"
