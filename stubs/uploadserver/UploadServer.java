/*
 * Stand-in for the collection server that DataUploadService posts to, which can't be had here.
 * A plain program on the JDK's HttpServer: it takes a POST, un-gzips it when the body says gzip,
 * appends the batch to the file named on start and answers 200; anything else gets an error code.
 * Start: java -cp target/classes uploadserver.UploadServer PORT FILE
 */
package uploadserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.GZIPInputStream;

public class UploadServer implements HttpHandler {

	private final String file;
	private final HttpServer server;

	public UploadServer(int port, String file) throws IOException {
		this.file = file;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int status = 405;
		try {
			if ("POST".equals(exchange.getRequestMethod())) {
				InputStream body = exchange.getRequestBody();
				if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
					body = new GZIPInputStream(body);
				}
				ByteArrayOutputStream batch = new ByteArrayOutputStream();
				body.transferTo(batch);
				batch.write('\n');
				// One writer at a time, so batches are never interleaved in the file.
				synchronized (this) {
					try (OutputStream out = new FileOutputStream(file, true)) {
						batch.writeTo(out);
					}
				}
				status = 200;
			}
		} catch (IOException e) {
			// A body that is not valid gzip is refused.
			status = 400;
		}
		exchange.sendResponseHeaders(status, -1);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: UploadServer PORT FILE");
			System.exit(2);
		}
		new UploadServer(Integer.parseInt(args[0]), args[1]).start();
		System.out.println("Upload server on port " + args[0] + ", appending batches to " + args[1]);
	}
}
