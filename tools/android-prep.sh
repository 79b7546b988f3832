#!/usr/bin/env bash
# Android build step for Maven (run by exec-maven-plugin in generate-sources).
#  1. unzip each AAR that maven-dependency-plugin copied to $OUT/android/aars/*.aar and put its
#     classes.jar (and libs/*.jar) into $OUT/classes, where javac, kotlinc and surefire see them
#  2. aapt (v1): app R.java + R.txt, and the binary resources apk that Robolectric loads
#     through com/android/tools/test_config.properties; then one small R.java per library
#  3. classes of test-only AARs (Robolectric's androidx.test deps) -> $OUT/android/test-aar-classes
#  4. kotlin-android-extensions compiler plugin rewritten for kotlin-maven-plugin's compiler
# Libraries built on the old support library (RxBinding 1, AHBottomNavigation) have their
# android.support references rewritten to AndroidX; ViewPagerIndicator is an apklib (sources +
# res): its sources are compiled with the app, their support imports rewritten the same way (and
# one private method that newer SDKs declare protected widened).
set -euo pipefail
BASE=$1 OUT=$2 RPKG=$3
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "android-prep: aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-prep: $FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

AARS=$OUT/android/aars GEN=$OUT/generated-sources/aapt T=$OUT/android/tools
ASM=$T/asm.jar:$T/asm-commons.jar:$T/asm-tree.jar
SUPPORT=(android/support/annotation/=androidx/annotation/
  android/support/v4/view/ViewPager=androidx/viewpager/widget/ViewPager
  android/support/v4/view/PagerAdapter=androidx/viewpager/widget/PagerAdapter
  android/support/v4/view/animation/=androidx/interpolator/view/animation/
  android/support/v4/view/=androidx/core/view/
  android/support/v4/content/=androidx/core/content/
  android/support/v4/graphics/=androidx/core/graphics/
  android/support/v4/widget/DrawerLayout=androidx/drawerlayout/widget/DrawerLayout
  android/support/v4/widget/NestedScrollView=androidx/core/widget/NestedScrollView
  android/support/v4/widget/SlidingPaneLayout=androidx/slidingpanelayout/widget/SlidingPaneLayout
  android/support/v4/widget/SwipeRefreshLayout=androidx/swiperefreshlayout/widget/SwipeRefreshLayout
  android/support/design/widget/CoordinatorLayout=androidx/coordinatorlayout/widget/CoordinatorLayout
  android/support/design/widget/FloatingActionButton=com/google/android/material/floatingactionbutton/FloatingActionButton
  android/support/design/widget/Snackbar=com/google/android/material/snackbar/Snackbar
  android/support/design/widget/TabLayout=com/google/android/material/tabs/TabLayout
  android/support/v7/content/res/=androidx/appcompat/content/res/
  android/support/v7/widget/=androidx/appcompat/widget/)
mkdir -p "$OUT/classes"
res_args=() lib_r=()
for aar in "$AARS"/*.aar; do
  name=$(basename "$aar" .aar); dir=$AARS/$name
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    case $name in rxbinding*|ahbottomnavigation)
      java -cp "$ASM" "$BASE/tools/Unshade.java" "$jar" "$jar.x" "${SUPPORT[@]}"; mv "$jar.x" "$jar";;
    esac
    tmp=$dir/_classes; rm -rf "$tmp"; mkdir -p "$tmp"
    unzip -qo "$jar" -d "$tmp"; rm -f "$tmp/META-INF/MANIFEST.MF"
    # kotlinc reads every META-INF/*.kotlin_module: keep one per AAR
    for m in "$tmp"/META-INF/*.kotlin_module; do [ -f "$m" ] && mv "$m" "$tmp/META-INF/aar-$name-${m##*/}"; done
    cp -r "$tmp"/. "$OUT/classes/"; rm -rf "$tmp"
  done
  if [ -d "$dir/res" ]; then
    # aapt2-only syntax that aapt v1 rejects: <id name=".."/>, format="" on android: attrs,
    # and "@id/x" forward references to ids declared later in a layout
    find "$dir/res" -path "$dir/res/values*" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e '/name="android:/s# format="[^"]*"##' {} +
    find "$dir/res" -name '*.xml' ! -path "$dir/res/values*" -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  if [ -n "$pkg" ] && [ "$pkg" != "$RPKG" ] && [ -s "$dir/R.txt" ]; then lib_r+=("$pkg=$dir/R.txt"); fi
done

rm -rf "$GEN"; mkdir -p "$GEN"
for apklib in "$AARS"/*.apklib; do
  [ -f "$apklib" ] || continue
  dir=${apklib%.apklib}; rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$apklib" -d "$dir"
  cp -r "$dir/src/." "$GEN/"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  find "$GEN/${pkg//.//}" -name '*.java' -exec sed -i -E \
    -e 's/android\.support\.v4\.view\.(ViewPager|PagerAdapter)/androidx.viewpager.widget.\1/g' \
    -e 's/android\.support\.v4\.view\./androidx.core.view./g' \
    -e 's/private (boolean hasDividerBeforeChildAt)/protected \1/' {} +
  res_args+=(-S "$dir/res")
  aapt package -f -m -M "$dir/AndroidManifest.xml" -S "$dir/res" -I "$FRAMEWORK" -J "$dir" --output-text-symbols "$dir"
  lib_r+=("$pkg=$dir/R.txt")
done
aapt package -f -m --auto-add-overlay --extra-packages com.ellenia.direto \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" --output-text-symbols "$OUT/android" \
  -F "$OUT/android/resources.ap_"
# library code reads its own R (e.g. androidx.appcompat.R$attr): one R.java per library package
java "$BASE/tools/LibraryR.java" "$OUT/android/R.txt" "$GEN" "${lib_r[@]}"

rm -rf "$OUT/android/test-aar-classes"; mkdir -p "$OUT/android/test-aar-classes"
for aar in "$OUT"/android/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  tmp=$OUT/android/_test_aar; rm -rf "$tmp"; mkdir -p "$tmp"
  unzip -qo "$aar" classes.jar -d "$tmp"
  unzip -qo "$tmp/classes.jar" -d "$OUT/android/test-aar-classes" -x 'META-INF/*'
  rm -rf "$tmp"
done

java -cp "$ASM" "$BASE/tools/Unshade.java" \
  "$T/kotlin-android-extensions.jar" "$OUT/android/kotlin-android-extensions-unshaded.jar"

echo "android-prep: ${#res_args[@]} AAR res dirs, R for $RPKG + ${#lib_r[@]} library packages, $OUT/android/resources.ap_"
