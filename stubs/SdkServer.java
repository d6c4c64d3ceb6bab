// A stand-in for the SDK's account server, the maker's sign-in service, which can't be had here.
// It listens on 127.0.0.1 only, keeps its data in memory and prints the codes that it "mails".
// Run: java stubs/SdkServer.java PORT
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SdkServer {

	public final Map<String, String> codes = new HashMap<>();
	private final Set<String> accounts = new HashSet<>();
	public final HttpServer http;

	public SdkServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::answer);
		http.start();
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			String[] parts = pair.split("=", -1);
			form.put(parts[0], URLDecoder.decode(parts[parts.length - 1], UTF_8));
		}
		String path = exchange.getRequestURI().getPath(), email = form.get("email"), account = form.get("account");
		String reply;
		if (path.equals("/agreement.html")) {
			reply = "<h1>Registration agreement</h1><p>Play fair.</p>";
		} else if (path.equals("/send_code")) {
			codes.put(email, String.format("%04d", new Random().nextInt(10000)));
			System.out.println("code for " + email + ": " + codes.get(email));
			reply = json(0, "A code was sent to " + email);
		} else if (!path.equals("/register")) {
			reply = json(404, "No such path");
		} else if (accounts.contains(account)) {
			reply = json(1, "This account already exists");
		} else if (form.get("mode").equals("email") && !form.get("code").equals(codes.get(account))) {
			reply = json(2, "Wrong code");
		} else {
			accounts.add(account);
			reply = json(0, "Registered");
		}
		byte[] bytes = reply.getBytes(UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static String json(int code, String message) {
		return "{\"code\":" + code + ",\"msg\":\"" + message + "\"}";
	}

	public static void main(String[] args) throws IOException {
		new SdkServer(Integer.parseInt(args[0]));
	}
}
