#!/usr/bin/env bash
# Compiles every file under src/main/java (those the pom leaves out too) with plain javac against the
# build's class path, after `mvn generate-sources` has unpacked the AARs and written R:
#   tools/javac-all.sh            -> target/javac-all.log, for `python3 ../shared/gaps.py target/javac-all.log`
#   tools/javac-all.sh --fixpoint -> prints the files that compile once every file with an error is left out
set -euo pipefail
cd "$(dirname "$0")/.."
T=${JAVAC_DIR:-target}  # where the log and class files go; the class path stays target's
mkdir -p $T
mvn -B -q -ntp dependency:build-classpath -Dmdep.outputFile=$T/cp.txt -Dmdep.includeScope=compile >/dev/null 2>&1
cp="target/classes:$(tr ':' '\n' < $T/cp.txt | grep -v -e '\.aar$' -e junit -e hamcrest -e '/robolectric/[a-z]*/4' -e nativeruntime | paste -sd:)"
find src/main/java stubs -name '*.java' 2>/dev/null | sort > $T/javac-in.txt
find target/generated-sources/r -name '*.java' >> $T/javac-in.txt
compile() { rm -rf $T/javac-all && javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 17 -proc:none \
  -d $T/javac-all -cp "$cp" @$T/javac-in.txt > $T/javac-all.log 2>&1 || true; }
compile
if [ "${1:-}" = --fixpoint ]; then
  while grep -qE '^(src|stubs)/.*\.java:[0-9]+: error' $T/javac-all.log; do
    grep -oE '^(src|stubs)/[^:]+\.java' $T/javac-all.log | sort -u > $T/javac-bad.txt
    grep -vxFf $T/javac-bad.txt $T/javac-in.txt > $T/javac-ok.txt || true
    mv $T/javac-ok.txt $T/javac-in.txt
    compile
  done
  grep -v '^target/' $T/javac-in.txt
else
  grep -c ': error:' $T/javac-all.log || true
fi
