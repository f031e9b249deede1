/*
 * Reads key=value arguments into the static map a, which every other method reads, then unpacks
 * AAR classes. Unless the stamp key is unchanged, it extracts AAR resources, links them with aapt
 * and generates the library R classes, and on every run it writes the Robolectric config. Linking
 * is a loop: proactivePatch edits values files once against the names listed by frameworkNames,
 * then each aapt failure is parsed and patchLine and fixValues edit the extracted copies until
 * aapt succeeds or nothing more can be patched. The statics framework, patched, patchLog and
 * placeholders are shared by these steps, so frameworkNames must run before proactivePatch.
 * Extracted trees and generated source directories are deleted before being refilled, so files of
 * AARs no longer used do not remain.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The part of an Android Gradle build that Maven lacks, run by exec-maven-plugin before compilation
 * as a single-file Java program (java tools/AndroidPrep.java key=value ...). It:
 *  1. unpacks classes.jar (and libs/*.jar) of every AAR that maven-dependency-plugin copied into
 *     aars.main / aars.test into the main / test output directories, so that kotlinc, javac and
 *     surefire see them (META-INF/*.kotlin_module files are renamed per AAR: they must not collide);
 *  2. links the app's res/ plus every AAR's res/ with Debian's aapt (v1) against framework-res.apk
 *     into resources.ap_ (with the AARs' assets and the app's own assets/), writing R.java for the
 *     app package and R.txt with all ids;
 *  3. writes an R class for each AAR package from the AAR's R.txt and the merged ids (as AGP does),
 *     so library code that reads e.g. androidx.lifecycle.runtime.R.id finds it;
 *  4. writes com/android/tools/test_config.properties into the test output directory: that is how
 *     Robolectric (binary resources mode) finds the resource APK, manifest and package.
 * Arguments (all key=value): see the pom.
 */
public class AndroidPrep {
    static Map<String, String> a = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Each argument is split at its first '=', so a value may itself contain '='; a later
        // argument with the same key replaces an earlier one.
        for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
        Path out = Paths.get(a.get("out"));
        Files.createDirectories(out);
        // Both lists come back sorted by path, and empty when the key is missing or names no
        // directory.
        List<Path> mainAars = list(a.get("aars.main")), testAars = list(a.get("aars.test"));
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        // An AAR whose file name is also among the main AARs is dropped from the test list, so it
        // is unpacked and linked once, as a main dependency; e.g. foo.aar in both folders ends up
        // only in the main classes directory.
        testAars.removeIf(p -> mainNames.contains(p.getFileName().toString()));
        // Main AARs come first, which fixes the order of the -S directories and of the asset
        // copying in linkResources.
        List<Path> all = new ArrayList<>(mainAars); all.addAll(testAars);

        // 1. classes
        unpackClasses(mainAars, Paths.get(a.get("classes")));
        // Test-only AARs go to the test output directory, which keeps its own stamp.
        unpackClasses(testAars, Paths.get(a.get("test.classes")));

