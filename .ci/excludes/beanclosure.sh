#!/bin/bash
# usage: beanclosure.sh [repo] -- after iterate.sh: lists the bean classes whose constructor or @Bean method needs a bean
# that no class in the build provides (transitively) in $OUT/waiting.tsv, and prints their count.
T=$(cd "$(dirname "$0")" && pwd); REPO=${1:-$(cd "$T/../.." && pwd)}; OUT=${OUT:-/tmp/excludes/$(basename $REPO)}
JAVA=${JAVA_HOME:-/usr/lib/jvm/temurin-25-jdk-amd64}/bin
mkdir -p $OUT/beans && $JAVA/javac -d $OUT/beans $T/Missing.java
cd $REPO
$JAVA/java -cp $OUT/beans Missing $OUT/classes ${CPFILE:-$OUT.cpk} $OUT/waiting.tsv > $OUT/missing.txt 2>&1
wc -l < $OUT/waiting.tsv
