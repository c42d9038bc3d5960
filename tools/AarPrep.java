import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android resource/AAR step of the Maven build (run by exec-maven-plugin through the JDK's single-file source
 * launcher, so there is nothing to compile first):
 *
 *   java tools/AarPrep.java BASEDIR BUILD_DIR ANDROID_JAR APP_PACKAGE
 *
 * 1. BUILD_DIR/aar-files/*.aar (copied there by maven-dependency-plugin): classes.jar + libs/*.jar are expanded into
 *    BUILD_DIR/classes (javac's and surefire's class path), res/ is copied to BUILD_DIR/aar/NAME/res with aapt2-only
 *    syntax rewritten for Debian's aapt (v1). BUILD_DIR/aar-test-files/*.aar: classes into BUILD_DIR/test-classes.
 * 2. src/main/res is staged to BUILD_DIR/res-app with the same rewrites; res/navigation/X.xml (a directory aapt v1
 *    does not know) becomes res/xml/X.xml plus a values alias navigation/X -> @xml/X, so @navigation/X and
 *    R.navigation.X still work.
 *    src/test/res, when it exists, goes first: its values (the stand-in server's addresses) win.
 * 3. aapt package -> BUILD_DIR/generated-sources/r/APP/R.java and BUILD_DIR/resources.ap_ (binary manifest,
 *    resources.arsc, res, assets). Every library package gets a small R whose inner classes extend the app's.
 * 4. BUILD_DIR/test-classes/com/android/tools/test_config.properties tells Robolectric where the apk/manifest are.
 */
public class AarPrep {
    static final Pattern PACKAGE = Pattern.compile("\\spackage=\"([^\"]+)\"");
    static final Pattern MACRO_DEF = Pattern.compile("[ \\t]*<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>[ \\t]*\\r?\\n?");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    static final Pattern DIMEN_FRACTION = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>");
    static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile(
            "<attr\\s+(?:format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")|(name=\"android:[^\"]+\")\\s+format=\"[^\"]*\")(\\s*/>)");

    public static void main(String[] a) throws Exception {
        Path base = Paths.get(a[0]).toAbsolutePath(), build = Paths.get(a[1]).toAbsolutePath();
        String androidJar = a[2], appPackage = a[3];
        Path classes = build.resolve("classes"), testClasses = build.resolve("test-classes");
        Path aarDir = build.resolve("aar"), appRes = build.resolve("res-app");
        Path rDir = build.resolve("generated-sources/r"), apk = build.resolve("resources.ap_");
        Path manifest = base.resolve("src/main/AndroidManifest.xml"), assets = base.resolve("src/main/assets");
        for (Path p : List.of(aarDir, appRes, rDir)) deleteTree(p);

        // 1. AARs
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        for (Path aar : list(build.resolve("aar-files"), ".aar")) {
            Path out = aarDir.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            String pkg = unpackAar(aar, out, classes);
            if (Files.isDirectory(out.resolve("res"))) resDirs.add(out.resolve("res"));
            if (pkg != null && !pkg.equals(appPackage)) packages.add(pkg);
        }
        for (Path aar : list(build.resolve("aar-test-files"), ".aar")) unpackAar(aar, null, testClasses);

        // 2. app res
        stageAppRes(base.resolve("src/main/res"), appRes);
        resDirs.add(0, appRes);               // aapt v1: the first -S wins, later ones are overlays
        Path testRes = base.resolve("src/test/res");   // settings that point runs at this machine
        if (Files.isDirectory(testRes)) resDirs.add(0, testRes);
        fixMacros(resDirs);

        // 3. aapt
        Files.createDirectories(rDir);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", androidJar));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.addAll(List.of("-J", rDir.toString(), "-F", apk.toString()));
        System.out.println("[AarPrep] " + String.join(" ", cmd));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        writeLibraryRClasses(rDir, appPackage, packages);

        // 4. Robolectric
        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Properties props = new Properties();
        props.setProperty("android_merged_manifest", manifest.toString());
        props.setProperty("android_resource_apk", apk.toString());
        props.setProperty("android_merged_assets", assets.toString());  // not read by 4.18.1 (assets come from the apk)
        props.setProperty("android_custom_package", appPackage);
        try (Writer w = Files.newBufferedWriter(cfg)) { props.store(w, "generated by tools/AarPrep.java"); }
    }

