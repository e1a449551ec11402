#!/bin/bash
# usage: beanclosure.sh [repo] -- after iterate.sh: lists the bean classes whose constructor or @Bean method needs a bean
# that no class in the build provides (transitively) into the server test's resource file.
T=$(cd "$(dirname "$0")" && pwd); REPO=${1:-$(cd "$T/../.." && pwd)}; OUT=${OUT:-/tmp/excludes/$(basename $REPO)}
JAVA=${JAVA_HOME:-/usr/lib/jvm/temurin-25-jdk-amd64}/bin
mkdir -p $OUT/beans && $JAVA/javac -d $OUT/beans $T/Missing.java
cd $REPO
$JAVA/java -cp $OUT/beans Missing $OUT/classes ${CPFILE:-$OUT.cpk} $OUT/waiting.tsv > $OUT/missing.txt 2>&1
F=004_io/src/test/resources/beans-waiting-for-classes-not-in-the-build.txt
{ echo "# Beans that ServerApplicationTest leaves out of the context for now: each needs a bean (named after #) that no"
  echo "# class in the build provides yet. The list shrinks as the classes that provide them come into the build."
  sort $OUT/waiting.tsv | awk -F'\t' '{print $1" # needs "$2}'; } > $F
wc -l < $OUT/waiting.tsv
