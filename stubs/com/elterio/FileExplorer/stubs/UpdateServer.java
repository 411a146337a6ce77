/*
 * Stand-in for the maker's update server: plain HTTP on 127.0.0.1 serving the update descriptor
 * UpdateChecker reads (key=value lines versionCode, force, url) at /update.txt and the apk file
 * it is given at /update.apk, both with a Content-Length.
 * Run: java -cp <classes> com.elterio.FileExplorer.stubs.UpdateServer <port> <versionCode> <force> <apk>
 */
package com.elterio.FileExplorer.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class UpdateServer {
	private final HttpServer server;

	public UpdateServer(int port, int versionCode, boolean force, File apk) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		byte[] descriptor = ("versionCode=" + versionCode + "\nforce=" + force + "\nurl=http://127.0.0.1:" + port
				+ "/update.apk\n").getBytes(StandardCharsets.UTF_8);
		server.createContext("/update.txt", exchange -> send(exchange, descriptor));
		server.createContext("/update.apk", exchange -> send(exchange, Files.readAllBytes(apk.toPath())));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		new UpdateServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Boolean.parseBoolean(args[2]),
				new File(args[3]));
	}
}
