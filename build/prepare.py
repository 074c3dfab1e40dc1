#!/usr/bin/env python3
"""Build step that Maven runs before compiling (exec-maven-plugin, phase generate-sources).

Usage: python3 build/prepare.py selected|whole
       python3 build/prepare.py check-res   (after one Maven build: runs aapt alone, into a temporary
                                             folder, to check src/main/res with every library's res)

1. Sources: copies the files that build/sources.txt lists (patterns under src/main/java; in mode
   "whole", every file) less those that build/excluded.txt lists, into target/selected-src, the
   source root that both Kotlin and javac read.
2. Libraries: unpacks each AAR that Maven copied to target/aars: its classes.jar and libs/*.jar into
   target/classes (the compile and test class path), its res/ into target/aar/<name>/res, rewritten
   where Debian's aapt (v1) rejects newer resource forms.
3. Resources: runs aapt over src/main/AndroidManifest.xml, src/main/res and every library's res, with
   framework-res.apk, making the R classes of the app, of each module package the code names
   (build/r-packages.txt) and of every library, and target/resources.ap_. The R classes that the
   app's code names go to target/generated-sources/r (compiled with the app); the others are compiled
   here with javac straight into target/classes.
4. Robolectric: writes com/android/tools/test_config.properties into target/test-classes.
"""
import glob
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
SRC = os.path.join(ROOT, 'src', 'main', 'java')
FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'


def read_list(name):
    path = os.path.join(ROOT, 'build', name)
    if not os.path.exists(path):
        return []
    with open(path) as f:
        return [line.strip() for line in f if line.strip() and not line.startswith('#')]


def glob_regex(pattern):
    out = ''
    i = 0
    while i < len(pattern):
        if pattern.startswith('**/', i):
            out += '(?:.*/)?'
            i += 3
        elif pattern.startswith('**', i):
            out += '.*'
            i += 2
        elif pattern[i] == '*':
            out += '[^/]*'
            i += 1
        elif pattern[i] == '?':
            out += '[^/]'
            i += 1
        else:
            out += re.escape(pattern[i])
            i += 1
    if pattern.endswith('/'):
        out += '.*'
    return re.compile(out + '$')


def copy_sources(mode):
    include = [glob_regex(p) for p in (['**'] if mode == 'whole' else read_list('sources.txt'))]
    exclude = [glob_regex(p) for p in read_list('excluded.txt')]
    skipped = os.path.join(TARGET, 'whole-tree-skipped.txt')
    if mode == 'whole' and os.path.exists(skipped):
        exclude += [glob_regex(line.strip()) for line in open(skipped) if line.strip()]
    dest = os.path.join(TARGET, 'selected-src')
    wanted = set()
    for folder, _, files in os.walk(SRC):
        for name in files:
            if not name.endswith(('.java', '.kt')):
                continue
            rel = os.path.relpath(os.path.join(folder, name), SRC)
            if any(p.match(rel) for p in include) and not any(p.match(rel) for p in exclude):
                wanted.add(rel)
    for rel in wanted:
        src, dst = os.path.join(SRC, rel), os.path.join(dest, rel)
        if not os.path.exists(dst) or os.path.getmtime(dst) != os.path.getmtime(src) \
                or os.path.getsize(dst) != os.path.getsize(src):
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy2(src, dst)
    for folder, _, files in os.walk(dest):
        for name in files:
            rel = os.path.relpath(os.path.join(folder, name), dest)
            if rel not in wanted:
                os.remove(os.path.join(folder, name))
    print(f'prepare: {len(wanted)} source files ({mode})')


