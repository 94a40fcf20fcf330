// Android resource step for a Maven build without the Android SDK or Gradle.
// Run by exec-maven-plugin (generate-sources):
//   java build/AndroidRes.java <basedir> <target> <package> "<library packages>" "<excluded source globs>" "<excluded test globs>"
//  0. copy src/main/java to target/main-src and src/test/java to target/test-src, less the files
//     the pom leaves out of the build
//  1. explode each AAR copied by maven-dependency-plugin: classes.jar (+ libs/*.jar) into
//     target/classes (main) or target/test-classes (test-only AARs); res/, R.txt, manifest aside
//  2. make library res digestible for Debian's aapt (aapt1, framework-res of API 29):
//     drop -v30+ qualifier dirs, inline aapt2 <macro>s, replace unknown android: attrs
//  3. aapt package: app R.java, R.txt, target/resources.ap_ (compiled resource table for Robolectric)
//  4. library R classes (androidx.appcompat.R, ...) from each AAR's R.txt with the final ids;
//     the project's own library packages get a copy of the app's R (one resource table)
//  5. ViewBinding classes for res/layout*/*.xml, in the app's and each own library's package
//  6. com/android/tools/test_config.properties for Robolectric
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import org.w3c.dom.*;

public class AndroidRes {
  static final String FW = "/usr/share/android-framework-res/framework-res.apk";
  static final int MAX_API = 29; // API level of Debian's framework-res.apk
  /**
   * Set once in main from the first two arguments before any step runs; gen is
   * t/generated-sources/android, and every method resolves its paths against these.
   */
  static Path base, t, gen;
  static String pkg;
  static List<String> ownLibs;

