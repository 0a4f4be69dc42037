// Stands in for the app's backend server (RequestUrl.url = .../index.php?g=admin&m=App&a=NAME):
// a small HTTP server on the loopback address that routes on the query parameter `a`, reads
// form bodies, checks each request's sig as util.ParamUtil makes it and answers {code, info, data}
// computed from the request, the data file and the state in Store. It also serves the pictures,
// video pages and e-book files that its lists name, under /files/.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import static backend.Store.inc;
import static backend.Store.num;
import static backend.Store.objects;
import static backend.Store.s;

public class BackendServer {
	private static final int JOB_PAGE = 5;
	private static final int PAGE = 10;
	private static BackendServer running;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer server;
	private final Store store = new Store();

	private BackendServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	/** Starts the server on the loopback address, or returns the one already running. */
	public static synchronized BackendServer start(int port) {
		if (running == null) {
			try {
				running = new BackendServer(port);
			} catch (IOException e) {
				throw new IllegalStateException("backend cannot listen on port " + port, e);
			}
		}
		return running;
	}

	public void stop() {
		synchronized (BackendServer.class) {
			server.stop(0);
			if (running == this)
				running = null;
		}
	}

	/** The last code "sent" to phone, as the user would read it in the SMS. */
	public static String lastCode(String phone) {
		BackendServer b;
		synchronized (BackendServer.class) {
			b = running;
		}
		if (b == null)
			return null;
		synchronized (b.store) {
			return b.store.codes.get(phone);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		int port = Integer.getInteger("backend.port", 18765);
		start(port);
		System.out.println("backend: http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port
				+ "/index.php?g=admin&m=App&a=");
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + host + "/files/";
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				serveFile(ex, path.substring(7));
				return;
			}
			String a = form(ex.getRequestURI().getRawQuery()).get("a");
			Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			JsonObject answer;
			if (!sigOk(p)) {
				answer = res("-1", "sig error");
			} else {
				synchronized (store) {
					answer = route(a, p, base);
				}
			}
			System.out.println("[backend] " + a + " " + p.keySet() + " -> " + s(answer, "code") + " " + s(answer, "info"));
			send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<String, String>();
		if (s == null || s.isEmpty())
			return m;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	/** ParamUtil's rule: every "key=value" but sig, sorted, joined with "&", plus "&YOUR_SIG_SALT", MD5 hex. */
	static boolean sigOk(Map<String, String> p) throws Exception {
		if (p.get("sig") == null)
			return false;
		List<String> parts = new ArrayList<String>();
		for (Map.Entry<String, String> e : p.entrySet())
			if (!e.getKey().equals("sig"))
				parts.add(e.getKey() + "=" + e.getValue());
		Collections.sort(parts);
		String q = String.join("&", parts) + (parts.isEmpty() ? "" : "&YOUR_SIG_SALT");
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(q.getBytes(StandardCharsets.UTF_8)))
			hex.append(String.format("%02x", b & 0xff));
		return hex.toString().equals(p.get("sig"));
	}

