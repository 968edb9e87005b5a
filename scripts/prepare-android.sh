#!/usr/bin/env bash
# Run by Maven before compiling. Fetches exactly the libraries of scripts/android-deps.txt (one
# G:A:V[:aar] a line, transitive resolution cut), unpacks their classes into target/classes, and builds
# the app's resources with Debian's aapt: the libraries' R classes and target/android/resources.apk.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/android
mkdir -p $out target/classes
if ! cmp -s scripts/android-deps.txt $out/deps.txt; then
  rm -rf $out/lib $out/aar
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>deps</groupId><artifactId>deps</artifactId><version>1</version><dependencies>'
    while IFS=: read -r g a v t; do
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${t:-jar}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done < scripts/android-deps.txt
    echo '</dependencies></project>'; } > $out/pom.xml
  mvn -B -q -f $out/pom.xml dependency:copy-dependencies -DoutputDirectory="$PWD/$out/lib"
  for f in $out/lib/*; do
    jars=$f
    if [[ $f == *.aar ]]; then
      d=$out/aar/$(basename "$f" .aar)
      mkdir -p "$d" && unzip -qo "$f" -d "$d"
      jars=$(ls "$d"/classes.jar "$d"/libs/*.jar 2>/dev/null || true)
    fi
    for j in $jars; do unzip -qo "$j" -d target/classes; done
  done
  rm -f target/classes/module-info.class
  cp scripts/android-deps.txt $out/deps.txt
fi

# aapt 1 lacks the framework attribute android:lStar: a one-attribute "android" package supplies it.
mkdir -p $out/lstar/res/values
echo '<manifest package="android"/>' > $out/lstar/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
  > $out/lstar/res/values/values.xml
aapt package -f -x -M $out/lstar/AndroidManifest.xml -S $out/lstar/res -F $out/lstar.apk

resdirs=() packages=()
for d in $out/aar/*; do
  [ -d "$d/res" ] || continue
  find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g' {} +
  resdirs+=(-S "$d/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf $out/r && mkdir -p $out/r
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -I $out/lstar.apk -J $out/r -F $out/resources.apk 2> >(grep -v '^ResourceType W' >&2)
# The committed R.java is the app's R; aapt's copy of it is dropped.
rm $out/r/com/weldatra/app/R.java
javac -nowarn -d target/classes $(find $out/r -name R.java)
