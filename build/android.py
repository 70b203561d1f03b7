#!/usr/bin/env python3
"""The Android step of the Maven build, run by exec-maven-plugin in generate-sources (see pom.xml).

1. Copies src/main/java and stubs/ to target/src-main, less the files listed in build/excluded-sources.txt.
2. Unpacks every AAR that maven-dependency-plugin copied to target/aar-files: its classes.jar (and libs/*.jar) into
   target/aar/classes, its res/ into target/aar/<name>/res. target/classes starts each build as a copy of
   target/aar/classes, where kotlinc, javac and the tests find them.
3. Links src/main/res with the AARs' res through Debian's aapt against its framework-res.apk: R.java for the app's
   packages and for every library package lands in target/src-main, the packaged resources in target/resources.ap_.
   Debian's aapt is aapt 1: the build-time copy of a library's res spells a few newer forms the old way (see fix_res).
4. Writes com/android/tools/test_config.properties, through which Robolectric finds the manifest and resources.
"""
import glob
import os
import re
import shutil
import struct
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
SRC_OUT = os.path.join(TARGET, "src-main")
CLASSES = os.path.join(TARGET, "classes")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGES = ["com.weldano.minit", "Com.weldano.minit", "com.weldano.ailayer", "com.weldano.mwwebview",
                "com.skt.tid"]


def copy_sources():
    listed = os.path.join(ROOT, "build", "excluded-sources.txt")
    excluded = set()
    with open(listed) as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith("#"):
                excluded.add(line)
    shutil.rmtree(SRC_OUT, ignore_errors=True)
    for top in ("src/main/java", "stubs"):
        base = os.path.join(ROOT, top)
        for dirpath, _, files in os.walk(base):
            for name in files:
                path = os.path.join(dirpath, name)
                rel = os.path.relpath(path, ROOT)
                if rel in excluded or not name.endswith((".java", ".kt")):
                    continue
                dest = os.path.join(SRC_OUT, os.path.relpath(path, base))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copy2(path, dest)
    print(f"android.py: {len(excluded)} sources still left out (build/excluded-sources.txt)")


def unpack_aars():
    """Unpacks the AARs once into target/aar; each build then starts target/classes afresh from their classes."""
    lib_classes = os.path.join(TARGET, "aar", "classes")
    stamp = os.path.join(TARGET, "aar", ".unpacked")
    aars = sorted(glob.glob(os.path.join(TARGET, "aar-files", "*.aar")))
    listing = "\n".join(["with .kotlin_module"] + aars)
    fresh = os.path.isdir(lib_classes) and os.path.exists(stamp) and open(stamp).read() == listing
    if not fresh:
        shutil.rmtree(os.path.join(TARGET, "aar"), ignore_errors=True)
        os.makedirs(lib_classes)
        for aar in aars:
            name = os.path.basename(aar)[:-4]
            out = os.path.join(TARGET, "aar", name)
            os.makedirs(out)
            with zipfile.ZipFile(aar) as z:
                for entry in z.namelist():
                    if entry.startswith("res/") or entry == "AndroidManifest.xml":
                        z.extract(entry, out)
                    elif entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                        jar = z.extract(entry, out)
                        with zipfile.ZipFile(jar) as classes:
                            for c in classes.namelist():
                                # .kotlin_module files let kotlinc find the libraries' top-level functions
                                if (c.endswith(".class") and not c.startswith("META-INF/")) or c.endswith(".kotlin_module"):
                                    classes.extract(c, lib_classes)
            if name.startswith("support-"):  # support-compat 28 repeats androidx core's resources
                shutil.rmtree(os.path.join(out, "res"), ignore_errors=True)
            if os.path.isdir(os.path.join(out, "res")):
                fix_res(os.path.join(out, "res"))
        with open(stamp, "w") as f:
            f.write(listing)
    # No class of an earlier build may stand in for a source that is left out now.
    shutil.rmtree(CLASSES, ignore_errors=True)
    shutil.copytree(lib_classes, CLASSES, copy_function=os.link)


