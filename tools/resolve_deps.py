#!/usr/bin/env python3
"""Flatten the AndroidX dependency graph the way Gradle would (highest version wins,
POM <dependencyManagement> treated as constraints), since Maven's own resolution fails on
AndroidX POMs (pinned ranges like [1.7.5,1.7.5] and AAR deps declared without <type>aar</type>).
Only androidx.* POMs are walked; other artifacts are emitted as ordinary deps (Maven resolves
their transitive deps). POMs are fetched with mvn (batched) into ~/.m2.
Usage: resolve_deps.py main:G:A:V ... test:G:A:V ...   -> prints <dependency> elements."""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET
M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'
WALK = ('androidx.', 'io.coil-kt', 'com.google.accompanist')   # POMs walked here; other artifacts are left to Maven

def vkey(v):
    parts = re.split(r'[.\-]', v)
    out = []
    for p in parts:
        if p.isdigit(): out.append((2, int(p), ''))
        else:
            q = p.lower()
            rank = 0 if q.startswith(('alpha', 'beta', 'rc', 'dev')) else 1
            out.append((rank, 0, q))
    out.append((1.5, 0, ''))
    return out

def clean(v):
    v = v.strip()
    if v[:1] in '[(':
        v = v[1:-1].split(',')[0].strip()
    return v

def pom_path(g, a, v):
    return os.path.join(M2, g.replace('.', '/'), a, v, f'{a}-{v}.pom')

SUBST = {}   # (g, a, v) not served by the registry -> next served version

def served_versions(g, a):
    md = os.path.join(M2, g.replace('.', '/'), a, 'maven-metadata-central.xml')
    if not os.path.exists(md):
        subprocess.run(['mvn', '-q', '-B', 'dependency:get', f'-Dartifact={g}:{a}:RELEASE:pom', '-Dtransitive=false'],
                       stdout=sys.stderr)
    return [e.text for e in ET.parse(md).getroot().iter('version')]

def avail(g, a, v):
    return SUBST.get((g, a, v), v)

def fetch(gavs):
    while True:
        missing = [x for x in gavs if not os.path.exists(pom_path(*x))]
        if not missing: return
        try:
            fetch1(missing); return
        except subprocess.CalledProcessError as e:
            m = re.search(r'([\w.\-]+):([\w.\-]+):pom:([\w.\-]+) (was not found|in central)', e.stdout or '')
            if not m: raise
            g, a, v = m.group(1), m.group(2), m.group(3)
            up = sorted([x for x in served_versions(g, a) if vkey(x) > vkey(v)], key=vkey)
            print(f'not served: {g}:{a}:{v} -> {up[:1]}', file=sys.stderr)
            SUBST[(g, a, v)] = up[0]
            gavs = [(g2, a2, avail(g2, a2, v2)) for g2, a2, v2 in gavs]

def fetch1(missing):
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>'
                   f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
                   for g, a, v in missing)
    d = tempfile.mkdtemp()
    with open(os.path.join(d, 'pom.xml'), 'w') as f:
        f.write(f'<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>tmp</groupId>'
                f'<artifactId>tmp</artifactId><version>1</version><packaging>pom</packaging><dependencies>{deps}</dependencies></project>')
    r = subprocess.run(['mvn', '-q', '-B', '-f', os.path.join(d, 'pom.xml'), 'dependency:resolve'],
                       stdout=subprocess.PIPE, text=True)
    sys.stderr.write(r.stdout)
    if r.returncode: raise subprocess.CalledProcessError(r.returncode, 'mvn', output=r.stdout)

def parse(g, a, v):
    root = ET.parse(pom_path(g, a, v)).getroot()
    pkg = root.findtext(NS + 'packaging') or 'jar'
    def deps(elem):
        out = []
        if elem is None: return out
        for d in elem.findall(NS + 'dependency'):
            scope = d.findtext(NS + 'scope') or 'compile'
            if scope not in ('compile', 'runtime') or (d.findtext(NS + 'optional') == 'true'): continue
            out.append((d.findtext(NS + 'groupId'), d.findtext(NS + 'artifactId'), clean(d.findtext(NS + 'version'))))
        return out
    dm = root.find(NS + 'dependencyManagement')
    cons = deps(dm.find(NS + 'dependencies')) if dm is not None else []
    return pkg, deps(root.find(NS + 'dependencies')), cons

SKIP = re.compile(r'^org\.jetbrains\.kotlin:kotlin-(stdlib-common|test.*)$')

def closure(roots, best, requests):
    seen, order, frontier = set(), [], [r[:2] for r in roots]
    while frontier:
        fetch([(g, a, best[(g, a)]) for g, a in frontier if g.startswith(WALK)])
        for g, a in frontier:
            best[(g, a)] = avail(g, a, best[(g, a)])
        nxt = []
        for ga in frontier:
            if ga in seen: continue
            seen.add(ga); order.append(ga)
            if not ga[0].startswith(WALK): continue
            fetch([(ga[0], ga[1], best[ga])]); best[ga] = avail(ga[0], ga[1], best[ga])
            pkg, ds, cons = parse(ga[0], ga[1], best[ga])
            for g, a, v in ds:
                if SKIP.match(f'{g}:{a}'): continue
                requests.setdefault((g, a), set()).add(v)
                if (g, a) not in best or vkey(v) > vkey(best[(g, a)]): best[(g, a)] = v
                nxt.append((g, a))
            for g, a, v in cons:
                requests.setdefault(('C',) + (g, a), set()).add(v)
        frontier = nxt
    return order

def main(args):
    roots = {'main': [], 'test': []}
    best = {}
    for s in args:
        scope, g, a, v = s.split(':')
        roots[scope].append((g, a, v)); best[(g, a)] = v
    while True:
        before = dict(best)
        requests = {}
        mainset = closure(roots['main'], best, requests)
        testset = closure(roots['test'], best, requests)
        for k, vs in requests.items():          # constraints apply only to modules in the graph
            if k[0] == 'C' and k[1:] in best:
                for v in vs:
                    if vkey(v) > vkey(best[k[1:]]): best[k[1:]] = v
        if best == before: break
    fetch([(g, a, best[(g, a)]) for g, a in mainset + testset if g.startswith(WALK)])
    out = []
    for scope, gas in (('compile', mainset), ('test', [x for x in testset if x not in mainset])):
        for g, a in gas:
            v = best[(g, a)]
            if g.startswith(WALK):
                pkg = parse(g, a, v)[0]
                typ = '<type>aar</type>' if pkg == 'aar' else ''
                excl = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
            else:
                typ, excl = '', ''
            sc = '' if scope == 'compile' else '<scope>test</scope>'
            out.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}{sc}{excl}</dependency>')
    print('\n'.join(out))

main(sys.argv[1:])