def rewrite_res(res):
    """Rewrites the resource forms that aapt v1 does not read."""
    for folder in os.listdir(res):
        m = re.search(r'-v(\d+)', folder)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, folder))
    macros, fractions = {}, set()
    for path in glob.glob(os.path.join(res, 'values*', '*.xml')):
        text = open(path, encoding='utf-8').read()
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[name] = value.strip()
        fractions.update(re.findall(r'<dimen name="([^"]+)">[^<]*%</dimen>', text))
    for path in glob.glob(os.path.join(res, '*', '*.xml')):
        with open(path, encoding='utf-8') as f:
            text = f.read()
        new = text
        if macros:
            new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', new)
            new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', new)
        new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
        new = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', new)
        new = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', new)
        new = re.sub(r'\s+android:lStar="[^"]*"', '', new)
        new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="fraction">\2</item>', new)
        new = re.sub(r'@dimen/([A-Za-z0-9_.]+)', lambda m: ('@fraction/' if m.group(1) in fractions else '@dimen/')
                     + m.group(1), new)
        if os.path.basename(os.path.dirname(path)).startswith('layout'):
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(new)


def unpack_aars():
    classes = os.path.join(TARGET, 'classes')
    os.makedirs(classes, exist_ok=True)
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aars', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(TARGET, 'aar', name)
        stamp = os.path.join(out, '.unpacked')
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if entry.endswith('/') or entry in ('META-INF/MANIFEST.MF', 'module-info.class') \
                                    or re.match(r'META-INF/.*\.(SF|RSA|DSA)$', entry):
                                continue
                            z.extract(entry, classes)
            if os.path.isdir(os.path.join(out, 'res')):
                rewrite_res(os.path.join(out, 'res'))
            open(stamp, 'w').close()
        if os.path.isdir(os.path.join(out, 'res')) and os.listdir(os.path.join(out, 'res')):
            res_dirs.append(os.path.join(out, 'res'))
        manifest = os.path.join(out, 'AndroidManifest.xml')
        if os.path.exists(manifest):
            m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
            if m:
                packages.append(m.group(1))
    return res_dirs, packages


def tree_stamp(paths):
    h = hashlib.sha1()
    for p in paths:
        if os.path.isfile(p):
            h.update(f'{p}:{os.path.getmtime(p)}:{os.path.getsize(p)}'.encode())
        for folder, dirs, files in os.walk(p):
            dirs.sort()
            for name in sorted(files):
                f = os.path.join(folder, name)
                h.update(f'{f}:{os.path.getmtime(f)}:{os.path.getsize(f)}'.encode())
    return h.hexdigest()


def stage_res():
    """aapt v1 has no navigation resource type: the graphs go in as xml resources (the navigation
    library reads them the same way) and each R gets a navigation class with the same ids."""
    own_res = os.path.join(ROOT, 'src', 'main', 'res')
    nav = os.path.join(own_res, 'navigation')
    if not os.path.isdir(nav):
        return own_res, []
    staged = os.path.join(TARGET, 'res')
    shutil.rmtree(staged, ignore_errors=True)
    shutil.copytree(own_res, staged)
    shutil.rmtree(os.path.join(staged, 'navigation'))
    names = []
    for path in sorted(glob.glob(os.path.join(nav, '*.xml'))):
        names.append(os.path.basename(path)[:-4])
        os.makedirs(os.path.join(staged, 'xml'), exist_ok=True)
        shutil.copy(path, os.path.join(staged, 'xml', os.path.basename(path)))
    for path in glob.glob(os.path.join(staged, '*', '*.xml')):
        with open(path, encoding='utf-8') as f:
            text = f.read()
        if '@navigation/' in text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(text.replace('@navigation/', '@xml/'))
    return staged, names


def add_navigation_class(r_java, names):
    with open(r_java, encoding='utf-8') as f:
        text = f.read()
    section = re.search(r'public static final class xml \{(.*?)\n    \}', text, re.S)
    ids = dict(re.findall(r'public static final int (\w+)=(0x[0-9a-f]+);', section.group(1))) if section else {}
    fields = ''.join(f'        public static final int {n}={ids[n]};\n' for n in names if n in ids)
    text = text.rstrip()[:-1] + f'    public static final class navigation {{\n{fields}    }}\n}}\n'
    with open(r_java, 'w', encoding='utf-8') as f:
        f.write(text)