def fix_res(res):
    """Spells newer resource forms the way aapt 1 and the API-29 framework read them, meaning the same."""
    for qualified in glob.glob(os.path.join(res, "*-v3[1-9]*")):
        shutil.rmtree(qualified)  # API 31 and later: the API-29 framework aapt links against lacks their values
    paths = glob.glob(os.path.join(res, "**", "*.xml"), recursive=True)
    texts = {}
    macros = {}
    for path in paths:
        with open(path, encoding="utf-8") as f:
            texts[path] = f.read()
        # <macro> (aapt2 only) names another value: its uses are written as that value.
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', texts[path]):
            macros[m.group(1)] = m.group(2).strip()

    def expand(m):
        value = macros[m.group(1)]
        return re.sub(r"@macro/([\w.]+)", expand, value)

    for path, text in texts.items():
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
        new = re.sub(r"@macro/([\w.]+)", expand, new)
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<id name="([^"]+)"></id>', r'<item type="id" name="\1"/>', new)
        if os.path.basename(os.path.dirname(path)).startswith("layout"):
            new = new.replace('"@id/', '"@+id/')  # aapt 1 takes no reference to an id declared further down
        # android:lStar (API 31) is read by the compat inflater through the library's own lStar attribute.
        new = new.replace('<attr name="android:lStar"/>', "")
        if "android:lStar" in new:
            new = new.replace("android:lStar", "lStarCompat:lStar")
            new = re.sub(r"(<(?!\?)[\w-]+)", r'\1 xmlns:lStarCompat="http://schemas.android.com/apk/res-auto"', new,
                         count=1)
        new = re.sub(r'(<attr) format="[^"]*" (name="android:)', r"\1 \2", new)
        new = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>',
                     new)
        new = re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", drop_repeated_attrs, new, flags=re.S)
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)


def drop_repeated_attrs(styleable):
    seen = set()

    def once(m):
        if m.group(1) in seen:
            return ""
        seen.add(m.group(1))
        return m.group(0)

    return re.sub(r'\s*<attr (?:format="[^"]*" )?name="([^"]+)"\s*/>', once, styleable.group(0))


def library_packages():
    packages = []
    for manifest in sorted(glob.glob(os.path.join(TARGET, "aar", "*", "AndroidManifest.xml"))):
        with open(manifest, encoding="utf-8") as f:
            m = re.search(r'package="([^"]+)"', f.read())
        if m and m.group(1) not in packages:
            packages.append(m.group(1))
    return packages


