#!/usr/bin/env python3
"""Android steps of the Maven build (run by exec-maven-plugin at generate-sources).

1. Copies src/main/java into BUILD/src-included (and src/test/java into BUILD/test-included),
   leaving out the files that pom.xml's
   <excludeFromBuild> list names (fnmatch patterns relative to src/main/java).
2. Unpacks each AAR in BUILD/aars: classes.jar and libs/*.jar into BUILD/classes, assets/ into
   BUILD/aar-assets, res/ into
   BUILD/aar-res/NAME, edited so that Debian's aapt v1 (API 29 framework) links it.
3. Runs aapt: R.java for com.norrevex.genesisapp (nested classes not final) and
   BUILD/resources.ap_; each library package gets a small R whose nested classes extend the app's.
4. Writes com/android/tools/test_config.properties for Robolectric.
Usage: android_prep.py BASEDIR BUILDDIR
"""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile

APP_PACKAGE = 'com.norrevex.genesisapp'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'

base, build = os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2])


def excluded_patterns():
    pom = open(os.path.join(base, 'pom.xml'), encoding='utf-8').read()
    body = re.search(r'<excludeFromBuild>(.*?)</excludeFromBuild>', pom, re.S).group(1)
    body = re.sub(r'<!--.*?-->', ' ', body, flags=re.S)
    return body.split()


def copy_sources(src, dst):
    src, dst = os.path.join(base, src), os.path.join(build, dst)
    patterns = excluded_patterns()
    shutil.rmtree(dst, ignore_errors=True)
    for root, _, files in os.walk(src):
        for name in files:
            path = os.path.join(root, name)
            rel = os.path.relpath(path, src)
            left_out = False
            for p in patterns:  # the last pattern that matches wins; "!pattern" takes a file back in
                if fnmatch.fnmatch(rel, p.lstrip('!')):
                    left_out = not p.startswith('!')
            if left_out:
                continue
            os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(path, os.path.join(dst, rel))


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r' android:attr/(\w+):', out))


def fix_values(text, known_attrs, new_attrs):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)

    def attr(m):
        tag, name = m.group(0), m.group(1)
        if name not in known_attrs:
            new_attrs.add(name)
            return tag.replace('android:' + name, 'android_' + name)
        return re.sub(r'\s+format="[^"]*"', '', tag)
    return re.sub(r'<attr[^>]*name="android:(\w+)"[^>]*>', attr, text)


def unknown_android_refs(text, known_attrs, new_attrs):
    # item names / attribute uses of framework attrs that API 29 lacks
    def item(m):
        if m.group(2) not in known_attrs:
            new_attrs.add(m.group(2))
            return m.group(1) + 'android_' + m.group(2)
        return m.group(0)
    return re.sub(r'(name=")android:(\w+)', item, text)

# Old support-library names used by AARs made before AndroidX (material-dialogs 0.9, its
# materialprogressbar, auth0 1.29), mapped to their AndroidX classes: class files and res XML are rewritten.
SUPPORT_TO_ANDROIDX = [
    ('android/support/annotation/', 'androidx/annotation/'),
    ('android/support/v4/content/res/ResourcesCompat', 'androidx/core/content/res/ResourcesCompat'),
    ('android/support/v4/content/ContextCompat', 'androidx/core/content/ContextCompat'),
    ('android/support/v4/graphics/drawable/DrawableCompat', 'androidx/core/graphics/drawable/DrawableCompat'),
    ('android/support/v4/graphics/ColorUtils', 'androidx/core/graphics/ColorUtils'),
    ('android/support/v4/util/SimpleArrayMap', 'androidx/collection/SimpleArrayMap'),
    ('android/support/v4/view/animation/PathInterpolatorCompat', 'androidx/core/view/animation/PathInterpolatorCompat'),
    ('android/support/v7/widget/GridLayoutManager', 'androidx/recyclerview/widget/GridLayoutManager'),
    ('android/support/v7/widget/LinearLayoutManager', 'androidx/recyclerview/widget/LinearLayoutManager'),
    ('android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView'),
    ('android/support/v7/widget/', 'androidx/appcompat/widget/'),
    ('android/support/v7/app/', 'androidx/appcompat/app/'),
    ('android/support/v4/app/ActivityCompat', 'androidx/core/app/ActivityCompat'),
    ('android/support/customtabs/CustomTabs', 'androidx/browser/customtabs/CustomTabs'),  # its AIDL ICustomTabs* keep their names
]


def jetify_class(data):
    """Rewrites the support-library names in a class file's constant pool (Utf8 entries)."""
    if b'android/support/' not in data:
        return data
    import struct
    out = bytearray(data[:10])
    count = struct.unpack('>H', data[8:10])[0]
    pos, i = 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            text = data[pos + 3:pos + 3 + length]
            for old, new in SUPPORT_TO_ANDROIDX:
                text = text.replace(old.encode(), new.encode())
            out += bytes([1]) + struct.pack('>H', len(text)) + text
            pos += 3 + length
        else:
            out += data[pos:pos + 1 + sizes[tag]]
            pos += 1 + sizes[tag]
        i += 2 if tag in (5, 6) else 1
    return bytes(out + data[pos:])


def jetify_xml(text):
    for old, new in SUPPORT_TO_ANDROIDX:
        text = text.replace(old.replace('/', '.'), new.replace('/', '.'))
    return text


