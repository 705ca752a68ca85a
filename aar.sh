# Puts the AARs' classes in target/classes and makes R by Debian's aapt, for the app and each AAR with resources.
set -e
cd target
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf $dir && unzip -qo $aar -d $dir
  unzip -qo $dir/classes.jar -d classes
  if [ -d $dir/res ]; then
    res="$res -S $dir/res"
    extra="$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)"
  fi
done
rm -rf r && mkdir -p r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --non-constant-id -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  --extra-packages ${extra#:} -I /usr/share/android-framework-res/framework-res.apk -J r -F healthsite.apk
javac -nowarn -d classes $(find r -name R.java)
cat > test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/healthsite.apk
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_custom_package=tmg.healthsite.com.healthsite
EOT
