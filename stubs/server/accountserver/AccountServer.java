// Stand-in for the game's account server (the POP_URL of the manifest; a game's server, not
// rebuilt): a small HTTP server on this machine keeping guest, e-mail, Google and Facebook
// accounts in memory and answering the statuses PopApi reads. Signs are not checked.
// Run: java stubs/server/accountserver/AccountServer.java [port]   (default 18093)
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class AccountServer {
	public static final int DEFAULT_PORT = 18093;
	private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");

	/** An account the game knows; a guest is bound once another account took its device code. */
	static class Account {
		final String gameAccount;
		String password;
		String boundCode;
		boolean guestBound;

		Account(String gameAccount) {
			this.gameAccount = gameAccount;
		}
	}

	private final Map<String, Account> guests = new HashMap<>();
	private final Map<String, Account> emails = new HashMap<>();
	private final Map<String, Account> googles = new HashMap<>();
	private final Map<String, Account> facebooks = new HashMap<>();
	private final HttpServer server;

	public AccountServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/member/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		new AccountServer(port).start();
		System.out.println("account server on http://127.0.0.1:" + port);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String path = exchange.getRequestURI().getPath();
		String answer;
		synchronized (this) {
			switch (path) {
			case "/api/member/temp_account_login": answer = guestLogin(p); break;
			case "/api/member/login": answer = login(p); break;
			case "/api/member/register": answer = register(p); break;
			case "/api/member/forget_password": answer = forgetPassword(p); break;
			case "/api/member/google_login":
				answer = external(p, googles, p.get("id"), "google_", isEmpty(p.get("email")) ? -1
						: EMAIL.matcher(p.get("email")).matches() ? 0 : -2);
				break;
			case "/api/member/facebook_login":
				answer = external(p, facebooks, p.get("fbid"), "fb_", isEmpty(p.get("fbid")) ? -1 : 0);
				break;
			default: answer = null;
			}
		}
		byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String guestLogin(Map<String, String> p) {
		String[] required = { "code", "game_id", "server_id", "timestamp" };
		for (int i = 0; i < required.length; i++) {
			if (isEmpty(p.get(required[i]))) {
				return answer(-(i + 1), null);
			}
		}
		Account guest = guests.computeIfAbsent(p.get("code"), c -> new Account("guest_" + (guests.size() + 1)));
		return answer(1, guest);
	}

	private String login(Map<String, String> p) {
		String email = p.get("email");
		if (isEmpty(email)) {
			return answer(-1, null);
		}
		if (isEmpty(p.get("password"))) {
			return answer(-2, null);
		}
		Account account = emails.get(email);
		if (account == null) {
			return answer(-4, null);
		}
		if (!account.password.equals(p.get("password"))) {
			return answer(-5, null);
		}
		return bindOrLogin(p.get("code"), account);
	}

	private String register(Map<String, String> p) {
		String email = p.get("email");
		String password = p.get("password");
		if (isEmpty(email)) {
			return answer(-1, null);
		}
		if (isEmpty(password)) {
			return answer(-2, null);
		}
		if (!EMAIL.matcher(email).matches()) {
			return answer(-5, null);
		}
		if (password.length() < 6) {
			return answer(-7, null);
		}
		if (emails.containsKey(email)) {
			return answer(-4, null);
		}
		int guestStatus = guestStatus(p.get("code"));
		if (guestStatus < 0) {
			return answer(guestStatus, null);
		}
		Account account = new Account(email);
		account.password = password;
		emails.put(email, account);
		return bindOrLogin(p.get("code"), account);
	}

	private String forgetPassword(Map<String, String> p) {
		String email = p.get("email");
		if (isEmpty(email)) {
			return "-1";
		}
		return emails.containsKey(email) ? "1" : "-2";
	}

	/** Google and Facebook: the account of that id, made on first use. */
	private String external(Map<String, String> p, Map<String, Account> accounts, String id, String prefix,
			int check) {
		if (check < 0) {
			return answer(check, null);
		}
		return bindOrLogin(p.get("code"), accounts.computeIfAbsent(id, i -> new Account(prefix + i)));
	}

	/** 0 when the device code has an unbound guest account; else -13 (none) or -11 (bound). */
	private int guestStatus(String code) {
		if (isEmpty(code)) {
			return 0;
		}
		Account guest = guests.get(code);
		return guest == null ? -13 : guest.guestBound ? -11 : 0;
	}

	private String bindOrLogin(String code, Account account) {
		if (isEmpty(code)) {
			return answer(1, account);
		}
		int guestStatus = guestStatus(code);
		if (guestStatus < 0) {
			return answer(guestStatus, null);
		}
		if (account.boundCode != null) {
			return answer(-12, null);
		}
		account.boundCode = code;
		guests.get(code).guestBound = true;
		return answer(2, account);
	}

	private static String answer(int status, Account account) {
		String name = account == null ? "" : account.gameAccount.replace("\\", "\\\\").replace("\"", "\\\"");
		int bound = account != null && (account.guestBound || account.boundCode != null) ? 1 : 0;
		return "{\"status\":" + status + ",\"game_account\":\"" + name + "\",\"isBound\":" + bound + "}";
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static Map<String, String> parse(String body) {
		Map<String, String> params = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}
}
