/*
 * Stand-in for the tax bureau's server: the business services (service.method) that the app calls,
 * each answered from the seed data. See TaxServer.
 */
package com.zalneno.mobile.hnds.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.math.BigInteger;
import java.security.Provider;
import java.security.cert.CertStore;
import java.security.cert.X509Certificate;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TaxServer hands each parsed request and its session to call, which holds the seed's lock for the
 * whole call, so handlers read and change seed rows in place while page copies rows before they
 * are sent. Calls in the first switch work without a login; the rest need the taxpayer that a
 * successful login stored in the session, and otherwise reply 9001. Login, CA login and
 * registration first compare the yzm parameter with the code the captcha path last put in this
 * session.
 */
class TaxServices {

	private static final Pattern DAY = Pattern.compile("^\\s*(\\d{4})-(-?\\d+)-(-?\\d+)");
	private static final Provider BC = new BouncyCastleProvider();

	private final JsonObject seed;

	TaxServices(JsonObject seed) {
		this.seed = seed;
	}

	static JsonObject reply(String code, String msg, JsonElement body) {
		JsonObject r = new JsonObject();
		r.addProperty("rtnCode", code);
		r.addProperty("rtnMsg", msg);
		if (body != null) {
			r.add("body", body);
		}
		return r;
	}

