/*
 * Prepares a Maven build for Android code by running four steps in order from `main`. First it
 * mirrors the chosen Java and Kotlin sources into one tree. It then unpacks the listed AAR
 * archives into the class output. Next it feeds their rewritten resources, with the app's own, to
 * aapt and compiles the generated R classes. Last it writes a test properties file. A stamp file
 * shared across runs holds the AAR list and the resource files' times and sizes, so the later
 * steps run only when these change.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.tools.ToolProvider;

/**
 * Build helper, run by Maven in generate-sources as `java tools/BuildHelper.java BASEDIR FRAMEWORK_RES EXCLUDES`.
 * 1. Links src/main/java (less the pom's excluded.sources) and stubs/ into target/src-in, the compiled source root.
 * 2. Puts the classes of every AAR that target/aars.txt lists on the class path (target/classes or test-classes).
 * 3. Merges the AARs' res/ with the app's, runs Debian's aapt, and compiles the R classes into target/classes.
 * 4. Writes Robolectric's test_config.properties. Steps 2 to 4 are skipped when nothing they read changed.
 */
public class BuildHelper {
    /**
     * Set once at the start of `main`; `base` is absolute, so every path built from `target` is
     * absolute too.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Path framework = Paths.get(args[1]);
        Set<String> excluded = new TreeSet<>();
        // The excludes argument is optional and split on whitespace, with blank pieces dropped;
        // entries must match paths relative to a source root, such as com/a/B.java.
        if (args.length > 2) for (String s : args[2].trim().split("\\s+")) if (!s.isEmpty()) excluded.add(s);
        linkSources(excluded);

        List<String[]> aars = new ArrayList<>();
        // Groups are groupId, artifactId, version, scope and the archive path, with an optional
        // classifier skipped; "a.b:c:aar:1.2:test:/m2/c-1.2.aar" becomes {"a.b_c", "test",
        // "/m2/c-1.2.aar"}.
        Pattern line = Pattern.compile("^\\s*([^:\\s]+):([^:]+):aar:(?:[^:]+:)?([^:]+):(compile|runtime|provided|test|system):(.+?\\.aar)");
        for (String l : Files.readAllLines(target.resolve("aars.txt"))) {
            Matcher m = line.matcher(l);
            if (m.find()) aars.add(new String[]{m.group(1) + "_" + m.group(2), m.group(4), m.group(5)});
        }
        // Sorting by name keeps the stamp text and the extraction order the same from run to run.
        aars.sort(Comparator.comparing(a -> a[0]));
        StringBuilder stamp = new StringBuilder();
        for (String[] a : aars) stamp.append(String.join(" ", a)).append('\n');
        for (Path p : List.of(base.resolve("src/main/res"), base.resolve("src/main/assets"),
                base.resolve("src/main/AndroidManifest.xml"), base.resolve("tools/BuildHelper.java"))) {
            if (!Files.exists(p)) continue;
            try (Stream<Path> s = Files.walk(p)) {
                for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
                    stamp.append(f).append(' ').append(Files.getLastModifiedTime(f).toMillis()).append(' ').append(Files.size(f)).append('\n');
            }
        }
        Path stampFile = target.resolve("android-res.stamp");
        // All work below is skipped only when the stamp text is identical and the resource package
        // from the last run is still there.
        if (Files.exists(stampFile) && Files.readString(stampFile).contentEquals(stamp)
                && Files.exists(target.resolve("resources.ap_"))) return;

        Path work = target.resolve("aar");
        // Extraction starts from an empty tree, so res/ files from a removed or older AAR cannot
        // linger.
        deleteTree(work);
        List<String> packages = new ArrayList<>(List.of("com.talrenia.vpnlib", "com.talrenia.adslib"));
        List<String> resDirs = new ArrayList<>();
        for (String[] a : aars) {
            Path dir = work.resolve(a[0]);
            // AARs in test scope go on the test class path only; every other scope goes to the
            // main one.
            Path classesOut = target.resolve(a[1].equals("test") ? "test-classes" : "classes");
            try (ZipFile zip = new ZipFile(a[2])) {
                // AAR entries named the same in two archives overwrite each other, and the AAR
                // sorted later wins.
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        Path jar = dir.resolve(n);
                        copy(zip, e, jar);
                        unzipClasses(jar, classesOut);
                    } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                        copy(zip, e, dir.resolve(n));
                    }
                }
            }
            Path rtxt = dir.resolve("R.txt");
            // Only AARs that declare resources (a non-empty R.txt) add their manifest package, so
            // aapt also writes an R class for that package; repeats are added once.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
            if (Files.isDirectory(dir.resolve("res"))) {
                // The library res/ is patched in place before aapt reads it.
                rewriteRes(dir.resolve("res"));
                resDirs.add(dir.resolve("res").toString());
            }
        }

        Path gen = target.resolve("gen-r");
        deleteTree(gen);
        Files.createDirectories(gen);
        // `-m` puts R.java under package folders in gen-r, `-I` supplies the framework
        // definitions, and `--auto-add-overlay` lets the later `-S` folders add resources that the
        // app lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework.toString(),
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        // The child inherits this process's streams, so aapt's messages show up in the build log.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        List<String> rFiles = new ArrayList<>();
        try (Stream<Path> s = Files.walk(gen)) {
            for (Path r : s.filter(f -> f.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
                // Each R.java is patched before it is compiled, since javac below reads the
                // patched text.
                fixR(gen, r);
                rFiles.add(r.toString());
            }
        }
        List<String> javac = new ArrayList<>(List.of("-nowarn", "-encoding", "UTF-8", "--release", "17", "-d", target.resolve("classes").toString()));
        javac.addAll(rFiles);
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0)
            throw new IllegalStateException("javac of R failed");

        // The file sits in a com/android/tools folder under test-classes, so tests can find it on
        // the class path.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_custom_package=com.x.best.vpn\n");
        // The stamp is written last, so a failure in any step above leaves the old stamp, and the
        // next run repeats all the work.
        Files.writeString(stampFile, stamp);
    }

    /** Hard-links every included source file into target/src-in and removes what is no longer included. */
    static void linkSources(Set<String> excluded) throws IOException {
        // Each wanted path is built under `out`, in the same form that the cleanup walk at the end
        // produces.
        Path out = target.resolve("src-in");
        Set<Path> wanted = new HashSet<>();
        // Exclude entries that never match a file stay in this set and are reported as warnings.
        Set<String> unused = new TreeSet<>(excluded);
        for (Path root : List.of(base.resolve("src/main/java"), base.resolve("stubs"))) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    String rel = root.relativize(f).toString();
                    // Only .java and .kt files are mirrored, and other files in the roots are
                    // ignored.
                    if (!rel.endsWith(".java") && !rel.endsWith(".kt")) continue;
                    if (excluded.contains(rel)) { unused.remove(rel); continue; }
                    Path dest = out.resolve(rel);
                    wanted.add(dest);
                    // A link made on an earlier run already points at the source and is kept; a
                    // copy is not the same file and is made again.
                    if (Files.exists(dest) && Files.isSameFile(dest, f)) continue;
                    Files.createDirectories(dest.getParent());
                    // `createLink` fails when the target exists, so any old file is removed first.
                    Files.deleteIfExists(dest);
                    try {
                        Files.createLink(dest, f);
                    } catch (IOException | UnsupportedOperationException e) {
                        // When hard links cannot be made, a copy stands in and keeps the source's
                        // timestamps.
                        Files.copy(f, dest, StandardCopyOption.COPY_ATTRIBUTES);
                    }
                }
            }
        }
        for (String u : unused) System.err.println("BuildHelper: excluded file not found: " + u);
        if (!Files.isDirectory(out)) return;
        // Files left from sources that were deleted or newly excluded are removed, so the compiler
        // does not see them.
        try (Stream<Path> s = Files.walk(out)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList()))
                if (!wanted.contains(f)) Files.delete(f);
        }
    }

    /** Rewrites what aapt v1 rejects in a library's res/ (never in the app's own res). */
    static void rewriteRes(Path res) throws IOException {
        Map<String, String> macros = new HashMap<>();
        // The body may hold no tags, so only plain-text macro values are collected.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        // The first pass reads every values* XML before any file is changed, so a macro defined in
        // one file can be used in any other.
        for (Path f : files) {
            if (!f.toString().endsWith(".xml") || !f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            String folder = f.getParent().getFileName().toString();
            Matcher v = Pattern.compile("-v(\\d+)(-|$)").matcher(folder);
            // Files in folders with an API qualifier of 30 or above are deleted; "values-v31" is
            // dropped, while "drawable-v21" and "values-v3x" are kept.
            if (v.find() && Integer.parseInt(v.group(1)) >= 30) { Files.delete(f); continue; }
            if (!f.toString().endsWith(".xml")) continue;
            String text = Files.readString(f), orig = text;
            // References to unknown macros are left as written, and the quoted replacement keeps
            // any `$` or `\` in a value literal.
            text = Pattern.compile("@macro/(\\w+)").matcher(text).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            if (folder.startsWith("values")) {
                text = macro.matcher(text).replaceAll("");
                text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // Only the `format` of an attr named in the android namespace is removed, so a
                // redeclared platform attribute keeps its type from the framework.
                text = text.replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1");
                text = text.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
                text = text.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
            } else {
                // Outside values folders, each `@id/` reference becomes `@+id/`, so the id is
                // created even if no values file declares it.
                text = text.replace("\"@id/", "\"@+id/");
            }
            // Unchanged files are not rewritten, so their modified time stays the same.
            if (!text.equals(orig)) Files.writeString(f, text);
        }
    }

    /** Drops nested R classes that a hand-written R$type.java stands for, and aliases androidx.core's lStar index. */
    static void fixR(Path gen, Path r) throws IOException {
        String text = Files.readString(r);
        String pkgDir = gen.relativize(r.getParent()).toString();
        Matcher nested = Pattern.compile("public static final class (\\w+) \\{").matcher(text);
        List<int[]> cut = new ArrayList<>();
        while (nested.find()) {
            // A nested class is cut only when src/main/java holds a matching file, such as
            // R$styleable.java in the same package folder.
            if (!Files.exists(base.resolve("src/main/java").resolve(pkgDir).resolve("R$" + nested.group(1) + ".java"))) continue;
            // Scanning starts at the class's opening brace and stops one past its matching close;
            // in "{ { } }" depth goes 1, 2, 1, 0.
            int depth = 0, i = nested.end() - 1;
            do {
                char c = text.charAt(i++);
                if (c == '{') depth++;
                else if (c == '}') depth--;
            } while (depth > 0);
            cut.add(new int[]{nested.start(), i});
        }
        // Cuts are applied from last to first, so the start and end offsets found in the unchanged
        // text still hold for the earlier cuts.
        for (int k = cut.size() - 1; k >= 0; k--) text = text.substring(0, cut.get(k)[0]) + text.substring(cut.get(k)[1]);
        // When the android-prefixed field is missing, it is added with the same value as
        // ColorStateListItem_lStar; if neither field exists, the text is unchanged.
        if (!text.contains("ColorStateListItem_android_lStar"))
            text = text.replaceFirst("public static final int ColorStateListItem_lStar\\s*=\\s*(\\w+);",
                    "public static final int ColorStateListItem_android_lStar=$1;\n        public static final int ColorStateListItem_lStar=$1;");
        Files.writeString(r, text);
    }

    static void unzipClasses(Path jar, Path out) throws IOException {
        try (ZipFile zip = new ZipFile(jar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                // Directory entries and all META-INF files are skipped, apart from .kotlin_module
                // files, which are extracted too.
                if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module")) continue;
                copy(zip, e, out.resolve(e.getName()));
            }
        }
    }

    static void copy(ZipFile zip, ZipEntry e, Path dest) throws IOException {
        Files.createDirectories(dest.getParent());
        // The output stream creates or truncates the target, so an existing file is overwritten.
        try (InputStream in = zip.getInputStream(e); OutputStream o = Files.newOutputStream(dest)) {
            in.transferTo(o);
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order puts children before their parents, so each directory is empty
            // when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
