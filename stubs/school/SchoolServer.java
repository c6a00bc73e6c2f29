// Stands in for the kindergarten's server that the app talks to (API.java's /app/... URLs and the
// /appfaceimg/, /upload/, /cardimg/ file folders): a small working replacement on the JDK HTTP server,
// keeping its data (school-data.json, beside this class) in memory. Answers {"code","msg","data"}.
package school;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchoolServer {

	private final HttpServer server;
	private JSONObject data;
	private final Set<String> tokens = new HashSet<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private int uploadCount;

	public SchoolServer(int port) throws IOException {
		reset();
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/app/", this::app);
		server.createContext("/appfaceimg/", this::file);
		server.createContext("/upload/", this::file);
		server.createContext("/cardimg/", this::file);
		server.start();
	}

	public static SchoolServer start(int port) throws IOException {
		return new SchoolServer(port);
	}

	public static void main(String[] args) throws IOException {
		System.out.println("学校服务已启动，端口 " + new SchoolServer(Integer.parseInt(args[0])).getPort());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Reloads the data file and forgets the tokens and uploaded files. */
	public synchronized void reset() throws IOException {
		try (InputStream in = SchoolServer.class.getResourceAsStream("school-data.json")) {
			data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
		}
		tokens.clear();
		uploads.clear();
		uploadCount = 0;
	}

	/** The only way a parent's video service becomes paid (login status 0). */
	public synchronized void markPaid(String phone) {
		find("parents", "phone", phone).put("status", 0);
	}

	/** The live data, as kept by the server. */
	public synchronized JSONObject data() {
		return data;
	}

	private synchronized void app(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/app/".length());
		Map<String, String> p = params(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		boolean multipart = type != null && type.startsWith("multipart/");
		if (!multipart)
			p.putAll(params(new String(body, StandardCharsets.UTF_8)));
		JSONObject answer = null;
		try {
			switch (path) {
			case "parnetLogin": answer = login(p); break;
			case "getVersion": answer = version(ex.getRequestHeaders().getFirst("Host")); break;
			case "getChildMessage": answer = child(p.get("parentid")); break;
			case "updateChildMessage": answer = updateChild(p); break;
			case "updateChildImg": answer = childImg(p.get("childId"), body, type); break;
			case "getParentMsg": answer = parent(p.get("parentId")); break;
			case "updateParentMsg": answer = updateParent(p); break;
			case "parent/seework2": answer = tasks(p.get("parent_id")); break;
			case "parent/addworkresponse": answer = answerTask(p); break;
			case "getClassCircleMsg": answer = ok(obj("token", token(), "list", filter("circle", "classtagid", p.get("classtagid")))); break;
			case "addClassCirlcleMsg": answer = addPost(p); break;
			case "addClassCircleRespMsg": answer = addReply(p); break;
			case "parent/upparentpass": answer = changePass(p); break;
			case "parent/phone": answer = contacts(p.get("id")); break;
			case "parent/seequest": answer = list(data.getJSONArray("quests")); break;
			case "parent/questall": {
				JSONObject q = find("quests", "id", p.get("id"));
				if (q == null)
					break;
				send(ex, 200, "text/html;charset=UTF-8", ("<html><head><meta charset=\"utf-8\"><title>专家解答</title></head><body><h3>"
						+ q.getString("quest") + "</h3><p>" + q.getString("respon") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
				return;
			}
			case "parent/appInfo":
				data.getJSONArray("feedback").add(obj("classid", p.get("classid"), "username", p.get("username"), "phone", p.get("phone"), "content", p.get("content")));
				answer = ok("");
				break;
			case "parent/mypark": answer = myPark(p.get("id")); break;
			case "parent/getChildChekcWork": answer = attendance(p.get("parentId")); break;
			case "getClasstagNotice": answer = list(filter("notices", "classid", p.get("classid"))); break;
			case "getAllSystemNotice": answer = list(data.getJSONArray("sysnotices")); break;
			case "getAllPay": answer = list(filter("pays", "parentid", p.get("parentid"))); break;
			case "getYoyoFood": answer = ok(data.getJSONArray("recipes")); break;
			case "timerTable": answer = ok(data.getJSONArray("courses")); break;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			answer = fail("请求参数错误");
		}
		if (answer == null)
			send(ex, 404, "text/plain;charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
		else
			send(ex, 200, "application/json;charset=UTF-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	private JSONObject login(Map<String, String> p) {
		if (p.get("phone") == null)
			return ok(obj("TOKEN", token()));
		if (!tokens.contains(p.get("token")))
			return fail("登录已过期，请重新登录");
		JSONObject parent = find("parents", "phone", p.get("phone"));
		if (parent == null)
			return fail("用户不存在");
		if (!md5(parent.getString("password")).equals(p.get("passwd")))
			return fail("密码错误");
		return ok(obj("token", token(), "equid", parent.get("equid"), "parentid", parent.get("id"), "classid", parent.get("classid"),
				"parkid", data.getJSONObject("park").get("id"), "parentname", parent.get("parentname"), "status", parent.get("status")));
	}

	private JSONObject version(String host) {
		JSONObject v = data.getJSONObject("version");
		return ok(obj("versionid", v.getString("versionid"), "url", "http://" + host + "/upload/" + v.getString("file")));
	}

	private JSONObject child(String parentid) {
		JSONObject child = find("children", "parentid", parentid);
		if (child == null)
			return fail("没有宝宝信息");
		JSONObject d = (JSONObject) child.clone();
		d.put("parkname", data.getJSONObject("park").get("username"));
		d.put("token", token());
		return ok(d);
	}

	private JSONObject updateChild(Map<String, String> p) {
		JSONObject child = find("children", "childid", p.get("childId"));
		if (child == null)
			return fail("宝宝不存在");
		child.put("childname", p.get("childName"));
		child.put("sex", p.get("sex"));
		child.put("age", p.get("age"));
		child.put("birth", p.get("birth"));
		child.put("loveinfo", p.get("loveinfo"));
		return ok(obj("token", token()));
	}

	/** Keeps the first part of the multipart body as the child's new photo. */
	private JSONObject childImg(String childId, byte[] body, String type) {
		JSONObject child = find("children", "childid", childId);
		if (child == null || type == null || !type.contains("boundary="))
			return fail("上传失败");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int head = text.indexOf(boundary) + boundary.length();
		int start = text.indexOf("\r\n\r\n", head) + 4;
		int end = text.indexOf("\r\n" + boundary, start);
		Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(text.substring(head, start));
		String name = "child" + childId + "_" + (++uploadCount) + "_" + (m.find() ? m.group(1) : "photo.png");
		uploads.put(name, Arrays.copyOfRange(body, start, end));
		child.put("img", name);
		return ok(obj("img", name));
	}

	private JSONObject parent(String id) {
		JSONObject parent = find("parents", "id", id);
		if (parent == null)
			return fail("用户不存在");
		return ok(obj("phone", parent.get("phone"), "parentname", parent.get("parentname"), "address", parent.get("address"), "token", token()));
	}

	private JSONObject updateParent(Map<String, String> p) {
		JSONObject parent = find("parents", "id", p.get("parentId"));
		if (parent == null)
			return fail("用户不存在");
		parent.put("phone", p.get("phone"));
		parent.put("parentname", p.get("parentname"));
		parent.put("address", p.get("address"));
		return ok(obj("token", token()));
	}

	/** The class's tasks, counts 1 where this parent has answered. */
	private JSONObject tasks(String parentId) {
		JSONObject parent = find("parents", "id", parentId);
		if (parent == null)
			return fail("用户不存在");
		JSONArray list = new JSONArray();
		for (Object o : filter("tasks", "classtagid", parent.getString("classid"))) {
			JSONObject task = (JSONObject) ((JSONObject) o).clone();
			boolean answered = false;
			for (Object a : data.getJSONArray("answers"))
				answered |= same(((JSONObject) a).get("workid"), task.get("id")) && same(((JSONObject) a).get("userid"), parentId);
			task.put("counts", answered ? 1 : 0);
			list.add(task);
		}
		return list(list);
	}

	private JSONObject answerTask(Map<String, String> p) {
		JSONObject task = find("tasks", "id", p.get("workid"));
		if (task == null)
			return fail("作业不存在");
		String img = p.get("img");
		data.getJSONArray("answers").add(obj("workid", task.get("id"), "userid", Integer.valueOf(p.get("userid")), "respons", p.get("respons"),
				"img", img == null ? "" : img));
		return ok("");
	}

	private JSONObject addPost(Map<String, String> p) {
		JSONObject parent = find("parents", "id", p.get("parentid"));
		if (parent == null)
			return fail("用户不存在");
		JSONArray circle = data.getJSONArray("circle");
		int id = 0;
		for (Object o : circle)
			id = Math.max(id, ((JSONObject) o).getIntValue("id"));
		JSONObject child = find("children", "parentid", p.get("parentid"));
		circle.add(0, obj("id", id + 1, "classtagid", parent.get("classid"), "name", parent.get("parentname"), "content", p.get("content"),
				"timer", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "img", "", "childImg", child == null ? "" : child.get("img"),
				"resptoname", "", "list", new JSONArray()));
		return ok(obj("token", token()));
	}

	private JSONObject addReply(Map<String, String> p) {
		JSONObject post = find("circle", "id", p.get("circleid"));
		JSONObject parent = find("parents", "id", p.get("respid"));
		if (post == null || parent == null)
			return fail("回复的动态不存在");
		post.getJSONArray("list").add(obj("name", parent.get("parentname"), "content", p.get("content"), "resptoname", ""));
		return ok(obj("token", token()));
	}

	private JSONObject changePass(Map<String, String> p) {
		JSONObject parent = find("parents", "id", p.get("id"));
		if (parent == null)
			return fail("用户不存在");
		if (!parent.getString("password").equals(p.get("pass")))
			return fail("原密码错误");
		parent.put("password", p.get("parentpass"));
		return ok("");
	}

	private JSONObject contacts(String classid) {
		JSONArray teachers = new JSONArray();
		for (Object o : filter("teachers", "classid", classid))
			teachers.add(obj("name", ((JSONObject) o).get("name"), "phone", ((JSONObject) o).get("phone")));
		JSONObject park = data.getJSONObject("park");
		return ok(obj("parkname", park.get("username"), "parkphone", park.get("phone"), "teacher", teachers));
	}

	private JSONObject myPark(String parentId) {
		JSONObject parent = find("parents", "id", parentId);
		if (parent == null)
			return fail("用户不存在");
		JSONObject park = data.getJSONObject("park");
		JSONObject teacher = find("teachers", "classid", parent.getString("classid"));
		return ok(obj("park", obj("username", park.get("username"), "instr", park.get("instr")), "teacher", obj("name", teacher.get("name"))));
	}

	private JSONObject attendance(String parentId) {
		JSONObject child = find("children", "parentid", parentId);
		JSONArray list = new JSONArray();
		if (child != null)
			for (Object o : filter("attendance", "childid", child.getString("childid")))
				list.add(obj("timer", ((JSONObject) o).get("timer"), "img", ((JSONObject) o).get("img")));
		return list.isEmpty() ? fail("暂无考勤记录") : ok(list);
	}

	private JSONArray filter(String array, String field, String value) {
		JSONArray list = new JSONArray();
		for (Object o : data.getJSONArray(array))
			if (same(((JSONObject) o).get(field), value))
				list.add(o);
		return list;
	}

	private JSONObject find(String array, String field, String value) {
		JSONArray list = filter(array, field, value);
		return list.isEmpty() ? null : list.getJSONObject(0);
	}

	private static boolean same(Object a, Object b) {
		return String.valueOf(a).equals(String.valueOf(b));
	}

	private String token() {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.add(token);
		return token;
	}

	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static JSONObject ok(Object data) {
		return obj("code", 200, "msg", "成功", "data", data);
	}

	/** A list answer; an empty list gives empty data. */
	private static JSONObject list(JSONArray list) {
		return ok(list.isEmpty() ? "" : list);
	}

	private static JSONObject fail(String msg) {
		return obj("code", 400, "msg", msg, "data", "");
	}

	private static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> params(String s) {
		Map<String, String> m = new HashMap<>();
		if (s != null && !s.isEmpty())
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
						i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		return m;
	}

	/** Serves /appfaceimg/, /upload/ and /cardimg/ files: uploaded ones, else files/<name> on the class path. */
	private void file(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().replaceFirst("^/[^/]+/", "");
		byte[] bytes;
		synchronized (this) {
			bytes = uploads.get(name);
		}
		if (bytes == null && name.matches("[\\w/-]+\\.\\w+"))
			try (InputStream in = SchoolServer.class.getResourceAsStream("files/" + name)) {
				if (in != null)
					bytes = in.readAllBytes();
			}
		String type = URLConnection.guessContentTypeFromName(name);
		if (bytes == null)
			send(ex, 404, "text/plain;charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
		else
			send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
