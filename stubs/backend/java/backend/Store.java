// Stands in for the app's backend server (index.php?g=admin&m=App): its in-memory state.
// Lists come from the data file backend-data.json on the class path; accounts, codes,
// enrolments, collections, recommendations, ratings, feedback and downloads live here only.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Store {
	final JsonObject data;
	final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	final Map<String, String> codes = new HashMap<String, String>();
	final Map<String, JsonObject> jobs = new LinkedHashMap<String, JsonObject>();
	final Map<String, JsonObject> companyOfJob = new HashMap<String, JsonObject>();
	final List<JsonObject> enrolments = new ArrayList<JsonObject>();
	final List<JsonObject> recommendations = new ArrayList<JsonObject>();
	final List<JsonObject> feedback = new ArrayList<JsonObject>();
	final List<JsonObject> downloads = new ArrayList<JsonObject>();
	/** user_id to the post ids that user collected, oldest first. */
	final Map<String, List<String>> collections = new HashMap<String, List<String>>();
	private final Random random = new Random();
	private int nextUserId = 1001;

	Store() {
		try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/backend-data.json"), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(r).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("backend-data.json not found on the class path", e);
		}
		for (JsonObject c : objects(data.getAsJsonArray("companies")))
			for (JsonObject j : objects(c.getAsJsonArray("jobs"))) {
				jobs.put(s(j, "postid"), j);
				companyOfJob.put(s(j, "postid"), c);
			}
		for (JsonObject u : objects(data.getAsJsonArray("users"))) {
			users.put(s(u, "user_id"), u.deepCopy());
			nextUserId = Math.max(nextUserId, Integer.parseInt(s(u, "user_id")) + 1);
		}
		for (JsonObject e : objects(data.getAsJsonArray("enrolments")))
			enrolments.add(e.deepCopy());
		for (JsonObject c : objects(data.getAsJsonArray("collections")))
			collected(s(c, "user_id")).add(s(c, "postid"));
		for (JsonObject r : objects(data.getAsJsonArray("recommendations")))
			recommendations.add(r.deepCopy());
	}

	static List<JsonObject> objects(JsonArray a) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		if (a != null)
			for (JsonElement e : a)
				l.add(e.getAsJsonObject());
		return l;
	}

	/** The string value of key, "" when absent. */
	static String s(JsonObject o, String key) {
		if (o == null || !o.has(key) || o.get(key).isJsonNull())
			return "";
		return o.get(key).getAsString();
	}

	static void inc(JsonObject o, String key) {
		o.addProperty(key, String.valueOf(num(s(o, key)) + 1));
	}

	static int num(String v) {
		try {
			return (int) Double.parseDouble(v.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	JsonObject user(String id) {
		return id == null ? null : users.get(id);
	}

	JsonObject userByPhone(String phone) {
		for (JsonObject u : users.values())
			if (s(u, "phone").equals(phone))
				return u;
		return null;
	}

	JsonObject addUser(String phone, String pass, String name) {
		JsonObject u = new JsonObject();
		String id = String.valueOf(nextUserId++);
		JsonArray agents = data.getAsJsonArray("agents");
		u.addProperty("user_id", id);
		u.addProperty("phone", phone);
		u.addProperty("pass", pass);
		u.addProperty("name", name);
		u.addProperty("cardid", "");
		u.addProperty("card", "");
		u.addProperty("money", "0.00");
		u.addProperty("goal", "0");
		u.addProperty("agentid", s(agents.get(users.size() % agents.size()).getAsJsonObject(), "agentid"));
		users.put(id, u);
		return u;
	}

	/** A new random 4-6 digit code for phone, "sent" by printing it. */
	String newCode(String phone) {
		int digits = 4 + random.nextInt(3);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits; i++)
			sb.append(i == 0 ? 1 + random.nextInt(9) : random.nextInt(10));
		codes.put(phone, sb.toString());
		System.out.println("SMS to " + phone + ": code " + sb);
		return sb.toString();
	}

	List<String> collected(String userId) {
		List<String> l = collections.get(userId);
		if (l == null)
			collections.put(userId, l = new ArrayList<String>());
		return l;
	}

	JsonObject agent(JsonObject user) {
		for (JsonObject a : objects(data.getAsJsonArray("agents")))
			if (s(a, "agentid").equals(s(user, "agentid")))
				return a;
		return null;
	}

	List<JsonObject> enrolmentsOf(String userId) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject e : enrolments)
			if (s(e, "user_id").equals(userId))
				l.add(e);
		return l;
	}

	/** The teacher at the company of the user's latest enrolment, or null. */
	JsonObject teacher(JsonObject user) {
		List<JsonObject> l = enrolmentsOf(s(user, "user_id"));
		if (l.isEmpty())
			return null;
		return companyOfJob.get(s(l.get(l.size() - 1), "postid")).getAsJsonObject("teacher");
	}
}
