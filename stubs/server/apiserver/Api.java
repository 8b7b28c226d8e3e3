// Stand-in for the app's HTTP API server (the real one cannot be had): the request logic over in-memory records.
package apiserver;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;

/** One record: field name to value (text, or a list/record for nested seed data). */
class Rec extends LinkedHashMap<String, Object> {
	Rec() {}
	Rec(Map<String, Object> m) { super(m); }
	static Rec of(String... kv) { Rec r = new Rec(); for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]); return r; }
	String s(String k) { Object v = get(k); return v == null ? "" : v.toString(); }
	Rec put2(String k, Object v) { put(k, v); return this; }
}

/**
 * Answers one call: the lower-cased path, the sent fields (query, form and multipart text parts)
 * and the stored names of uploaded file parts. Returns the "info" value or throws Fail.
 */
class Api {
	static class Fail extends RuntimeException {
		final String code;
		Fail(String msg, String code) { super(msg); this.code = code; }
	}
	static Fail fail(String msg) { return new Fail(msg, "1001"); }

	/** Keys each jsonfromlist parser reads with getString (isNull-guarded ones are left out on purpose). */
	static final Map<String, String> KEYS = new HashMap<>();
	static {
		String[] k = {
			"listbbs", "id content picimg title userid usernick userimg createtimes repcount istopic isfiery issel",
			"listxqgg", "cityid content createtimes id picimg title userid userimg usernick repcount topic",
			"listrssc", "cityid content createtimes id picimg title userid userimg usernick repcount",
			"listreply", "id content userid usernick userimg createtimes",
			"listlrreply", "id repcontent userid usernick userimg createtimes repnum",
			"listusertopic", "id content picimg title createtime outtime num price openurl userimg usernick",
			"listtopic", "content content_summary createtime id picimg title tcount",
			"listrsscmap", "id title",
			"listmetask", "dec id lstatus money outtime park_job_title park_name repcontent repnum tel title userid",
			"listdraw", "id createtime lourenactiontime lourenreason lourenstatus orderid reason refundstatus money refundtime",
			"lourenmodel", "createtime dec foruserid id jobid outtime tel fromtel title userid money repcontent repnum lusernick username address psmoney peisong parr",
			"listmsg", "id createtime content forid is_read msgid userid userimg usernick",
			"listtoast", "id toastcontent",
			"readuserinfo", "userdescription useremail usermobilenum usernick userimg isemailchked sex usertype",
			"usernearinfo", "userdescription cityid job jobname parkname savor sex savorname id userimg usernick",
			"listuserjob", "id title picimg ischk",
			"listjob", "id jobname usercount content tmptoast",
			"listmepum", "id jobdec jobprice sex tag tel userimg usernick userid park_job_title tmptoast expnum park_name status",
			"listparkuser", "id jobdec jobprice sex tag tel userimg usernick userid park_job_title tmptoast expnum park_name",
			"listpeisong", "id address delweight jobid ltel parkid tsprice tsunitprice userid ztprice ztunitprice",
			"listprotype", "id type istopic",
			"listmaicai", "id createtime isbusinessstatus isinventorystatus jobid louren_store_id parkid picimg userid product_title_id product_unit_id pttitle putitle price proweight prostep",
			"citymodel", "idpark_maintaince park_name city",
			"readver", "downurl isupdata vercode verdec vername",
			"orders", "id type typeid money userid createtime status orderid refundstatus",
			"listorder", "id type typeid money userid createtime status orderid mtitle oldmoney refundstatus",
			"listgg", "id img title url",
			"listmoneylog", "id balance createtime type typeid userid uuid status logstatus title",
			"listtuan", "id money zmoney content content_sma title createtime picimg telnum address morepic moretitle fromtype dzdpurl",
			"listtel", "id money zmoney",
			"listcomment", "commenttxt createtime userid userimg usernick",
			"listsea", "istop seaname",
			"listtype", "id typename",
			"listyear", "id yearname",
			"listarea", "id areaname",
			"listpark", "parkid parkname",
			"listpay", "id ischk payname paynum paytype paytypename",
			"listpaytype", "id payname",
			"listuseraddress", "id ischk address username usertel",
			"listscript", "commenttxt status createtime id picimg title",
			"listfilm", "actor areaid areaname commnum content content_summary createtime direct favnum id is_push title likenum picimg score typeid typename video viewcount yearid yearname",
		};
		for (int i = 0; i < k.length; i += 2) KEYS.put(k[i], k[i + 1]);
	}
	/** Sent fields that never filter a list. */
	static final Set<String> SKIP = Set.of("token", "pagesize", "readcount", "math", "maketime", "uuid", "isdel", "jpushid", "savor");
	/** Output key taken from another stored key when not stored itself. */
	static final String[][] ALIAS = {{"createtimes", "createtime"}, {"lstatus", "status"}, {"ltype", "type"}, {"peisong", "pstype"}};
	/** Post families (path head) and the parser their list and "more" answers feed. */
	static final Map<String, String> POSTS = Map.of("bbs", "listbbs", "xqgg", "listxqgg", "rssc", "listrssc", "topic", "listtopic,listusertopic");
	static final String PAYREN = "payname=paynum,payusername=payname,paytypeid=paytype";

	final Map<String, List<Rec>> db = new HashMap<>();
	final Map<String, String> codes = new HashMap<>();
	final Random rnd = new Random();
	Map<String, String> p;
	Map<String, String> files;
	String ret;

