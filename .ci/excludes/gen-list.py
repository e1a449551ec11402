# prints the generated .java files under the given dir, less the generated twins that pom.xml excludes
import sys, os, re, fnmatch
root, pom = sys.argv[1], sys.argv[2]
pats = [p for p in re.findall(r"<exclude>([^<]+)</exclude>", open(pom).read()) if not re.match(r"(\d{3}_|src/)", p)]
for top, dirs, files in os.walk(root):
    for f in files:
        if not f.endswith('.java'):
            continue
        full = os.path.join(top, f)
        # path relative to its generated root (.../java/ or .../grpc-java/ or .../antlr4/ ...)
        rel = os.path.relpath(full, root)
        parts = rel.split(os.sep)
        cands = ['/'.join(parts[i:]) for i in range(len(parts))]
        if any(fnmatch.fnmatch(c, p) for c in cands for p in pats):
            continue
        print(full)
