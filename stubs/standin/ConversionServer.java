/*
 * Stand-in for the install-conversion (ad) server: plain, it takes the GET /p/cv hits on the loopback
 * port of the manifest's SOLVODOR_SERVER_URL, keeps their query strings and answers 200 with an
 * empty body.
 */
package standin;

import com.pelsavio.mobileutilities.optimizer.license.LicenseServerStandIn;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class ConversionServer {
    private final HttpServer server;
    public final LinkedBlockingQueue<String> hits = new LinkedBlockingQueue<String>();

    public ConversionServer(int port) throws IOException {
        server = LicenseServerStandIn.bind(port);
        server.createContext("/p/cv", ex -> {
            hits.add(ex.getRequestURI().getRawQuery());
            PmacServer.send(ex, 200, "");
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