  public static void main(String[] a) throws Exception {
    long t0 = System.currentTimeMillis();
    base = Path.of(a[0]); t = Path.of(a[1]); pkg = a[2];
    // A blank or missing fourth argument yields a single empty entry, which main skips when it
    // writes the own-library R copies.
    ownLibs = a.length > 3 ? List.of(a[3].trim().split("\\s+")) : List.of();
    gen = t.resolve("generated-sources/android");
    copySources("src/main/java", "main-src", a.length > 4 ? a[4].trim() : "");
    copySources("src/test/java", "test-src", a.length > 5 ? a[5].trim() : "");
    // die exits the JVM with status 1, so nothing below runs unless aapt is on PATH and the
    // framework apk exists.
    if (!Files.exists(Path.of(FW)) || !canRun("aapt"))
      die("aapt or " + FW + " missing: apt-get install aapt android-framework-res");
    // classes left from an earlier build (a file since left out) must not stand in for sources
    deleteTree(t.resolve("classes"));
    deleteTree(t.resolve("test-classes"));
    // Only main AARs keep res, R.txt and assets, and their extracted dirs feed the resource and
    // library-R steps; test AARs just add their classes to test-classes.
    List<Path> libs = explode(t.resolve("aar/main"), t.resolve("classes"), true);
    explode(t.resolve("aar/test"), t.resolve("test-classes"), false);

    // Entries have the form attr/name; each rewrite below keeps an android: attribute only when
    // attr/name is in this set.
    Set<String> known = frameworkPublic();
    Path fixed = t.resolve("aar/res");
    deleteTree(fixed);
    Set<String> placeholders = new TreeSet<>();
    // dependents first: a library's R.txt holds its deps' symbols too, so bigger R.txt ~ higher up
    libs.sort(Comparator.comparingLong((Path p) -> size(p.resolve("R.txt"))).reversed()
        .thenComparing(Path::toString));
    // app res: aapt1 has no "navigation" resource type -> graphs go to xml/, R.navigation is added after
    Path appRes = fixed.resolve("_app");
    // Also adds the app's @+id names to IDS, so it must run before placeholders.xml is written.
    Set<String> navGraphs = copyAppRes(base.resolve("src/main/res"), appRes);
    List<String> resArgs = new ArrayList<>(List.of("-S", appRes.toString()));
    // Each library's rewritten res goes to aar/res/<AAR name>; the -S order is the app res first,
    // then the libraries in the sorted order, then the placeholders dir.
    for (Path lib : libs) {
      Path res = lib.resolve("res");
      // An AAR with classes only adds no -S directory but stays in libs for its R.txt.
      if (!Files.isDirectory(res)) continue;
      Path out = fixed.resolve(lib.getFileName());
      fixRes(res, out, known, placeholders);
      resArgs.add("-S"); resArgs.add(out.toString());
    }
    // Written only after every fixRes and copyAppRes call, since both fill placeholders and IDS;
    // an unresolved android:lStar, for example, is declared here as attr android_lStar with a
    // format wide enough for any value kind.
    Path compat = fixed.resolve("_placeholders/values");
    Files.createDirectories(compat);
    StringBuilder sb = new StringBuilder("<resources>\n");
    for (String p : placeholders)
      sb.append("  <attr name=\"android_").append(p)
        .append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n");
    // IDS holds ids from the app and all libraries, so each is declared once; the TreeSet keeps
    // the file sorted and without duplicates.
    for (String id : IDS) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    Files.writeString(compat.resolve("placeholders.xml"), sb.append("</resources>\n"));
    // aapt takes a res root, so the parent of values/ is passed.
    resArgs.add("-S"); resArgs.add(compat.getParent().toString());

    // Cleared so R and binding classes of removed layouts or packages do not linger.
    deleteTree(gen);
    Files.createDirectories(gen);
    Path sym = t.resolve("aapt");
    Files.createDirectories(sym);
    // -m makes package dirs under -J for R.java; --output-text-symbols writes R.txt into
    // target/aapt for libraryR's final ids; -F writes the resource table that
    // test_config.properties points Robolectric to.
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "--no-version-vectors", "--min-sdk-version", "21", "--target-sdk-version", "35",
        "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
        "-I", FW, "-J", gen.toString(), "--output-text-symbols", sym.toString(),
        "-F", t.resolve("resources.ap_").toString()));
    cmd.addAll(resArgs);
    Path assets = base.resolve("src/main/assets");
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    // Saved before running, so the failure message in run can point to it.
    Files.writeString(t.resolve("aapt/command.txt"), String.join(" ", cmd) + "\n");
    run(cmd);

    // Must follow aapt, which writes R.java, and precede reading appR, so the own-library copies
    // also get R.navigation.
    addNavigationClass(navGraphs);
    libraryR(libs, sym.resolve("R.txt"));
    // The app R is copied as text with only the package line swapped, so all own packages share
    // the app's ids.
    String appR = Files.readString(gen.resolve(pkg.replace('.', '/')).resolve("R.java"));
    ViewBindingGen.generate(base.resolve("src/main/res"), gen, pkg);
    for (String lib : ownLibs) {
      if (lib.isEmpty()) continue;
      Path f = gen.resolve(lib.replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, appR.replace("package " + pkg + ";", "package " + lib + ";"));
      // Bindings are generated again in each own package, importing that package's R copy.
      ViewBindingGen.generate(base.resolve("src/main/res"), gen, lib);
    }
    testConfig();
    System.out.println("[android-res] " + libs.size() + " AARs, " + placeholders.size()
        + " placeholder attrs, " + (System.currentTimeMillis() - t0) + " ms");
  }

  // ---------- 0. sources ----------
  static void copySources(String from, String to, String excluded) throws IOException {
    // out is rebuilt each run, so a file newly matched by a glob disappears from it. Globs match
    // the path relative to src, such as com/x/Foo.java; a blank list excludes nothing.
    Path src = base.resolve(from), out = t.resolve(to);
    deleteTree(out);
    List<PathMatcher> ex = new ArrayList<>();
    for (String g : excluded.split("\\s+"))
      if (!g.isEmpty()) ex.add(FileSystems.getDefault().getPathMatcher("glob:" + g));
    int left = 0;
    List<Path> files = List.of();
    if (Files.isDirectory(src))
      try (Stream<Path> s = Files.walk(src)) { files = s.filter(Files::isRegularFile).toList(); }
    for (Path f : files) {
      Path rel = src.relativize(f);
      if (ex.stream().anyMatch(m -> m.matches(rel))) { left++; continue; }
      Path o = out.resolve(rel);
      Files.createDirectories(o.getParent());
      Files.copy(f, o);
    }
    // Created even when nothing was copied or src is missing, so the directory always exists for
    // the later compile.
    Files.createDirectories(out);
    System.out.println("[android-res] " + from + ": " + (files.size() - left) + " in the build, " + left + " left out");
  }

  // ---------- 1. AARs ----------
  static List<Path> explode(Path dir, Path classesOut, boolean keepRes) throws IOException {
    // Returns one dir per AAR, dir/<name without .aar>, in sorted file-name order, whether or not
    // it has res; a missing dir gives an empty list.
    List<Path> out = new ArrayList<>();
    if (!Files.isDirectory(dir)) return out;
    Files.createDirectories(classesOut);
    List<Path> aars;
    try (Stream<Path> s = Files.list(dir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().toList(); }
    for (Path aar : aars) {
      Path x = dir.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
      out.add(x);
      // Cleared first so files from an older version of the AAR do not mix with the new ones.
      deleteTree(x);
      Files.createDirectories(x);
      try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            // The nested jar is read in place from the AAR stream, and the wrapper's close does
            // nothing, so the outer stream stays usable for the next entry. All jars share one
            // classesOut, and a later entry replaces a same-named class.
            unjar(new ZipInputStream(z) { public void close() {} }, classesOut);
          } else if (keepRes && (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")
              || n.startsWith("assets/"))) {
            Path f = x.resolve(n);
            Files.createDirectories(f.getParent());
            Files.copy(z, f, StandardCopyOption.REPLACE_EXISTING);
          } else if (n.equals("AndroidManifest.xml")) {
            Files.copy(z, x.resolve(n), StandardCopyOption.REPLACE_EXISTING);
          }
        }
      }
    }
    return out;
  }

  static void unjar(ZipInputStream j, Path dest) throws IOException {
    for (ZipEntry e; (e = j.getNextEntry()) != null; ) {
      String n = e.getName();
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
      // normalize plus startsWith skips any entry, such as ../x.class, whose name would resolve
      // outside dest.
      Path f = dest.resolve(n).normalize();
      if (!f.startsWith(dest)) continue;
      Files.createDirectories(f.getParent());
      Files.copy(j, f, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  // ---------- 2. resources for aapt1 ----------
  static Set<String> frameworkPublic() throws Exception {
    // Computed on the first run and cached under target/aapt; later runs only read the file until
    // it is deleted.
    Path cache = t.resolve("aapt/framework-public.txt");
    if (!Files.exists(cache)) {
      // The output is read to its end before waitFor, so the process cannot stall on a full pipe.
      Process p = new ProcessBuilder("aapt", "dump", "resources", FW).redirectErrorStream(true).start();
      Pattern sp = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+): flags=0x([0-9a-f]+)");
      Set<String> s = new TreeSet<>();
      try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
        for (String l; (l = r.readLine()) != null; ) {
          Matcher m = sp.matcher(l);
          // A line such as spec resource 0x... android:attr/x: flags=0x40000000 adds attr/x; a
          // spec without that bit in its flags is left out.
          if (m.find() && (Long.parseLong(m.group(2), 16) & 0x40000000L) != 0) s.add(m.group(1));
        }
      }
      p.waitFor();
      Files.createDirectories(cache.getParent());
      Files.write(cache, s);
    }
    return new HashSet<>(Files.readAllLines(cache));
  }

  /**
   * Matches a -vN qualifier followed by the end or another qualifier: values-v31 and
   * values-night-v31 give 31, while values-vi and drawable do not match.
   */
  static final Pattern QUAL_V = Pattern.compile("-v(\\d+)(?:$|-)");
  /**
   * Only a body without '<' matches, so a macro holding markup stays undefined and its references
   * stay as written.
   */
  static final Pattern MACRO_DEF = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  static final Pattern STYLEABLE_ATTR = Pattern.compile("<attr\\b[^>]*\\bname=\"android:([A-Za-z0-9_]+)\"[^>]*/>");
  /**
   * A bare number such as 0.5 also matches and is rewritten the same way, while a value with a
   * unit like 8dp does not match.
   */
  static final Pattern DIMEN_FRACTION = Pattern.compile("<dimen name=\"([^\"]+)\">\\s*([-0-9.]+%p?)\\s*</dimen>");
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
  static final Pattern STYLE_ITEM = Pattern.compile("<item name=\"android:([A-Za-z0-9_]+)\">[^<]*</item>");
  /**
   * The leading whitespace is part of the match, so removing an attribute leaves no double space.
   */
  static final Pattern XML_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"");
  static final Pattern FW_REF = Pattern.compile("@android:([a-z]+)/([A-Za-z0-9_.]+)");

  static void fixRes(Path res, Path out, Set<String> known, Set<String> placeholders) throws IOException {
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).toList(); }
    // Collected from every values* file before any rewrite, so a macro defined in one file
    // resolves in another.
    Map<String, String> macros = new HashMap<>();
    for (Path f : files)
      if (f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml")) {
        Matcher m = MACRO_DEF.matcher(Files.readString(f));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    for (Path f : files) {
      String dirName = f.getParent().getFileName().toString();
      Matcher v = QUAL_V.matcher(dirName);
      // Files in such dirs are never written, so their @+id names are never collected either.
      if (v.find() && Integer.parseInt(v.group(1)) > MAX_API) continue; // framework of API 29 lacks their attrs
      Path o = out.resolve(res.relativize(f));
      Files.createDirectories(o.getParent());
      // Non-XML files such as images and fonts are copied unchanged.
      if (!f.toString().endsWith(".xml")) { Files.copy(f, o); continue; }
      String s = Files.readString(f);
      String s0 = s;
      if (!macros.isEmpty()) {
        s = MACRO_DEF.matcher(s).replaceAll("");
        // Up to five passes resolve macros that point to other macros; an unknown name is put back
        // as is, which caps the loop at five passes. quoteReplacement keeps any $ or backslash in
        // a value literal.
        for (int i = 0; i < 5 && s.contains("@macro/"); i++)
          s = MACRO_REF.matcher(s).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
      }
      if (dirName.startsWith("values")) {
        // Example: <attr name="android:lStar" format="float"/> becomes <attr
        // name="android_lStar"/> when attr/lStar is not in known.
        s = STYLEABLE_ATTR.matcher(s).replaceAll(m -> {
          if (known.contains("attr/" + m.group(1))) return "<attr name=\"android:" + m.group(1) + "\"/>"; // no format= (aapt1)
          placeholders.add(m.group(1)); // keeps the styleable slot and the R field name X_android_lStar
          return "<attr name=\"android_" + m.group(1) + "\"/>";
        });
        s = DIMEN_FRACTION.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\">$2</item>"); // aapt1: no % in <dimen>
        s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>"); // aapt2-only <id> tag
        // A style item setting an attr missing from known is removed whole; known ones stay
        // unchanged.
        s = STYLE_ITEM.matcher(s).replaceAll(m -> known.contains("attr/" + m.group(1)) ? m.group() : "");
      } else {
        // In layouts, drawables and other non-values XML, an unknown android: attribute is dropped
        // together with its value.
        s = XML_ATTR.matcher(s).replaceAll(m -> known.contains("attr/" + m.group(1)) ? m.group() : "");
      }
      // Runs on the rewritten text, so an id inside a dropped attribute is not collected.
      collectIds(s);
      // References to framework resources missing from known are only reported, not changed; aapt
      // decides later whether they fail.
      Matcher r = FW_REF.matcher(s);
      while (r.find())
        if (!known.contains(r.group(1) + "/" + r.group(2)))
          System.out.println("[android-res] warning: " + f + " refers to @android:" + r.group(1) + "/" + r.group(2));
      Files.writeString(o, s);
    }
  }

  // aapt1 rejects forward @id/x references (aapt2 accepts them): declare every @+id once in values
  static final Set<String> IDS = new TreeSet<>();
  static final Pattern PLUS_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
  /**
   * Returns its input so copyAppRes can collect ids while writing; IDS is static and shared by the
   * app and every library for the whole run.
   */
  static String collectIds(String s) {
    Matcher m = PLUS_ID.matcher(s);
    while (m.find()) IDS.add(m.group(1));
    return s;
  }

  static Set<String> copyAppRes(Path res, Path out) throws IOException {
    Set<String> nav = new TreeSet<>();
    if (!Files.isDirectory(res)) return nav;
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).toList(); }
    for (Path f : files) {
      String dir = f.getParent().getFileName().toString();
      if (dir.equals("navigation") || dir.startsWith("navigation-")) {
        dir = "xml" + dir.substring("navigation".length());
        nav.add(f.getFileName().toString().replaceAll("\\.xml$", ""));
        // Only the unqualified res/xml is checked for a same-named file, and die exits before
        // anything more is written.
        if (Files.exists(res.resolve("xml").resolve(f.getFileName())))
          die("res/navigation/" + f.getFileName() + " clashes with res/xml/" + f.getFileName());
      }
      Path o = out.resolve(dir).resolve(f.getFileName());
      Files.createDirectories(o.getParent());
      if (f.toString().endsWith(".xml")) Files.writeString(o, collectIds(Files.readString(f).replace("@navigation/", "@xml/")));
      else Files.copy(f, o);
    }
    return nav;
  }

  /**
   * For graphs {main}, cuts R.java at its last closing brace and appends a class navigation
   * holding public static final int main = xml.main, plus the closing brace, so R.navigation.main
   * carries R.xml.main's id.
   */
  static void addNavigationClass(Set<String> nav) throws IOException {
    if (nav.isEmpty()) return;
    Path r = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    String s = Files.readString(r);
    StringBuilder c = new StringBuilder("    public static final class navigation {\n");
    for (String n : nav) c.append("        public static final int ").append(n).append(" = xml.").append(n).append(";\n");
    c.append("    }\n}\n");
    int end = s.lastIndexOf('}');
    Files.writeString(r, s.substring(0, end) + c);
  }

  // ---------- 4. library R classes ----------
  static void libraryR(List<Path> libs, Path appRtxt) throws IOException {
    // Built from the app R.txt, which holds every library's symbols with final ids: int id foo
    // 0x7f0a0001 gives key "id foo" and value "int 0x7f0a0001".
    Map<String, String> fin = new HashMap<>(); // "type name" -> "int|int[]" + value
    for (String l : Files.readAllLines(appRtxt)) {
      // The limit of 4 keeps a styleable array value like { 0x1, 0x2 } whole in the last part.
      String[] p = l.split(" ", 4);
      if (p.length == 4) fin.put(p[1] + " " + p[2], p[0] + " " + p[3]);
    }
    Map<String, TreeSet<String>> byPkg = new TreeMap<>();
    for (Path lib : libs) {
      Path rt = lib.resolve("R.txt"), mf = lib.resolve("AndroidManifest.xml");
      // An AAR without a manifest, or with a missing or empty R.txt, gets no R class.
      if (!Files.exists(rt) || size(rt) == 0 || !Files.exists(mf)) continue;
      Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(mf));
      // An AAR with no package attribute, or with the app's package, is skipped, so aapt's app R
      // is never overwritten; AARs sharing a package merge their symbols into one set.
      if (!m.find() || m.group(1).equals(pkg)) continue;
      TreeSet<String> set = byPkg.computeIfAbsent(m.group(1), k -> new TreeSet<>());
      for (String l : Files.readAllLines(rt)) {
        String[] p = l.split(" ", 4);
        if (p.length == 4) set.add(p[1] + " " + p[2]);
      }
    }
    int missing = 0;
    for (var e : byPkg.entrySet()) {
      Map<String, StringBuilder> types = new TreeMap<>();
      for (String k : e.getValue()) {
        String v = fin.get(k);
        String[] tn = k.split(" ");
        if (v == null) { // dropped (-v30+ only) or stale (symbol of an older dep version): 0, not NoSuchFieldError
          missing++;
          // A missing styleable array gets no field at all.
          if (tn[0].equals("styleable")) continue;
          v = "int 0";
        }
        String[] tv = v.split(" ", 2);
        // Fields are grouped by resource type into nested classes, and the sorted maps and sets
        // keep the output order the same on every run; the fields are static but not final.
        types.computeIfAbsent(tn[0], x -> new StringBuilder())
            .append("    public static ").append(tv[0]).append(' ').append(tn[1]).append(" = ")
            .append(tv[1]).append(";\n");
      }
      StringBuilder j = new StringBuilder("package " + e.getKey() + ";\n\n// generated from the AAR's R.txt with ids of the app's resource table\npublic final class R {\n");
      for (var ty : types.entrySet())
        j.append("  public static final class ").append(ty.getKey()).append(" {\n").append(ty.getValue()).append("  }\n");
      Path f = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, j.append("}\n"));
    }
    System.out.println("[android-res] library R classes: " + byPkg.size() + " packages, " + missing + " symbols not in table");
  }

  // ---------- 6. Robolectric ----------
  static void testConfig() throws IOException {
    // Written into test-classes, so it is on the test classpath at this resource path; it runs
    // after explode has recreated that dir.
    Path f = t.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(f.getParent());
    Properties p = new Properties();
    p.setProperty("android_merged_manifest", base.resolve("src/main/AndroidManifest.xml").toString());
    p.setProperty("android_resource_apk", t.resolve("resources.ap_").toString());
    p.setProperty("android_custom_package", pkg);
    // Properties.store escapes the path values as the properties format needs.
    try (Writer w = Files.newBufferedWriter(f)) { p.store(w, "generated by build/AndroidRes.java"); }
  }

  // ---------- utils ----------
  static long size(Path p) { try { return Files.size(p); } catch (IOException e) { return 0; } }
  static boolean canRun(String c) {
    // Looks for an executable file named c in each PATH entry split on ':'; an unset PATH gives
    // false.
    for (String d : System.getenv().getOrDefault("PATH", "").split(":")) if (Files.isExecutable(Path.of(d, c))) return true;
    return false;
  }
  static void run(List<String> cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // Output, with stdout and stderr merged, is read to the end before waitFor so aapt cannot
    // block on a full pipe; it goes to aapt.log whether or not aapt fails.
    String outp = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    Files.writeString(t.resolve("aapt/aapt.log"), outp);
    if (rc != 0) { System.out.println(outp); die("aapt failed (" + rc + "); command in target/aapt/command.txt"); }
  }
  /**
   * System.exit never returns, so callers need nothing after die.
   */
  static void die(String m) { System.err.println("[android-res] ERROR: " + m); System.exit(1); }
  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    // Reverse order puts each child before its parent, so every directory is empty when it is
    // deleted.
    try (Stream<Path> s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(x); }
  }
}

