#!/usr/bin/env bash
# Run by Maven (generate-sources) after maven-dependency-plugin listed the resolved AAR files in
# target/aars-main.txt (compile+runtime scope) and target/aars-all.txt (test scope too). It
#  - unpacks classes.jar (+ libs/*.jar) of each AAR into target/classes (test-only AARs such as
#    androidx.test:monitor into target/test-classes), so kotlinc, javac and surefire see them;
#  - links app + library resources with Debian's aapt (v1) into target/resources.apk and writes
#    R.java for the app and for every library package into target/generated-sources/r;
#  - writes com/android/tools/test_config.properties, which points Robolectric at them.
# Optional $1: an android-all jar whose framework resources.arsc aapt links against instead of
# Debian's framework-res.apk (API 29); android-all 14's works, 15's is too new for aapt 10.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || ! command -v zip >/dev/null || [ ! -f "$FW" ]; then
  echo "prepare-android: installing aapt, android-framework-res, unzip, zip"
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip zip >/dev/null
fi
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
if [ -n "${1:-}" ]; then
  mkdir -p "$T/aar/framework" && unzip -qo "$1" AndroidManifest.xml resources.arsc -d "$T/aar/framework"
  FW="$PWD/$T/aar/framework.apk"
  (cd "$T/aar/framework" && zip -q0 "$FW" AndroidManifest.xml resources.arsc)
fi
IFS=: read -ra all_aars < "$T/aars-all.txt" || true
main_aars=":$(cat "$T/aars-main.txt"):"
res=() pkgs=() i=0
for aar in "${all_aars[@]}"; do
  d="$T/aar/$((i++))-$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  out="$T/classes"; [[ $main_aars == *":$aar:"* ]] || out="$T/test-classes"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
  [ "$out" = "$T/classes" ] || continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  # Rewrite what only aapt2 accepts: <macro> (inlined), "30%" dimens (made fractions), the <id>
  # tag, forward @id references in layouts, android: attrs re-declared with a format.
  perl - "$d/res" <<'PL'
use strict; use warnings;
my @files = glob("$ARGV[0]/*/*.xml"); my (%macro, %frac);
sub slurp { open my $h, '<', $_[0] or die "$_[0]: $!"; local $/; my $s = <$h>; close $h; $s }
for my $f (grep { m{/values[^/]*/} } @files) {
  my $s = slurp($f);
  $macro{$1} = $2 while $s =~ m{<macro name="([^"]+)">([^<]*)</macro>}g;
  $frac{$1} = 1 while $s =~ m{<dimen name="([^"]+)">-?[0-9.]+%</dimen>}g;
}
for my $f (@files) {
  my $s = slurp($f); my $o = $s;
  $s =~ s{^\s*<macro name="[^"]+">[^<]*</macro>\s*\n}{}mg;
  $s =~ s{\@macro/(\w+)}{$macro{$1} // "\@macro/$1"}ge for 1..3;
  $s =~ s{<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>}{<fraction name="$1">$2</fraction>}g;
  $s =~ s{\@dimen/(\w+)}{$frac{$1} ? "\@fraction/$1" : "\@dimen/$1"}ge;
  $s =~ s{"\@id/}{"\@+id/}g if $f =~ m{/layout[^/]*/};
  $s =~ s{<id name="([^"]*)"/>}{<item type="id" name="$1"/>}g;
  $s =~ s{<attr format="[^"]*" name="android:([^"]*)"}{<attr name="android:$1"}g;
  if ($s ne $o) { open my $w, '>', $f or die "$f: $!"; print $w $s; close $w; }
}
PL
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.apk" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.dravero.easyanyrouteradmin192
PROPS
echo "prepare-android: ${#all_aars[@]} AARs unpacked; app + ${#pkgs[@]} library packages linked against $(basename "$FW")"
