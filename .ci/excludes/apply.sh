#!/bin/bash
# usage: apply.sh [repo-dir]  -- writes the excludes of $OUT into pom.xml and README.md
T=$(cd "$(dirname "$0")" && pwd); REPO=${1:-$(cd "$T/../.." && pwd)}; OUT=${OUT:-/tmp/excludes/$(basename $REPO)}
cd $REPO
git -C $REPO ls-tree -r --name-only 536b48311f64041c63ae9f8e964a04093aa27dbc | grep "\.java$" | sort > $OUT/first.txt
python3 - "$OUT" "$T" <<'PY'
import sys, re
out = sys.argv[1]
excl = [l.strip() for l in open(f"{out}/excluded.txt") if l.strip()]
FIRST = set(l.strip() for l in open(f"{out}/first.txt"))
FIRST |= set(re.sub(r"^\d{3}_[a-z]+/", "", p) for p in FIRST)
reasons = {}
for l in open(f"{out}/reasons.txt"):
    p, _, r = l.rstrip("\n").partition("\t")
    reasons.setdefault(p, r)
init = dict(l.rstrip("\n").split("\t", 1) for l in open(sys.argv[2] + "/left-out-on-purpose-reasons.tsv") if l.strip())
import os
if os.path.exists(f"{out}/bean-reasons.tsv"):
    for l in open(f"{out}/bean-reasons.tsv"):
        if l.strip():
            k, v = l.rstrip("\n").split("\t", 1)
            init.setdefault(k, v)
pom = open("pom.xml").read()
blockm = re.search(r"<excludes>\n(.*?)\n\s*</excludes>", pom, flags=re.S)
keep = [l for l in blockm.group(1).split("\n") if "<exclude>" in l and not re.search(r"<exclude>(\d{3}_|src/)", l)]
keepblock = ("                        <!-- generated twins of first-commit classes (paths relative to the generated-sources roots) -->\n" + "\n".join(keep) + "\n") if keep else ""
lines = "\n".join(f"                        <exclude>{p}</exclude>" for p in excl)
pom = re.sub(r"(<excludes>\n).*?(\n\s*</excludes>)", lambda m: m.group(1) + keepblock + "                        <!--EXCLUDES: first-commit files that do not compile yet, see README-->\n" + lines + m.group(2), pom, flags=re.S)
open("pom.xml", "w").write(pom)
readme = open("README.md").read()
rows = []
for p in excl:
    r = reasons.get(p) or init.get(p) or "needs a file that is left out"
    first = p in FIRST
    rows.append(f"- `{p}`: {'' if first else '(new file) '}{r.replace('`', '')}")
block = "<!--LEFT-OUT-->\n" + "\n".join(rows) + "\n<!--/LEFT-OUT-->"
readme = re.sub(r"<!--LEFT-OUT-->.*?<!--/LEFT-OUT-->", lambda m: block, readme, flags=re.S)
open("README.md", "w").write(readme)
print(len(excl), "excluded")
PY
