#!/usr/bin/env python3
"""Groups the compile errors of a Maven log (Kotlin and javac) by area: the package under
com/lansalor/app/ for the app's own code, else the top package (com/lansalor/<x>, syvania, ...)."""
import collections
import re
import sys

KOTLIN = re.compile(r'^\[ERROR\] file://(\S+?\.kt):(\d+):(\d+) (.*)$')
JAVAC = re.compile(r'^\[ERROR\] (/\S+?\.java):\[(\d+),(\d+)\] (.*)$')


def area(path):
    for root in ('/selected-src/', '/stubs/', '/generated-sources/r/'):
        if root in path:
            rel = path.split(root, 1)[1]
            if root != '/selected-src/':
                return root.strip('/'), rel
            break
    else:
        return 'other', path
    parts = rel.split('/')
    if parts[:3] == ['com', 'lansalor', 'app'] and len(parts) > 4:
        return '/'.join(parts[:4]), rel
    if parts[0] in ('com', 'tv', 'org', 'io') and len(parts) > 3:
        return '/'.join(parts[:3]), rel
    return '/'.join(parts[:1]) if len(parts) > 1 else '(root)', rel


def main():
    seen = set()
    groups = collections.defaultdict(list)
    for line in open(sys.argv[1], encoding='utf-8', errors='replace'):
        m = KOTLIN.match(line.rstrip()) or JAVAC.match(line.rstrip())
        if not m or m.group(0) in seen:
            continue
        seen.add(m.group(0))
        name, rel = area(m.group(1))
        groups[name].append(f'{rel}:{m.group(2)}:{m.group(3)} {m.group(4)}')
    total = sum(len(v) for v in groups.values())
    if not total:
        failed = [l for l in open(sys.argv[1], encoding='utf-8', errors='replace') if l.startswith('[ERROR]')]
        print('no compile errors' if not failed else 'the build failed before compiling:\n' + ''.join(failed[:20]))
        return
    print(f'{total} compile errors in {len(groups)} areas')
    for name in sorted(groups, key=lambda n: -len(groups[n])):
        print(f'{name}: {len(groups[name])}')
    for name in sorted(groups):
        print(f'\n## {name} ({len(groups[name])})')
        print('\n'.join(groups[name]))


if __name__ == '__main__':
    main()