	JsonObject call(TaxServer.Session s, String service, String method, JsonObject p) throws Exception {
		synchronized (seed) {
			// AutoLogin sends an empty service and method with username/paw
			if (service.isEmpty() && method.isEmpty() && p.has("username")) {
				return login(s, taxpayer(str(p, "username")), str(p, "paw"));
			}
			switch (service + "." + method) {
			case "NsrService.login_ca":
				return loginCa(s, p);
			case "NsrService.login":
				if (!captchaOk(s, p)) {
					return reply("2010", "验证码错误，请重新输入", null);
				}
				return login(s, taxpayer(str(p, "nsrsbh")), str(p, "password"));
			case "NsrService.register":
				return register(s, p);
			case "ywgnService.getLoggedOperationIdentifierList": {
				JsonArray list = new JsonArray();
				for (JsonElement id : seed.getAsJsonArray("operation_identifiers")) {
					JsonObject o = new JsonObject();
					o.add("operation_identifier", id);
					list.add(o);
				}
				return ok(list(list));
			}
			case "swggService.getSwggList":
				return publicList("swgg", p, "");
			case "zxfgService.getZxfgList":
				return publicList("zxfg", p, "");
			case "qsggService.getQsggList":
				return publicList("qsgg", p, "");
			case "bslcService.getBslcList":
				return publicList("bslc", p, str(p, "type"));
			case "swggService.getSwggDetailById":
				return detail("swgg", p);
			case "zxfgService.getZxfgDetailById":
				return detail("zxfg", p);
			case "qsggService.getQsggDetailById":
				return detail("qsgg", p);
			case "bslcService.getBslcDetailById":
				return detail("bslc", p);
			case "bslclxpzService.getBslcType": {
				JsonArray list = new JsonArray();
				for (JsonElement e : seed.getAsJsonArray("bslclx")) {
					JsonObject o = e.getAsJsonObject().deepCopy();
					o.addProperty("rn", String.valueOf(list.size() + 1));
					list.add(o);
				}
				return page(list, 1, list.size() == 0 ? 1 : list.size());
			}
			case "publicCalendarService.getTaxCategoryInfos":
				return ok(list(seed.getAsJsonArray("tax_categories").deepCopy()));
			case "publicCalendarService.getCalendarByMonth":
				return calendar(Integer.parseInt(str(p, "year")), Integer.parseInt(str(p, "month")));
			case "publicTaxMapService.getOrgListByRegionId":
				return ok(list(rows("tax_offices", o -> str(o, "regionId").equals(str(p, "regionId"))).deepCopy()));
			case "InvoiceService.getInvoiceInfo":
				return invoice(str(p, "fpdm").trim(), str(p, "fphm").trim());
			case "ycsjccService.queryRemoveInfo":
			case "ycsjccService.updateRemoveInfo":
				return wipe(str(p, "device_id"), method.equals("updateRemoveInfo"));
			case "ReservationService.getInitReservationInfo":
				return ok(seed.getAsJsonObject("reservation_init").deepCopy());
			default:
				break;
			}
			// everything below reads the logged-in taxpayer's own data
			String me = s.nsrsbh;
			if (me == null) {
				return reply("9001", "会话已超时，请重新登录", null);
			}
			Predicate<JsonObject> mine = o -> str(o, "nsrsbh").equals(me);
			switch (service + "." + method) {
			case "MessageService.getMessage": {
				boolean unread = "1".equals(str(p, "flag"));
				return page(sorted(rows("messages", mine.and(o -> !unread || "N".equals(str(o, "ydbz")))), "xxsj"), p);
			}
			case "mobiletztx.getWdtxNum": {
				JsonObject b = new JsonObject();
				b.addProperty("total", String.valueOf(rows("messages", mine.and(o -> "N".equals(str(o, "ydbz")))).size()));
				return ok(b);
			}
			case "MessageService.changeMessageState": {
				JsonArray found = rows("messages", mine.and(o -> str(o, "xxid").equals(str(p, "xxid"))));
				for (JsonObject o : iter(found)) {
					o.addProperty("ydbz", "Y");
				}
				return found.size() == 0 ? reply("2005", "没有该消息", null) : reply("2000", "已阅读", null);
			}
			case "SscxService.queryNsrjbxx": {
				JsonObject tp = taxpayer(me);
				if (!tp.has("djxx")) {
					return reply("2005", "没有登记信息", null);
				}
				JsonObject b = tp.getAsJsonObject("djxx").deepCopy();
				b.addProperty("nsrsbh", me);
				b.addProperty("nsrmc", str(tp, "nsrmc"));
				return ok(b);
			}
			case "SscxService.querySbxx":
				if (str(p, "dateBegin").isEmpty() && str(p, "dateEnd").isEmpty()) {
					return window("declarations", "sbrq", mine, p);
				}
				return page(sorted(rows("declarations", mine.and(inRange("sbrq", "sbrq", p))), "sbrq"), p);
			case "SscxService.queryJkxx":
				return page(sorted(rows("payments", mine.and(inRange("jkrq", "jkrq", p))), "jkrq"), p);
			case "QlskkpService.queryYjkxxFordzswj":
				return window("payments", "jkrq", mine, p);
			case "SscxService.queryQsxx":
				return page(sorted(rows("arrears", mine.and(inRange("jkqx", "jkqx", p))), "jkqx"), p);
			case "SscxService.queryJmzgxx":
				// a relief is listed when its validity overlaps the range
				return page(sorted(rows("reliefs", mine.and(inRange("jmyxq_q", "jmyxq_z", p))), "jmyxq_q"), p);
			case "FpfsService.getFpfsList":
				return page(sorted(rows("fpfs", mine.and(inRange("sqrq", "sqrq", p))), "sqrq"), p);
			case "FpfsService.initFpfsApply": {
				JsonObject tp = taxpayer(me);
				JsonObject b = new JsonObject();
				b.addProperty("scjydz", str(tp, "scjydz"));
				if (tp.has("fpzl")) {
					b.add("list", tp.getAsJsonArray("fpzl").deepCopy());
				}
				return ok(b);
			}
			case "FpfsService.addFpfsApply":
				return addFpfs(me, p);
			case "FpfsService.signFpfs": {
				for (JsonObject o : iter(rows("fpfs", mine.and(x -> str(x, "sqid").equals(str(p, "sqid")))))) {
					if ("40".equals(str(o, "zt_dm"))) {
						o.addProperty("zt_dm", "50");
						o.addProperty("zt_mc", "已签收");
						o.addProperty("wcrq", LocalDate.now().toString());
						return reply("2000", "签收成功", null);
					}
				}
				return reply("2010", "该申请不在待签收状态", null);
			}
			case "ReservationService.getReservationList": {
				// flag 0: appointments from today on, flag 1: past ones
				String today = LocalDate.now().toString();
				boolean history = "1".equals(str(p, "flag"));
				return page(sorted(rows("reservations", mine.and(o -> (str(o, "yysj").compareTo(today) < 0) == history)), "yysj"), p);
			}
			case "ReservationService.cancelReservation": {
				JsonArray all = seed.getAsJsonArray("reservations");
				for (int i = 0; i < all.size(); i++) {
					JsonObject o = all.get(i).getAsJsonObject();
					if (mine.test(o) && str(o, "id").equals(str(p, "id")) && "01".equals(str(o, "yyzt"))) {
						all.remove(i);
						return reply("2000", "预约已取消", null);
					}
				}
				return reply("2010", "该预约不能取消", null);
			}
			default:
				return reply("9000", "未知的服务：" + service + "." + method, null);
			}
		}
	}

