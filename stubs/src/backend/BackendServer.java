/*
 * Stands in for the dealer's back end (LYAPPServer, http://<ServiceIP>:8001/LYAPPServer/WSDLServices:
 * system login 2001/20015002 and the ST_* procedures 2001/20015001) and for the update router
 * (same path, server 1001: file-transfer URLs, latest app version; GET /LYAPPServer/Download?guid=).
 * Listens on 127.0.0.1:8001 and loads fresh seeded data from stubs/data.json at every start.
 * Tests: BackendServer.start() ... stop(). By hand: java backend.BackendServer (runs until killed).
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
	public static final String HOST = "127.0.0.1";
	public static final int PORT = 8001;
	public static final String SERVICE_PATH = "/LYAPPServer/WSDLServices";
	public static final String DOWNLOAD_PATH = "/LYAPPServer/Download";
	static final String DATA_FILE = "stubs/data.json";

	private static final String OK = "0000";
	/** businessErrorCode of a procedure that ran */
	private static final String BUSINESS_OK = "20010000";
	private static final String NOT_LOGGED_IN = "20010001";
	private static final String BAD_PARAMS = "20010003";
	private static final String OTHER_ERROR = "20010998";

	private final ObjectMapper json = new ObjectMapper();
	private final DealerData data;
	/** dynamic key -> the account it was issued to */
	private final Map<String, DealerData.Account> keys = new ConcurrentHashMap<>();
	/** package guid -> bytes */
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final HttpServer http;
	private final ExecutorService pool;

	private BackendServer() throws IOException {
		data = DealerData.load(json, new File(DATA_FILE));
		for (DealerData.App app : data.d.apps) {
			files.put(app.fileId, Base64.getDecoder().decode(app.packageBase64));
		}
		http = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
		http.createContext(SERVICE_PATH, this::service);
		http.createContext(DOWNLOAD_PATH, this::download);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stub");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
	}

	/** Binds 127.0.0.1:8001 with freshly loaded seed data. */
	public static BackendServer start() throws IOException {
		BackendServer server = new BackendServer();
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Publishes a new version of every stored app (same package bytes, new file id). */
	public void setLatestVersion(String version) {
		synchronized (data) {
			for (DealerData.App app : data.d.apps) {
				app.version = version;
				app.fileId = UUID.randomUUID().toString();
				files.put(app.fileId, Base64.getDecoder().decode(app.packageBase64));
			}
		}
	}

	/** The dealer's type-2 ordering config ("0" turns the rule off). */
	public void setRepairProperty(String value) {
		synchronized (data) {
			data.d.dealer.repairProperty = value;
		}
	}

	/** The current status of a task (REWorkID), or -1 if there is no such task. */
	public int taskStatus(String taskId) {
		synchronized (data) {
			DealerData.Task t = data.task(taskId);
			return t == null ? -1 : t.status;
		}
	}

	/** How many records the last call of {@code procedure} carried, or -1 if it was never called. */
	public int records(String procedure) {
		synchronized (data) {
			return data.records.getOrDefault(procedure, -1);
		}
	}

	public static void main(String[] args) throws Exception {
		BackendServer server = start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		System.out.println("stub back end on http://" + HOST + ":" + PORT + SERVICE_PATH + " (Ctrl-C stops it)");
		Thread.currentThread().join();
	}

	// ---- POST /LYAPPServer/WSDLServices ----

	private void service(HttpExchange ex) throws IOException {
		try {
			if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
				return;
			}
			JsonNode req;
			try {
				req = json.readTree(ex.getRequestBody());
			} catch (IOException e) {
				sendJson(ex, 400, reply("0001", "bad JSON", null, null, null));
				return;
			}
			String call = req.path("serverCode").asText() + "/" + req.path("functionCode").asText();
			JsonNode params = req.path("params");
			ObjectNode answer;
			switch (call) {
			case "2001/20015002": answer = login(params); break;
			case "2001/20015001": answer = procedure(params); break;
			case "1001/10010001": answer = fileTransferUrls(); break;
			case "1001/10010002": answer = latestVersion(params); break;
			default: answer = reply("0002", "unknown service " + call, null, null, null);
			}
			sendJson(ex, 200, answer);
		} catch (RuntimeException e) {
			e.printStackTrace();
			sendJson(ex, 500, reply("0009", String.valueOf(e), null, null, null));
		} finally {
			ex.close();
		}
	}

	private ObjectNode reply(String error, String errorMessage, String business, String businessMessage,
			JsonNode result) {
		ObjectNode r = json.createObjectNode();
		r.put("errorCode", error);
		r.put("errorMessage", errorMessage == null ? "" : errorMessage);
		r.put("businessErrorCode", business == null ? error : business);
		r.put("businessErrorMessage", businessMessage == null ? "" : businessMessage);
		r.set("result", result);
		return r;
	}

	private ObjectNode login(JsonNode params) {
		DealerData.Account a = data.account(params.path("LOGIN_NAME").asText());
		if (a == null || !a.password.equals(params.path("PASSWORD").asText(null))) {
			log("login " + params.path("LOGIN_NAME").asText() + ": refused");
			return reply("20010005", "用户名或密码错误", null, null, null);
		}
		String key = UUID.randomUUID().toString().replace("-", "");
		keys.put(key, a);
		ObjectNode r = json.createObjectNode();
		r.put("dynamickey", key);
		r.put("userid", a.userid);
		r.put("usernickname", a.nickname);
		ObjectNode emp = r.putArray("EMP_INFO").addObject();
		emp.put("DLR_CODE", data.d.dealer.dlrCode);
		emp.put("DLR_ID", data.d.dealer.dlrId);
		emp.put("EMP_ID", a.empId);
		log("login " + a.loginName + ": ok");
		return reply(OK, "", OK, "", r);
	}

	private ObjectNode procedure(JsonNode params) {
		DealerData.Account a = keys.get(params.path("dynamickey").asText(""));
		if (a == null) {
			log("procedure refused: unknown dynamic key");
			return reply(OK, "", NOT_LOGGED_IN, "用户未登录", null);
		}
		String invoke = params.path("METHODINVOKEDATA").asText(null);
		if (invoke == null) {
			return reply(OK, "", BAD_PARAMS, "METHODINVOKEDATA missing", null);
		}
		String name = invoke.split(DealerData.STARTFIX, 2)[0];
		String payload;
		try {
			payload = data.call(invoke, a);
		} catch (DealerData.BadCall e) {
			log(name + ": " + e.getMessage());
			return reply(OK, "", BAD_PARAMS, e.getMessage(), null);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return reply(OK, "", OTHER_ERROR, String.valueOf(e), null);
		}
		log(name + " -> " + payload.split(DealerData.FINISHFIX, 2)[0]);
		String base64 = Base64.getEncoder().encodeToString(payload.getBytes(StandardCharsets.UTF_8));
		return reply(OK, "", BUSINESS_OK, "", json.getNodeFactory().textNode(base64));
	}

	// ---- update router ----

	private ObjectNode fileTransferUrls() {
		ObjectNode r = json.createObjectNode();
		r.put("downloadUrl", data.d.fileTransfer.downloadUrl);
		r.put("uploadUrl", data.d.fileTransfer.uploadUrl);
		return reply(OK, "", OK, "", r);
	}

	private ObjectNode latestVersion(JsonNode params) {
		String name = params.path("appname").asText();
		synchronized (data) {
			for (DealerData.App app : data.d.apps) {
				if (app.appName.equals(name)) {
					ObjectNode r = json.createObjectNode();
					r.put("version", app.version);
					r.put("fileId", app.fileId);
					r.put("fileSize", files.get(app.fileId).length);
					log("version of " + name + ": " + app.version);
					return reply(OK, "", OK, "", r);
				}
			}
		}
		return reply("10010004", "unknown app " + name, null, null, null);
	}

	// ---- GET /LYAPPServer/Download?guid= ----

	private void download(HttpExchange ex) throws IOException {
		try {
			String guid = null;
			String query = ex.getRequestURI().getRawQuery();
			if (query != null) {
				for (String pair : query.split("&")) {
					if (pair.startsWith("guid=")) {
						guid = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
					}
				}
			}
			byte[] body = guid == null ? null : files.get(guid);
			if (!"GET".equals(ex.getRequestMethod()) || body == null) {
				send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
				return;
			}
			log("download " + guid + " (" + body.length + " bytes)");
			send(ex, 200, "application/vnd.android.package-archive", body);
		} finally {
			ex.close();
		}
	}

	private void sendJson(HttpExchange ex, int code, ObjectNode body) throws IOException {
		send(ex, code, "application/json;charset=UTF-8", json.writeValueAsBytes(body));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void log(String line) {
		System.out.println("[backend] " + line);
	}
}
