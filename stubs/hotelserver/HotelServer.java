package hotelserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A small working replacement of the app's own server, for tests and the start class. It serves
 * the hotels, the user and the orders of data.json beside it, keeps registered users and
 * sessions in memory, answers each form POST with JSON and serves the placeholder pictures by GET.
 */
public class HotelServer {

	static final Path DIR = Paths.get("stubs", "hotelserver");
	static final int PAGE_SIZE = 10;

	static class Room {
		String title, smallinfo;
	}

	static class Hotel {
		int id, price;
		String title, titlepic, address, telphone;
		List<Room> rooms;
	}

	static class User {
		int id;
		String username, password, telphone;
		transient String apprnd;
	}

	static class Order {
		String ddno, starttime, endtime, totalmoney;
		int userid, hotelid, finished;
	}

	static class Data {
		List<Hotel> hotels;
		List<User> users;
		List<Order> orders;
	}

	private final Gson gson = new Gson();
	private final Data data;
	private final HttpServer http;

	public HotelServer(int port) throws IOException {
		data = gson.fromJson(Files.readString(DIR.resolve("data.json")), Data.class);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** The base address, ending with "/", as Config.webhost wants it. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/pic/")) {
			Path file = DIR.resolve(Paths.get(path).getFileName());
			if (Files.exists(file))
				send(ex, 200, "image/png", Files.readAllBytes(file));
			else
				send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		Map<String, String> form = parseForm(ex.getRequestBody());
		String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
		Object reply;
		switch (path) {
		case "/hotel/getList": reply = getList(form, base); break;
		case "/hotel/getDetail": reply = getDetail(form, base); break;
		case "/user/doreg": reply = doreg(form); break;
		case "/user/dologin": reply = dologin(form); break;
		case "/order/getList": reply = orderList(form); break;
		case "/order/dopay": reply = dopay(form); break;
		default:
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	private Map<String, Object> hotelFields(Hotel h, String base) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", h.id);
		m.put("title", h.title);
		m.put("titlepic", base + h.titlepic);
		m.put("price", h.price);
		m.put("address", h.address);
		m.put("telphone", h.telphone);
		return m;
	}

	private Object getList(Map<String, String> form, String base) {
		List<Object> list = new ArrayList<>();
		for (Hotel h : page(data.hotels, form))
			list.add(hotelFields(h, base));
		return Map.of("data", list);
	}

	private Object getDetail(Map<String, String> form, String base) {
		Hotel h = hotel(intOf(form.get("hotelid")));
		if (h == null)
			return failed();
		Map<String, Object> m = hotelFields(h, base);
		m.put("status", "success");
		m.put("rooms", h.rooms);
		return m;
	}

	private Object doreg(Map<String, String> form) {
		String username = form.getOrDefault("username", ""), password = form.getOrDefault("password", "");
		String telphone = form.getOrDefault("telphone", "");
		if (username.isEmpty() || password.isEmpty() || telphone.isEmpty()
				|| !password.equals(form.get("confpassword")) || user(username) != null)
			return failed();
		User u = new User();
		u.id = data.users.size() + 1;
		u.username = username;
		u.password = password;
		u.telphone = telphone;
		data.users.add(u);
		return session(u);
	}

	private Object dologin(Map<String, String> form) {
		User u = user(form.get("username"));
		if (u == null || !u.password.equals(form.get("password")))
			return failed();
		Map<String, Object> m = session(u);
		m.put("telphone", u.telphone);
		return m;
	}

	private Map<String, Object> session(User u) {
		u.apprnd = UUID.randomUUID().toString();
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("status", "success");
		m.put("id", u.id);
		m.put("username", u.username);
		m.put("apprnd", u.apprnd);
		return m;
	}

	/** The user named in the form when its userid and current apprnd match, else null. */
	private User signedIn(Map<String, String> form) {
		User u = user(form.get("username"));
		if (u == null || u.apprnd == null || !u.apprnd.equals(form.get("apprnd"))
				|| u.id != intOf(form.get("userid")))
			return null;
		return u;
	}

	private Object orderList(Map<String, String> form) {
		User u = signedIn(form);
		if (u == null)
			return failed();
		List<Order> mine = new ArrayList<>();
		for (Order o : data.orders)
			if (o.userid == u.id)
				mine.add(o);
		List<Object> list = new ArrayList<>();
		for (Order o : page(mine, form)) {
			Hotel h = hotel(o.hotelid);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("ddno", o.ddno);
			m.put("hotelname", h.title);
			m.put("address", h.address);
			m.put("hotelphone", h.telphone);
			m.put("starttime", o.starttime);
			m.put("endtime", o.endtime);
			m.put("totalmoney", o.totalmoney);
			m.put("finished", o.finished);
			list.add(m);
		}
		return Map.of("status", "success", "orders", list);
	}

	private Object dopay(Map<String, String> form) {
		User u = signedIn(form);
		if (u == null)
			return failed();
		for (Order o : data.orders)
			if (o.userid == u.id && o.finished == 0 && o.ddno.equals(form.get("ddno"))) {
				o.finished = 1;
				return Map.of("status", "success");
			}
		return failed();
	}

	private Object failed() {
		return Map.of("status", "failed");
	}

	private Hotel hotel(int id) {
		for (Hotel h : data.hotels)
			if (h.id == id)
				return h;
		return null;
	}

	private User user(String username) {
		for (User u : data.users)
			if (u.username.equals(username))
				return u;
		return null;
	}

	/** The form's page of the list, PAGE_SIZE a page from page 0; past the end, none. */
	private static <T> List<T> page(List<T> all, Map<String, String> form) {
		int page = intOf(form.get("page"));
		if (page < 0 || page * PAGE_SIZE >= all.size())
			return List.of();
		return all.subList(page * PAGE_SIZE, Math.min(all.size(), (page + 1) * PAGE_SIZE));
	}

	private static int intOf(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static Map<String, String> parseForm(InputStream body) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(body.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		HotelServer server = new HotelServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Hotel stub server at " + server.url());
	}
}