	// ---- login and registration ----

	private boolean captchaOk(TaxServer.Session s, JsonObject p) {
		return s.captcha != null && s.captcha.equalsIgnoreCase(str(p, "yzm").trim());
	}

	private JsonObject loginCa(TaxServer.Session s, JsonObject p) {
		if (!captchaOk(s, p)) {
			return reply("2010", "验证码错误，请重新输入", null);
		}
		String nsrsbh = str(p, "nsrsbh");
		JsonObject tp = taxpayer(nsrsbh);
		if (tp == null) {
			return reply("2010", "纳税人识别号不存在", null);
		}
		// the PKCS#7 signed data over the taxpayer id, with the signer's certificate inside
		BigInteger serial = null;
		try {
			CMSSignedData sd = new CMSSignedData(Base64.getMimeDecoder().decode(str(p, "ca_sjqm")));
			byte[] content = (byte[]) sd.getSignedContent().getContent();
			CertStore certs = sd.getCertificatesAndCRLs("Collection", BC);
			for (Object o : sd.getSignerInfos().getSigners()) {
				SignerInformation si = (SignerInformation) o;
				Collection<?> c = certs.getCertificates(si.getSID());
				X509Certificate cert = (X509Certificate) c.iterator().next();
				if (!si.verify(cert, BC) || !nsrsbh.equals(new String(content, "UTF-8"))) {
					return reply("2010", "证书签名验证失败", null);
				}
				serial = cert.getSerialNumber();
			}
		} catch (Exception e) {
			return reply("2010", "证书签名验证失败", null);
		}
		String caId = str(p, "ca_id").replaceFirst("^0+(?=.)", "");
		if (serial == null || !serial.equals(new BigInteger(str(tp, "ca_id")))
				|| !(caId.equals(serial.toString()) || caId.equalsIgnoreCase(serial.toString(16)))) {
			return reply("2010", "该证书不属于此纳税人", null);
		}
		return login(s, tp, str(p, "password"));
	}

	private JsonObject login(TaxServer.Session s, JsonObject tp, String password) {
		if (tp == null) {
			return reply("2010", "纳税人识别号不存在", null);
		}
		if (str(tp, "password").isEmpty()) {
			return reply("2010", "该纳税人尚未注册，请先注册", null);
		}
		if (!str(tp, "password").equalsIgnoreCase(password)) {
			return reply("2010", "密码错误", null);
		}
		if (tp.has("forbidden") && tp.get("forbidden").getAsBoolean()) {
			return reply("9010", "该账户已被禁止登录，请与主管税务机关联系", null);
		}
		s.nsrsbh = str(tp, "nsrsbh");
		JsonObject b = new JsonObject();
		for (String k : new String[] { "nsrsbh", "nsrmc", "password", "sfzhm" }) {
			b.addProperty(k, str(tp, k));
		}
		return reply("2000", "登录成功", b);
	}

	private JsonObject register(TaxServer.Session s, JsonObject p) {
		if (!captchaOk(s, p)) {
			return reply("2010", "验证码错误，请重新输入", null);
		}
		JsonObject tp = taxpayer(str(p, "nsrsbh"));
		if (tp == null || !str(tp, "sfzhm").equalsIgnoreCase(str(p, "sfzhm").trim())) {
			return reply("2010", "纳税人识别号与身份证号码不匹配", null);
		}
		if (!str(tp, "password").isEmpty()) {
			return reply("2010", "该纳税人已经注册", null);
		}
		String pw = str(p, "password");
		if (pw.isEmpty() || !pw.equalsIgnoreCase(str(p, "confirm_psw"))) {
			return reply("2010", "两次输入的密码不一致", null);
		}
		tp.addProperty("password", pw.toLowerCase());
		return reply("2000", "注册成功", null);
	}

	// ---- public content ----

	private JsonObject publicList(String table, JsonObject p, String type) {
		String kw = str(p, "keyword").trim();
		JsonArray list = new JsonArray();
		for (JsonObject o : iter(rows(table, x -> str(x, "title").contains(kw) && (type.isEmpty() || str(x, "type").equals(type))))) {
			JsonObject r = o.deepCopy();
			r.remove("content");
			r.addProperty("rn", String.valueOf(list.size() + 1));
			list.add(r);
		}
		return page(list, p);
	}

