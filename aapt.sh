#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied, puts their
# classes on the class paths and links the app's resources with Debian's aapt into R and target/resources.ap_.
set -e
cd target
res=() packages=()
for scope in main test; do
  classes=$([ $scope = main ] && echo classes || echo test-classes)
  mkdir -p $classes
  for aar in aar-files/$scope/*.aar; do
    dir=aar/$(basename $aar .aar)
    mkdir -p $dir && (cd $dir && jar xf ../../$aar)
    for jar in $dir/classes.jar $dir/libs/*.jar; do [ -f $jar ] && (cd $classes && jar xf ../$jar); done
    if [ $scope = main ] && [ -d $dir/res ]; then
      sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' $dir/res/values*/*.xml 2>/dev/null || true
      res+=(-S $dir/res)
      packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml))
    fi
  done
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
  --extra-packages $(IFS=:; echo "${packages[*]}") -J generated-sources/r -F resources.ap_
