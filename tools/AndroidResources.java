// Build step (run by pom.xml): unpacks the AARs onto the class path, links the app's and the libraries' resources
// with Debian's aapt v1 into target/resources.ap_ with the ids of the committed R classes, generates the libraries'
// R classes and tells Robolectric where the resources are.
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidResources {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /** Framework attributes newer than the API 29 framework-res.apk that library resources use, with their ids. */
    static final String[][] NEWER_ATTRS = {{"lStar", "0x01010647"}};
    /** Committed R classes: aapt must give their resources these ids, and their generated R is dropped. */
    static final String[] COMMITTED_R = {"com/selvotix/melodica/R.java", "androidx/navigation/common/R.java"};

    /**
     * Both are set at the start of main, and newerFramework stages its package under work, so it
     * can only run after main has set them.
     */
    static Path target, work;

    public static void main(String[] args) throws Exception {
        // args[0] is the build output folder, and its parent is taken as the project root that
        // holds src/main.
        target = Paths.get(args[0]).toAbsolutePath();
        Path base = target.getParent();
        work = target.resolve("res-work");
        // Staging copies with Files.copy, which throws when a file already exists, so anything
        // left from an earlier run is removed first.
        deleteTree(work);
        Path app = work.resolve("app");
        stage(base.resolve("src/main/res"), app, true);
        // The staged app folder stays at index 0. aapt takes the first match among its -S folders,
        // so the app's resources win over a library's, and the macro expansion below skips this
        // entry.
        List<String> resDirs = new ArrayList<>(List.of(app.toString()));
        Set<String> packages = new TreeSet<>();
        Map<String, String> macros = new HashMap<>();
        // files() sorts, so AARs are handled in name order, and a macro defined in two AARs keeps
        // the later one's value.
        for (Path aar : files(target.resolve("aars"))) {
            Path dir = work.resolve("aar").resolve(aar.getFileName().toString());
            unzip(aar, dir, null);
            unzipJars(dir, target.resolve("classes"));
            Path rTxt = dir.resolve("R.txt");
            // Only an AAR with a non-empty R.txt has its manifest package added to
            // --extra-packages and so gets a generated R class. If the manifest has no package
            // attribute, group() throws IllegalStateException.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                m.find();
                packages.add(m.group(1));
            }
            if (Files.isDirectory(dir.resolve("res"))) {
                Path lib = work.resolve("lib").resolve(aar.getFileName().toString());
                stage(dir.resolve("res"), lib, false);
                resDirs.add(lib.toString());
                // Macro definitions are read from the staged copy and removed from it, so only
                // their references are left to expand.
                collectMacros(lib, macros);
            }
        }
        // This runs only after every AAR has been collected, so one library may use a macro that
        // another AAR defines.
        for (String dir : resDirs.subList(1, resDirs.size())) expandMacros(Paths.get(dir), macros);
        // Test AARs only add classes to test-classes; their resources are neither staged nor
        // linked.
        for (Path aar : files(target.resolve("test-aars"))) {
            Path dir = work.resolve("test-aar").resolve(aar.getFileName().toString());
            unzip(aar, dir, null);
            unzipJars(dir, target.resolve("test-classes"));
        }
        String extra = newerFramework();
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        // First pass: which resources exist, so that only those get pinned.
        Path first = work.resolve("first");
        // This pass has no extra packages and writes a throwaway apk; only its R.txt is read.
        aapt(manifest, resDirs, extra, first, "", work.resolve("first.ap_"));
        Set<String> existing = new HashSet<>();
        // A line such as "int drawable icon 0x7f020000" gives drawable/icon. Styleable lines are
        // not added, so writePublic pins no styleable field.
        for (String line : Files.readAllLines(first.resolve("R.txt"))) {
            String[] f = line.split(" ");
            if (!f[1].equals("styleable")) existing.add(f[1] + "/" + f[2]);
        }
        writePublic(base, app, existing);
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Path apk = target.resolve("resources.ap_");
        aapt(manifest, resDirs, extra, gen, String.join(":", packages), apk);
        // The committed R classes stay in src/main/java, where writePublic reads them, so their
        // generated copies are removed, and so is the symbol list.
        for (String r : COMMITTED_R) Files.deleteIfExists(gen.resolve(r));
        Files.delete(gen.resolve("R.txt"));
        try (Stream<Path> s = Files.walk(gen)) {
            // aapt puts attr at type 1, but the committed R has it at 3, so library R ids are
            // swapped to match. For example, 0x7f010004 becomes 0x7f030004.
            for (Path r : s.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList()))
                Files.writeString(r, swapInJava(Files.readString(r)));
        }
        // The same swap between types 1 and 3 is applied inside the apk, so the apk, the committed
        // R and the generated R all agree.
        swapInApk(apk);
        // The folder is created even if it stays empty, so the config always names a folder that
        // exists.
        Path assets = Files.createDirectories(target.resolve("assets"));
        Path config = Files.createDirectories(target.resolve("test-classes/com/android/tools")).resolve("test_config.properties");
        Files.writeString(config, "android_resource_apk=" + apk + "\nandroid_merged_manifest=" + manifest
                + "\nandroid_merged_assets=" + assets + "\nandroid_custom_package=com.selvotix.melodica\n");
    }

    /** Copies a res folder, rewriting what aapt v1 can't read; the app's navigation graphs become xml aliases. */
    static void stage(Path res, Path out, boolean isApp) throws IOException {
        // newIds collects the ids named in non-values files; declaredIds collects those a
        // library's values already declare, so no id is declared twice.
        Set<String> newIds = new TreeSet<>(), declaredIds = new HashSet<>();
        StringBuilder aliases = new StringBuilder();
        // Percentages are fractions to aapt v1, and so are the references to them.
        String fractions = "";
        // Only the base values folder is scanned. Dimens a="50%" and b="5%" give "|a|b", and the
        // rewrite below drops the leading bar to match @dimen/(a|b).
        for (Path file : files(res.resolve("values"))) {
            Matcher m = Pattern.compile("<dimen name=\"(\\w+)\">[^<]*%</dimen>").matcher(Files.readString(file));
            while (m.find()) fractions += "|" + m.group(1);
        }
        for (Path folder : files(res)) for (Path file : files(folder)) {
            String dir = folder.getFileName().toString(), name = file.getFileName().toString();
            // Resources for API 31 and later name framework resources that the API 29 framework lacks.
            if (!isApp && dir.matches(".*-v3\\d.*")) continue;
            Path dest = out.resolve(dir).resolve(name);
            // For example, navigation/main.xml is copied to xml/main.xml, and staged_ids.xml gets
            // an item that points @navigation/main at @xml/main.
            if (isApp && dir.startsWith("navigation")) {
                dest = out.resolve(dir.replace("navigation", "xml")).resolve(name);
                String n = name.replace(".xml", "");
                aliases.append("<item type=\"navigation\" name=\"").append(n).append("\">@xml/").append(n).append("</item>\n");
            }
            Files.createDirectories(dest.getParent());
            if (!name.endsWith(".xml")) {
                Files.copy(file, dest);
                continue;
            }
            String text = Files.readString(file);
            // The \b keeps @dimen/ab from matching when only a is a fraction.
            if (!fractions.isEmpty()) text = text.replaceAll("@dimen/(" + fractions.substring(1) + ")\\b", "@fraction/$1");
            if (!isApp) {
                if (dir.startsWith("values")) {
                    // <id name="x"/> and <id name="x"></id> become id items, percent dimens become
                    // fraction items, and format is dropped from android: attr declarations in
                    // either attribute order.
                    text = text.replaceAll("<id name=(\"[^\"]*\")\\s*(/>|>\\s*</id>)", "<item type=\"id\" name=$1/>")
                            .replaceAll("<dimen name=(\"[^\"]*\")>([^<]*%)</dimen>", "<item type=\"fraction\" name=$1>$2</item>")
                            .replaceAll("(<attr name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"", "$1")
                            .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
                    Matcher m = Pattern.compile("<item type=\"id\" name=\"([^\"]*)\"").matcher(text);
                    while (m.find()) declaredIds.add(m.group(1));
                }
            }
            // Libraries add only the ids they create with @+id, while the app also adds every
            // plain @id reference.
            if (!dir.startsWith("values")) {
                // aapt v1 knows an id only once declared: the app's references are declared up front too.
                Matcher m = Pattern.compile(isApp ? "@\\+?id/(\\w+)" : "@\\+id/(\\w+)").matcher(text);
                while (m.find()) newIds.add(m.group(1));
            }
            Files.writeString(dest, text);
        }
        newIds.removeAll(declaredIds);
        StringBuilder values = new StringBuilder(aliases);
        for (String id : newIds) values.append("<item type=\"id\" name=\"").append(id).append("\"/>\n");
        if (values.length() > 0)
            Files.writeString(Files.createDirectories(out.resolve("values")).resolve("staged_ids.xml"),
                    "<resources>\n" + values + "</resources>\n");
    }

    /**
     * Only the base values folder is read. Values are trimmed, a later definition of the same name
     * replaces an earlier one, and every file is rewritten without its macro elements.
     */
    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        Pattern macro = Pattern.compile("<macro name=\"([^\"]*)\">([^<]*)</macro>");
        for (Path file : files(res.resolve("values"))) {
            String text = Files.readString(file);
            Matcher m = macro.matcher(text);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            Files.writeString(file, macro.matcher(text).replaceAll(""));
        }
    }

    static void expandMacros(Path res, Map<String, String> macros) throws IOException {
        if (macros.isEmpty()) return;
        Pattern ref = Pattern.compile("@macro/(\\w+)");
        for (Path dir : files(res))
            for (Path file : files(dir)) {
                if (!file.toString().endsWith(".xml")) continue;
                // ISO-8859-1 maps each byte to one char and back, so each file round-trips byte
                // for byte whatever its real encoding.
                String text = Files.readString(file, StandardCharsets.ISO_8859_1);
                String expanded = text;
                // This repeats until no reference is left, so a macro whose value names another
                // macro is expanded too.
                while (ref.matcher(expanded).find())
                    expanded = ref.matcher(expanded).replaceAll(m -> Matcher.quoteReplacement(macros.get(m.group(1))));
                if (!expanded.equals(text)) Files.writeString(file, expanded, StandardCharsets.ISO_8859_1);
            }
    }

    /** A small package named android holding the newer framework attributes, for aapt to link against. */
    static String newerFramework() throws Exception {
        Path dir = work.resolve("android");
        StringBuilder values = new StringBuilder("<resources>\n");
        // For example, lStar becomes an attr of float format pinned at 0x01010647.
        for (String[] attr : NEWER_ATTRS)
            values.append("<attr name=\"").append(attr[0]).append("\" format=\"float\"/>\n<public type=\"attr\" name=\"")
                    .append(attr[0]).append("\" id=\"").append(attr[1]).append("\"/>\n");
        Files.writeString(Files.createDirectories(dir.resolve("res/values")).resolve("public.xml"), values + "</resources>\n");
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest package=\"android\"/>\n");
        String apk = dir.resolve("android.apk").toString();
        // The resulting apk is passed to every aapt() run as a second -I, next to FRAMEWORK.
        run("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk);
        return apk;
    }

    /**
     * public.xml pinning each committed R id. aapt v1 insists on type id 1 for attr while the committed R has attr at
     * 3, so attrs are pinned at 1 here and the two type ids are swapped in its output.
     */
    static void writePublic(Path base, Path app, Set<String> existing) throws IOException {
        // R fields spell style names with underscores instead of dots, so Theme_App maps back to
        // Theme.App. Only the base staged values folder is read.
        Map<String, String> styles = new HashMap<>();
        for (Path file : files(app.resolve("values"))) {
            Matcher m = Pattern.compile("<style name=\"([^\"]+)\"").matcher(Files.readString(file));
            while (m.find()) styles.put(m.group(1).replace('.', '_'), m.group(1));
        }
        StringBuilder out = new StringBuilder("<resources>\n");
        // Committed R fields hold decimal ids, for example 2130903045 for 0x7f030005.
        Pattern field = Pattern.compile("public static int (\\w+) = (\\d+);");
        for (String r : COMMITTED_R) {
            String type = null;
            for (String line : Files.readAllLines(base.resolve("src/main/java").resolve(r))) {
                // A class line sets the resource type for the field lines after it, until the next
                // class line.
                Matcher c = Pattern.compile("static final class (\\w+)").matcher(line), f = field.matcher(line);
                if (c.find()) type = c.group(1);
                else if (f.find() && existing.contains(type + "/" + f.group(1))) {
                    // For example, attr 0x7f030005 is pinned at 0x7f010005, and swapInApk later
                    // moves it back to type 3.
                    int id = swapType((int) Long.parseLong(f.group(2)));
                    String name = type.equals("style") ? styles.get(f.group(1)) : f.group(1);
                    if (type.equals("id")) out.append("<item type=\"id\" name=\"").append(name).append("\"/>\n");
                    out.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
                }
            }
        }
        Files.writeString(app.resolve("values/public.xml"), out + "</resources>\n");
    }

    static void aapt(Path manifest, List<String> resDirs, String extra, Path gen, String packages, Path apk) throws Exception {
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-I", extra, "-J", gen.toString(),
                "--output-text-symbols", gen.toString(), "-F", apk.toString()));
        // --auto-add-overlay lets later folders add resources that earlier ones lack.
        for (String dir : resDirs) cmd.addAll(List.of("-S", dir));
        // With packages "a:b", aapt also writes R classes for a and b that use the same ids.
        if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", packages));
        run(cmd.toArray(new String[0]));
    }

    static int swapType(int id) {
        int type = (id >> 16) & 0xff;
        // Only app ids (package 0x7f) of type 1 or 3 change, since 4 - type swaps the two:
        // 0x7f010005 and 0x7f030005 trade places, while 0x01010647 and 0x7f020001 stay as they
        // are.
        return (id >>> 24) == 0x7f && (type == 1 || type == 3) ? (id & 0xff00ffff) | ((4 - type) << 16) : id;
    }

    static String swapInJava(String java) {
        // Only lowercase hex literals of types 01 and 03 match; for example, 0x7f030002 becomes
        // 0x7f010002.
        return Pattern.compile("0x7f0([13])([0-9a-f]{4})").matcher(java)
                .replaceAll(m -> "0x7f0" + (4 - Integer.parseInt(m.group(1))) + m.group(2));
    }

    /** Swaps type ids 1 and 3 in resources.arsc and in every compiled XML file of the apk. */
    static void swapInApk(Path apk) throws IOException {
        Path tmp = apk.resolveSibling("swapped.ap_");
        try (ZipFile in = new ZipFile(apk.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] data = in.getInputStream(e).readAllBytes();
                // The buffer wraps data, so the swaps below edit the bytes that are written out.
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (e.getName().equals("resources.arsc")) swapTable(b);
                else if (e.getName().endsWith(".xml") && data.length > 8 && b.getShort(0) == 0x0003) swapXml(b);
                ZipEntry n = new ZipEntry(e.getName());
                // ZipOutputStream needs the size and CRC in advance for stored entries; other
                // entries are deflated by default.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    n.setMethod(ZipEntry.STORED);
                    n.setSize(data.length);
                    n.setCrc(crc.getValue());
                }
                out.putNextEntry(n);
                out.write(data);
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    static void swapInt(ByteBuffer b, int at) {
        b.putInt(at, swapType(b.getInt(at)));
    }

    /** A Res_value at the given offset: references and attribute references carry ids. */
    static void swapValue(ByteBuffer b, int at) {
        // Byte 3 holds the data type: 1 and 7 are references, 2 and 8 are attribute references,
        // and the id is at byte 4.
        int type = b.get(at + 3) & 0xff;
        if (type == 1 || type == 2 || type == 7 || type == 8) swapInt(b, at + 4);
    }

    static void swapTable(ByteBuffer b) {
        // Chunks follow the table header, whose size is at byte 2. Each chunk is skipped by its
        // size, and only a package chunk (0x0200) with id 0x7f is edited.
        int pos = b.getShort(2);
        while (pos < b.limit()) {
            int type = b.getShort(pos), size = b.getInt(pos + 4);
            if (type == 0x0200 && b.getInt(pos + 8) == 0x7f) swapPackage(b, pos);
            pos += size;
        }
    }

    static void swapPackage(ByteBuffer b, int pkg) {
        // Type names: string i of the type string pool names type i + 1.
        int pool = pkg + b.getInt(pkg + 268);
        int offsets = pool + b.getShort(pool + 2);
        int first = b.getInt(offsets);
        // Swapping string offsets 0 and 2 swaps the names of types 1 and 3.
        b.putInt(offsets, b.getInt(offsets + 8));
        b.putInt(offsets + 8, first);
        int pos = pkg + b.getShort(pkg + 2), end = pkg + b.getInt(pkg + 4);
        while (pos < end) {
            int type = b.getShort(pos), header = b.getShort(pos + 2), size = b.getInt(pos + 4);
            // Both type chunks (0x0201) and type spec chunks (0x0202) carry their type id at byte
            // 8.
            if (type == 0x0201 || type == 0x0202) {
                int id = b.get(pos + 8) & 0xff;
                if (id == 1 || id == 3) b.put(pos + 8, (byte) (4 - id));
            }
            if (type == 0x0201) {
                // The entry count is at byte 12 and the start of the entries at byte 16. The
                // offset array follows the header, and -1 marks an absent entry.
                int count = b.getInt(pos + 12), entries = pos + b.getInt(pos + 16);
                for (int i = 0; i < count; i++) {
                    int offset = b.getInt(pos + header + 4 * i);
                    if (offset == -1) continue;
                    int entry = entries + offset, entrySize = b.getShort(entry);
                    // Flag 1 marks a map entry; a plain entry's value directly follows its header.
                    if ((b.getShort(entry + 2) & 1) == 0) {
                        swapValue(b, entry + entrySize);
                        continue;
                    }
                    // A map entry holds a parent id at byte 8 and its map count at byte 12. Each
                    // 12-byte map is an attr id followed by a value, so both are swapped.
                    swapInt(b, entry + 8);
                    int maps = b.getInt(entry + 12);
                    for (int j = 0, map = entry + entrySize; j < maps; j++, map += 12) {
                        swapInt(b, map);
                        swapValue(b, map + 4);
                    }
                }
            }
            pos += size;
        }
    }

    static void swapXml(ByteBuffer b) {
        int pos = b.getShort(2);
        while (pos < b.limit()) {
            int type = b.getShort(pos), header = b.getShort(pos + 2), size = b.getInt(pos + 4);
            // 0x0180 is the resource map, with one attr id in each 4 bytes. 0x0104 is character
            // data, whose typed value follows a 4-byte string reference.
            if (type == 0x0180) for (int at = pos + header; at < pos + size; at += 4) swapInt(b, at);
            if (type == 0x0104) swapValue(b, pos + header + 4);
            if (type == 0x0102) {
                // 0x0102 starts an element. Attribute start, size and count are at bytes 8, 10 and
                // 12 of its extension, and each attribute's typed value is at its byte 12.
                int ext = pos + header, start = b.getShort(ext + 8), attrSize = b.getShort(ext + 10), count = b.getShort(ext + 12);
                for (int i = 0; i < count; i++) swapValue(b, ext + start + i * attrSize + 12);
            }
            pos += size;
        }
    }

    static void unzipJars(Path aar, Path classes) throws IOException {
        // An AAR's classes.jar and any jars under libs all go into one classes folder, where later
        // jars overwrite files of the same name.
        List<Path> jars = new ArrayList<>(List.of(aar.resolve("classes.jar")));
        jars.addAll(files(aar.resolve("libs")));
        for (Path jar : jars) if (Files.exists(jar)) unzip(jar, classes, "META-INF/MANIFEST.MF");
    }

    static void unzip(Path zip, Path dir, String skip) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName());
                // When skip is null, no entry is skipped. Folders are created from each file's
                // parent rather than from directory entries.
                if (e.isDirectory() || e.getName().equals(skip)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static List<Path> files(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their folder, so each folder is empty by the time
            // it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static void run(String... cmd) throws Exception {
        // aapt warns at length about the newer framework attributes: its output is shown only when it fails.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The output is read to the end before waitFor, so aapt cannot stall on a full pipe, and
        // stderr is merged into it.
        String output = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IllegalStateException(output + "failed: " + String.join(" ", cmd));
    }
}
