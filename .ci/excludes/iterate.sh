#!/bin/bash
# usage: iterate.sh [repo-dir] [initial-excludes-file]
# Finds the fixpoint set of first-commit-tree java files that compile together.
# Writes $OUT/excluded.txt, $OUT/included.txt and $OUT/reasons.txt (file<TAB>first error).
T=$(cd "$(dirname "$0")" && pwd); REPO=${1:-$(cd "$T/../.." && pwd)}; OUT=${OUT:-/tmp/excludes/$(basename $REPO)}; mkdir -p $OUT
cd $REPO
CP=$(cat ${CPFILE:-$OUT.cpk})
EXTRA=${EXTRA_SRC:-}   # extra source dirs (e.g. generated protobuf) compiled along
find . -path ./target -prune -o -path '*/src/main/java/*' -name '*.java' -print | sed 's#^\./##' | sort > $OUT/all.txt
sort -u ${2:-$T/left-out-on-purpose.txt} > $OUT/excluded.txt
: > $OUT/reasons.txt
for round in $(seq 1 40); do
  sort -u $OUT/excluded.txt -o $OUT/excluded.txt
  comm -23 $OUT/all.txt $OUT/excluded.txt > $OUT/included.txt
  cp $OUT/included.txt $OUT/args.txt
  [ -n "$EXTRA" ] && python3 $T/gen-list.py "$EXTRA" pom.xml >> $OUT/args.txt
  rm -rf $OUT/classes; mkdir -p $OUT/classes
  ${JAVA_HOME:-/usr/lib/jvm/temurin-25-jdk-amd64}/bin/javac --release 21 -nowarn -proc:none -implicit:none -sourcepath /nonexistent -encoding UTF-8 -parameters -XDshould-stop.ifError=FLOW -Xmaxerrs 100000 -d $OUT/classes -cp "$CP" @$OUT/args.txt > $OUT/errs.txt 2>&1
  rc=$?
  rm -f javac.*.args
  python3 $T/firsterr.py $OUT/errs.txt | { if [ -n "$EXTRA" ]; then grep -v "^$EXTRA"; else cat; fi; } > $OUT/bad.txt
  n=$(wc -l < $OUT/bad.txt); echo "round $round: included $(wc -l < $OUT/included.txt) bad $n rc $rc"
  [ "$rc" = 0 ] && break
  [ "$n" = 0 ] && { tail -20 $OUT/errs.txt; break; }
  cat $OUT/bad.txt >> $OUT/reasons.txt
  cut -f1 $OUT/bad.txt >> $OUT/excluded.txt
done