// ViewBinding-style classes: <pkg>.databinding.<Layout>Binding for res/layout*/<layout>.xml
class ViewBindingGen {
  /**
   * Any unqualified tag not listed here is taken to be in android.widget.
   */
  static final Map<String, String> PKG = Map.of("View", "android.view", "ViewStub", "android.view",
      "SurfaceView", "android.view", "TextureView", "android.view", "WebView", "android.webkit");

  /**
   * Files in all layout* dirs are grouped by file name, and each group yields one class:
   * layout/activity_main.xml and layout-land/activity_main.xml together give ActivityMainBinding.
   */
  static void generate(Path res, Path gen, String pkg) throws Exception {
    if (!Files.isDirectory(res)) return;
    Map<String, List<Path>> layouts = new TreeMap<>();
    try (Stream<Path> s = Files.list(res)) {
      for (Path d : s.filter(p -> p.getFileName().toString().startsWith("layout")).toList())
        try (Stream<Path> f = Files.list(d)) {
          for (Path x : f.filter(p -> p.toString().endsWith(".xml")).toList())
            layouts.computeIfAbsent(x.getFileName().toString().replace(".xml", ""), k -> new ArrayList<>()).add(x);
        }
    }
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    String A = "http://schemas.android.com/apk/res/android", T = "http://schemas.android.com/tools";
    for (var e : layouts.entrySet()) {
      // fields: id -> type; ids absent from some configurations are @Nullable
      Map<String, String> fields = new LinkedHashMap<>();
      Map<String, Integer> count = new HashMap<>();
      String rootType = null;
      boolean merge = false, skip = false;
      for (Path f : e.getValue()) {
        Element root = dbf.newDocumentBuilder().parse(f.toFile()).getDocumentElement();
        // A viewBindingIgnore in any one configuration skips the whole class.
        if ("true".equals(root.getAttributeNS(T, "viewBindingIgnore"))) skip = true;
        merge = root.getTagName().equals("merge");
        String rt = merge ? "android.view.View" : type(root);
        // If configurations disagree on the root's type, the root is typed View; a merge root is
        // always View.
        rootType = rootType == null || rootType.equals(rt) ? rt : "android.view.View";
        // Yields all descendants in document order; the root is put first so that its own id also
        // becomes a field.
        NodeList all = root.getElementsByTagName("*");
        List<Element> els = new ArrayList<>(List.of(root));
        for (int i = 0; i < all.getLength(); i++) els.add((Element) all.item(i));
        for (Element el : els) {
          String id = el.getAttributeNS(A, "id");
          if (!id.startsWith("@+id/") && !id.startsWith("@id/")) continue;
          // fragment and requestFocus elements get no field even when they have an id.
          if (el.getTagName().equals("fragment") || el.getTagName().equals("requestFocus")) continue;
          String name = id.substring(id.indexOf('/') + 1);
          // An include becomes a field of the included layout's binding: @layout/row_item gives
          // <pkg>.databinding.RowItemBinding.
          String ty = el.getTagName().equals("include")
              ? pkg + ".databinding." + cls(el.getAttribute("layout").replace("@layout/", "")) + "Binding"
              : type(el);
          // An id whose type differs between occurrences falls back to View.
          String prev = fields.putIfAbsent(name, ty);
          if (prev != null && !prev.equals(ty)) fields.put(name, "android.view.View");
          // A field is @NonNull only when this count equals the group's file count, so an id in
          // layout but not in layout-land is @Nullable.
          count.merge(name, 1, Integer::sum);
        }
      }
      if (skip) continue;
      String c = cls(e.getKey()) + "Binding";
      StringBuilder j = new StringBuilder();
      j.append("package ").append(pkg).append(".databinding;\n\n")
       .append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n")
       .append("import androidx.annotation.NonNull;\nimport androidx.annotation.Nullable;\n")
       .append("import androidx.viewbinding.ViewBinding;\nimport ").append(pkg).append(".R;\n\n")
       .append("// generated from res/layout*/").append(e.getKey()).append(".xml\n")
       .append("public final class ").append(c).append(" implements ViewBinding {\n")
       .append("  @NonNull private final ").append(rootType).append(" rootView;\n");
      for (var f : fields.entrySet())
        j.append("  ").append(count.get(f.getKey()) == e.getValue().size() ? "@NonNull" : "@Nullable")
         .append(" public final ").append(f.getValue()).append(' ').append(camel(f.getKey())).append(";\n");
      j.append("\n  private ").append(c).append("(@NonNull ").append(rootType).append(" rootView");
      for (var f : fields.entrySet()) j.append(", ").append(f.getValue()).append(' ').append(camel(f.getKey()));
      j.append(") {\n    this.rootView = rootView;\n");
      for (var f : fields.keySet()) j.append("    this.").append(camel(f)).append(" = ").append(camel(f)).append(";\n");
      j.append("  }\n\n  @Override @NonNull public ").append(rootType).append(" getRoot() { return rootView; }\n\n");
      // A merge layout has no root of its own: it is inflated into parent, which then becomes the
      // root passed to bind.
      if (merge) {
        j.append("  @NonNull public static ").append(c).append(" inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {\n")
         .append("    inflater.inflate(R.layout.").append(e.getKey()).append(", parent);\n    return bind(parent);\n  }\n\n");
      } else {
        // The root is inflated with attachToParent false and then added by hand; attachToParent
        // true needs a non-null parent.
        j.append("  @NonNull public static ").append(c).append(" inflate(@NonNull LayoutInflater inflater) {\n")
         .append("    return inflate(inflater, null, false);\n  }\n\n")
         .append("  @NonNull public static ").append(c).append(" inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {\n")
         .append("    View root = inflater.inflate(R.layout.").append(e.getKey()).append(", parent, false);\n")
         .append("    if (attachToParent) parent.addView(root);\n    return bind(root);\n  }\n\n");
      }
      j.append("  @NonNull public static ").append(c).append(" bind(@NonNull View rootView) {\n");
      for (var f : fields.entrySet()) {
        String v = camel(f.getKey());
        boolean nonNull = count.get(f.getKey()) == e.getValue().size();
        // An include field binds the found view with its nested class, or stays null when the view
        // is absent.
        if (f.getValue().endsWith("Binding")) {
          j.append("    View ").append(v).append("View = rootView.findViewById(R.id.").append(f.getKey()).append(");\n")
           .append("    ").append(f.getValue()).append(' ').append(v).append(" = ").append(v).append("View == null ? null : ")
           .append(f.getValue()).append(".bind(").append(v).append("View);\n");
        } else {
          j.append("    ").append(f.getValue()).append(' ').append(v).append(" = rootView.findViewById(R.id.").append(f.getKey()).append(");\n");
        }
        // A required field throws NullPointerException naming the missing id's resource name.
        if (nonNull)
          j.append("    if (").append(v).append(" == null) throw new NullPointerException(\"Missing required view with ID: \" + rootView.getResources().getResourceName(R.id.")
           .append(f.getKey()).append("));\n");
      }
      // The non-merge root is cast to rootType, so bind needs a view of that type.
      j.append("    return new ").append(c).append("(").append(merge ? "rootView" : "(" + rootType + ") rootView");
      for (var f : fields.keySet()) j.append(", ").append(camel(f));
      j.append(");\n  }\n}\n");
      Path out = gen.resolve(pkg.replace('.', '/')).resolve("databinding").resolve(c + ".java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, j);
    }
  }

  /**
   * <view class="x.Y"> uses its class attribute, a dotted name is used as is, TextView gives
   * android.widget.TextView and WebView gives android.webkit.WebView.
   */
  static String type(Element el) {
    String tag = el.getTagName();
    if (tag.equals("view")) tag = el.getAttribute("class");
    if (tag.contains(".")) return tag;
    return PKG.getOrDefault(tag, "android.widget") + "." + tag;
  }
  /**
   * Splits on underscores and capitalises each part, so activity_main gives ActivityMain; empty
   * parts from doubled underscores are dropped.
   */
  static String cls(String s) {
    StringBuilder b = new StringBuilder();
    for (String p : s.split("_")) if (!p.isEmpty()) b.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1));
    return b.toString();
  }
  /**
   * btn_ok gives btnOk.
   */
  static String camel(String s) { String c = cls(s); return Character.toLowerCase(c.charAt(0)) + c.substring(1); }
}
