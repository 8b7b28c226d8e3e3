// Build step: copies res/ to the build's resource dir and writes values/public.xml there, so that
// aapt gives every resource the value that R.java names for it (R.java stays the R the code uses).
// Usage: java tools/PublicXml.java <R.java> <res dir> <out res dir>
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

public class PublicXml {
	public static void main(String[] a) throws Exception {
		// a[0] is R.java, a[1] the source res dir and a[2] the output res dir.
		Path res = Paths.get(a[1]), out = Paths.get(a[2]);
		// Keys are "type/field" as R.java spells them and values are the resource names for
		// public.xml; they differ only for dotted names, e.g. style "Theme.App" is keyed
		// "style/Theme_App".
		Map<String, String> defined = new HashMap<>();
		List<Path> files;
		try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
		Pattern ids = Pattern.compile("@\\+id/(\\w+)");
		Pattern vals = Pattern.compile("<(string-array|integer-array|array|string|color|dimen|style|attr|bool|integer|item)\\b[^>]*?name=\"([\\w.]+)\"([^>]*)>");
		Pattern itemType = Pattern.compile("type=\"(\\w+)\"");
		for (Path f : files) {
			Path dst = out.resolve(res.relativize(f).toString());
			Files.createDirectories(dst.getParent());
			Files.copy(f, dst, StandardCopyOption.REPLACE_EXISTING);
			// Qualifiers are dropped, so "drawable-hdpi" and "drawable" both give "drawable" and
			// repeats just overwrite one key.
			String dir = f.getParent().getFileName().toString().split("-")[0];
			// Everything from the first dot is cut, so "icon.9.png" gives "icon".
			String name = f.getFileName().toString().replaceFirst("\\..*$", "");
			// Non-XML files get empty text and only register as file resources.
			String text = f.toString().endsWith(".xml") ? Files.readString(f) : "";
			if (!dir.equals("values")) defined.put(dir + "/" + name, name);
			Matcher m = ids.matcher(text);
			while (m.find()) defined.put("id/" + m.group(1), m.group(1));
			m = vals.matcher(text);
			while (m.find()) {
				String t = m.group(1);
				if (t.endsWith("array")) t = "array";
				if (t.equals("item")) {
					Matcher it = itemType.matcher(m.group(3) + m.group(0));
					// Only typed <item> elements under values count.
					if (!it.find() || !dir.equals("values")) continue;
					t = it.group(1);
				}
				defined.put(t + "/" + m.group(2).replace('.', '_'), m.group(2));
			}
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		String type = null;
		// type holds the most recent nested class name, so each field is keyed under the class it
		// sits in.
		for (String line : Files.readAllLines(Paths.get(a[0]))) {
			Matcher c = Pattern.compile("static final class (\\w+)").matcher(line);
			if (c.find()) type = c.group(1);
			Matcher e = Pattern.compile("int (\\w+)=(0x[0-9a-fA-F]+);").matcher(line);
			// Styleable fields are skipped, as are fields with no hex literal or no matching
			// resource.
			if (type == null || type.equals("styleable") || !e.find() || !defined.containsKey(type + "/" + e.group(1))) continue;
			// Each id also gets an item declaration ahead of its public entry.
			if (type.equals("id")) sb.append("  <item type=\"id\" name=\"").append(e.group(1)).append("\"/>\n");
			sb.append("  <public type=\"").append(type).append("\" name=\"").append(defined.get(type + "/" + e.group(1)))
					.append("\" id=\"").append(e.group(2).toLowerCase()).append("\"/>\n");
		}
		Files.createDirectories(out.resolve("values"));
		// Written after the copy, so this replaces any copied values/public.xml.
		Files.writeString(out.resolve("values/public.xml"), sb.append("</resources>\n"));
	}
}
