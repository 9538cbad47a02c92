/*
 * Stand-in for the licence server (UniService: GetAuthKey, GetLicense, RegisterWithExistAccount,
 * ExtendLicenseByAK, SetLicense, GetProductInfoList), which can't be had here. It listens on
 * 127.0.0.1 only and refuses every request: each answer is
 * {"<Method>Response":{"ReturnCode":95000001,"Response":"refused"}}, which the request classes
 * turn into a ServerException. Point AppConfig's SERVER_ADDRESS_UNI (the `product` asset) at it.
 */
package com.pelsavio.mobileutilities.optimizer.license;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LicenseServerStandIn implements HttpHandler {
    public static final int REFUSED = 95000001;

    private HttpServer server;
    /** Paths asked for, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public void start(int port) throws IOException {
        server = bind(port);
        server.createContext("/", this);
        server.start();
    }

    /** A server on the loopback port; waits up to 20 s for the port while another run still holds it. */
    public static HttpServer bind(int port) throws IOException {
        for (int i = 0; ; i++) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (java.net.BindException e) {
                if (i >= 100) {
                    throw e;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        while (in.read() != -1) {
        }
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        String method = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = ("{\"" + method + "Response\":{\"ReturnCode\":" + REFUSED
                + ",\"Response\":\"refused\"}}").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
