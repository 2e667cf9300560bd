/*
 * Stand-in for the stats server at http://stats.example/, which can't be had here.
 * Run as `java stubs/StatsServer.java PORT`; the app reaches it as its HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the URLs in the code stay.
 * - /interface/clientlog/e.gig: records an install report and answers 1 when it is well-formed
 *   (sinshow||0||version||install||qid1||qid2||imei||time||timestamp), else 0.
 * - /extend.php and /mobileextend.php: answer 1 when m is the lower-case MD5 of the query before
 *   "&m=" followed by the sign key, adding ontime to that user's total; else 0.
 * Each report and its answer is printed.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatsServer {

	static final String SIGN_KEY = "YOUR_SIGN_KEY";
	static final List<String[]> installs = new ArrayList<String[]>();
	static final Map<String, Long> onlineTotals = new HashMap<String, Long>();

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/interface/clientlog/e.gig", exchange -> answer(exchange, install(exchange)));
		server.createContext("/extend.php", exchange -> answer(exchange, extend(exchange)));
		server.createContext("/mobileextend.php", exchange -> answer(exchange, extend(exchange)));
		server.start();
		System.out.println("stats stand-in on 127.0.0.1:" + args[0]);
	}

	static synchronized String install(HttpExchange exchange) {
		String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
		String[] fields = query.split("\\|\\|", -1);
		boolean ok = fields.length == 9 && fields[0].equals("sinshow") && fields[3].equals("install")
				&& fields[8].matches("\\d+");
		for (String field : fields) {
			ok &= !field.isEmpty();
		}
		if (ok) {
			installs.add(fields);
		}
		System.out.println("install " + query + " -> " + (ok ? 1 : 0) + ", " + installs.size() + " recorded");
		return ok ? "1" : "0";
	}

	static synchronized String extend(HttpExchange exchange) {
		String query = exchange.getRequestURI().getRawQuery();
		int sign = query.lastIndexOf("&m=");
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		String answer = "0";
		if (sign >= 0 && md5(query.substring(0, sign) + SIGN_KEY).equals(params.get("m"))
				&& params.getOrDefault("ontime", "").matches("\\d+")) {
			onlineTotals.merge(params.get("userid"), Long.parseLong(params.get("ontime")), Long::sum);
			answer = "1";
		}
		System.out.println(exchange.getRequestURI().getPath() + " " + query + " -> " + answer + ", online totals "
				+ onlineTotals);
		return answer;
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static void answer(HttpExchange exchange, String body) throws java.io.IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