	private static JsonObject res(String code, String info) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("info", info);
		return o;
	}

	private static JsonObject res(String code, String info, JsonElement data) {
		JsonObject o = res(code, info);
		o.add("data", data);
		return o;
	}

	private static String p(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	private static int pageOf(Map<String, String> p) {
		return Math.max(1, num(p(p, "page")));
	}

	private static <T> List<T> page(List<T> l, int page, int size) {
		int from = Math.min(l.size(), (page - 1) * size);
		return l.subList(from, Math.min(l.size(), from + size));
	}

	private static String city(String c) {
		c = c == null ? "" : c.trim();
		if (c.equals("全国"))
			return "";
		return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
	}

	private JsonObject route(String a, Map<String, String> p, String base) {
		switch (a == null ? "" : a) {
		case "GetCode": return getCode(p, true);
		case "GetCode2": return getCode(p, false);
		case "Register": return register(p);
		case "Login": return login(p);
		case "ForgetPwd": return forgetPwd(p);
		case "PostList3": return postList(p, base);
		case "PostDetail2": return postDetail(p, base);
		case "Collection": return collection(p);
		case "CollectionList": return collectionList(p, base);
		case "Enroll": return enroll(p);
		case "Recommend": return recommend(p);
		case "RewardList": return rewardList(p);
		case "Content": return content(p);
		case "ChangeUserName": return changeUser(p, false);
		case "ChangeUserCard": return changeUser(p, true);
		case "FeedBack": return feedBack(p);
		case "Bank": return bank(p);
		case "NewList": return newList(p, base);
		case "NewDetail": return newDetail(p, base);
		case "VideoList": return learnList("videos", "video", "hot", p, base);
		case "ArticleList": return learnList("articles", "article", "browse", p, base);
		case "EbookeList": return learnList("ebooks", "ebook", "downs", p, base);
		case "ArticlDetail": return articleDetail(p, base);
		case "EbookDown": return ebookDown(p);
		case "CheckAssess": return checkAssess(p);
		case "GetAssess": return getAssess(p, base);
		case "Assess": return assess(p);
		default: return res("-2", "unknown interface " + a);
		}
	}

	// ---- accounts

	private JsonObject person(JsonObject u) {
		JsonObject agent = store.agent(u), teacher = store.teacher(u), o = new JsonObject();
		o.addProperty("user_id", s(u, "user_id"));
		o.addProperty("user_cardid", s(u, "cardid"));
		o.addProperty("user_nicename", s(u, "name"));
		o.addProperty("user_phone", s(u, "phone"));
		o.addProperty("user_avatar", "");
		o.addProperty("user_reward", s(u, "money"));
		o.addProperty("user_goal", s(u, "goal"));
		o.addProperty("agent_phone", s(agent, "phone"));
		o.addProperty("agent_name", s(agent, "name"));
		o.addProperty("teac_phone", s(teacher, "phone"));
		o.addProperty("teac_name", s(teacher, "name"));
		o.addProperty("user_card", s(u, "card"));
		return o;
	}

	/** GetCode sends to a registered phone, GetCode2 to a new one. */
	private JsonObject getCode(Map<String, String> p, boolean registered) {
		String phone = p(p, "user_phone");
		if (phone.isEmpty())
			return res("1", "手机号不能为空");
		if (registered && store.userByPhone(phone) == null)
			return res("2", "该手机号未注册");
		if (!registered && store.userByPhone(phone) != null)
			return res("2", "该手机号已注册");
		store.newCode(phone);
		return res("0", "验证码已发送");
	}

	private JsonObject register(Map<String, String> p) {
		String phone = p(p, "user_phone"), pass = p(p, "user_pass"), code = p(p, "code"), name = p(p, "user_name");
		if (phone.isEmpty() || pass.isEmpty() || code.isEmpty() || name.isEmpty())
			return res("1", "信息不完整");
		if (store.userByPhone(phone) != null)
			return res("2", "该手机号已注册");
		if (!code.equals(store.codes.get(phone)))
			return res("3", "验证码错误");
		store.codes.remove(phone);
		return res("0", "注册成功", person(store.addUser(phone, pass, name)));
	}

	private JsonObject login(Map<String, String> p) {
		JsonObject u = store.userByPhone(p(p, "user_phone"));
		if (u == null)
			return res("2", "账户不存在");
		if (!s(u, "pass").equals(p(p, "user_pass")))
			return res("1", "密码错误");
		return res("0", "登录成功", person(u));
	}

	private JsonObject forgetPwd(Map<String, String> p) {
		String phone = p(p, "user_phone"), code = p(p, "code");
		JsonObject u = store.userByPhone(phone);
		if (u == null)
			return res("2", "该手机号未注册");
		if (store.codes.get(phone) == null)
			return res("3", "请先获取验证码");
		if (!code.equals(store.codes.get(phone)))
			return res("1", "验证码错误");
		if (p(p, "user_pass").isEmpty())
			return res("4", "密码不能为空");
		u.addProperty("pass", p(p, "user_pass"));
		store.codes.remove(phone);
		return res("0", "修改成功");
	}

	private JsonObject changeUser(Map<String, String> p, boolean card) {
		JsonObject u = store.user(p(p, "user_id"));
		if (p(p, "user_name").isEmpty() || card && p(p, "user_card").isEmpty())
			return res("1", card ? "姓名或身份证号不能为空" : "昵称不能为空");
		if (u == null)
			return res("2", "用户不存在");
		u.addProperty("name", p(p, "user_name"));
		if (card)
			u.addProperty("cardid", p(p, "user_card"));
		return res("0", "修改成功", person(u));
	}

	private JsonObject content(Map<String, String> p) {
		JsonObject u = store.user(p(p, "user_id"));
		if (u == null)
			return res("1", "用户不存在");
		JsonObject o = person(u), d = new JsonObject();
		for (String k : new String[] { "agent_phone", "agent_name", "teac_phone", "teac_name" })
			d.add(k, o.get(k));
		return res("0", "", d);
	}

	private JsonObject feedBack(Map<String, String> p) {
		if (p(p, "content").isEmpty())
			return res("1", "反馈内容不能为空");
		JsonObject f = new JsonObject();
		f.addProperty("content", p(p, "content"));
		f.addProperty("user_phone", p(p, "user_phone"));
		f.addProperty("time", Store.today());
		store.feedback.add(f);
		return res("0", "反馈成功");
	}

	private JsonObject bank(Map<String, String> p) {
		String phone = p(p, "phone");
		JsonObject u = store.user(p(p, "user_id"));
		for (String k : new String[] { "phone", "card", "code", "bank", "province", "city" })
			if (p(p, k).isEmpty())
				return res("1", "信息不完整");
		if (u == null)
			return res("2", "用户不存在");
		if (!p(p, "code").equals(store.codes.get(phone)))
			return res("3", "验证码错误");
		store.codes.remove(phone);
		for (String k : new String[] { "card", "bank", "province", "city" })
			u.addProperty(k, p(p, k));
		return res("0", "绑定成功", person(u));
	}

	// ---- jobs

	/** One job as the lists show it: its own fields plus its company's. */
	private JsonObject job(JsonObject j, String base) {
		JsonObject c = store.companyOfJob.get(s(j, "postid")), o = new JsonObject();
		for (Map.Entry<String, JsonElement> e : j.entrySet())
			if (e.getValue().isJsonPrimitive())
				o.add(e.getKey(), e.getValue());
		company(o, c, base);
		return o;
	}

	/** The company's fields that the lists show, copied onto o. */
	private static void company(JsonObject o, JsonObject c, String base) {
		for (String k : new String[] { "companyid", "companyname", "city", "town", "address", "lngx", "laty" })
			o.addProperty(k, s(c, k));
		o.addProperty("pic", base + c.getAsJsonArray("pics").get(0).getAsString());
	}

	private String typeName(String worktypeid) {
		for (JsonObject t : objects(store.data.getAsJsonArray("worktypes")))
			if (s(t, "worktypeid").equals(worktypeid))
				return s(t, "typename");
		return "";
	}

	private JsonObject work(JsonObject c, List<JsonObject> jobs, String base) {
		JsonObject o = new JsonObject();
		company(o, c, base);
		o.addProperty("location", s(c, "city") + s(c, "town"));
		JsonArray a = new JsonArray();
		for (JsonObject j : jobs)
			a.add(job(j, base));
		o.add("jobs", a);
		return o;
	}

	/**
	 * With page (Activity_SeekJob): data {works, worktypes, flash, citys, towns}, filtered by keyword,
	 * city, town and worktypeid, sorted (1 wage, 4 nearby from lng/lat, else newest) and
	 * paged by company; "1" when the page is empty. Without page (Activity_HotJob): data is every
	 * company with its jobs, most viewed first.
	 */
	private JsonObject postList(Map<String, String> p, String base) {
		List<JsonObject> companies = objects(store.data.getAsJsonArray("companies"));
		if (!p.containsKey("page")) {
			List<JsonObject> sorted = new ArrayList<JsonObject>(companies);
			sorted.sort(Comparator.comparingInt((JsonObject c) -> {
				int n = 0;
				for (JsonObject j : objects(c.getAsJsonArray("jobs")))
					n += num(s(j, "browse_num"));
				return -n;
			}));
			JsonArray a = new JsonArray();
			for (JsonObject c : sorted)
				a.add(work(c, objects(c.getAsJsonArray("jobs")), base));
			return res("0", "", a);
		}
		String keyword = p(p, "keyword"), city = city(p.get("city")), town = p(p, "town"), type = p(p, "worktypeid"), sort = p(p, "sort");
		List<JsonObject> hits = new ArrayList<JsonObject>();
		Map<JsonObject, List<JsonObject>> jobsOf = new HashMap<JsonObject, List<JsonObject>>();
		for (JsonObject c : companies) {
			if (!city.isEmpty() && !city(s(c, "city")).equals(city) || !town.isEmpty() && !s(c, "town").equals(town))
				continue;
			List<JsonObject> js = new ArrayList<JsonObject>();
			for (JsonObject j : objects(c.getAsJsonArray("jobs"))) {
				String text = s(j, "title") + s(j, "classify") + typeName(s(j, "worktypeid")) + s(c, "companyname")
						+ s(c, "city") + s(c, "town") + s(c, "address");
				if ((type.isEmpty() || s(j, "worktypeid").equals(type)) && (keyword.isEmpty() || text.contains(keyword)))
					js.add(j);
			}
			if (js.isEmpty())
				continue;
			if (sort.equals("1"))
				js.sort(Comparator.comparingInt((JsonObject j) -> -num(s(j, "wage"))));
			else
				js.sort(Comparator.comparing((JsonObject j) -> s(j, "date")).reversed());
			hits.add(c);
			jobsOf.put(c, js);
		}
		if (sort.equals("1")) {
			hits.sort(Comparator.comparingInt((JsonObject c) -> -num(s(jobsOf.get(c).get(0), "wage"))));
		} else if (sort.equals("4")) {
			double lng = parse(p(p, "lng")), lat = parse(p(p, "lat"));
			hits.sort(Comparator.comparingDouble((JsonObject c) -> {
				double x = parse(s(c, "lngx")) - lng, y = parse(s(c, "laty")) - lat;
				return Double.isNaN(x + y) ? Double.MAX_VALUE : x * x + y * y;
			}));
		} else {
			hits.sort(Comparator.comparing((JsonObject c) -> s(jobsOf.get(c).get(0), "date")).reversed());
		}
		int page = pageOf(p);
		JsonArray works = new JsonArray();
		for (JsonObject c : page(hits, page, JOB_PAGE))
			works.add(work(c, jobsOf.get(c), base));
		JsonObject d = new JsonObject();
		d.add("works", works);
		d.add("worktypes", store.data.getAsJsonArray("worktypes").deepCopy());
		JsonArray flash = new JsonArray(), citys = new JsonArray(), towns = new JsonArray();
		for (JsonObject f : objects(store.data.getAsJsonArray("jobflash"))) {
			JsonObject o = f.deepCopy();
			o.addProperty("pic", base + s(f, "pic"));
			flash.add(o);
		}
		for (JsonObject c : objects(store.data.getAsJsonArray("cities"))) {
			citys.add(s(c, "city"));
			for (JsonElement t : c.getAsJsonArray("towns")) {
				JsonObject o = new JsonObject();
				o.addProperty("cityid", s(c, "cityid"));
				o.addProperty("city", s(c, "city"));
				o.addProperty("town", t.getAsString());
				towns.add(o);
			}
		}
		d.add("flash", flash);
		d.add("citys", citys);
		d.add("towns", towns);
		if (works.size() == 0)
			return res("1", page == 1 ? "没有找到相关岗位" : "没有更多了", d);
		return res("0", "", d);
	}

	private static double parse(String v) {
		try {
			return Double.parseDouble(v);
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	/** PostDetail2: counts a view; iscollect for user_id. */
	private JsonObject postDetail(Map<String, String> p, String base) {
		JsonObject j = store.jobs.get(p(p, "postid"));
		if (j == null)
			return res("1", "岗位不存在");
		inc(j, "browse_num");
		JsonObject c = store.companyOfJob.get(s(j, "postid")), d = job(j, base);
		d.addProperty("post_duty", s(j, "post_duty").replace("{files}", base));
		d.addProperty("company_info", s(c, "company_info").replace("{files}", base));
		d.addProperty("company_scale", s(c, "company_scale"));
		d.addProperty("company_status", s(c, "company_status"));
		d.addProperty("iscollect", store.collected(p(p, "user_id")).contains(s(j, "postid")) ? "1" : "0");
		JsonArray flash = new JsonArray();
		for (JsonElement pic : c.getAsJsonArray("pics")) {
			JsonObject o = new JsonObject();
			o.addProperty("pic", base + pic.getAsString());
			flash.add(o);
		}
		d.add("flash", flash);
		return res("0", "", d);
	}

	/** Collection toggles: "1" now collected, "0" no longer. */
	private JsonObject collection(Map<String, String> p) {
		String postid = p(p, "postid");
		if (store.user(p(p, "user_id")) == null)
			return res("2", "请先登录");
		if (!store.jobs.containsKey(postid))
			return res("3", "岗位不存在");
		List<String> l = store.collected(p(p, "user_id"));
		if (l.remove(postid))
			return res("0", "取消收藏");
		l.add(postid);
		return res("1", "收藏成功");
	}

	private JsonObject collectionList(Map<String, String> p, String base) {
		String userId = p(p, "user_id");
		JsonArray a = new JsonArray();
		List<String> l = new ArrayList<String>(store.collected(userId));
		List<JsonObject> mine = store.enrolmentsOf(userId);
		Collections.reverse(l);
		for (String postid : l) {
			JsonObject o = job(store.jobs.get(postid), base);
			o.addProperty("workname", s(o, "title"));
			o.addProperty("time", Store.today());
			boolean joined = false;
			for (JsonObject e : mine)
				joined |= s(e, "postid").equals(postid);
			o.addProperty("isjoin", joined ? "2" : "1");
			a.add(o);
		}
		return a.size() == 0 ? res("1", "暂无收藏", a) : res("0", "", a);
	}

	private JsonObject enroll(Map<String, String> p) {
		JsonObject u = store.user(p(p, "user_id")), j = store.jobs.get(p(p, "postid"));
		if (u == null)
			return res("2", "请先登录");
		if (j == null)
			return res("3", "岗位不存在");
		for (JsonObject e : store.enrolmentsOf(s(u, "user_id")))
			if (s(e, "postid").equals(s(j, "postid")))
				return res("1", "您已报名过该岗位");
		JsonObject e = new JsonObject();
		e.addProperty("user_id", s(u, "user_id"));
		e.addProperty("postid", s(j, "postid"));
		e.addProperty("name", p(p, "user_name"));
		e.addProperty("phone", p(p, "user_phone"));
		e.addProperty("time", Store.today());
		e.addProperty("rated", false);
		store.enrolments.add(e);
		inc(j, "enroll_num");
		return res("0", "报名成功");
	}

	private JsonObject recommend(Map<String, String> p) {
		JsonObject u = store.user(p(p, "user_id")), j = store.jobs.get(p(p, "postid"));
		String phone = p(p, "recom_phone");
		if (u == null)
			return res("2", "请先登录");
		if (j == null)
			return res("3", "岗位不存在");
		if (p(p, "recom_name").isEmpty() || phone.isEmpty())
			return res("4", "信息不完整");
		if (phone.equals(s(u, "phone")))
			return res("1", "不能推荐自己");
		for (JsonObject r : store.recommendations)
			if (s(r, "postid").equals(s(j, "postid")) && s(r, "phone").equals(phone))
				return res("5", "该手机号已被推荐");
		JsonObject r = new JsonObject();
		r.addProperty("user_id", s(u, "user_id"));
		r.addProperty("postid", s(j, "postid"));
		r.addProperty("name", p(p, "recom_name"));
		r.addProperty("phone", phone);
		r.addProperty("time", Store.today());
		store.recommendations.add(r);
		return res("0", "推荐成功");
	}

	/** The user's recommendations, newest first; status -1 not registered, 0 registered, 2 enrolled. */
	private JsonObject rewardList(Map<String, String> p) {
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (int i = store.recommendations.size() - 1; i >= 0; i--)
			if (s(store.recommendations.get(i), "user_id").equals(p(p, "user_id")))
				mine.add(store.recommendations.get(i));
		JsonArray a = new JsonArray();
		for (JsonObject r : page(mine, pageOf(p), PAGE)) {
			JsonObject friend = store.userByPhone(s(r, "phone")), o = new JsonObject();
			String status = friend == null ? "-1" : store.enrolmentsOf(s(friend, "user_id")).isEmpty() ? "0" : "2";
			o.addProperty("reco_id", String.valueOf(store.recommendations.indexOf(r) + 1));
			o.addProperty("reco_name", s(r, "name"));
			o.addProperty("reco_time", s(r, "time"));
			o.addProperty("reco_status", status);
			o.addProperty("reco_company", s(store.companyOfJob.get(s(r, "postid")), "companyname"));
			o.addProperty("reco_entryday", "");
			o.addProperty("reco_workday", "0");
			o.addProperty("reco_day", Store.today());
			o.addProperty("reco_money", s(store.jobs.get(s(r, "postid")), "reco_money"));
			o.addProperty("reco_status2", status.equals("2") ? "可录用" : "未录用");
			o.addProperty("reco_remark", status.equals("-1") ? "对方尚未注册" : "");
			a.add(o);
		}
		return a.size() == 0 ? res("1", "暂无推荐记录", a) : res("0", "", a);
	}

	// ---- ratings

	private JsonObject pending(String userId) {
		List<JsonObject> l = store.enrolmentsOf(userId);
		for (int i = l.size() - 1; i >= 0; i--)
			if (!l.get(i).get("rated").getAsBoolean())
				return l.get(i);
		return null;
	}

	private JsonObject checkAssess(Map<String, String> p) {
		return pending(p(p, "user_id")) != null ? res("0", "有待评价的岗位") : res("1", "暂无待评价");
	}

	/** The enrolment awaiting rating (RateActivity), else the last one rated (RateHistoryActivity). */
	private JsonObject getAssess(Map<String, String> p, String base) {
		String userId = p(p, "user_id");
		JsonObject e = pending(userId), u = store.user(userId);
		List<JsonObject> l = store.enrolmentsOf(userId);
		if (e == null && !l.isEmpty())
			e = l.get(l.size() - 1);
		if (e == null || u == null)
			return res("1", "暂无评价");
		JsonObject c = store.companyOfJob.get(s(e, "postid")), agent = store.agent(u), teacher = c.getAsJsonObject("teacher"), d = new JsonObject();
		d.addProperty("companyname", s(c, "companyname"));
		d.addProperty("companypic", base + c.getAsJsonArray("pics").get(0).getAsString());
		d.addProperty("companyid", s(c, "companyid"));
		d.addProperty("agent_name", s(agent, "name"));
		d.addProperty("agentid", s(agent, "agentid"));
		d.addProperty("teach_name", s(teacher, "name"));
		d.addProperty("teachid", s(teacher, "teachid"));
		for (int i = 1; i <= 3; i++) {
			d.addProperty("commont" + i, s(e, "commont" + i));
			d.addProperty("start" + i, num(s(e, "start" + i)));
		}
		return res("0", "", d);
	}

	private JsonObject assess(Map<String, String> p) {
		String userId = p(p, "user_id");
		if (store.user(userId) == null)
			return res("2", "用户不存在");
		JsonObject e = null;
		for (JsonObject x : store.enrolmentsOf(userId))
			if (!x.get("rated").getAsBoolean() && (e == null || s(store.companyOfJob.get(s(x, "postid")), "companyid").equals(p(p, "companyid"))))
				e = x;
		if (e == null)
			return res("1", "没有待评价的岗位");
		for (String k : new String[] { "commont1", "commont2", "commont3", "start1", "start2", "start3", "agentid", "teachid" })
			e.addProperty(k, p(p, k));
		e.addProperty("rated", true);
		return res("0", "评价成功");
	}

	// ---- news and the learning corner

	private JsonObject newList(Map<String, String> p, String base) {
		String type = p(p, "newtypeid");
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject n : objects(store.data.getAsJsonArray("news")))
			if (type.isEmpty() || s(n, "newtypeid").equals(type))
				l.add(n);
		l.sort(Comparator.comparing((JsonObject n) -> s(n, "date")).reversed());
		JsonArray list = new JsonArray(), flash = new JsonArray();
		for (JsonObject n : page(l, pageOf(p), PAGE)) {
			JsonObject o = new JsonObject();
			for (String k : new String[] { "newid", "newtypeid", "title", "date", "excerpt", "count" })
				o.addProperty(k, s(n, k));
			o.addProperty("image", base + s(n, "image"));
			list.add(o);
		}
		for (JsonObject f : objects(store.data.getAsJsonArray("newsflash"))) {
			JsonObject o = f.deepCopy();
			o.addProperty("pic", base + s(f, "pic"));
			flash.add(o);
		}
		JsonObject d = new JsonObject();
		d.add("list", list);
		d.add("newtypes", store.data.getAsJsonArray("newtypes").deepCopy());
		d.add("flash", flash);
		return list.size() == 0 ? res("1", "没有更多了", d) : res("0", "", d);
	}

	private JsonObject detail(JsonObject item, String count, String base) {
		JsonObject d = new JsonObject();
		d.addProperty("title", s(item, "title"));
		d.addProperty("date", s(item, "date"));
		d.addProperty("count", s(item, count));
		d.addProperty("content", s(item, "content").replace("{files}", base));
		return res("0", "", d);
	}

	private JsonObject newDetail(Map<String, String> p, String base) {
		for (JsonObject n : objects(store.data.getAsJsonArray("news")))
			if (s(n, "newid").equals(p(p, "newid"))) {
				inc(n, "count");
				return detail(n, "count", base);
			}
		return res("1", "新闻不存在");
	}

	private JsonObject learnItem(String section, String id) {
		for (JsonObject i : objects(store.data.getAsJsonObject(section).getAsJsonArray("list")))
			if (s(i, "id").equals(id))
				return i;
		return null;
	}

	private static String name(JsonObject sec, String kind, String id) {
		for (JsonObject t : objects(sec.getAsJsonArray(kind)))
			if (s(t, kind + "id").equals(id))
				return s(t, kind + "name");
		return "";
	}

	/** VideoList / ArticleList / EbookeList(type, major, sort 1 hottest else newest, page) -> {list, type, major, flash}. */
	private JsonObject learnList(String section, String prefix, String hot, Map<String, String> p, String base) {
		JsonObject sec = store.data.getAsJsonObject(section);
		String type = p(p, "type"), major = p(p, "major");
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject i : objects(sec.getAsJsonArray("list")))
			if ((type.isEmpty() || s(i, "type").equals(type)) && (major.isEmpty() || s(i, "major").equals(major)))
				l.add(i);
		if (p(p, "sort").equals("1"))
			l.sort(Comparator.comparingInt((JsonObject i) -> -num(s(i, hot))));
		else
			l.sort(Comparator.comparing((JsonObject i) -> s(i, "date")).reversed());
		JsonArray list = new JsonArray(), flash = new JsonArray();
		for (JsonObject i : page(l, pageOf(p), PAGE)) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> e : i.entrySet())
				if (!e.getKey().equals("content"))
					o.add(prefix + "_" + e.getKey(), e.getValue());
			o.addProperty(prefix + "_type", name(sec, "type", s(i, "type")));
			o.addProperty(prefix + "_major", name(sec, "major", s(i, "major")));
			if (prefix.equals("video")) {
				o.addProperty("video_img", base + "video" + s(i, "id") + ".png");
				o.addProperty("video_url", base + "video" + s(i, "id") + ".html");
			} else if (prefix.equals("ebook")) {
				o.addProperty("ebook_url", base + "ebook" + s(i, "id") + ".txt");
			}
			list.add(o);
		}
		for (JsonElement f : sec.getAsJsonArray("flash")) {
			JsonObject o = new JsonObject();
			o.addProperty("pic", base + f.getAsString());
			flash.add(o);
		}
		JsonObject d = new JsonObject();
		d.add("list", list);
		d.add("type", sec.getAsJsonArray("type").deepCopy());
		d.add("major", sec.getAsJsonArray("major").deepCopy());
		d.add("flash", flash);
		return list.size() == 0 ? res("1", "共找到0个结果", d) : res("0", "", d);
	}

	private JsonObject articleDetail(Map<String, String> p, String base) {
		JsonObject a = learnItem("articles", p(p, "article_id"));
		if (a == null)
			return res("1", "文章不存在");
		inc(a, "browse");
		return detail(a, "browse", base);
	}

	private JsonObject ebookDown(Map<String, String> p) {
		JsonObject b = learnItem("ebooks", p(p, "ebook_id"));
		if (b == null)
			return res("1", "电子书不存在");
		inc(b, "downs");
		JsonObject d = new JsonObject();
		d.addProperty("ebook_id", s(b, "id"));
		d.addProperty("ebook_downs", s(b, "downs"));
		JsonObject rec = d.deepCopy();
		rec.addProperty("time", Store.today());
		store.downloads.add(rec);
		return res("0", "", d);
	}

	// ---- files: pictures, video pages, e-books

	private void serveFile(HttpExchange ex, String name) throws IOException {
		String id = name.replaceAll("\\D", "");
		if (name.endsWith(".png")) {
			BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(0x404040 | name.hashCode() & 0xbfbfbf));
			g.fillRect(0, 0, 160, 90);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			send(ex, 200, "image/png", out.toByteArray());
			return;
		}
		JsonObject item;
		synchronized (store) {
			item = name.startsWith("video") ? learnItem("videos", id) : name.startsWith("ebook") ? learnItem("ebooks", id) : null;
		}
		if (item != null && name.endsWith(".html")) {
			String t = s(item, "title");
			String html = "<html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h3>" + t
					+ "</h3><video controls width=\"100%\" poster=\"video" + id + ".png\"></video></body></html>";
			send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		} else if (item != null && name.endsWith(".txt")) {
			StringBuilder sb = new StringBuilder(s(item, "title")).append("\n\n");
			for (int i = 1; i <= 5; i++)
				sb.append("第").append(i).append("章 ").append(s(item, "title")).append("\n");
			send(ex, 200, "text/plain; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}
}