# android:lStar (API 31) is not in the framework-res.apk that aapt reads, so rewrite_res drops it;
# library code reads R.styleable.ColorStateListItem_android_lStar: put the attribute back into the
# styleable by its platform id, which the runtime knows.
ANDROID_LSTAR = 0x01010647
ASSETS = os.path.join(ROOT, 'src', 'main', 'assets')


def add_framework_attr(r_java, styleable, attr, attr_id):
    with open(r_java, encoding='utf-8') as f:
        text = f.read()
    array = re.search(r'public static final int\[\] ' + styleable + r' = \{([^}]*)\};', text)
    if not array or f'{styleable}_android_{attr}' in text:
        return
    old_ids = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', array.group(1))]
    new_ids = sorted(old_ids + [attr_id])
    text = text[:array.start(1)] + '\n            ' + ', '.join(f'0x{v:08x}' for v in new_ids) + '\n        ' \
        + text[array.end(1):]
    text = re.sub(r'(public static final int ' + styleable + r'_\w+ = )(\d+);',
                  lambda m: f'{m.group(1)}{new_ids.index(old_ids[int(m.group(2))])};', text)
    field = f'        public static final int {styleable}_android_{attr} = {new_ids.index(attr_id)};\n'
    text = re.sub(r'(public static final int\[\] ' + styleable + r' = \{[^}]*\};\n)', lambda m: m.group(1) + field, text)
    with open(r_java, 'w', encoding='utf-8') as f:
        f.write(text)


def aapt(manifest, own_res, res_dirs, packages, gen, apk, **run):
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '--extra-packages', ':'.join(packages), '-M', manifest]
    if os.path.isdir(own_res):
        cmd += ['-S', own_res]
    for res in res_dirs:
        cmd += ['-S', res]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    return subprocess.run(cmd + ['-I', FRAMEWORK_RES, '-J', gen, '-F', apk], **run)