	synchronized Object call(String path, Map<String, String> params, Map<String, String> up) {
		p = params;
		files = up;
		ret = "";
		String[] hp = path.split("/", 2);
		String head = hp[0], tail = hp.length > 1 ? hp[1] : "";
		String pp = POSTS.get(head);
		if (pp != null) switch (tail) {
			case "": case "fromuser": return list(head, pp, "", null);
			case "more": case "find": {
				List<Rec> l = list(head, pp, "", null);
				for (Rec r : l) r.put("reply", page(head + "reply", where(head + "reply", "forid", r.s("id")), "listreply", 0, Integer.MAX_VALUE));
				return l;
			}
			case "reply": return list(head + "reply", "listreply", "id=forid", null);
			case "addreply": return reply(head);
			case "addcon": return view(head, add(head, "pardid=cityid", true), pp);
			case "delitem": return delMine(head, "id", "id");
		}
		switch (path) {
		// accounts
		case "phone/index": return Rec.of("carrier", carrier(p("tel")));
		case "sms": return code(p("tel"));
		case "login/checkuser":
			if (find("user", "usermobilenum", p("tel")) != null) throw fail("该手机号已注册");
			return code(p("tel"));
		case "login/register": return register();
		case "login": return login();
		case "login/reptoken": { Rec u = me(); if (!p("jpushid").isEmpty()) u.put("jpushid", p("jpushid")); return userView(u); }
		case "login/forpwd": check(p("tel"), false); return new Rec();
		case "login/uppwd": {
			Rec u = check(p("tel"), true);
			if (p("pwd").length() < 6) throw fail("密码不能小于六位");
			u.put("pwd", p("pwd"));
			return new Rec();
		}
		case "login/loginout": me().put("token", ""); return new Rec();
		case "usermanager": return userView(me());
		case "usermanager/userinfo": {
			Rec u = find("user", "id", p("userid"));
			if (u == null) throw fail("用户不存在");
			return near(u);
		}
		case "usermanager/upuserinfo": return upuser(me());
		case "usermanager/useruppwd": {
			Rec u = me();
			if (!u.s("pwd").equals(p("oldpwd"))) throw fail("原密码错误");
			if (p("newpwd").length() < 6) throw fail("密码不能小于六位");
			u.put("pwd", p("newpwd"));
			ret = "密码修改成功";
			return new Rec();
		}
		case "usermanager/balance": return Rec.of("balance", me().s("balance"));
		case "usermanager/userjob": { Rec u = guest(); return marked("userjob", u == null ? "" : u.s("job"), null); }
		case "usermanager/usersavor": { Rec u = guest(); return none(marked("usersavor", u == null ? "" : u.s("savor"), p.get("savor"))); }
		case "usermanager/usermeinfo": {
			String u = uid();
			String[][] rows = {{"1", "牛人服务", "orders"}, {"2", "小区公告", "xqgg"}, {"3", "论坛", "bbs"}, {"4", "二手市场", "rssc"}};
			List<Rec> l = new ArrayList<>();
			for (String[] x : rows) // row 1 opens the helper orders (type 3)
				l.add(Rec.of("id", x[0], "infoname", x[1], "ucount", String.valueOf(where(x[2], "userid", u).stream().filter(r -> !x[0].equals("1") || r.s("type").equals("3")).count())));
			int from = Math.min(num(p("pagesize")), l.size()); // pagesize is the offset, readcount the count
			return l.subList(from, p("readcount").isEmpty() ? l.size() : Math.min(l.size(), from + num(p("readcount"))));
		}
		// communities
		case "xqlist/cityfind": {
			Rec k = park(p("cityid"));
			if (k == null) throw fail("小区不存在");
			return view("park", k, "citymodel");
		}
		case "xqlist/citylist": return list("park", "citymodel", "", null);
		case "area":
			if (p.containsKey("citytype") || p.containsKey("areaid")) return list("area", "listarea", "areaid=id", null);
			return list("filmarea", "listarea", "", null);
		case "area/readfind": {
			Rec u = me();
			List<Rec> l = list("userpark", "listpark", "", r -> r.s("userid").equals(u.s("id")));
			for (Rec r : l) r.put("ischk", r.s("parkid").equals(u.s("cityid")) ? "1" : "0");
			return l;
		}
		case "area/addpark": {
			Rec u = me();
			List<Rec> mine = where("userpark", "userid", u.s("id"));
			if (mine.size() >= 5 && mine.stream().noneMatch(r -> r.s("parkid").equals(p("parkid")))) throw fail("最多添加5个小区");
			ownPark(u, p("parkid"));
			if (u.s("cityid").isEmpty() || u.s("cityid").equals("0")) u.put("cityid", p("parkid"));
			return new Rec();
		}
		case "area/delpark": {
			Rec u = me();
			if (p("parkid").equals(u.s("cityid"))) throw fail("不能删除默认小区");
			if (del("userpark", r -> r.s("userid").equals(u.s("id")) && r.s("parkid").equals(p("parkid"))) == 0) throw fail("记录不存在");
			return new Rec();
		}
		// posts besides the generic ones above
		case "bbs/addreport": return add("report", "", true);
		case "xqgg/ischkadd": case "orders/ischkadd": me(); return new Rec();
		case "rssc/rssctype": return list("rssctype", "listrsscmap", "", null);
		case "usertopic/addcon": return view("topic", add("topic", "", true), "listusertopic");
		case "topic/addcampaign": {
			Rec u = me(), t = find("topic", "id", p("id"));
			if (t == null) throw fail("活动不存在");
			if (where("campaign", "forid", p("id")).stream().anyMatch(r -> r.s("userid").equals(u.s("id")))) throw fail("您已报名");
			insert("campaign", Rec.of("forid", p("id"), "userid", u.s("id"), "uuid", p("uuid")));
			t.put("num", String.valueOf(num(t.s("num")) + 1));
			ret = "报名成功";
			return new Rec();
		}
		// films
		case "film": return list("film", "listfilm", "", null);
		case "film/push": return list("film", "listfilm", "", r -> r.s("is_push").equals("1"));
		case "film/addviewcount": { Rec f = film(p("filmid")); f.put("viewcount", String.valueOf(num(f.s("viewcount")) + 1)); return new Rec(); }
		case "like": return marks("like", "filmid", "film", "listfilm");
		case "favorite": return marks("favorite", "filmid", "film", "listfilm");
		case "like/addlike": film(p("filmid")); return mark("like", "filmid", p("filmid"), true);
		case "like/dellike": return mark("like", "filmid", p("filmid"), false);
		case "favorite/addfav": film(p("filmid")); return mark("favorite", "filmid", p("filmid"), true);
		case "favorite/delfav": return mark("favorite", "filmid", p("filmid"), false);
		case "comment": return list("comment", "listcomment", "id=filmid", null);
		case "comment/addcomment": {
			String u = uid();
			film(p("id"));
			if (p("context").isEmpty()) throw fail("评论内容不能为空");
			return view("comment", insert("comment", Rec.of("filmid", p("id"), "userid", u, "commenttxt", b64(p("context")))), "listcomment");
		}
		case "comment/setscore": {
			String u = uid();
			film(p("id"));
			del("score", r -> r.s("userid").equals(u) && r.s("filmid").equals(p("id")));
			insert("score", Rec.of("filmid", p("id"), "userid", u, "score", p("score")));
			return new Rec();
		}
		case "comment/readscore": {
			String u = uid();
			for (Rec r : where("score", "filmid", p("id"))) if (r.s("userid").equals(u)) return Rec.of("score", r.s("score"));
			return Rec.of("score", "0");
		}
		case "script": { List<Rec> l = where("script", "filmid", p("filmid")); return Rec.of("content", l.isEmpty() ? "" : l.get(0).s("commenttxt")); }
		case "script/addscript": {
			String u = uid();
			Rec f = film(p("id"));
			if (p("context").isEmpty()) throw fail("内容不能为空");
			return view("script", insert("script", Rec.of("filmid", p("id"), "userid", u, "commenttxt", p("context"), "status", "0", "title", f.s("title"), "picimg", f.s("picimg"))), "listscript");
		}
		case "script/mescript": {
			// A row of my scripts opens its film: the app reads the row's id as the film's.
			String u = uid();
			List<Rec> l = list("script", "listscript", "", r -> r.s("userid").equals(u));
			for (Rec r : l) r.put("id", r.s("filmid"));
			return l;
		}
		case "requestvideo/addvideo": return add("requestvideo", "", false);
		case "requestvideo/rqnum": return Rec.of("rqnum", String.valueOf(fam("requestvideo").size()));
		case "type": return list("type", "listtype", "", null);
		case "year": return list("year", "listyear", "", null);
		case "searchfilm": return list("searchfilm", "listsea", "", null);
		case "version": {
			List<Rec> l = list("version", "readver", "", null);
			if (l.isEmpty()) throw fail("没有版本信息");
			return l.get(0);
		}
		// neighbourhood services
		case "guangguo": return list("guangguo", "listgg", "", null);
		case "tuangou": return list("tuangou", "listtuan", "", null);
		case "telmoney": return list("telmoney", "listtel", "", null);
		case "jobs/joblist": return list("jobs", "listjob", "", null);
		case "jobs/userlist": return list("parkuser", "listparkuser", "parkjobid=jobid,cityid=parkid", r -> !r.s("status").equals("0"));
		case "jobs/usersealist": return marks("usersea", "lourenid", "parkuser", "listparkuser");
		case "jobs/dellouren": return mark("usersea", "lourenid", p("lourenuserid"), false);
		case "product": case "product/prolist": if (p("typeid").equals("0")) p.remove("typeid"); return list("product", "listmaicai", "", null);
		case "product/protype": return list("protype", "listprotype", "", null);
		case "product/userrep": return none(list("peisong", "listpeisong", "", null));
		case "meservice": { String u = uid(); return list("parkuser", "listmepum", "", r -> r.s("userid").equals(u)); }
		case "meservice/addservice": return view("parkuser", add("parkuser", "lourenusernick=usernick", true).put2("status", "0").put2("expnum", "0"), "listmepum");
		case "meservice/metask": { String u = uid(); return list("orders", "listmetask", "", r -> r.s("foruserid").equals(u)); }
		case "meservice/medwbtask": { String u = uid(); return list("orders", "listmetask", "", r -> r.s("foruserid").equals(u) && !r.s("refundstatus").equals("0")); }
		case "meservice/countindex": { String u = uid(); return cid(fam("orders").stream().filter(r -> r.s("foruserid").equals(u) && r.s("refundstatus").equals("1")).count()); }
		case "meservice/repcontent": return list("orders", "listlrreply", "userid=foruserid", r -> !r.s("repcontent").isEmpty());
		case "meservice/balancelog": { String u = uid(); return list("moneylog", "listmoneylog", "", r -> r.s("userid").equals(u)); }
		case "meservice/addbalance": return withdraw();
		// orders
		case "orders/addorder": return order();
		case "orders": { String u = uid(); return list("orders", "listorder", "types=type", r -> r.s("userid").equals(u)); }
		case "orders/orderupstatus": return paid();
		case "orders/wxpay": return prepay();
		case "orders/lourenmore": {
			String u = uid();
			Rec o = find("orders", "orderid", p("orderid"));
			if (o == null || !o.s("userid").equals(u) && !o.s("foruserid").equals(u)) throw fail("订单不存在");
			Rec c = find("user", "id", o.s("userid"));
			return view("orders", o, "lourenmodel").put2("lusernick", name("user", o.s("foruserid"), "usernick")).put2("fromtel", c == null ? "" : c.s("usermobilenum"));
		}
		case "orders/delorder": return delMine("orders", "orderid", "orderid");
		case "orders/drawbackuseradd": return refundAsk();
		case "orders/drawback": { String u = uid(); return list("drawback", "listdraw", "", r -> r.s("userid").equals(u) || r.s("foruserid").equals(u)); }
		case "orders/drawbacklouren": { String u = uid(); return list("drawback", "listdraw", "lourenid=forid", r -> r.s("userid").equals(u) || r.s("foruserid").equals(u)); }
		case "orders/drawbacklourenadd": return refundAnswer();
		// addresses and payout accounts
		case "address/readfind": return none(mine("address", "listuseraddress"));
		case "address/addaddress": return view("address", first("address", add("address", "", true)), "listuseraddress");
		case "address/upaddress": return update("address", "id", "", "listuseraddress");
		case "address/deladdress": return delMine("address", "id", "id");
		case "address/setaddresschk": return choose("address", "id");
		case "pay": return list("paytype", "listpaytype", "", null);
		case "pay/readfind": return mine("pay", "listpay");
		case "pay/addpay": return view("pay", first("pay", add("pay", PAYREN, true)), "listpay");
		case "pay/uppay": return update("pay", "payid", PAYREN, "listpay");
		case "pay/delpay": return delMine("pay", "id", "payid");
		case "pay/setpaychk": return choose("pay", "payid");
		// messages
		case "msg": { String u = uid(); return list("msg", "listmsg", "", r -> r.s("touserid").equals(u)); }
		case "msg/countindex": { String u = uid(); return cid(where("msg", "touserid", u).stream().filter(r -> !r.s("is_read").equals("1")).count()); }
		case "msg/upmsgstatus": {
			String u = uid();
			for (Rec r : where("msg", "touserid", u)) if (p("id").equals("all") || r.s("id").equals(p("id"))) r.put("is_read", "1");
			return new Rec();
		}
		case "msg/delmsg": { String u = uid(); if (del("msg", r -> r.s("touserid").equals(u) && r.s("id").equals(p("id"))) == 0) throw fail("记录不存在"); return new Rec(); }
		case "msg/toastcon": return list("toastcon", "listtoast", "", null);
		// plain submissions
		case "xqlist/tousu": return mine(p("type").equals("1") ? "repair" : "complain", null);
		case "complain/addcomplain": return add("complain", "", true);
		case "repair/addrepair": return add("repair", "", true);
		case "feedback/addfeed": return add("feedback", "", false);
		case "clicks/addclick": return add("clicks", "", false);
		default:
			if (db.containsKey(head) && Set.of("", "list", "more", "find").contains(tail)) return list(head, null, "", null);
			throw fail("未知接口: " + path);
		}
	}

