#!/usr/bin/env python3
"""Joins the AARs into the Maven build and makes R with Debian's aapt.

usage: android_res.py <basedir> <target>

Unpacks each AAR that Maven copied to <target>/aars (test-only ones: <target>/aars-test): its
classes.jar and libs/*.jar into <target>/classes (test-classes), its res/ adapted for aapt v1 into
<target>/aar-res/<name>. Then one aapt run writes R for the app and for every library package into
<target>/generated-sources/r and the resource table into <target>/resources.ap_, and the test
config that tells Robolectric where the app's manifest and resources are.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.selrivel.mwbox"


def unpack_jars(zf, out):
    os.makedirs(out, exist_ok=True)
    for name in zf.namelist():
        if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
            with zipfile.ZipFile(zf.open(name)) as jar:
                for entry in jar.namelist():
                    if entry.endswith("/") or (entry.startswith("META-INF/") and not entry.startswith("META-INF/services/")):
                        continue
                    jar.extract(entry, out)


def adapt_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" (name="android:)', r'<attr \1', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    return text


def unpack_res(zf, out):
    shutil.rmtree(out, ignore_errors=True)
    for name in zf.namelist():
        if not name.startswith("res/") or name.endswith("/"):
            continue
        folder = name.split("/")[1]
        if re.search(r"-v3[0-9]$", folder):
            continue
        dest = os.path.join(out, name)
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        data = zf.read(name)
        if folder.startswith("values"):
            data = adapt_values(data.decode("utf-8")).encode("utf-8")
        with open(dest, "wb") as f:
            f.write(data)


def main():
    basedir, target = sys.argv[1], sys.argv[2]
    packages, ids, res_dirs = [], set(), []
    for folder, classes in (("aars", "classes"), ("aars-test", "test-classes")):
        for aar in sorted(glob.glob(os.path.join(target, folder, "*.aar"))):
            name = os.path.basename(aar)[:-4]
            with zipfile.ZipFile(aar) as zf:
                unpack_jars(zf, os.path.join(target, classes))
                names = zf.namelist()
                rtxt = zf.read("R.txt").decode() if "R.txt" in names else ""
                if rtxt.strip():
                    manifest = zf.read("AndroidManifest.xml").decode()
                    packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
                    ids.update(re.findall(r"^int id (\w+) ", rtxt, re.M))
                if any(n.startswith("res/") and not n.endswith("/") for n in names):
                    res = os.path.join(target, "aar-res", name)
                    unpack_res(zf, res)
                    res_dirs.append(os.path.join(res, "res"))
    ids_dir = os.path.join(target, "aar-res", "ids", "res", "values")
    os.makedirs(ids_dir, exist_ok=True)
    with open(os.path.join(ids_dir, "ids.xml"), "w") as f:
        f.write("<resources>\n" + "".join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)) + "</resources>\n")
    out = os.path.join(target, "generated-sources", "r")
    os.makedirs(out, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(basedir, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-J", out, "-F", os.path.join(target, "resources.ap_"),
           "-S", os.path.join(basedir, "src/main/res")]
    for res in res_dirs + [os.path.dirname(ids_dir)]:
        cmd += ["-S", res]
    extra = sorted(set(p for p in packages if p != APP_PACKAGE))
    if extra:
        cmd += ["--extra-packages", ":".join(extra)]
    subprocess.run(cmd, check=True)
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(basedir, "src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    main()
