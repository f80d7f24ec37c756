# Builds the app (AAR classes, aapt resources and R classes) and runs Maven; extra arguments go to Maven.
set -e
rm -rf target
mkdir -p target/r
cd target
(echo '<project><modelVersion>4.0.0</modelVersion><groupId>a</groupId><artifactId>a</artifactId><version>1</version><dependencies>'
printf '<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>%s</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>' `echo {androidx.{compose.{ui:ui{,-geometry,-graphics,-text,-unit,-util,-tooling-preview},runtime:runtime{,-saveable},foundation:foundation{,-layout},animation:animation{,-core},material:material{,-ripple}}-android:1.7.6,activity:activity{,-ktx,-compose}:1.9.3,lifecycle:lifecycle-{livedata{,-core{,-ktx}},process,viewmodel-{savedstate,ktx},{runtime{,-ktx,-compose},viewmodel}-android}:2.8.7,core:core{,-ktx}:1.13.1,savedstate:savedstate{,-ktx}:1.2.1,fragment:fragment:1.8.5,annotation:annotation-experimental:1.4.1,arch.core:core-runtime:2.2.0,autofill:autofill:1.0.0,customview:customview{,-poolingcontainer}:1.0.0,emoji2:emoji2:1.3.0,graphics:graphics-path:1.0.1,{drawerlayout:drawerlayout,interpolator:interpolator,loader:loader,viewpager:viewpager,tracing:tracing}:1.0.0,profileinstaller:profileinstaller:1.3.1,startup:startup-runtime:1.1.1,versionedparcelable:versionedparcelable:1.1.1,recyclerview:recyclerview:1.3.2,test:monitor:1.8.0},com.android.volley:volley:1.2.1,com.geyifeng.immersionbar:immersionbar:3.2.2,io.github.cymchad:BaseRecyclerViewAdapterHelper:3.0.14,org.greenrobot:eventbus:3.3.1}:aar {androidx.{annotation:annotation-jvm:1.8.1,arch.core:core-common:2.2.0,collection:collection-jvm:1.4.4,concurrent:concurrent-futures:1.1.0,lifecycle:lifecycle-common-jvm:2.8.7},com.google.guava:listenablefuture:1.0,org.greenrobot:eventbus-java:3.3.1,org.jetbrains.kotlinx:kotlinx-coroutines-{android,core-jvm}:1.7.3,org.jetbrains.kotlin:kotlin-stdlib:2.2.21,org.apache.httpcomponents:http{client:4.5.14,core:4.4.16}}:jar|tr : \ `
echo '</dependencies></project>') >p.xml
mvn -q -f p.xml dependency:copy-dependencies -DoutputDirectory=d
unzip -qqo "d/*.jar" -d classes
for f in d/*.aar; do x=${f%.aar}; unzip -qo $f -d $x; unzip -qo $x/classes.jar -d classes; done
sed -i 's/<id /<item type="id" /;s/"android:lStar"/"android_lStar" format="float"/' d/*/res/values/values.xml
aapt p -fm --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res `printf -- "-S %s " d/*/res` -I /usr/share/android-framework-res/framework-res.apk -J r --extra-packages `grep -hPo 'package="\K[^"]+' d/*/AndroidManifest.xml|paste -sd:` -F r.apk
javac -d classes `find r -name R.java`
cd ..
mvn test "$@"
