package com.sina.show;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' own small stats server, reached as the app's HTTP proxy: it records each request URI
 * and answers with reply.
 */
public class StatsProxy {

	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	public volatile String reply = "1";
	private final HttpServer server;

	public StatsProxy() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			byte[] body = reply.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/** Runs the main looper until done holds, or 5 s have passed. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public List<String> await(int count) throws InterruptedException {
		await(() -> requests.size() >= count);
		return requests;
	}

	public void stop() {
		server.stop(0);
	}
}
