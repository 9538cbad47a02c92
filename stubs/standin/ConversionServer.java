/*
 * Stand-in for the install-conversion (ad) server: plain, it takes the GET /p/cv hits on loopback,
 * keeps their query strings and answers 200 with an empty body.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;

public class ConversionServer {
    private final HttpServer server;
    public final LinkedBlockingQueue<String> hits = new LinkedBlockingQueue<String>();

    public ConversionServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p/cv", ex -> {
            hits.add(ex.getRequestURI().getRawQuery());
            PmacServer.send(ex, 200, "");
        });
        server.start();
    }

    /** Base URL, the form of the conversion server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