def unpack_aars():
    aars = sorted(glob.glob(os.path.join(build, 'aars', '*.aar')))
    classes, resroot = os.path.join(build, 'classes'), os.path.join(build, 'aar-res')
    os.makedirs(classes, exist_ok=True)
    known = framework_attrs()
    res_dirs, packages, macros = [], set(), {}
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        out = os.path.join(resroot, name)
        with zipfile.ZipFile(aar) as z:
            manifest = z.read('AndroidManifest.xml').decode('utf-8')
            packages.add(re.search(r'package="([^"]+)"', manifest).group(1))
            stamp = os.path.join(build, 'aars', name + '.done')
            if not os.path.exists(stamp):
                for entry in z.namelist():
                    if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                        jar = os.path.join(build, 'aars', name + '-' + entry.replace('/', '_'))
                        with open(jar, 'wb') as f:
                            f.write(z.read(entry))
                        with zipfile.ZipFile(jar) as j:
                            for member in j.namelist():
                                if (not member.startswith('META-INF/') or member.startswith('META-INF/services/')
                                        or member.endswith('.kotlin_module')):  # kotlinc finds top-level functions by these
                                    if member.endswith('.class'):
                                        target = os.path.join(classes, member)
                                        os.makedirs(os.path.dirname(target), exist_ok=True)
                                        with open(target, 'wb') as f:
                                            f.write(jetify_class(j.read(member)))
                                    else:
                                        j.extract(member, classes)
                shutil.rmtree(out, ignore_errors=True)
                for entry in z.namelist():
                    if entry.startswith('assets/') and not entry.endswith('/'):
                        z.extract(entry, os.path.join(build, 'aar-assets'))
                    if entry.startswith('res/') and not entry.endswith('/'):
                        z.extract(entry, out)
                        if entry.endswith('.xml'):
                            path = os.path.join(out, entry)
                            text = open(path, encoding='utf-8').read()
                            if 'android.support.' in text:
                                open(path, 'w', encoding='utf-8').write(jetify_xml(text))
                open(stamp, 'w').close()
        if os.path.isdir(os.path.join(out, 'res')):
            res_dirs.append(os.path.join(out, 'res'))
    # macros are collected from every library first, then inlined everywhere
    for res in res_dirs:
        for f in glob.glob(os.path.join(res, 'values*', '*.xml')):
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
                macros[m.group(1)] = m.group(2).strip()
    new_attrs = set()
    for res in res_dirs:
        for d in os.listdir(res):
            v = re.search(r'-v(\d+)(-|$)', d)
            if v and int(v.group(1)) >= 30:
                shutil.rmtree(os.path.join(res, d))
                continue
            for f in glob.glob(os.path.join(res, d, '*.xml')):
                text = original = open(f, encoding='utf-8').read()
                text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
                text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
                if d.startswith('values'):
                    text = fix_values(text, known, new_attrs)
                    text = unknown_android_refs(text, known, new_attrs)
                else:
                    text = text.replace('"@id/', '"@+id/')
                    text = re.sub(r'android:(\w+)=', lambda m: m.group(0) if m.group(1) in known else
                                  (new_attrs.add(m.group(1)) or 'app:' + 'android_' + m.group(1) + '='), text)
                    if 'app:android_' in text and 'xmlns:app=' not in text:
                        text = re.sub(r'(<\w[\w.]*)', r'\1 xmlns:app="http://schemas.android.com/apk/res-auto"', text, count=1)
                if text != original:
                    open(f, 'w', encoding='utf-8').write(text)
                new_attrs.update(re.findall(r'[":]android_(\w+)', text))  # also from earlier builds
    extra = os.path.join(resroot, '_extra', 'res', 'values')
    os.makedirs(extra, exist_ok=True)
    with open(os.path.join(extra, 'attrs.xml'), 'w') as f:
        f.write('<resources>\n' + ''.join('  <attr name="android_%s" format="reference|string|integer|float|boolean|color|dimension|fraction|enum|flags"/>\n' % a
                                          for a in sorted(new_attrs)) + '</resources>\n')
    res_dirs.append(os.path.dirname(extra))
    return res_dirs, packages - {APP_PACKAGE}


def run_aapt(res_dirs, packages):
    gen = os.path.join(build, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(base, 'src/main/AndroidManifest.xml'),
           '-I', FRAMEWORK, '-J', gen, '-F', os.path.join(build, 'resources.ap_')]
    if os.path.isdir(os.path.join(base, 'src/main/res')):
        cmd += ['-S', os.path.join(base, 'src/main/res')]
    for res in res_dirs:
        cmd += ['-S', res]
    # aapt v1 takes one assets folder: the AARs' assets, then the app's own over them
    assets = os.path.join(build, 'merged-assets')
    shutil.rmtree(assets, ignore_errors=True)
    for d in (os.path.join(build, 'aar-assets', 'assets'), os.path.join(base, 'src/main/assets')):
        if os.path.isdir(d):
            shutil.copytree(d, assets, dirs_exist_ok=True)
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit('aapt failed')
    rjava = os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java')
    text = open(rjava, encoding='utf-8').read()
    text = text.replace('public static final class', 'public static class')
    open(rjava, 'w', encoding='utf-8').write(text)
    nested = re.findall(r'public static class (\w+) \{', text)
    for pkg in sorted(packages):
        d = os.path.join(gen, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, 'R.java'), 'w') as f:
            f.write('package %s;\n\npublic final class R {\n' % pkg)
            for n in nested:
                f.write('    public static final class %s extends %s.R.%s {}\n' % (n, APP_PACKAGE, n))
            f.write('}\n')


def write_test_config():
    d = os.path.join(build, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(base, 'src/main/AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(build, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


copy_sources('src/main/java', 'src-included')
copy_sources('src/test/java', 'test-included')  # tests of a part left out stay out with it
res_dirs, packages = unpack_aars()
run_aapt(res_dirs, packages)
write_test_config()