	private JsonObject detail(String table, JsonObject p) {
		JsonArray found = rows(table, o -> str(o, "id").equals(str(p, "id")));
		if (found.size() == 0) {
			return reply("2005", "没有该信息", null);
		}
		JsonObject b = new JsonObject();
		b.add("content", found.get(0).getAsJsonObject().get("content"));
		return ok(b);
	}

	/** A month's deadlines from the seed's rules ("months": "*" or "1,4,7,10"; "day"; "item"). */
	private JsonObject calendar(int year, int month) {
		LocalDate first = LocalDate.of(year, month, 1);
		Map<LocalDate, String> items = new LinkedHashMap<LocalDate, String>();
		for (JsonElement e : seed.getAsJsonArray("calendar")) {
			JsonObject rule = e.getAsJsonObject();
			String months = "," + str(rule, "months").replace(" ", "") + ",";
			if (months.equals(",*,") || months.contains("," + month + ",")) {
				LocalDate end = first.withDayOfMonth(Math.min(rule.get("day").getAsInt(), first.lengthOfMonth()));
				items.merge(end, str(rule, "item"), (a, b) -> a + "-" + b);
			}
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<LocalDate, String> en : items.entrySet()) {
			JsonObject o = new JsonObject();
			o.addProperty("year", String.valueOf(year));
			o.addProperty("month", String.format("%02d", month));
			o.addProperty("date_begin", first.toString());
			o.addProperty("date_end", en.getKey().toString());
			o.addProperty("item", en.getValue());
			list.add(o);
		}
		return list.size() == 0 ? reply("2005", "本月没有申报期限", list(list)) : ok(list(list));
	}

	private JsonObject invoice(String fpdm, String fphm) {
		JsonArray found = rows("invoices", o -> str(o, "fpdm").equals(fpdm) && str(o, "fphm").equals(fphm));
		if (found.size() == 0) {
			return reply("2005", "没有查询到发票代码为" + fpdm + "、发票号码为" + fphm + "的发票信息，请核实。", null);
		}
		JsonObject f = found.get(0).getAsJsonObject();
		return reply("2000", "您查询的发票为真票。开票单位：" + str(f, "xfmc") + "；开票日期：" + str(f, "kprq")
				+ "；金额：" + str(f, "je") + "元。", null);
	}

	/** queryRemoveInfo: the wipes ordered for the device and not yet done; updateRemoveInfo marks them done. */
	private JsonObject wipe(String deviceId, boolean done) {
		JsonArray orders = rows("wipes", o -> str(o, "device_id").equals(deviceId) && !o.get("done").getAsBoolean());
		for (JsonObject o : iter(orders)) {
			if (done) {
				o.addProperty("done", true);
			}
		}
		JsonObject b = new JsonObject();
		b.addProperty("count", String.valueOf(done ? 0 : orders.size()));
		return ok(b);
	}

	private JsonObject addFpfs(String me, JsonObject p) {
		JsonArray all = seed.getAsJsonArray("fpfs");
		LocalDate today = LocalDate.now();
		JsonObject a = new JsonObject();
		a.addProperty("nsrsbh", me);
		a.addProperty("sqid", "SQ" + today.toString().replace("-", "") + String.format("%04d", all.size() + 1));
		a.addProperty("sqrq", today.toString());
		a.addProperty("scjydz", str(p, "scjydz"));
		a.addProperty("spr", str(p, "spr"));
		a.addProperty("sprdh", str(p, "sprdh"));
		a.addProperty("zt_dm", "10");
		a.addProperty("zt_mc", "已提交");
		for (String k : new String[] { "wcrq", "shsbyy", "kd_dh", "kd_gs", "kd_fsrq", "kd_yjddrq" }) {
			a.addProperty(k, "");
		}
		JsonArray mx = new JsonArray();
		if (p.has("list") && p.get("list").isJsonArray()) {
			for (JsonElement e : p.getAsJsonArray("list")) {
				JsonObject i = new JsonObject();
				for (String k : new String[] { "fp_dm", "fp_mc", "fpzl_dm", "fpzl_mc", "bcsqs" }) {
					i.addProperty(k, str(e.getAsJsonObject(), k));
				}
				i.addProperty("fpqh", "");
				i.addProperty("fpzh", "");
				mx.add(i);
			}
		}
		a.add("mxItem", mx);
		all.add(a);
		return reply("2000", "申请已提交", null);
	}

