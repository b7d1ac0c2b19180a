// Stand-in for the app's two servers, which can't be had here: the ad storage, which serves the
// house-ad file and its image from stubs/houseads/ over HTTP on port 80, and the stats service,
// which answers SubmitStats.aspx over HTTPS on port 8080 and keeps a record of each QRY it
// receives. stubs/hosts points their names at this machine. The start command and the tests start
// it in their own JVM; to run it alone: java stubs/server/wcapp/StubServers.java
package wcapp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServers {
	/** Every QRY that the stats service has received, oldest first. */
	public static final List<String> queries = Collections.synchronizedList(new ArrayList<String>());
	private static boolean started;

	/** Starts both servers once, with their files under root (the stubs/ folder). */
	public static synchronized void start(File root) throws Exception {
		if (started)
			return;
		HttpServer storage = HttpServer.create(new InetSocketAddress(80), 0);
		storage.createContext("/houseads/", exchange -> {
			File file = new File(new File(root, "houseads"), new File(exchange.getRequestURI().getPath()).getName());
			if (file.isFile())
				reply(exchange, 200, Files.readAllBytes(file.toPath()));
			else
				reply(exchange, 404, new byte[0]);
		});
		storage.start();

		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(new File(root, "server/keystore.p12"))) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer stats = HttpsServer.create(new InetSocketAddress(8080), 0);
		stats.setHttpsConfigurator(new HttpsConfigurator(ssl));
		stats.createContext("/cFlagsAndStats/SubmitStats.aspx", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			String qry = query != null && query.startsWith("QRY=") ? query.substring("QRY=".length()) : null;
			if (qry == null) {
				reply(exchange, 400, new byte[0]);
				return;
			}
			queries.add(qry);
			System.out.println("SubmitStats.aspx QRY=" + qry);
			reply(exchange, 200, "OK".getBytes("UTF-8"));
		});
		stats.start();
		started = true;
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	public static void main(String[] args) throws Exception {
		start(new File("stubs"));
		System.out.println("storage.wcapp.example on port 80, services.wcapp.example on port 8080");
	}
}
