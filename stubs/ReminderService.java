package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's online reminder service, which can't be had here. The app's JVM reaches
 * it as its HTTP proxy (http.proxyHost/http.proxyPort), so the app's own URLs arrive unchanged.
 * It answers action=get_prod on /app_reminder_services.php with the catalogue in
 * stubs/products.json, any other action with status 400, and /pill_images/ID.png with a plain
 * placeholder PNG: one solid circle, its colour taken from the ID.
 * Run alone: java stubs/ReminderService.java [port]  (default 18089)
 */
public class ReminderService {

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/app_reminder_services.php", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			if (query != null && ("&" + query + "&").contains("&action=get_prod&"))
				send(exchange, 200, "application/json", Files.readAllBytes(Paths.get("stubs", "products.json")));
			else
				send(exchange, 400, "application/json",
						"{\"status\":\"error\",\"message\":\"unknown action\"}".getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/pill_images/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String id = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
			send(exchange, 200, "image/png", circlePng(48, id.hashCode()));
		});
		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	// An RGBA PNG of a filled circle on a transparent square.
	static byte[] circlePng(int size, int seed) throws IOException {
		int rgb = 0x404040 | (seed & 0xBFBFBF);
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
			double c = (size - 1) / 2.0, r = size / 2.0 - 1;
			for (int y = 0; y < size; y++) {
				deflate.write(0);
				for (int x = 0; x < size; x++) {
					boolean in = (x - c) * (x - c) + (y - c) * (y - c) <= r * r;
					deflate.write(new byte[] { (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb, (byte) (in ? 255 : 0) });
				}
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		writeInt(header, size);
		writeInt(header, size);
		header.write(new byte[] { 8, 6, 0, 0, 0 });
		chunk(png, "IHDR", header.toByteArray());
		chunk(png, "IDAT", pixels.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		writeInt(png, data.length);
		png.write(typeBytes);
		png.write(data);
		writeInt(png, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
		start(port);
		System.out.println("Reminder service stand-in on 127.0.0.1:" + port);
	}
}
