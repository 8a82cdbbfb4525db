#!/usr/bin/env bash
# Android build steps Maven has no plug-in for here: unpack the AARs onto the class path,
# compile the resources with Debian's aapt (R classes for the app and the libraries),
# and tell Robolectric where the manifest and resource APK are.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aar-x $T/generated-sources/r
RES_ARGS=()
unpack() { # aar, classes dir
  local d=$T/aar-x/$(basename "$1" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$1" -d "$d"
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
      find "$d/res" -path '*layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x "META-INF/*" >/dev/null; done
  if [ -d "$d/res" ] && [ "$2" = "$T/classes" ]; then RES_ARGS+=(-S "$d/res"); fi
  return 0
}
for a in $T/aars/*/*.aar; do unpack "$a" $T/classes; done
for a in $T/aars-test/*/*.aar; do [ -f "$a" ] && unpack "$a" $T/test-classes; done
PKGS=com.zfkj.gpw:com.umeng.umzid:com.google.android.material:androidx.appcompat:androidx.appcompat.resources
PKGS=$PKGS:androidx.constraintlayout.widget:androidx.core:androidx.transition:androidx.recyclerview:androidx.fragment
PKGS=$PKGS:androidx.cardview:androidx.coordinatorlayout:androidx.viewpager2:androidx.savedstate
PKGS=$PKGS:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:com.bumptech.glide
PKGS=$PKGS:com.scwang.smart.refresh.layout.kernel:com.youth.banner:com.permissionx.guolindev:pl.droidsonroids.gif
PKGS=$PKGS:com.scwang.smart.refresh.header.classics:com.scwang.smart.refresh.footer.classics
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages $PKGS
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dsyl.ylyt.drugshop
EOP
