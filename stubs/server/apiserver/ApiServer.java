// Stand-in for the app's HTTP API server (the real one cannot be had): JDK HttpServer on 127.0.0.1, records in memory.
/*
 * Start: ApiServer.start(port, seedPath) (port 0 = a free port), or
 *   java -cp <classes>:gson.jar apiserver.ApiServer <port> <seed.json>
 * (or -Dapiserver.port=... -Dapiserver.seed=...; uploads go to -Dapiserver.upload or a temp dir).
 * Every path answers {"error":"","errorcode":"","ret":"","info":<array or object>}; a failure fills
 * error and errorcode ("1002" = missing/unknown token, "1001" = anything else). The web page paths
 * (Searchtuangou/..., Bangnipai/...) answer a plain HTML page built from the path and the sent fields;
 * xqlist/tousu lists the caller's complaints (type=1: repairs) as a page. Files sent as
 * multipart parts are served back at GET /upload/<stored name>; records hold the stored names
 * (picimg: comma-separated), so Serviceimgurl is http://127.0.0.1:<port>/upload/ .
 * SMS codes are printed to stdout ("[apiserver] SMS code for <tel>: <code>"), also smsCode(tel).
 *
 * Seed file: one JSON object, family name -> array of records (objects whose values are text or
 * numbers, read as text; keys starting with "_" are ignored). Any family may be seeded ("user"
 * with usermobilenum/pwd/token..., "orders", ...). Families only a seed fills, with the keys used:
 *   park      idpark_maintaince park_name city areaid     (communities; user cityid = park id)
 *   area      id areaname citytype (the city list's id: 1 Tianjin, 2 Wuhan; their "park" list comes from park.areaid)
 *   filmarea  id areaname;  type  id typename;  year  id yearname (id: the year, e.g. "2015", which the search sends as yearid);  searchfilm  istop seaname
 *   film      id title picimg content content_summary actor direct areaid typeid yearid topicid is_push score video viewcount createtime
 *   topic     id title picimg content content_summary tcount createtime cityid (+ outtime num price openurl)
 *   version   os vername vercode verdec downurl isupdata
 *   guangguo  id img title url [cityid];  tuangou  id title money zmoney content content_sma picimg telnum address morepic moretitle fromtype dzdpurl
 *   telmoney  id money zmoney [type];  paytype  id payname;  rssctype  id title;  toastcon  id toastcontent
 *   jobs      id jobname content tmptoast;  userjob / usersavor  id title picimg
 *   parkuser  id userid jobid parkid jobdec jobprice tag tel usernick userimg expnum tmptoast isbusinessstatus (helpers)
 *   peisong   id userid parkid jobid address ltel delweight tsprice tsunitprice ztprice ztunitprice
 *   product   (listmaicai keys) typeid (a protype id);  protype  id type istopic
 * stubs/server/seed.json is such a seed (the README's start and the tests use it). The pictures a seed
 * names are files in the folder "upload" beside it, served at GET /upload/<name> as uploads are.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves a loopback JDK HttpServer whose single root handler sends every request through handle,
 * which closes the exchange afterwards and turns any exception into a 500 text reply. Paths under
 * upload/ are answered from the upload folder, falling back to the folder beside the seed file.
 * Other requests have their query fields and body fields merged into one map, the query first so
 * that body values override it. The body is read either as urlencoded text or as multipart data,
 * where each file part is written out as u<counter><extension>. The map then goes to page, records
 * or Api.call, and a Fail becomes the error fields of the JSON envelope. The constructor loads the
 * seed into api before the server starts, so seeded records exist before the first request.
 */
public class ApiServer {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	final Api api = new Api();
	final HttpServer http;
	final Path upload;
	Path pics;
	final AtomicInteger uploads = new AtomicInteger();