        // 2. resources: app res first (it wins), then each AAR's res. Skipped when no input changed.
        String appPkg = a.get("package");
        Path gen = Paths.get(a.get("gen"));
        Path resStamp = out.resolve("resources.stamp");
        String resKey = resourceKey(all);
        // The link is skipped only when the stored key matches and both resources.ap_ and the gen
        // directory still exist, so deleting either output forces a relink.
        if (Files.exists(resStamp) && Files.readString(resStamp).equals(resKey) && Files.exists(out.resolve("resources.ap_")) && Files.isDirectory(gen)) {
            System.out.println("[android-prep] resources up to date");
        } else {
            // The stamp is removed before linking, so a run that stops inside linkResources, which
            // calls System.exit when linking fails, leaves no stamp and the next run links again.
            Files.deleteIfExists(resStamp);
            linkResources(all, new HashSet<>(testAars), out, gen, Paths.get(a.get("gen.test")), appPkg);
            Files.writeString(resStamp, resKey);
        }
        // Written on every run, even when linking was skipped, since unpackClasses may have just
        // emptied the test classes directory that holds this file.
        writeTestConfig(out, appPkg);
        System.out.println("[android-prep] " + mainAars.size() + " main + " + testAars.size() + " test AARs");
    }

    /** Everything the resource step reads: AARs, app res/ and assets/, manifest, a checked-in R.java, this tool. */
    static String resourceKey(List<Path> aars) throws IOException {
        StringBuilder k = new StringBuilder();
        // AARs enter by file name and size only, so an AAR replaced by one with the same name and
        // size leaves the key unchanged.
        for (Path p : aars) k.append(p.getFileName()).append(' ').append(Files.size(p)).append('\n');
        List<Path> inputs = new ArrayList<>();
        for (String dir : List.of("res", "assets")) {
            Path d = Paths.get(a.get(dir));
            // Files are sorted so the key does not depend on walk order; a missing res/ or assets/
            // directory adds nothing.
            if (Files.isDirectory(d)) try (Stream<Path> s = Files.walk(d)) { s.filter(Files::isRegularFile).sorted().forEach(inputs::add); }
        }
        inputs.add(Paths.get(a.get("manifest")));
        inputs.add(Paths.get(a.get("framework")));
        // Resolved against the working directory, so the tool's own source counts only when the
        // build runs from the directory that holds tools/; otherwise its entry reads "-".
        inputs.add(Paths.get(System.getProperty("user.dir"), "tools", "AndroidPrep.java"));
        if (a.containsKey("src")) inputs.add(Paths.get(a.get("src")).resolve(a.get("package").replace('.', '/')).resolve("R.java"));
        for (Path p : inputs)
            k.append(p).append(' ').append(Files.exists(p) ? Files.size(p) + " " + Files.getLastModifiedTime(p).toMillis() : "-").append('\n');
        return k.toString();
    }

    static void linkResources(List<Path> all, Set<Path> testOnly, Path out, Path gen, Path genTest, String appPkg) throws Exception {
        Path aarRes = out.resolve("aar-res");
        Map<String, Path> rTxt = new LinkedHashMap<>();   // package -> R.txt of that AAR
        Set<String> testPkgs = new HashSet<>();             // packages of test-only AARs: R goes to gen.test
        List<Path> resDirs = new ArrayList<>();
        Path assets = out.resolve("assets");
        // Both trees are rebuilt from the AARs on every link, so content of AARs no longer listed
        // does not remain.
        deleteTree(aarRes); deleteTree(assets);
        for (Path aar : all) {
            String name = base(aar);
            try (ZipFile z = new ZipFile(aar.toFile())) {
                String pkg = null, r = null;
                ZipEntry m = z.getEntry("AndroidManifest.xml");
                if (m != null) {
                    // The package is the first package="..." attribute in the manifest text; an
                    // AAR without one gets no library R class.
                    Matcher mm = Pattern.compile("package=\"([^\"]+)\"").matcher(read(z, m));
                    if (mm.find()) pkg = mm.group(1);
                }
                ZipEntry re = z.getEntry("R.txt");
                if (re != null) r = read(z, re);
                boolean hasRes = false;
                for (ZipEntry e : Collections.list(z.entries())) {
                    if (e.isDirectory()) continue;
                    if (e.getName().startsWith("res/")) {
                        copy(z, e, aarRes.resolve(name).resolve(e.getName())); hasRes = true;
                    } else if (e.getName().startsWith("assets/")) {
                        // Assets drop the 7-character "assets/" prefix and all AARs share one
                        // tree, so a path present in two AARs keeps the later AAR's copy.
                        copy(z, e, assets.resolve(e.getName().substring(7)));
                    }
                }
                // Only AARs with at least one res/ file are passed to aapt with -S.
                if (hasRes) resDirs.add(aarRes.resolve(name).resolve("res"));
                if (pkg != null && r != null && !r.isBlank()) {
                    Path p = out.resolve("r-txt").resolve(name + ".txt");
                    Files.createDirectories(p.getParent());
                    Files.writeString(p, r);
                    // Keyed by package: a later AAR with the same package replaces the earlier
                    // one's R.txt path.
                    rTxt.put(pkg, p);
                    if (testOnly.contains(aar)) testPkgs.add(pkg);
                }
            }
        }
        // the app's own assets/ go in after the AARs' (they win)
        Path appAssets = Paths.get(a.get("assets"));
        if (Files.isDirectory(appAssets)) try (Stream<Path> s = Files.walk(appAssets)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path t = assets.resolve(appAssets.relativize(f).toString());
                Files.createDirectories(t.getParent());
                // REPLACE_EXISTING lets the app's asset overwrite an AAR asset at the same
                // relative path.
                Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Set<String> stripAttrs = new TreeSet<>();
        // proactivePatch reads this set, so it must be filled first.
        framework = frameworkNames();
        // Runs once; whatever it misses is left to the error-driven patching in the loop below.
        proactivePatch(aarRes);
        for (int attempt = 0; ; attempt++) {
            // Runs on every attempt, because stripAttrs may have grown after the previous aapt
            // failure.
            fixValues(aarRes, stripAttrs);
            // Both generated-source directories are emptied before each attempt, so no R.java of a
            // failed or earlier run remains.
            deleteTree(gen); Files.createDirectories(gen);
            deleteTree(genTest); Files.createDirectories(genTest);
            // --non-constant-id makes the generated R fields non-final, and --output-text-symbols
            // writes into out the R.txt that is read after the loop.
            List<String> cmd = new ArrayList<>(List.of(a.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
                "--non-constant-id", "--auto-add-overlay",
                "-M", a.get("manifest"), "-I", a.get("framework"),
                "-J", gen.toString(), "-F", out.resolve("resources.ap_").toString(),
                "--output-text-symbols", out.toString()));
            // The app's res/ is the first -S directory, ahead of every AAR's.
            if (Files.isDirectory(Paths.get(a.get("res")))) { cmd.add("-S"); cmd.add(a.get("res")); }
            for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
            if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
            // stderr is merged into stdout and read to its end before waitFor, so a long error log
            // cannot fill the pipe and stall aapt.
            Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String log = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // On success the loop ends; aapt's output is printed only when it has any.
            if (pr.waitFor() == 0) { if (!log.isBlank()) System.out.print(log); break; }
            // aapt v1 links against an older framework-res.apk (API 29). AAR resources that name newer
            // framework attrs/resources are patched, line by line, and linking is retried.
            boolean more = false;
            Matcher mm = Pattern.compile("unable to find attribute android:(\\w+)").matcher(log);
            while (mm.find()) more |= stripAttrs.add(mm.group(1));
            mm = Pattern.compile("(?m)^(\\S+\\.xml):(\\d+): error: (.*)$").matcher(log);
            while (mm.find()) more |= patchLine(Paths.get(mm.group(1)), Integer.parseInt(mm.group(2)), mm.group(3), aarRes);
            // The build stops with aapt's log when a failed attempt patched nothing new, or once
            // attempt has passed 200, that is after at most 202 aapt runs; the resource stamp is
            // then not written.
            if (!more || attempt > 200) { System.err.print(log); System.exit(1); }
        }
        if (!stripAttrs.isEmpty())
            System.out.println("[android-prep] framework attrs unknown to framework-res.apk, left out of linking: " + stripAttrs);
        if (patched > 0)
            System.out.println("[android-prep] " + patched + " AAR resource lines patched for framework-res.apk (see " + out.resolve("aapt-patches.log") + ")");
        // The log file is rewritten on every link, and is empty when nothing was patched.
        Files.writeString(out.resolve("aapt-patches.log"), patchLog);

        // the app's own R: keep a checked-in R.java if the sources have one
        Path appR = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
        if (a.containsKey("src") && Files.exists(Paths.get(a.get("src")).resolve(appPkg.replace('.', '/')).resolve("R.java"))) {
            // The aapt-generated copy is deleted so gen does not hold a second source of the same
            // class.
            Files.deleteIfExists(appR);
            System.out.println("[android-prep] " + appPkg + ".R is checked in: using it, not the aapt one");
        }

        // 3. one R class per AAR package, from its R.txt, with the merged ids
        Map<String, Long> ids = new HashMap<>();
        // A line such as "int id toolbar 0x7f0a0123" becomes the key "id/toolbar" with value
        // 0x7f0a0123; int[] lines fail the "int" check and styleable lines hold indices, not ids,
        // so both are left out.
        for (String line : Files.readAllLines(out.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4 && f[0].equals("int") && !f[1].equals("styleable")) ids.put(f[1] + "/" + f[2], Long.decode(f[3]));
        }
        int libs = 0;
        for (Map.Entry<String, Path> e : rTxt.entrySet()) {
            // The app package's R comes from aapt or from the sources, so it is not written here.
            if (e.getKey().equals(appPkg)) continue;
            // R classes of packages that come only from test AARs go to gen.test.
            writeLibraryR(e.getKey(), Files.readAllLines(e.getValue()), ids, testPkgs.contains(e.getKey()) ? genTest : gen);
            libs++;
        }

        System.out.println("[android-prep] " + resDirs.size() + " AAR res dirs linked, " + libs + " library R classes"
            + (placeholders > 0 ? ", " + placeholders + " symbols of AAR R.txt files not linked (placeholder ids)" : ""));
    }

    /** 4. Robolectric's build-system API: how it finds the resource APK, the manifest and the package. */
    static void writeTestConfig(Path out, String appPkg) throws IOException {
        // Placed in the test classes directory so that it is on the test classpath.
        Path cfg = Paths.get(a.get("test.classes")).resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // Paths are written absolute, so the file does not depend on the directory the tests run
        // in.
        Files.writeString(cfg,
            "android_resource_apk=" + out.resolve("resources.ap_").toAbsolutePath() + "\n" +
            "android_merged_manifest=" + Paths.get(a.get("manifest")).toAbsolutePath() + "\n" +
            "android_merged_assets=" + out.resolve("assets").toAbsolutePath() + "\n" +
            "android_custom_package=" + appPkg + "\n");
    }

    /**
     * Counts unlinked library symbols over all library R classes of one run; linkResources reports
     * it at its end.
     */
    static int placeholders = 0;

    static void writeLibraryR(String pkg, List<String> lines, Map<String, Long> ids, Path gen) throws IOException {
        // A TreeMap, so the nested classes come out sorted by resource type.
        Map<String, StringBuilder> classes = new TreeMap<>();
        Map<String, long[]> arrays = new LinkedHashMap<>();
        Map<String, Map<String, Integer>> index = new HashMap<>();
        // Restarts at zero for each library.
        int fake = 0;
        for (String line : lines) {
            String[] f = line.trim().split(" ", 4);
            if (f.length < 4) continue;
            if (f[0].equals("int[]")) {
                String body = f[3].replaceAll("[{}\\s]", "");
                // For "int[] styleable Foo { 0x0101009a, 0x7f040001 }" the braces and spaces are
                // removed and each value decoded; "{ }" gives an empty array.
                arrays.put(f[2], body.isEmpty() ? new long[0] : Arrays.stream(body.split(",")).mapToLong(Long::decode).toArray());
            } else if (f[1].equals("styleable")) {
                // An index line belongs to the longest array name read so far that prefixes it
                // followed by '_': for Foo_Layout_gravity, with arrays Foo and Foo_Layout, this
                // picks Foo_Layout and attribute gravity; a line with no such array is skipped.
                String arr = arrays.keySet().stream().filter(n -> f[2].startsWith(n + "_"))
                    .max(Comparator.comparingInt(String::length)).orElse(null);
                // Maps the attribute name to its position in the AAR's own array.
                if (arr != null) index.computeIfAbsent(arr, k -> new LinkedHashMap<>()).put(f[2].substring(arr.length() + 1), Integer.parseInt(f[3]));
            } else {
                Long id = ids.get(f[1] + "/" + f[2]);
                // A symbol the merged R.txt lacks gets 0x7fff0000 plus a per-library counter, e.g.
                // 0x7fff0000 and then 0x7fff0001, so the class still compiles.
                if (id == null) { id = 0x7fff0000L + fake++; placeholders++; }
                // The fields are not final, matching the non-constant ids of the aapt-generated R
                // classes.
                classes.computeIfAbsent(f[1], k -> new StringBuilder())
                    .append("    public static int ").append(f[2]).append(" = 0x").append(Long.toHexString(id)).append(";\n");
            }
        }
        for (Map.Entry<String, long[]> e : arrays.entrySet()) {
            // attrs of the styleable with their final ids, sorted by id as the framework expects
            List<Map.Entry<String, Long>> attrs = new ArrayList<>();
            // Only attributes that had an index line are included; an array with none is written
            // as an empty array.
            for (Map.Entry<String, Integer> ix : index.getOrDefault(e.getKey(), Map.of()).entrySet()) {
                String n = ix.getKey();
                // An android_ attribute keeps the id at its recorded index in the AAR's own array;
                // any other takes its merged attr id, or 0 when the merged R.txt lacks it.
                long id = n.startsWith("android_") ? e.getValue()[ix.getValue()] : ids.getOrDefault("attr/" + n, 0L);
                attrs.add(Map.entry(n, id));
            }
            // Sorting can change positions: with 0x7f040001 at index 0 and 0x0101009a at index 1,
            // the framework attribute moves to index 0.
            attrs.sort(Map.Entry.comparingByValue());
            StringBuilder sb = classes.computeIfAbsent("styleable", k -> new StringBuilder());
            sb.append("    public static int[] ").append(e.getKey()).append(" = {")
              .append(attrs.stream().map(x -> "0x" + Long.toHexString(x.getValue())).collect(Collectors.joining(", "))).append("};\n");
            // The index constants are positions in the sorted array, so each one still points at
            // its own attribute's id.
            for (int i = 0; i < attrs.size(); i++)
                sb.append("    public static int ").append(e.getKey()).append('_').append(attrs.get(i).getKey()).append(" = ").append(i).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\n/** Generated by tools/AndroidPrep.java. */\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> c : classes.entrySet())
            src.append("  public static final class ").append(c.getKey()).append(" {\n").append(c.getValue()).append("  }\n");
        src.append("}\n");
        // The file goes under the package's directory below the given root, which is gen or
        // gen.test.
        Path p = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(p.getParent());
        Files.writeString(p, src);
    }

    /**
     * Filled by frameworkNames in linkResources before proactivePatch reads it.
     */
    static Set<String> framework;

    /** type/name of every resource in framework-res.apk, from `aapt dump resources`. */
    static Set<String> frameworkNames() throws Exception {
        Process pr = new ProcessBuilder(a.getOrDefault("aapt", "aapt"), "dump", "resources", a.get("framework")).start();
        Set<String> names = new HashSet<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(pr.getInputStream(), StandardCharsets.UTF_8))) {
            // A line such as "      spec resource 0x01010000 android:attr/theme: ..." adds
            // "attr/theme".
            Pattern sp = Pattern.compile("^\\s+spec resource 0x\\w+ android:(\\w+/[\\w.]+):");
            for (String l; (l = r.readLine()) != null; ) { Matcher m = sp.matcher(l); if (m.find()) names.add(m.group(1)); }
        }
        // With an empty dump the set stays empty, and proactivePatch then treats every framework
        // attribute and reference as missing.
        pr.waitFor();
        return names;
    }

    /** One pass over the AARs' values files: references to framework resources that framework-res.apk
     *  (API 29) lacks are replaced by neutral literals, and style items / styleable entries for
     *  framework attrs it lacks are removed. Only -vNN qualifiers newer than it normally hold them. */
    static void proactivePatch(Path aarRes) throws IOException {
        if (!Files.isDirectory(aarRes)) return;
        List<Path> files;
        try (Stream<Path> s = Files.walk(aarRes)) {
            // Only XML files in directories whose name starts with "values" are patched, e.g.
            // values and values-v31.
            files = s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList());
        }
        // Matches, within one line, a style item for an android: attribute with plain-text
        // content, or a self-closing android: attr entry of a styleable.
        Pattern item = Pattern.compile("<item name=\"android:(\\w+)\"[^>]*>[^<]*</item>|<attr name=\"android:(\\w+)\"\\s*/>");
        for (Path f : files) {
            List<String> lines = Files.readAllLines(f);
            boolean changed = false;
            for (int i = 0; i < lines.size(); i++) {
                String s = lines.get(i), t = s;
                Matcher m = item.matcher(t);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    String attr = m.group(1) != null ? m.group(1) : m.group(2);
                    // A match is kept when the framework lists attr/<name> and is otherwise
                    // replaced by nothing; quoteReplacement keeps any '$' or '\' in the kept text
                    // literal.
                    m.appendReplacement(sb, framework.contains("attr/" + attr) ? Matcher.quoteReplacement(m.group()) : "");
                }
                m.appendTail(sb); t = sb.toString();
                m = Pattern.compile("@android:(\\w+)/([\\w.]+)").matcher(t);
                sb = new StringBuilder();
                while (m.find()) {
                    String type = m.group(1), name = m.group(2);
                    // A missing @android:color/x becomes #00000000, a dimen 0dp, an integer 0, a
                    // bool false, and any other type @null.
                    String lit = framework.contains(type + "/" + name) ? m.group() : type.equals("color") ? "#00000000"
                        : type.equals("dimen") ? "0dp" : type.equals("integer") ? "0" : type.equals("bool") ? "false" : "@null";
                    m.appendReplacement(sb, Matcher.quoteReplacement(lit));
                }
                m.appendTail(sb); t = sb.toString();
                if (!t.equals(s)) {
                    // Each changed line counts once in patched and is logged by path relative to
                    // aar-res, 1-based line number and its text before the change.
                    lines.set(i, t); changed = true; patched++;
                    patchLog.append(aarRes.relativize(f.toAbsolutePath())).append(':').append(i + 1).append(": ").append(s.trim()).append('\n');
                }
            }
            // The file is rewritten only when some line changed.
            if (changed) Files.write(f, lines);
        }
    }

    /**
     * Shared by proactivePatch and patchLine; linkResources prints it after linking succeeds.
     */
    static int patched = 0;
    /**
     * Written to aapt-patches.log at the end of each link.
     */
    static StringBuilder patchLog = new StringBuilder();

    /** Makes one line of an AAR's values file linkable against the old framework; false if it cannot. */
    static boolean patchLine(Path file, int line, String error, Path aarRes) throws IOException {
        // Only extracted AAR files are edited, never the app's res/; any other path, or one that
        // no longer exists, counts as not patched.
        if (!file.toAbsolutePath().startsWith(aarRes.toAbsolutePath()) || !Files.exists(file)) return false;
        List<String> lines = new ArrayList<>(Files.readAllLines(file));
        // aapt's line numbers are 1-based; an out-of-range line is not patched.
        if (line < 1 || line > lines.size()) return false;
        String s = lines.get(line - 1), t = s;
        Matcher m;
        // For an error naming '@android:color/x', that reference on the line becomes the same
        // neutral literal proactivePatch uses.
        if ((m = Pattern.compile("with value '@android:(\\w+)/(\\w+)'").matcher(error)).find()) {
            String type = m.group(1), lit = type.equals("color") ? "#00000000" : type.equals("dimen") ? "0dp"
                : type.equals("integer") ? "0" : type.equals("bool") ? "false" : "@null";
            t = s.replace("@android:" + type + "/" + m.group(2), lit);
        } else if ((m = Pattern.compile("matches the given name: attr '(android:\\w+)'").matcher(error)).find()) {
            t = s.replaceAll("<item name=\"" + m.group(1) + "\">[^<]*</item>", "");   // style item for a newer attr
        } else if ((m = Pattern.compile("Error retrieving parent for item: No resource found that matches the given name '(@android:style/)?([\\w.]+)'").matcher(error)).find()) {
            t = s.replaceAll("\\s+parent=\"[^\"]*\"", "");
        }
        // An unchanged line returns false, which lets the retry loop stop when no handled error is
        // left.
        if (t.equals(s)) return false;
        lines.set(line - 1, t);
        Files.write(file, lines);
        patched++;
        // Logs aapt's error message rather than the line's text.
        patchLog.append(aarRes.relativize(file.toAbsolutePath())).append(':').append(line).append(": ").append(error).append('\n');
        return true;
    }

    /** aapt v1 does not know the <id name=".."/> shorthand of aapt2, nor framework attrs newer than its framework-res. */
    static void fixValues(Path aarRes, Set<String> stripAttrs) throws IOException {
        if (!Files.isDirectory(aarRes)) return;
        List<Path> files;
        try (Stream<Path> s = Files.walk(aarRes)) {
            files = s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList());
        }
        for (Path p : files) {
            // e.g. <id name="foo"/> becomes <item type="id" name="foo"/>.
            String x = Files.readString(p), y = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // Removes styleable entries for attributes collected from aapt's "unable to find
            // attribute" errors; the whole set is applied on each call, and entries removed
            // earlier simply no longer match.
            for (String attr : stripAttrs) y = y.replaceAll("<attr name=\"android:" + attr + "\"\\s*/>", "");
            if (!y.equals(x)) Files.writeString(p, y);
        }
    }

    static void unpackClasses(List<Path> aars, Path dest) throws IOException {
        // The stamp lives inside dest, so emptying dest also removes it.
        Path stamp = dest.resolve(".aar-classes.stamp");
        StringBuilder key = new StringBuilder();
        for (Path p : aars) key.append(p.getFileName()).append(' ').append(Files.size(p)).append('\n');
        // Same AAR names and sizes as last time: nothing is unpacked.
        if (Files.exists(stamp) && Files.readString(stamp).contentEquals(key)) return;
        // the AAR set changed (or first run): start from an empty output directory so that classes of
        // AARs no longer used do not linger; kotlinc and javac run after this and fill it again
        deleteTree(dest);
        Files.createDirectories(dest);
        Set<String> seen = new HashSet<>();
        for (Path aar : aars) {
            String name = base(aar);
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    // Only classes.jar and jars directly under libs/ are unpacked; the inner jar
                    // is read as a stream.
                    if (e.getName().equals("classes.jar") || e.getName().matches("libs/[^/]+\\.jar")) {
                        try (ZipInputStream in = new ZipInputStream(z.getInputStream(e))) {
                            for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
                                String n = c.getName();
                                // Jar manifests and multi-release META-INF/versions/ entries are
                                // not copied.
                                if (c.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.startsWith("META-INF/versions/")) continue;
                                // e.g. META-INF/core.kotlin_module from foo.aar becomes
                                // META-INF/foo__core.kotlin_module; slashes after "META-INF/"
                                // become underscores.
                                if (n.startsWith("META-INF/") && n.endsWith(".kotlin_module"))
                                    n = "META-INF/" + name + "__" + n.substring(9).replace('/', '_');
                                else if (!n.endsWith(".class") && !seen.add(n))
                                    System.out.println("[android-prep] " + name + ": " + n + " also in another AAR, overwritten");
                                Path t = dest.resolve(n);
                                Files.createDirectories(t.getParent());
                                Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                    }
                }
            }
        }
        // The stamp is written last, so an exception while unpacking leaves none and the next run
        // starts over.
        Files.writeString(stamp, key);
    }

    /**
     * Returns a mutable list even when empty, since main calls removeIf on it.
     */
    static List<Path> list(String dir) throws IOException {
        if (dir == null || !Files.isDirectory(Paths.get(dir))) return new ArrayList<>();
        try (Stream<Path> s = Files.list(Paths.get(dir))) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    /**
     * Strips the 4-character ".aar" suffix, which every path from list has.
     */
    static String base(Path aar) { String n = aar.getFileName().toString(); return n.substring(0, n.length() - 4); }

    static String read(ZipFile z, ZipEntry e) throws IOException {
        try (InputStream in = z.getInputStream(e)) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    static void copy(ZipFile z, ZipEntry e, Path t) throws IOException {
        Files.createDirectories(t.getParent());
        try (InputStream in = z.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parent directories, so each directory is
            // empty when deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
