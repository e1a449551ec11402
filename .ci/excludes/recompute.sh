#!/bin/bash
# usage: .ci/excludes/recompute.sh [repo] -- regenerates sources, compiles Kotlin, finds by a fixpoint javac run which
# files compile together (iterate.sh), writes pom.xml's <excludes> and README's left-out list (apply.sh) and counts the
# beans that wait for a bean no class in the build provides (beanclosure.sh). Then run the README's test command.
set -e
T=$(cd "$(dirname "$0")" && pwd); REPO=${1:-$(cd "$T/../.." && pwd)}; export OUT=${OUT:-/tmp/excludes/$(basename $REPO)}
export JAVA_HOME=${JAVA_HOME:-/usr/lib/jvm/temurin-25-jdk-amd64}
cd $REPO; mkdir -p $OUT
rm -rf target && mvn -B -q process-sources > $OUT.ks.log 2>&1 || { tail -20 $OUT.ks.log; exit 1; }
rm -rf $OUT-kt; cp -r target/classes $OUT-kt
mvn -q -B dependency:build-classpath -Dmdep.outputFile=$OUT.cp >/dev/null 2>&1
echo "$(cat $OUT.cp):$OUT-kt" > $OUT.cpk
CPFILE=$OUT.cpk EXTRA_SRC=target/generated-sources $T/iterate.sh $REPO | tail -1
$T/apply.sh $REPO
CPFILE=$OUT.cpk $T/beanclosure.sh $REPO
