import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * Build step for an Android app built by plain Maven and run under Robolectric (single-file Java
 * program, run by maven-antrun-plugin's {@code <java sourcefile>}; no compile step of its own).
 *
 * <ol>
 *   <li>Every AAR on the runtime class path: classes.jar (and libs/*.jar) is unpacked into
 *       target/classes; every further AAR of the test class path into target/test-classes.</li>
 *   <li>Each AAR's res/ is copied to WORK/res/NAME/res; values XML that Debian's aapt (API 29)
 *       rejects is rewritten: aapt2's {@code <id name=".."/>} becomes {@code <item type="id"/>}, and
 *       framework attributes the -I framework-res.apk lacks (android:lStar, ...) are dropped.</li>
 *   <li>aapt compiles app res + all library res (overlays) into WORK/resources.ap_ and writes
 *       an R.java for the app package and for every AAR's package (--extra-packages), all with the
 *       ids of that one table. Ids of the app's own resources are pinned by res/values/public.xml.</li>
 *   <li>The libraries' R.java are compiled into target/classes; the app's generated R.java is not
 *       (the app keeps its hand-written R). It is only checked against the hand-written ids.</li>
 *   <li>target/test-classes/com/android/tools/test_config.properties tells Robolectric where the
 *       resource APK and the manifest are.</li>
 * </ol>
 * Arguments: key=value pairs, see {@link #main}.
 */
public class AarResources {
    static final Pattern PACKAGE = Pattern.compile("(?:^|\\s)package=\"([^\"]+)\"");

    public static void main(String[] argv) throws Exception {
        Map<String, String> args = new HashMap<>();
        for (String s : argv) { int i = s.indexOf('='); args.put(s.substring(0, i), s.substring(i + 1)); }
        long t0 = System.currentTimeMillis();
        Path classes = Paths.get(args.get("classes")), testClasses = Paths.get(args.get("testClasses"));
        Path work = Paths.get(args.get("work")), manifest = Paths.get(args.get("manifest")), appRes = Paths.get(args.get("res"));
        Path frameworkRes = Paths.get(args.get("frameworkRes"));
        String appPackage = args.get("appPackage"), aapt = args.getOrDefault("aapt", "aapt");

        List<Path> mainAars = aars(args.get("mainAars"));
        List<Path> testAars = aars(args.get("testAars"));
        testAars.removeAll(mainAars);

        // Up to date? (inputs: AARs, app res + manifest, this tool)
        Path apk = work.resolve("resources.ap_");
        Path stamp = work.resolve("inputs.txt");
        String inputs = Stream.of(mainAars.stream(), testAars.stream(), Stream.of(manifest, Paths.get(args.get("self"))),
                        Files.walk(appRes).filter(Files::isRegularFile))
                .flatMap(s -> s).map(p -> p + " " + p.toFile().lastModified()).collect(Collectors.joining("\n"));
        if (Files.exists(apk) && Files.exists(stamp) && Files.readString(stamp).equals(inputs)
                && Files.exists(classes.resolve("androidx"))
                && Files.exists(testClasses.resolve("com/android/tools/test_config.properties"))) {
            System.out.println("[aar-resources] up to date");
            return;
        }
        deleteTree(work);
        Files.createDirectories(work);

        Set<String> frameworkAttrs = frameworkAttrs(aapt, frameworkRes);
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        Set<String> names = new HashSet<>();
        StringBuilder testActivities = new StringBuilder();
        for (Path aar : concat(mainAars, testAars)) {
            Path outClasses = mainAars.contains(aar) ? classes : testClasses;
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            while (!names.add(name)) name = name + "_";
            Path resOut = work.resolve("res").resolve(name).resolve("res");
            boolean hasRes = false;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) { unjar(jar, outClasses); }
                    } else if (n.equals("AndroidManifest.xml")) {
                        String xml = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        Matcher m = PACKAGE.matcher(xml);
                        if (m.find() && !m.group(1).equals(appPackage)) packages.add(m.group(1));
                        if (testAars.contains(aar)) {   // e.g. ui-test-manifest's ComponentActivity, for createComposeRule()
                            Matcher act = ACTIVITY.matcher(xml);
                            while (act.find()) testActivities.append("        ").append(act.group().replaceAll("\\s+tools:\\w+=\"[^\"]*\"", "")).append("\n");
                        }
                    } else if (n.startsWith("res/")) {
                        Path out = resOut.resolve(n.substring(4));
                        Files.createDirectories(out.getParent());
                        byte[] bytes = zip.getInputStream(e).readAllBytes();
                        if (n.matches("res/values[^/]*/[^/]+\\.xml")) {
                            bytes = fixValues(new String(bytes, StandardCharsets.UTF_8), frameworkAttrs).getBytes(StandardCharsets.UTF_8);
                        }
                        Files.write(out, bytes);
                        hasRes = true;
                    }
                }
            }
            if (hasRes) resDirs.add(resOut.toString());
        }

        // Manifest for tests (Robolectric reads the one compiled into the resource APK): the app's, plus the activities that test AARs declare (no other merging:
        // the libraries' providers/initializers, e.g. androidx.startup, are left out on purpose)
        Path testManifest = work.resolve("test-manifest/AndroidManifest.xml");   // aapt insists on that file name
        Files.createDirectories(testManifest.getParent());
        Files.writeString(testManifest, Files.readString(manifest).replace("</application>", testActivities + "    </application>"));

        // aapt: app res first (highest priority), library res as overlays
        Path gen = work.resolve("gen");
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--non-constant-id", "--auto-add-overlay",
                "-M", testManifest.toString(), "-I", frameworkRes.toString(), "-S", appRes.toString()));
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        cmd.addAll(List.of("--extra-packages", String.join(":", packages), "-J", gen.toString(), "-F", apk.toString()));
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed, command in " + work.resolve("aapt-command.txt"));

        // The app's own R is hand-written: check it against what aapt assigned, then drop aapt's.
        Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        Path handR = Paths.get(args.get("handWrittenR"));
        checkIds(handR, appR);
        Files.move(appR, work.resolve("R.java.generated-for-app"));

        // compile the libraries' R classes
        List<File> sources;
        try (Stream<Path> s = Files.walk(gen)) { sources = s.filter(f -> f.toString().endsWith(".java")).map(Path::toFile).collect(Collectors.toList()); }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            Files.createDirectories(classes);
            boolean ok = javac.getTask(null, fm, null, List.of("-d", classes.toString(), "--release", "17", "-nowarn",
                    "-g:none", "-implicit:none"), null, fm.getJavaFileObjectsFromFiles(sources)).call();
            if (!ok) throw new IllegalStateException("javac of library R classes failed");
        }

        // Robolectric without the Android Gradle plugin: com/android/tools/test_config.properties
        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + testManifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=" + appPackage + "\n");
        Files.writeString(stamp, inputs);
        System.out.println("[aar-resources] rewrites for aapt: " + FIXES);
        System.out.printf("[aar-resources] %d main + %d test AARs, %d res dirs, %d library R classes, %d ms%n",
                mainAars.size(), testAars.size(), resDirs.size(), sources.size(), System.currentTimeMillis() - t0);
    }

    static List<Path> aars(String classpath) {
        List<Path> out = new ArrayList<>();
        for (String s : classpath.split(File.pathSeparator)) if (s.endsWith(".aar")) out.add(Paths.get(s));
        return out;
    }

    static <T> List<T> concat(List<T> x, List<T> y) { List<T> l = new ArrayList<>(x); l.addAll(y); return l; }

    static void unjar(ZipInputStream jar, Path dest) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            if (e.isDirectory()) continue;
            Path out = dest.resolve(e.getName()).normalize();
            if (!out.startsWith(dest)) continue;
            Files.createDirectories(out.getParent());
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Public android:attr names of the framework-res.apk that aapt compiles against. */
    static Set<String> frameworkAttrs(String aapt, Path frameworkRes) throws Exception {
        Process p = new ProcessBuilder(aapt, "dump", "resources", frameworkRes.toString()).redirectErrorStream(true).start();
        Set<String> attrs = new HashSet<>();
        Pattern spec = Pattern.compile("spec resource 0x\\w+ android:attr/(\\S+): flags=0x40000000");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) { Matcher m = spec.matcher(line); if (m.find()) attrs.add(m.group(1)); }
        }
        p.waitFor();
        if (attrs.size() < 1000) throw new IllegalStateException("could not list framework attributes of " + frameworkRes);
        return attrs;
    }

    static final Pattern ACTIVITY = Pattern.compile("<activity\\b[^>]*?/>|<activity\\b.*?</activity>", Pattern.DOTALL);
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    static final Pattern FW_ATTR_REF = Pattern.compile("<attr\\s+name=\"android:(\\w+)\"\\s*/>");
    static final Pattern FW_ITEM = Pattern.compile("<item\\s+name=\"android:(\\w+)\"[^>]*>[^<]*</item>");

    /** Rewrites what aapt2 accepts and Debian's aapt (API 29) does not. */
    static final Map<String, Integer> FIXES = new TreeMap<>();

    static String fixValues(String xml, Set<String> frameworkAttrs) {
        xml = ID_TAG.matcher(xml).replaceAll(m -> { FIXES.merge("<id/> -> <item type=id/>", 1, Integer::sum);
            return Matcher.quoteReplacement("<item name=\"" + m.group(1) + "\" type=\"id\"/>"); });
        xml = FW_ATTR_REF.matcher(xml).replaceAll(m -> dropUnknown(m, frameworkAttrs, "styleable attr"));
        xml = FW_ITEM.matcher(xml).replaceAll(m -> dropUnknown(m, frameworkAttrs, "style item"));
        return xml;
    }

    static String dropUnknown(MatchResult m, Set<String> frameworkAttrs, String what) {
        if (frameworkAttrs.contains(m.group(1))) return Matcher.quoteReplacement(m.group());
        FIXES.merge("dropped " + what + " android:" + m.group(1), 1, Integer::sum);
        return "";
    }

    /** Every id of the hand-written R must be the id aapt gave that resource. */
    static void checkIds(Path handWritten, Path generated) throws IOException {
        Pattern cls = Pattern.compile("class\\s+(\\w+)\\s*\\{"), fld = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);");
        Map<String, String> gen = ids(Files.readString(generated), cls, fld), hand = ids(Files.readString(handWritten), cls, fld);
        List<String> bad = new ArrayList<>();
        hand.forEach((k, v) -> { if (!v.equals(gen.getOrDefault(k, "missing"))) bad.add(k + " hand=" + v + " aapt=" + gen.get(k)); });
        if (!bad.isEmpty()) throw new IllegalStateException("hand-written R disagrees with aapt (fix res/values/public.xml): " + bad);
        System.out.println("[aar-resources] hand-written R ids match aapt's table (" + hand.size() + " ids)");
    }

    static Map<String, String> ids(String src, Pattern cls, Pattern fld) {
        Map<String, String> out = new HashMap<>();
        String type = "";
        for (String line : src.split("\n")) {
            Matcher c = cls.matcher(line); if (c.find()) type = c.group(1);
            Matcher f = fld.matcher(line); if (f.find()) out.put(type + "." + f.group(1), "0x" + Long.toHexString(Long.decode(f.group(2))));
        }
        return out;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) { s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete()); }
    }
}