	// ---- rows, dates and paging ----

	private JsonObject taxpayer(String nsrsbh) {
		JsonArray found = rows("taxpayers", o -> str(o, "nsrsbh").equals(nsrsbh.trim()));
		return found.size() == 0 ? null : found.get(0).getAsJsonObject();
	}

	/** The seed rows of a table that pass the filter (the rows themselves, not copies). */
	private JsonArray rows(String table, Predicate<JsonObject> filter) {
		JsonArray out = new JsonArray();
		if (seed.has(table)) {
			for (JsonElement e : seed.getAsJsonArray(table)) {
				if (filter.test(e.getAsJsonObject())) {
					out.add(e);
				}
			}
		}
		return out;
	}

	private static List<JsonObject> iter(JsonArray a) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : a) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	/** Newest first by the given date field. */
	private static JsonArray sorted(JsonArray a, String key) {
		List<JsonObject> l = iter(a);
		l.sort(Comparator.comparing((JsonObject o) -> str(o, key)).reversed());
		JsonArray out = new JsonArray();
		l.forEach(out::add);
		return out;
	}

	/** Rows whose [from, to] dates meet the dateBegin..dateEnd range (either end may be absent). */
	private static Predicate<JsonObject> inRange(String fromKey, String toKey, JsonObject p) {
		LocalDate begin = day(str(p, "dateBegin"));
		LocalDate end = day(str(p, "dateEnd"));
		return o -> {
			LocalDate from = day(str(o, fromKey));
			LocalDate to = day(str(o, toKey));
			return from != null && to != null && (end == null || !from.isAfter(end)) && (begin == null || !to.isBefore(begin));
		};
	}

	/**
	 * Page N of the three-month windows back from today: (today - 3N months, today - 3(N-1) months].
	 * Every row of the window is returned.
	 */
	private JsonObject window(String table, String key, Predicate<JsonObject> mine, JsonObject p) {
		int n = Math.max(1, num(p, "pageNo", 1));
		LocalDate end = LocalDate.now().minusMonths(3L * (n - 1));
		LocalDate begin = LocalDate.now().minusMonths(3L * n);
		JsonArray list = sorted(rows(table, mine.and(o -> {
			LocalDate d = day(str(o, key));
			return d != null && d.isAfter(begin) && !d.isAfter(end);
		})), key);
		return page(list, 1, Math.max(1, list.size()));
	}

	/** "2026-3-7", "2026-03-07 00:00:00.0", or a month of 0 or -1 as the screens send in January and February. */
	static LocalDate day(String s) {
		Matcher m = DAY.matcher(s == null ? "" : s);
		if (!m.find()) {
			return null;
		}
		return LocalDate.of(Integer.parseInt(m.group(1)), 1, 1).plusMonths(Integer.parseInt(m.group(2)) - 1)
				.plusDays(Integer.parseInt(m.group(3)) - 1);
	}

	private JsonObject page(JsonArray all, JsonObject p) {
		return page(all, num(p, "pageNo", 1), num(p, "pageSize", 10));
	}

	private JsonObject page(JsonArray all, int pageNo, int pageSize) {
		JsonArray list = new JsonArray();
		for (int i = (Math.max(pageNo, 1) - 1) * pageSize; i < all.size() && list.size() < pageSize; i++) {
			list.add(all.get(i).deepCopy());
		}
		JsonObject b = list(list);
		b.addProperty("total", String.valueOf(all.size()));
		return all.size() == 0 ? reply("2005", "没有符合条件的查询结果", b) : ok(b);
	}

	private static JsonObject list(JsonArray list) {
		JsonObject b = new JsonObject();
		b.add("list", list);
		return b;
	}

	private static JsonObject ok(JsonObject body) {
		return reply("2000", "成功", body);
	}

	private static int num(JsonObject p, String key, int def) {
		try {
			return Integer.parseInt(str(p, key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** A param or field as text: "" when absent or null; a number (e.g. year) as its digits. */
	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		if (e == null || e.isJsonNull()) {
			return "";
		}
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}
}
