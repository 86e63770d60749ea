import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper run by exec-maven-plugin with the JDK's single-file source launcher:
 *   java tools/AndroidBuild.java classes AAR_DIR OUT_DIR
 *       unpacks classes.jar (and libs/*.jar) of every AAR in AAR_DIR into OUT_DIR
 *   java tools/AndroidBuild.java res key=value...
 *       unpacks the AARs' res/, filters what API-29 aapt1 cannot compile, pins the ids that the
 *       committed R.java gives the app's own resources with a generated public.xml, runs aapt and deletes aapt's copy of the app's R.java
 */
public class AndroidBuild {
  static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)(?=-|$)");

  public static void main(String[] args) throws Exception {
    if (args.length >= 3 && args[0].equals("classes")) {
      unpackClasses(Paths.get(args[1]), Paths.get(args[2]));
    } else if (args.length >= 1 && args[0].equals("res")) {
      Map<String, String> o = new HashMap<>();
      for (int i = 1; i < args.length; i++) {
        int eq = args[i].indexOf('=');
        o.put(args[i].substring(0, eq), args[i].substring(eq + 1));
      }
      res(o);
    } else {
      throw new IllegalArgumentException("usage: classes AAR_DIR OUT_DIR | res key=value...");
    }
  }

  static List<Path> aars(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return List.of();
    try (Stream<Path> s = Files.list(dir)) {
      return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
  }

  // ---------------------------------------------------------------- classes
  static void unpackClasses(Path aarDir, Path out) throws IOException {
    int n = 0;
    for (Path aar : aars(aarDir)) {
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          String name = e.getName();
          if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
            try (ZipInputStream jar = new ZipInputStream(z.getInputStream(e))) {
              for (ZipEntry je; (je = jar.getNextEntry()) != null; ) {
                String jn = je.getName();
                if (je.isDirectory() || jn.startsWith("META-INF/MANIFEST") || jn.endsWith(".SF")
                    || jn.endsWith(".RSA") || jn.endsWith(".DSA") || jn.equals("module-info.class")) continue;
                Path dst = out.resolve(jn);
                Files.createDirectories(dst.getParent());
                Files.copy(jar, dst, StandardCopyOption.REPLACE_EXISTING);
                n++;
              }
            }
          }
        }
      }
    }
    System.out.println("[AndroidBuild] unpacked " + n + " class-path files from " + aarDir + " into " + out);
  }

  // ---------------------------------------------------------------- resources
  static void res(Map<String, String> o) throws Exception {
    Path work = Paths.get(o.get("work"));
    Path gen = Paths.get(o.get("gen"));
    Path apk = Paths.get(o.get("apk"));
    int maxSdk = Integer.parseInt(o.getOrDefault("maxSdk", "29"));
    // framework attributes newer than the API level of framework-res.apk (aapt would reject them), as name:format
    List<String> newerAttrs = List.of(o.getOrDefault("newerAndroidAttrs", "lStar:float").split(","));
    deleteTree(work);
    deleteTree(gen);
    Files.createDirectories(work);
    Files.createDirectories(gen);

    // 1. the app's res (same aapt1 rewrites as the libraries' res), plus values/public.xml pinning the committed R.java ids
    Map<String, String> macros = collectMacros(aars(Paths.get(o.get("aars"))));
    Path appRes = work.resolve("app/res");
    Path srcRes = Paths.get(o.get("appRes"));
    try (Stream<Path> s = Files.walk(srcRes)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path rel = srcRes.relativize(f);
        Matcher v = VERSION_QUALIFIER.matcher(rel.getName(0).toString());
        if (v.find() && Integer.parseInt(v.group(1)) > maxSdk) {
          System.out.println("[AndroidBuild] WARNING: app resource " + rel + " dropped (newer than framework-res)");
          continue;
        }
        Path dst = appRes.resolve(rel.toString());
        Files.createDirectories(dst.getParent());
        if (f.toString().endsWith(".xml")) {
          Files.writeString(dst, aapt1Compatible(Files.readString(f), rel.getName(0).toString().startsWith("values"), newerAttrs, macros));
        } else {
          Files.copy(f, dst);
        }
      }
    }
    String appPackage = o.get("package");
    Map<String, Map<String, Integer>> committed = parseRJava(Paths.get(o.get("rjava")));
    Set<String> defined = definedResources(srcRes);
    StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    int pinned = 0;
    for (Map.Entry<String, Map<String, Integer>> t : committed.entrySet()) {
      if (t.getKey().equals("styleable")) continue;
      for (Map.Entry<String, Integer> e : t.getValue().entrySet()) {
        // pin only what src/main/res defines: aapt1 fails on a public entry that no resource defines
        if (!defined.contains(t.getKey() + "/" + e.getKey())) continue;
        pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", t.getKey(), e.getKey(), e.getValue()));
        // aapt1 assigns public ids before it compiles layouts, so an id known only from "@+id/x" counts as
        // "not defined" there: declare every pinned id as a values resource as well
        if (t.getKey().equals("id")) pub.append(String.format("  <item type=\"id\" name=\"%s\"/>%n", e.getKey()));
        pinned++;
      }
    }
    pub.append("</resources>\n");
    Files.createDirectories(appRes.resolve("values"));
    Files.writeString(appRes.resolve("values/public_from_R_java.xml"), pub);

    // 2. every AAR's res/, minus what aapt1 with API-29 framework-res cannot compile
    List<String> resDirs = new ArrayList<>();
    resDirs.add(appRes.toString());
    Set<String> extraPackages = new TreeSet<>();
    int dropped = 0, filtered = 0;
    for (Path aar : aars(Paths.get(o.get("aars")))) {
      String libName = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path libRes = work.resolve("libs").resolve(libName).resolve("res");
      boolean hasRes = false, hasSymbols = false;
      String pkg = null;
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          String name = e.getName();
          if (name.equals("AndroidManifest.xml")) {
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(z, e));
            if (m.find()) pkg = m.group(1);
          } else if (name.equals("R.txt")) {
            hasSymbols = !read(z, e).isBlank();
          } else if (name.startsWith("res/") && !e.isDirectory()) {
            String[] parts = name.split("/");
            if (parts.length != 3) continue;
            Matcher v = VERSION_QUALIFIER.matcher(parts[1]);
            if (v.find() && Integer.parseInt(v.group(1)) > maxSdk) { dropped++; continue; }
            Path dst = libRes.resolve(parts[1]).resolve(parts[2]);
            Files.createDirectories(dst.getParent());
            if (parts[2].endsWith(".xml")) {
              String text = read(z, e);
              String kept = aapt1Compatible(text, parts[1].startsWith("values"), newerAttrs, macros);
              if (!kept.equals(text)) filtered++;
              Files.writeString(dst, kept);
            } else {
              try (InputStream in = z.getInputStream(e)) { Files.copy(in, dst); }
            }
            hasRes = true;
          }
        }
      }
      if (hasRes) resDirs.add(libRes.toString());
      if (hasSymbols && pkg != null && !pkg.equals(appPackage)) extraPackages.add(pkg);
    }

    // 3. aapt
    List<String> cmd = new ArrayList<>(List.of(o.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors",
        "-M", o.get("manifest"), "-I", o.get("framework"),
        "-F", apk.toString(), "-J", gen.toString(), "--output-text-symbols", work.toString()));
    if (!extraPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extraPackages)); }
    for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
    Files.createDirectories(apk.getParent());
    Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    System.out.println("[AndroidBuild] aapt: " + resDirs.size() + " res dirs, " + extraPackages.size()
        + " extra R packages, " + pinned + " ids pinned from " + o.get("rjava") + ", "
        + dropped + " res files in -vNN>" + maxSdk + " dirs dropped, " + filtered + " files filtered");
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc + "; command in " + work.resolve("aapt-command.txt"));

    // 4. the committed R.java is the app's R: drop aapt's duplicate
    Path dupR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
    Files.deleteIfExists(dupR);
  }

  static final Pattern VALUE = Pattern.compile("<(string|color|dimen|style)\\s+name=\"([^\"]+)\"");
  static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

  /** "type/name" of each resource that the app's res dir defines (files, values, @+id). */
  static Set<String> definedResources(Path res) throws IOException {
    Set<String> out = new HashSet<>();
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        String dir = f.getParent().getFileName().toString().split("-")[0], file = f.getFileName().toString();
        String text = file.endsWith(".xml") ? Files.readString(f) : "";
        if (dir.equals("values")) {
          for (Matcher m = VALUE.matcher(text); m.find(); ) out.add(m.group(1) + "/" + m.group(2).replace('.', '_'));
        } else {
          out.add(dir + "/" + file.substring(0, file.indexOf('.')));
        }
        for (Matcher m = NEW_ID.matcher(text); m.find(); ) out.add("id/" + m.group(1));
      }
    }
    return out;
  }

  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

  /** aapt2-only &lt;macro&gt; resources (material 1.11): name -> value, to be inlined for aapt1. */
  static Map<String, String> collectMacros(List<Path> aars) throws IOException {
    Map<String, String> macros = new HashMap<>();
    for (Path aar : aars) {
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          if (!e.getName().matches("res/values[^/]*/[^/]+\\.xml")) continue;
          Matcher m = MACRO.matcher(read(z, e));
          while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
      }
    }
    return macros;
  }

  /** Rewrites aapt2-era library XML so that aapt1 (Debian, API 29 framework) accepts it. */
  static String aapt1Compatible(String text, boolean values, List<String> newerAttrs, Map<String, String> macros) {
    String t = text;
    if (values) {
      t = MACRO.matcher(t).replaceAll("");                                           // <macro> is aapt2-only
      t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item name=\"$1\" type=\"id\"/>");   // <id name=> is aapt2-only
      t = t.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>"); // fractions
      t = t.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\""); // no format on android: attrs
      t = t.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
    }
    else t = t.replace("\"@id/", "\"@+id/");  // aapt1 rejects forward references to ids declared later with @+id
    for (String spec : newerAttrs) {
      String a = spec.split(":")[0], format = spec.split(":")[1];
      // keep the styleable slot (library code reads R.styleable.X_android_<a>): an app attr named "android_<a>"
      // gets the same R field name and is never set, so the library falls back as on API < 31
      t = t.replaceAll("<attr\\s+name=\"android:" + a + "\"\\s*/>", "<attr name=\"android_" + a + "\" format=\"" + format + "\"/>");
      t = t.replaceAll("<item\\s+name=\"android:" + a + "\"\\s*>[^<]*</item>", "");
      t = t.replaceAll("\\s+android:" + a + "=\"[^\"]*\"", "");
    }
    if (t.contains("@macro/")) {
      for (int pass = 0; pass < 5 && t.contains("@macro/"); pass++) {
        Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
          String v = macros.get(m.group(1));
          if (v == null) throw new IllegalStateException("undefined macro " + m.group());
          m.appendReplacement(sb, Matcher.quoteReplacement(v));
        }
        m.appendTail(sb);
        t = sb.toString();
      }
    }
    return t;
  }

  /** type -> name -> id, from "public static final int NAME = 0x7f...;" lines inside "class TYPE" blocks. */
  static Map<String, Map<String, Integer>> parseRJava(Path rJava) throws IOException {
    Map<String, Map<String, Integer>> out = new TreeMap<>();
    Pattern cls = Pattern.compile("\\bclass\\s+(\\w+)");
    Pattern fld = Pattern.compile("\\bint\\s+(\\w+)\\s*=\\s*(0[xX][0-9a-fA-F]+|\\d+)\\s*;");
    String type = null;
    for (String line : Files.readAllLines(rJava)) {
      Matcher c = cls.matcher(line);
      if (c.find() && !c.group(1).equals("R")) type = c.group(1);
      Matcher f = fld.matcher(line);
      while (type != null && f.find()) {
        String v = f.group(2);
        int id = v.startsWith("0x") || v.startsWith("0X") ? (int) Long.parseLong(v.substring(2), 16) : (int) Long.parseLong(v);
        if ((id >>> 24) == 0x7f) out.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), id);
      }
    }
    return out;
  }

  static String read(ZipFile z, ZipEntry e) throws IOException {
    try (InputStream in = z.getInputStream(e)) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
    }
  }
}