    /** Expands classes.jar and libs/*.jar into classesOut; copies res/ (rewritten) to out. Returns the package. */
    static String unpackAar(Path aar, Path out, Path classesOut) throws IOException {
        String pkg = null;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry je; (je = jar.getNextEntry()) != null; ) {
                            if (je.isDirectory() || je.getName().startsWith("META-INF/")) continue;
                            Path t = safe(classesOut, je.getName());
                            Files.createDirectories(t.getParent());
                            Files.copy(jar, t, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                } else if (out != null && n.equals("AndroidManifest.xml")) {
                    Matcher m = PACKAGE.matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) pkg = m.group(1);
                } else if (out != null && n.startsWith("res/")) {
                    byte[] b = zip.getInputStream(e).readAllBytes();
                    if (n.endsWith(".xml")) b = fixXml(n.substring(4), new String(b, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    write(safe(out, n), b);
                }
            }
        }
        return pkg;
    }

    static void stageAppRes(Path src, Path out) throws IOException {
        StringBuilder aliases = new StringBuilder();
        if (Files.isDirectory(src)) try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = src.relativize(f).toString().replace('\\', '/');
                if (rel.startsWith("navigation")) {          // navigation[-qualifiers]/X.xml -> xml[-qualifiers]/X.xml
                    String name = f.getFileName().toString().replaceFirst("\\.xml$", "");
                    rel = "xml" + rel.substring("navigation".length());
                    if (rel.startsWith("xml/")) aliases.append("  <item type=\"navigation\" name=\"").append(name)
                            .append("\">@xml/").append(name).append("</item>\n");
                }
                byte[] b = Files.readAllBytes(f);
                if (rel.endsWith(".xml")) b = fixXml(rel, new String(b, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                write(out.resolve(rel), b);
            }
        }
        if (aliases.length() > 0)
            write(out.resolve("values/zz_generated_navigation_aliases.xml"),
                    ("<resources>\n" + aliases + "</resources>\n").getBytes(StandardCharsets.UTF_8));
    }

    /** Rewrites aapt2-only syntax that Debian's aapt (v1) rejects. rel = path below res/. */
    static String fixXml(String rel, String s) {
        if (rel.startsWith("values")) {
            // <id name="x"/>  ->  <item type="id" name="x"/>
            s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
            // <dimen name="x">30%</dimen>  ->  <item type="dimen" format="fraction" ...>
            s = DIMEN_FRACTION.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
            // <attr name="android:foo" format="..."/> in a declare-styleable: a framework attr's format may not be redefined
            s = ANDROID_ATTR_FORMAT.matcher(s).replaceAll(m -> Matcher.quoteReplacement(
                    "<attr " + (m.group(1) != null ? m.group(1) : m.group(2)) + m.group(3)));
        } else {
            // aapt v1 cannot resolve a forward reference "@id/x" to an id created further down by "@+id/x"
            s = s.replace("\"@id/", "\"@+id/");
        }
        return s;
    }

    /** aapt v1 has no <macro> (material 1.9.0 has 341): drop the definitions, inline every @macro/ reference. */
    static void fixMacros(List<Path> resDirs) throws IOException {
        Map<String, String> macros = new HashMap<>();
        List<Path> xmls = new ArrayList<>();
        for (Path r : resDirs) try (Stream<Path> s = Files.walk(r)) {
            s.filter(f -> f.toString().endsWith(".xml")).forEach(xmls::add);
        }
        for (Path f : xmls) {
            String s = Files.readString(f);
            if (!s.contains("<macro")) continue;
            Matcher m = MACRO_DEF.matcher(s);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            Files.writeString(f, MACRO_DEF.matcher(s).replaceAll(""));
        }
        for (Path f : xmls) {
            String s = Files.readString(f);
            if (!s.contains("@macro/")) continue;
            for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
                s = MACRO_REF.matcher(s).replaceAll(m -> {
                    String v = macros.get(m.group(1));
                    if (v == null) throw new IllegalStateException("unknown macro " + m.group() + " in " + f);
                    return Matcher.quoteReplacement(v);
                });
            }
            Files.writeString(f, s);
        }
    }

    /**
     * aapt --extra-packages would write a full copy of the app's R.java (2.5 MB here) for each of the ~55 library
     * packages (100 MB of source, +30 s of javac). Instead the app R's inner classes are made non-final and every
     * library package gets a stub R whose inner classes extend them: the libraries' getstatic
     * androidx/appcompat/R$attr.foo resolves to the inherited field (JVMS 5.4.3.2).
     */
    static void writeLibraryRClasses(Path rDir, String appPackage, Set<String> packages) throws IOException {
        Path appR = rDir.resolve(appPackage.replace('.', '/')).resolve("R.java");
        String r = Files.readString(appR).replace("public static final class ", "public static class ");
        Files.writeString(appR, r);
        List<String> types = new ArrayList<>();
        Matcher m = Pattern.compile("public static class (\\w+)").matcher(r);
        while (m.find()) types.add(m.group(1));
        for (String pkg : packages) {
            StringBuilder sb = new StringBuilder("package ").append(pkg).append(";\n\npublic final class R {\n");
            for (String t : types)
                sb.append("  public static final class ").append(t).append(" extends ").append(appPackage)
                        .append(".R.").append(t).append(" {}\n");
            write(rDir.resolve(pkg.replace('.', '/')).resolve("R.java"), sb.append("}\n").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(f -> f.getFileName().toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    static Path safe(Path root, String entry) {
        Path t = root.resolve(entry).normalize();
        if (!t.startsWith(root.normalize())) throw new IllegalStateException("bad zip entry " + entry);
        return t;
    }

    static void write(Path t, byte[] b) throws IOException {
        Files.createDirectories(t.getParent());
        Files.write(t, b);
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