def link_resources():
    res_dirs = [os.path.join(ROOT, "src", "main", "res")]
    res_dirs += sorted(d for d in glob.glob(os.path.join(TARGET, "aar", "*", "res")) if os.listdir(d))
    assets = os.path.join(ROOT, "src", "main", "assets")
    packages = [p for p in APP_PACKAGES[1:] + library_packages() if p != APP_PACKAGES[0]]
    apk = os.path.join(TARGET, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
           "-J", SRC_OUT, "-F", apk, "--extra-packages", ":".join(packages)]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    result = subprocess.run(cmd, capture_output=True, text=True)
    sys.stdout.write(result.stdout)
    sys.stderr.write(result.stderr)
    if result.returncode != 0:
        sys.exit("android.py: aapt failed")
    config = os.path.join(CLASSES, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')}\n")
        f.write(f"android_resource_apk={apk}\n")
        f.write(f"android_merged_assets={assets}\n")
        f.write(f"android_custom_package={APP_PACKAGES[0]}\n")


def swap_id(v):
    """0x7f01xxxx <-> 0x7f02xxxx: anim takes the first type id, attr the second."""
    if v >> 16 == 0x7f01:
        return v + 0x10000
    if v >> 16 == 0x7f02:
        return v - 0x10000
    return v


def swap_value(buf, at):
    # Res_value: size u16, res0 u8, dataType u8, data u32; references and attribute references hold ids.
    if buf[at + 3] in (0x01, 0x02, 0x07, 0x08):
        struct.pack_into("<I", buf, at + 4, swap_id(struct.unpack_from("<I", buf, at + 4)[0]))


def swap_arsc(buf):
    table_header = struct.unpack_from("<H", buf, 2)[0]
    at = table_header
    while at < len(buf):
        ctype, hsize, size = struct.unpack_from("<HHI", buf, at)
        if ctype == 0x0200:
            swap_package(buf, at, hsize, size)
        at += size


def swap_package(buf, start, hsize, size):
    type_strings = start + struct.unpack_from("<I", buf, start + 268)[0]
    offsets = type_strings + struct.unpack_from("<H", buf, type_strings + 2)[0]
    first, second = struct.unpack_from("<II", buf, offsets)
    struct.pack_into("<II", buf, offsets, second, first)
    at = start + hsize
    while at < start + size:
        ctype, chsize, csize = struct.unpack_from("<HHI", buf, at)
        if ctype in (0x0201, 0x0202) and buf[at + 8] in (1, 2):
            buf[at + 8] = 3 - buf[at + 8]
        if ctype == 0x0201:
            count, entries = struct.unpack_from("<II", buf, at + 12)
            for i in range(count):
                offset = struct.unpack_from("<I", buf, at + chsize + 4 * i)[0]
                if offset == 0xFFFFFFFF:
                    continue
                entry = at + entries + offset
                esize, flags = struct.unpack_from("<HH", buf, entry)
                if flags & 0x0001:
                    parent, maps = struct.unpack_from("<II", buf, entry + 8)
                    struct.pack_into("<I", buf, entry + 8, swap_id(parent))
                    for m in range(maps):
                        item = entry + esize + 12 * m
                        struct.pack_into("<I", buf, item, swap_id(struct.unpack_from("<I", buf, item)[0]))
                        swap_value(buf, item + 4)
                else:
                    swap_value(buf, entry + esize)
        at += csize


def swap_xml(buf):
    at = struct.unpack_from("<H", buf, 2)[0]
    while at < len(buf):
        ctype, hsize, size = struct.unpack_from("<HHI", buf, at)
        if ctype == 0x0180:
            for i in range(at + hsize, at + size, 4):
                struct.pack_into("<I", buf, i, swap_id(struct.unpack_from("<I", buf, i)[0]))
        elif ctype == 0x0102:
            ext = at + hsize
            attr_start, attr_size, attr_count = struct.unpack_from("<HHH", buf, ext + 8)
            for i in range(attr_count):
                swap_value(buf, ext + attr_start + attr_size * i + 12)
        elif ctype == 0x0104:
            swap_value(buf, at + hsize + 4)
        at += size


def anim_first():
    """aapt 1 gives attr the first type id, 0x7f01, where the code's AnimIds table keeps its anim ids.

    public.xml pins the anims at 0x7f02xxxx; this step then swaps the first two types in the packaged
    resources (resources.arsc, every compiled XML) and in the written R classes, so every id keeps its entry.
    """
    apk = os.path.join(TARGET, "resources.ap_")
    swapped = apk + ".tmp"
    with zipfile.ZipFile(apk) as src, zipfile.ZipFile(swapped, "w") as out:
        for info in src.infolist():
            data = bytearray(src.read(info))
            if info.filename == "resources.arsc":
                swap_arsc(data)
            elif info.filename.endswith(".xml") and data[:2] == b"\x03\x00":
                swap_xml(data)
            out.writestr(info, bytes(data))
    os.replace(swapped, apk)
    pattern = re.compile(r"0x7f0([12])([0-9a-f]{4})")
    for r in glob.glob(os.path.join(SRC_OUT, "**", "R.java"), recursive=True):
        with open(r, encoding="utf-8") as f:
            text = f.read()
        with open(r, "w", encoding="utf-8") as f:
            f.write(pattern.sub(lambda m: "0x7f0" + ("2" if m.group(1) == "1" else "1") + m.group(2), text))


if __name__ == "__main__":
    copy_sources()
    unpack_aars()
    link_resources()
    anim_first()
