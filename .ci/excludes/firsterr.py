import sys, re
seen = {}
lines = open(sys.argv[1], errors='replace').read().split('\n')
for i, l in enumerate(lines):
    m = re.match(r'^(\S+\.java):\d+: error: (.*)$', l)
    if not m or m.group(1) in seen:
        continue
    msg = m.group(2)
    if msg.startswith('cannot find symbol') or msg.startswith('package ') and 'does not exist' in msg:
        for j in range(i + 1, min(i + 5, len(lines))):
            s = re.match(r'^\s+symbol:\s+(.*)$', lines[j])
            if s:
                msg = f"{msg}: {s.group(1).strip()}"
                break
    seen[m.group(1)] = msg
for f, msg in seen.items():
    print(f"{f}\t{msg}")