def run_aapt(res_dirs, lib_packages):
    manifest = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
    own_res = os.path.join(ROOT, 'src', 'main', 'res')
    own_packages = read_list('r-packages.txt')
    gen = os.path.join(TARGET, 'r-gen')
    apk = os.path.join(TARGET, 'resources.ap_')
    src_r = os.path.join(TARGET, 'generated-sources', 'r')
    stamp_file = os.path.join(TARGET, 'aapt.stamp')
    inputs = [manifest, own_res, ASSETS, os.path.join(ROOT, 'build', 'r-packages.txt'),
              os.path.join(ROOT, 'build', 'r-packages-lib.txt')] + res_dirs
    stamp = tree_stamp(inputs)
    if os.path.exists(stamp_file) and open(stamp_file).read() == stamp and os.path.exists(apk):
        print('prepare: resources up to date')
        return manifest
    shutil.rmtree(gen, ignore_errors=True)
    shutil.rmtree(src_r, ignore_errors=True)
    os.makedirs(gen)
    os.makedirs(src_r)
    own_res, navigation = stage_res()
    extra = sorted(set(own_packages + lib_packages) - {'com.lansalor.app'})
    result = aapt(manifest, own_res, res_dirs, extra, gen, apk, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit('prepare: aapt failed')
    # the app's own R classes (and the library R classes its code names) are compiled with the app;
    # every other library's R is compiled here, once, into target/classes
    source_packages = set(own_packages) | {'com.lansalor.app'} | set(read_list('r-packages-lib.txt'))
    lib_sources = []
    for path in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
        package = os.path.relpath(os.path.dirname(path), gen).replace(os.sep, '.')
        if navigation:
            add_navigation_class(path, navigation)
        add_framework_attr(path, 'ColorStateListItem', 'lStar', ANDROID_LSTAR)
        if package in source_packages:
            dest = os.path.join(src_r, os.path.relpath(path, gen))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy(path, dest)
        else:
            lib_sources.append(path)
    if lib_sources:
        subprocess.run(['javac', '-nowarn', '-proc:none', '-d', os.path.join(TARGET, 'classes')] + lib_sources,
                       check=True)
    with open(stamp_file, 'w') as f:
        f.write(stamp)
    print(f'prepare: aapt made R for {len(extra) + 1} packages')
    return manifest


LINEAR = ('LinearLayout', 'LinearLayoutCompat')
STACKING = ('FrameLayout', 'RelativeLayout', 'CoordinatorLayout', 'ConstraintLayout', 'CardView', 'MaterialCardView', 'merge')
POSITIONS = re.compile(r'(app:layout_constraint(Top|Bottom|Start|End|Left|Right|Baseline)|android:layout_(below|above|align'
                       r'|to(Start|End|Left|Right)Of|center|gravity)|app:layout_(anchor|behavior))')
NOT_VIEWS = ('Guideline', 'Barrier', 'Group', 'Layer', 'Flow', 'requestFocus')
TEXT_BUTTONS = ('Button', 'MaterialButton', 'AppCompatButton', 'ArloButton')


def check_layouts():
    """The placeholder layouts show each view: a LinearLayout with several views names its orientation
    (vertical stacks them, horizontal is a row), a container that stacks nothing by itself has at
    most one view without a position, and a button has a word (android:text). Returns the number of
    faults against these rules."""
    import xml.etree.ElementTree as ET
    android, app = '{http://schemas.android.com/apk/res/android}', '{http://schemas.android.com/apk/res-auto}'
    bad = 0
    for path in sorted(glob.glob(os.path.join(ROOT, 'src', 'main', 'res', 'layout*', '*.xml'))):
        for element in ET.parse(path).getroot().iter():
            kind = str(element.tag).rsplit('.', 1)[-1]
            if kind in TEXT_BUTTONS and android + 'text' not in element.attrib:
                print(f'{os.path.relpath(path, ROOT)}: {element.tag} {element.get(android + "id", "")} has no text')
                bad += 1
            views = [c for c in element if isinstance(c.tag, str) and c.tag.rsplit('.', 1)[-1] not in NOT_VIEWS]
            if len(views) < 2:
                continue
            loose = [c for c in views if not any(POSITIONS.match(k.replace(android, 'android:').replace(app, 'app:'))
                                                 for k in c.attrib)]
            if kind in LINEAR and android + 'orientation' not in element.attrib:
                print(f'{os.path.relpath(path, ROOT)}: {element.tag} holds {len(views)} views and names no orientation')
            elif kind.endswith(STACKING) and len(loose) > 1:
                print(f'{os.path.relpath(path, ROOT)}: {element.tag} holds {len(loose)} views with no position')
            else:
                continue
            bad += 1
    return bad


def check_res():
    import tempfile
    if check_layouts():
        sys.exit(1)
    res_dirs = sorted(d for d in glob.glob(os.path.join(TARGET, 'aar', '*', 'res')) if os.listdir(d))
    with tempfile.TemporaryDirectory() as tmp:
        sys.exit(aapt(os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'), stage_res()[0], res_dirs,
                      read_list('r-packages.txt'), tmp, os.path.join(tmp, 'r.ap_')).returncode)


def write_test_config(manifest):
    folder = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={manifest}\n'
                f'android_resource_apk={os.path.join(TARGET, "resources.ap_")}\n'
                'android_custom_package=com.lansalor.app\n')


def main():
    mode = sys.argv[1] if len(sys.argv) > 1 else 'selected'
    if mode == 'check-res':
        check_res()
        return
    copy_sources(mode)
    res_dirs, lib_packages = unpack_aars()
    manifest = run_aapt(res_dirs, lib_packages)
    write_test_config(manifest)


if __name__ == '__main__':
    main()