	ApiServer(int port, String seedPath) throws IOException {
		String dir = System.getProperty("apiserver.upload", "");
		upload = dir.isEmpty() ? Files.createTempDirectory("apiserver-upload") : Files.createDirectories(Path.of(dir));
		if (seedPath != null && !seedPath.isEmpty()) seed(seedPath);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", x -> {
			try {
				handle(x);
			} catch (Exception e) {
				e.printStackTrace();
				send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				x.close();
			}
		});
		http.start();
	}

	public static ApiServer start(int port, String seedPath) throws IOException { return new ApiServer(port, seedPath); }
	public int port() { return http.getAddress().getPort(); }
	public void stop() { http.stop(0); }
	/** The last code "sent" to tel, or null. */
	public String smsCode(String tel) { synchronized (api) { return api.codes.get(tel); } }

	public static void main(String[] a) throws IOException {
		int port = Integer.parseInt(a.length > 0 ? a[0] : System.getProperty("apiserver.port", "8080"));
		ApiServer s = start(port, a.length > 1 ? a[1] : System.getProperty("apiserver.seed", ""));
		System.out.println("[apiserver] listening on http://127.0.0.1:" + s.port() + "/ , uploads in " + s.upload);
	}

	void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath().replaceAll("^/+|/+$", "");
		if (path.startsWith("upload/")) {
			String name = path.substring(7).replaceAll("[^A-Za-z0-9._-]", "_");
			Path f = upload.resolve(name);
			if (!Files.isRegularFile(f) && pics != null) f = pics.resolve(name);
			if (Files.isRegularFile(f)) send(x, 200, "application/octet-stream", Files.readAllBytes(f));
			else send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, String> p = new LinkedHashMap<>(), files = new LinkedHashMap<>();
		form(x.getRequestURI().getRawQuery(), p);
		byte[] body = x.getRequestBody().readAllBytes();
		String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
		if (ct.startsWith("multipart/") && b.find()) multipart(body, b.group(1), p, files);
		else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), p);
		if (path.matches("(?i)(searchtuangou|bangnipai)(/.*)?")) { page(x, path, p); return; }
		if (path.equalsIgnoreCase("xqlist/tousu")) { records(x, path, p, files); return; }
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("error", "");
		out.put("errorcode", "");
		out.put("ret", "");
		try {
			Object info = api.call(path.toLowerCase(Locale.ROOT), p, files);
			out.put("ret", api.ret);
			out.put("info", info);
		} catch (Api.Fail f) {
			out.put("error", f.getMessage());
			out.put("errorcode", f.code);
			out.put("info", new Rec());
		}
		System.out.println("[apiserver] " + x.getRequestMethod() + " /" + path + " " + p + (files.isEmpty() ? "" : " files" + files)
			+ " -> " + (out.get("errorcode").equals("") ? "ok" : out.get("errorcode") + " " + out.get("error")));
		send(x, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
	}

	/** The web pages the app shows in a WebView: a plain page naming the path and the sent fields. */
	static void page(HttpExchange x, String path, Map<String, String> p) throws IOException {
		System.out.println("[apiserver] page /" + path + " " + p.keySet());
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(path) + "</title></head><body><h1>" + esc(path) + "</h1><ul>");
		for (Map.Entry<String, String> e : p.entrySet()) if (!e.getKey().equals("token")) b.append("<li>").append(esc(e.getKey())).append(": ").append(esc(e.getValue())).append("</li>");
		send(x, 200, "text/html; charset=utf-8", b.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
	}
	/** A page listing the records the path answers: each one's time and content, or the error. */
	void records(HttpExchange x, String path, Map<String, String> p, Map<String, String> files) throws IOException {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><ul>");
		try {
			for (Object r : (List<?>) api.call(path.toLowerCase(Locale.ROOT), p, files))
				b.append("<li>").append(esc(((Rec) r).s("createtime"))).append(" ").append(esc(((Rec) r).s("content"))).append("</li>");
		} catch (Api.Fail f) {
			b.append("<li>").append(esc(f.getMessage())).append("</li>");
		}
		send(x, 200, "text/html; charset=utf-8", b.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
	}
	static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

	static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		if (b.length > 0) x.getResponseBody().write(b);
	}

	/** application/x-www-form-urlencoded text (or a raw query string) into p; a repeated name keeps its last value. */
	static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int e = kv.indexOf('=');
			p.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
		}
	}
	static String dec(String s) {
		try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
	}

	/** multipart/form-data: text parts into p, file parts saved under upload and their stored names into files. */
	void multipart(byte[] b, String boundary, Map<String, String> p, Map<String, String> files) throws IOException {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int i = indexOf(b, sep, 0);
		while (i >= 0) {
			int start = i + sep.length;
			if (start + 1 >= b.length || b[start] == '-' && b[start + 1] == '-') break;
			int hend = indexOf(b, crlf2, start);
			int next = hend < 0 ? -1 : indexOf(b, sep, hend + 4);
			if (next < 0) break;
			String head = new String(b, start, hend - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(b, hend + 4, Math.max(hend + 4, next - 2));
			String name = attr(head, "name"), fn = attr(head, "filename");
			if (name != null && fn == null) p.put(name, new String(data, StandardCharsets.UTF_8));
			else if (name != null && (data.length > 0 || !fn.isEmpty())) {
				Matcher ext = Pattern.compile("(\\.[A-Za-z0-9]{1,5})$").matcher(fn);
				String stored = "u" + uploads.incrementAndGet() + (ext.find() ? ext.group(1) : "");
				Files.write(upload.resolve(stored), data);
				files.put(name, stored);
			}
			i = next;
		}
	}
	static String attr(String head, String a) {
		Matcher m = Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}
	static int indexOf(byte[] b, byte[] t, int from) {
		outer:
		for (int i = Math.max(0, from); i <= b.length - t.length; i++) {
			for (int j = 0; j < t.length; j++) if (b[i + j] != t[j]) continue outer;
			return i;
		}
		return -1;
	}

	void seed(String path) throws IOException {
		pics = Path.of(path).resolveSibling("upload");
		for (Map.Entry<String, JsonElement> e : JsonParser.parseString(Files.readString(Path.of(path))).getAsJsonObject().entrySet()) {
			if (e.getKey().startsWith("_")) continue;
			List<Rec> l = api.fam(e.getKey().toLowerCase(Locale.ROOT));
			for (JsonElement r : e.getValue().getAsJsonArray()) l.add((Rec) conv(r));
		}
	}
	static Object conv(JsonElement e) {
		if (e.isJsonObject()) {
			Rec r = new Rec();
			for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) r.put(x.getKey(), conv(x.getValue()));
			return r;
		}
		if (e.isJsonArray()) {
			List<Object> l = new ArrayList<>();
			for (JsonElement x : e.getAsJsonArray()) l.add(conv(x));
			return l;
		}
		return e.isJsonNull() ? "" : e.getAsString();
	}
}
