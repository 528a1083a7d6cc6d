#!/usr/bin/env bash
# Run by the pom (exec-maven-plugin, phase generate-sources) with the project basedir as $1.
# Needs Debian packages: aapt android-framework-res (and a JDK for `jar`).
#  target/libs/*.aar|*.apklib: AAR classes.jar -> target/classes ; APKLIB src/ -> target/generated-sources/apklib
#     res/ -> extra aapt -S overlay ; manifest package -> aapt --extra-packages (their R classes)
#  target/test-libs/*.aar (androidx.test:monitor): classes.jar -> target/test-classes
#  aapt -> target/generated-sources/r/**/R.java + target/resources.ap_ (binary resources + assets)
#  target/test-classes/com/android/tools/test_config.properties -> tells Robolectric where they are
set -euo pipefail
BASE=$(cd "$1" && pwd); FW=/usr/share/android-framework-res/framework-res.apk
MAIN="$BASE/src/main"; T="$BASE/target"; mkdir -p "$T"; cd "$T"
rm -rf unpacked generated-sources/r generated-sources/apklib
mkdir -p classes test-classes/com/android/tools unpacked generated-sources/r generated-sources/apklib
S=(); PKGS=()
for a in libs/*.aar libs/*.apklib test-libs/*.aar; do
  [ -e "$a" ] || continue
  d=unpacked/$(basename "$a"); mkdir -p "$d"; (cd "$d" && jar xf "$T/$a")
  case "$a" in test-libs/*) (cd test-classes && jar xf "$T/$d/classes.jar" && rm -rf META-INF); continue;; esac
  [ -f "$d/classes.jar" ] && (cd classes && jar xf "$T/$d/classes.jar" && rm -rf META-INF)
  [ -d "$d/src" ] && cp -r "$d/src/." generated-sources/apklib/
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && S+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# ViewPagerIndicator 2.4.1 has a private method that android-all's LinearLayout declares protected
f=generated-sources/apklib/com/viewpagerindicator/IcsLinearLayout.java
[ -f "$f" ] && sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' "$f"
A=(); [ -d "$MAIN/assets" ] && A=(-A "$MAIN/assets")
X=(); [ ${#PKGS[@]} -gt 0 ] && X=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")
aapt package -f -m --auto-add-overlay -M "$MAIN/AndroidManifest.xml" -S "$MAIN/res" "${S[@]}" "${A[@]}" \
  -I "$FW" -J generated-sources/r -F resources.ap_ "${X[@]}"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$MAIN/AndroidManifest.xml" "$T/resources.ap_" org.lordenor.weishangalliance \
  > test-classes/com/android/tools/test_config.properties