	// ---- records
	List<Rec> fam(String f) { return db.computeIfAbsent(f, x -> new ArrayList<>()); }
	String p(String k) { String v = p.get(k); return v == null ? "" : v; }
	Rec find(String f, String k, String v) {
		if (v.isEmpty()) return null;
		for (Rec r : fam(f)) if (r.s(k).equals(v)) return r;
		return null;
	}
	List<Rec> where(String f, String k, String v) {
		List<Rec> o = new ArrayList<>();
		for (Rec r : fam(f)) if (r.s(k).equals(v)) o.add(r);
		return o;
	}
	String name(String f, String id, String k) { Rec r = find(f, "id", id); return r == null ? "" : r.s(k); }
	Rec park(String id) { return find("park", "idpark_maintaince", id); }
	Rec film(String id) { Rec f = find("film", "id", id); if (f == null) throw fail("影片不存在"); return f; }
	Rec guest() { return find("user", "token", p("token")); }
	Rec me() { Rec u = guest(); if (u == null) throw new Fail("请重新登录", "1002"); return u; }
	String uid() { return me().s("id"); }
	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
	static int num(String s) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return 0; } }
	static BigDecimal dec(String s) { try { return new BigDecimal(s.trim()); } catch (Exception e) { return BigDecimal.ZERO; } }
	static Rec cid(long n) { return Rec.of("cid", String.valueOf(n)); }

	/** Stores r in family f under the next free id, newest first. */
	Rec insert(String f, Rec r) {
		long max = 0;
		for (Rec x : fam(f)) try { max = Math.max(max, Long.parseLong(x.s("id"))); } catch (NumberFormatException e) { }
		r.put("id", String.valueOf(max + 1));
		r.putIfAbsent("createtime", now());
		fam(f).add(0, r);
		return r;
	}
	int del(String f, Predicate<Rec> which) { int n = fam(f).size(); fam(f).removeIf(which); return n - fam(f).size(); }
	static Map<String, String> ren(String s) {
		Map<String, String> m = new HashMap<>();
		if (!s.isEmpty()) for (String x : s.split(",")) m.put(x.split("=")[0], x.split("=")[1]);
		return m;
	}
	/** The sent fields (renamed), "acfile*" uploads joined into picimg, other uploads under their part name. */
	Rec sent(String ren) {
		Map<String, String> rn = ren(ren);
		Rec r = new Rec();
		for (Map.Entry<String, String> e : p.entrySet()) if (!e.getKey().equals("token") && !e.getKey().equals("math")) r.put(rn.getOrDefault(e.getKey(), e.getKey()), e.getValue());
		List<String> pics = new ArrayList<>();
		for (Map.Entry<String, String> e : files.entrySet()) if (e.getKey().startsWith("acfile")) pics.add(e.getValue()); else r.put(e.getKey(), e.getValue());
		if (!pics.isEmpty()) r.put("picimg", String.join(",", pics));
		return r;
	}
	Rec add(String f, String ren, boolean login) {
		Rec u = login ? me() : guest();
		Rec r = sent(ren);
		if (r.containsKey("id")) r.put("forid", r.remove("id"));
		r.put("userid", u == null ? "" : u.s("id"));
		return insert(f, r);
	}
	/** The user's first address or account is the chosen one. */
	Rec first(String f, Rec r) { r.put("ischk", where(f, "userid", r.s("userid")).size() == 1 ? "1" : "0"); return r; }
	Object delMine(String f, String key, String param) {
		String u = uid();
		if (del(f, r -> r.s(key).equals(p(param)) && r.s("userid").equals(u)) == 0) throw fail("记录不存在");
		return new Rec();
	}
	Object update(String f, String idp, String ren, String parser) {
		String u = uid();
		Rec r = find(f, "id", p(idp));
		if (r == null || !r.s("userid").equals(u)) throw fail("记录不存在");
		Rec s = sent(ren);
		s.remove(idp);
		s.remove("id");
		r.putAll(s);
		return view(f, r, parser);
	}
	Object choose(String f, String idp) {
		String u = uid();
		Rec c = find(f, "id", p(idp));
		if (c == null || !c.s("userid").equals(u)) throw fail("记录不存在");
		for (Rec r : where(f, "userid", u)) r.put("ischk", r == c ? "1" : "0");
		return new Rec();
	}
	/** Nothing found: no list at all, as the readers that take the first row expect. */
	static Object none(List<Rec> l) { return l.isEmpty() ? new Rec() : l; }
	List<Rec> mine(String f, String parser) { String u = uid(); return list(f, parser, "", r -> r.s("userid").equals(u)); }
	/** Toggles the user's mark (like, favorite, saved helper) on value v. */
	Object mark(String f, String key, String v, boolean on) {
		String u = uid();
		boolean had = del(f, r -> r.s("userid").equals(u) && r.s(key).equals(v)) > 0;
		if (on) insert(f, Rec.of("userid", u, key, v));
		else if (!had) throw fail("记录不存在");
		return new Rec();
	}
	List<Rec> marks(String f, String key, String target, String parser) {
		String u = uid();
		Set<String> ids = new HashSet<>();
		for (Rec r : where(f, "userid", u)) ids.add(r.s(key));
		return list(target, parser, "", r -> ids.contains(r.s("id")));
	}
	/** Seeded choices with ischk set from the user's comma list; only (when sent) limits to those ids. */
	List<Rec> marked(String f, String chosen, String only) {
		Set<String> c = new HashSet<>(Arrays.asList(chosen.split(","))), o = only == null ? null : new HashSet<>(Arrays.asList(only.split(",")));
		List<Rec> l = list(f, "listuserjob", "", r -> o == null || o.contains(r.s("id")));
		for (Rec r : l) r.put("ischk", c.contains(r.s("id")) ? "1" : "0");
		return l;
	}

	// ---- lists
	/**
	 * Records of f kept by keep and by every sent field that the record also has (after renames);
	 * action=me keeps the caller's own, seaname/filmname search title and content; a signed-in
	 * caller who sends no cityid sees the posts of his own community. pagesize is the offset,
	 * readcount the count.
	 */
	List<Rec> list(String f, String parser, String ren, Predicate<Rec> keep) {
		Map<String, String> rn = ren(ren);
		Rec u = guest();
		if (p("action").equals("me") && u == null) throw new Fail("请重新登录", "1002");
		boolean city = POSTS.containsKey(f) && u != null && !u.s("cityid").isEmpty() && !p.containsKey("cityid") && !p.containsKey("action") && !p.containsKey("userid") && !p.containsKey("id");
		List<Rec> out = new ArrayList<>();
		for (Rec r : fam(f)) {
			if (keep != null && !keep.test(r) || city && r.containsKey("cityid") && !r.s("cityid").equals(u.s("cityid"))) continue;
			if (match(r, rn, u)) out.add(r);
		}
		return page(f, out, parser, num(p("pagesize")), p("readcount").isEmpty() ? Integer.MAX_VALUE : num(p("readcount")));
	}
	boolean match(Rec r, Map<String, String> rn, Rec u) {
		for (Map.Entry<String, String> e : p.entrySet()) {
			String k = rn.getOrDefault(e.getKey(), e.getKey()), v = e.getValue();
			if (v.isEmpty() || SKIP.contains(k)) continue;
			if (k.equals("action")) { if (v.equals("me") && !r.s("userid").equals(u.s("id"))) return false; }
			else if (k.equals("seaname") || k.equals("filmname")) { if (!(r.s("title") + "\n" + r.s("content")).contains(v)) return false; }
			else if (r.containsKey(k) && !r.s(k).equals(v)) return false;
		}
		return true;
	}
	List<Rec> page(String f, List<Rec> in, String parser, int from, int n) {
		List<Rec> o = new ArrayList<>();
		for (int i = Math.max(0, from); i < in.size() && o.size() < n; i++) o.add(view(f, in.get(i), parser));
		return o;
	}
	/** A copy of r with joined fields (author, park, job, counts, names) and every key the parser(s) need. */
	Rec view(String f, Rec r, String parser) {
		Rec o = new Rec(r);
		o.remove("pwd");
		String id = r.s("id");
		Rec u = f.equals("user") ? null : find("user", "id", r.s("userid"));
		if (u != null) for (String k : new String[] {"usernick", "userimg", "sex"}) o.putIfAbsent(k, u.s(k));
		for (String[] a : ALIAS) if (!o.containsKey(a[0]) && o.containsKey(a[1])) o.put(a[0], o.get(a[1]));
		if (POSTS.containsKey(f)) o.put("repcount", String.valueOf(where(f + "reply", "forid", id).size()));
		Rec j = find("jobs", "id", r.s("jobid"));
		if (j != null) o.putIfAbsent("park_job_title", j.s("jobname"));
		Rec k = park(r.containsKey("parkid") ? r.s("parkid") : r.s("cityid"));
		if (k != null) { o.putIfAbsent("park_name", k.s("park_name")); o.putIfAbsent("parkname", k.s("park_name")); }
		if (f.equals("pay")) o.putIfAbsent("paytypename", name("paytype", r.s("paytype"), "payname"));
		if (f.equals("jobs")) o.putIfAbsent("usercount", String.valueOf(where("parkuser", "jobid", id).size()));
		if (f.equals("area") && !o.containsKey("park")) {
			List<Rec> ps = new ArrayList<>();
			Rec me = guest();
			for (Rec x : where("park", "areaid", id)) {
				boolean mine = me != null && where("userpark", "userid", me.s("id")).stream().anyMatch(y -> y.s("parkid").equals(x.s("idpark_maintaince")));
				ps.add(Rec.of("parkid", x.s("idpark_maintaince"), "parkname", x.s("park_name"), "ischk", mine ? "1" : "0"));
			}
			o.put("park", ps);
		}
		if (f.equals("film")) {
			o.putIfAbsent("areaname", name("filmarea", r.s("areaid"), "areaname"));
			o.putIfAbsent("typename", name("type", r.s("typeid"), "typename"));
			o.putIfAbsent("yearname", name("year", r.s("yearid"), "yearname"));
			for (String[] c : new String[][] {{"likenum", "like"}, {"favnum", "favorite"}, {"commnum", "comment"}})
				o.put(c[0], String.valueOf(num(r.s(c[0])) + where(c[1], "filmid", id).size()));
		}
		if (parser != null) for (String ps : parser.split(",")) for (String key : KEYS.get(ps).split(" ")) o.putIfAbsent(key, "");
		return o;
	}

	// ---- accounts
	static String carrier(String tel) {
		if (!tel.matches("1[3-9]\\d{9}")) throw fail("手机号码不正确");
		String t = tel.substring(0, 3);
		if (t.matches("13[4-9]|147|15[0-27-9]|178|18[2-478]|198")) return "中国移动";
		if (t.matches("13[0-2]|145|15[56]|166|17[56]|18[56]")) return "中国联通";
		if (t.matches("133|149|153|17[37]|18[019]|199")) return "中国电信";
		return "";
	}
	/** "Sends" a fresh six-digit code: it goes to the server log only. */
	Object code(String tel) {
		carrier(tel);
		String c = String.format("%06d", rnd.nextInt(1000000));
		codes.put(tel, c);
		System.out.println("[apiserver] SMS code for " + tel + ": " + c);
		ret = "验证码已发送";
		return new Rec();
	}
	void verify(String tel, boolean consume) {
		if (p("num").isEmpty() || !p("num").equals(codes.get(tel))) throw fail("验证码不正确");
		if (consume) codes.remove(tel);
	}
	Rec check(String tel, boolean consume) {
		Rec u = find("user", "usermobilenum", tel);
		if (u == null) throw fail("该手机号未注册");
		verify(tel, consume);
		return u;
	}
	Rec newUser(String type) {
		Rec u = new Rec();
		for (String k : "usermobilenum pwd usernick userimg useremail userdescription sex cityid token job savor jpushid openid".split(" ")) u.put(k, "");
		u.putAll(Rec.of("usertype", type, "isemailchked", "0", "commnum", "0", "editnum", "0", "balance", "0"));
		return insert("user", u);
	}
	Object register() {
		String tel = p("mobilenum");
		carrier(tel);
		if (find("user", "usermobilenum", tel) != null) throw fail("该手机号已注册");
		if (p("pwd").length() < 6) throw fail("密码不能小于六位");
		verify(tel, true);
		Rec u = newUser("0");
		u.putAll(Rec.of("usermobilenum", tel, "pwd", p("pwd"), "usernick", tel.substring(0, 3) + "****" + tel.substring(7)));
		if (park(p("cityid")) != null) { u.put("cityid", p("cityid")); ownPark(u, p("cityid")); }
		return userView(u);
	}
	/** usertype 0: mobile number and password as typed; 1 and 2: an open id, registered on first use. */
	Object login() {
		Rec u;
		if (p("usertype").isEmpty() || p("usertype").equals("0")) {
			u = find("user", "usermobilenum", p("username"));
			if (u == null || !u.s("pwd").equals(p("pwd"))) throw fail("用户名或密码错误");
		} else {
			if (p("openid").isEmpty()) throw fail("授权登录出错");
			u = find("user", "openid", p("openid"));
			if (u == null) { u = newUser(p("usertype")); u.put("openid", p("openid")); }
		}
		u.put("token", UUID.randomUUID().toString().replace("-", ""));
		if (!p("jpushid").isEmpty()) u.put("jpushid", p("jpushid"));
		if ((u.s("cityid").isEmpty() || u.s("cityid").equals("0")) && park(p("cityid")) != null) { u.put("cityid", p("cityid")); ownPark(u, p("cityid")); }
		return userView(u);
	}
	/** The caller's own record; job is shown by name. */
	Rec userView(Rec u) { return view("user", u, "readuserinfo").put2("job", name("userjob", u.s("job"), "title")); }
	/** Another user's public profile (usernearinfo). */
	Rec near(Rec u) {
		List<String> sv = new ArrayList<>();
		for (String s : u.s("savor").split(",")) if (!name("usersavor", s, "title").isEmpty()) sv.add(name("usersavor", s, "title"));
		Rec k = park(u.s("cityid"));
		Rec o = view("user", u, "usernearinfo").put2("jobname", name("userjob", u.s("job"), "title"))
			.put2("parkname", k == null ? "" : k.s("park_name")).put2("savorname", String.join(",", sv));
		for (String x : new String[] {"token", "balance", "openid", "usermobilenum", "jpushid"}) o.remove(x);
		return o;
	}
	Object upuser(Rec u) {
		if (p.containsKey("cityid")) ownPark(u, p("cityid"));
		for (String k : "usernick usermobilenum userdescription useremail sex cityid job savor jpushid".split(" "))
			if (p.containsKey(k)) u.put(k, k.equals("savor") && p(k).equals("0") ? "" : p(k));
		if (files.containsKey("userimg")) u.put("userimg", files.get("userimg"));
		return userView(u);
	}
	void ownPark(Rec u, String parkid) {
		if (park(parkid) == null) throw fail("小区不存在");
		if (where("userpark", "userid", u.s("id")).stream().noneMatch(r -> r.s("parkid").equals(parkid))) insert("userpark", Rec.of("userid", u.s("id"), "parkid", parkid));
	}
	/** Stores a reply and tells the post's author through a message. */
	Object reply(String f) {
		Rec u = me(), post = find(f, "id", p("id"));
		if (post == null) throw fail("内容不存在");
		if (p("context").isEmpty()) throw fail("内容不能为空");
		Rec r = insert(f + "reply", Rec.of("forid", p("id"), "content", p("context"), "userid", u.s("id")));
		if (!post.s("userid").equals(u.s("id"))) note(post.s("userid"), u, MSGID.getOrDefault(f, "1"), p("id"), p("context"));
		return view(f + "reply", r, "listreply");
	}
	/** Message codes the app opens by: 2 forum post, 3 notice, 4 market post, 11 helper task, 13 refund (forid: the order number). */
	static final Map<String, String> MSGID = Map.of("bbs", "2", "xqgg", "3", "rssc", "4");
	void note(String to, Rec from, String msgid, String forid, String content) {
		if (find("user", "id", to) != null) insert("msg", Rec.of("touserid", to, "userid", from.s("id"), "forid", forid, "msgid", msgid, "content", content, "is_read", "0"));
	}
	/** Comment text is stored Base64 (as the list parser decodes it); text sent plain is encoded. */
	static String b64(String s) {
		String t = s.replaceAll("\\s", "");
		if (t.length() % 4 == 0 && t.matches("[A-Za-z0-9+/]+={0,2}")) return s;
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	// ---- orders and money
	/** type 0 group buy, 1 phone top-up, 2 car insurance (token optional), 3 helper task, 4 groceries. */
	Object order() {
		Rec u = guest();
		String ty = p("type");
		if (u == null && !ty.equals("2")) throw new Fail("请重新登录", "1002");
		Rec t = ty.equals("0") ? find("tuangou", "id", p("typeid")) : ty.equals("1") ? find("telmoney", "id", p("typeid")) : null;
		if (ty.equals("0") && t == null) throw fail("团购不存在");
		Rec r = sent("");
		// From a helper's page the app sends that helper's service id as jobid: the order takes the service's kind.
		Rec s = find("parkuser", "id", p("jobid"));
		if (s != null && s.s("userid").equals(p("foruserid"))) r.put("jobid", s.s("jobid"));
		r.put("userid", u == null ? "" : u.s("id"));
		r.putIfAbsent("money", r.containsKey("shopmoney") ? r.s("shopmoney") : "0");
		r.putIfAbsent("typeid", "");
		r.put("mtitle", !p("title").isEmpty() ? p("title") : ty.equals("0") ? t.s("title") : ty.equals("1") ? "话费充值 " + p("tel") : ty.equals("2") ? "车险 " + p("carname") : "");
		r.put("oldmoney", t != null ? t.s("money") : r.s("money"));
		r.putAll(Rec.of("status", "0", "refundstatus", "0"));
		insert("orders", r);
		r.put("orderid", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + r.s("id"));
		if (ty.equals("3")) note(r.s("foruserid"), u, "11", r.s("id"), r.s("mtitle"));
		return view("orders", r, "orders");
	}
	/** A WeChat prepay for the caller's unpaid order: the fields the app hands the pay SDK, signed. */
	Object prepay() {
		Rec u = me(), o = find("orders", "orderid", p("orderid"));
		if (o == null || !o.s("userid").equals(u.s("id"))) throw fail("订单不存在");
		if (!o.s("status").equals("0")) throw fail("订单已支付");
		// WeChat Pay normally gets the prepay id back from WeChat's unified-order call. Here it is
		// a random string made locally, and the app id, partner id and signing key are fixed
		// strings. As a result, the WeChat client cannot complete a payment with these fields.
		o.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
		Rec r = Rec.of("appid", "wxstandin", "partnerid", "1900000000", "prepayid", o.s("prepayid"), "package", "Sign=WXPay",
			"noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		StringBuilder b = new StringBuilder();
		for (String k : new TreeSet<>(r.keySet())) b.append(k).append('=').append(r.s(k)).append('&');
		try {
			byte[] h = java.security.MessageDigest.getInstance("MD5").digest(b.append("key=standin").toString().getBytes(StandardCharsets.UTF_8));
			return r.put2("sign", String.format("%032X", new java.math.BigInteger(1, h)));
		} catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
	}
	/** Marks the order paid; a helper's order credits the helper's balance and money log. */
	Object paid() {
		Rec u = me(), o = find("orders", "orderid", p("orderid"));
		if (o == null || !o.s("userid").equals(u.s("id"))) throw fail("订单不存在");
		if (!o.s("status").equals("1")) {
			o.put("status", "1");
			Rec h = find("user", "id", o.s("foruserid"));
			if (h != null) {
				h.put("balance", dec(h.s("balance")).add(dec(o.s("money"))).toPlainString());
				insert("moneylog", Rec.of("userid", h.s("id"), "balance", o.s("money"), "type", "0", "typeid", o.s("id"), "uuid", o.s("uuid"), "status", "1", "logstatus", "1", "title", o.s("mtitle")));
			}
		}
		return view("orders", o, "orders");
	}
	Object withdraw() {
		Rec u = me();
		BigDecimal m = dec(p("money"));
		if (m.signum() <= 0) throw fail("请输入提现金额");
		if (m.compareTo(dec(u.s("balance"))) > 0) throw fail("余额不足");
		u.put("balance", dec(u.s("balance")).subtract(m).toPlainString());
		Rec r = sent("");
		r.putAll(Rec.of("userid", u.s("id"), "balance", m.toPlainString(), "type", "1", "typeid", "", "status", "0", "logstatus", "0", "title", "提现"));
		return view("moneylog", insert("moneylog", r), "listmoneylog");
	}
	/** The customer asks (again) for a refund of his order. */
	Object refundAsk() {
		Rec u = me(), o = find("orders", "orderid", p("orderid"));
		if (o == null || !o.s("userid").equals(u.s("id"))) throw fail("订单不存在");
		Rec d = find("drawback", "orderid", p("orderid"));
		if (d == null) d = insert("drawback", Rec.of("orderid", p("orderid"), "forid", o.s("id"), "userid", u.s("id"), "foruserid", o.s("foruserid"), "money", o.s("money")));
		d.putAll(Rec.of("reason", p("reason"), "refundstatus", "1", "lourenstatus", "0", "lourenreason", "", "lourenactiontime", "", "refundtime", ""));
		sync(o, d);
		note(o.s("foruserid"), u, "13", o.s("orderid"), p("reason"));
		return view("drawback", d, "listdraw");
	}
	/** The helper answers a refund request: reasonstatus 1 refuses, 2 agrees. */
	Object refundAnswer() {
		Rec u = me(), d = find("drawback", "id", p("id"));
		Rec o = d == null ? null : find("orders", "id", d.s("forid"));
		if (o == null || !o.s("foruserid").equals(u.s("id"))) throw fail("退款申请不存在");
		boolean yes = p("reasonstatus").equals("2");
		d.putAll(Rec.of("lourenstatus", yes ? "2" : "1", "lourenreason", p("reason"), "lourenactiontime", now(), "refundstatus", yes ? "3" : "2", "refundtime", yes ? now() : ""));
		sync(o, d);
		note(o.s("userid"), u, "13", o.s("orderid"), p("reason"));
		return view("drawback", d, "listdraw");
	}
	static void sync(Rec o, Rec d) { for (String k : "refundstatus reason lourenstatus lourenreason lourenactiontime".split(" ")) o.put(k, d.s(k)); }
}
