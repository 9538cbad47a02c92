/*
 * Serves on a free loopback port picked by the system, and hands each request body to answer(),
 * which takes the operation from the first element inside the SOAP Body and pulls parameters by
 * element name, ignoring any namespace prefix. An unknown operation, a body without a Body element
 * or a token request without an endpoint gives an empty reply, which the handler sends as HTTP
 * 500. The shared maps link the calls: a start is accepted only for an endpoint that already got a
 * token and that names a log file, and completing removes the open upload, so a repeated complete
 * answers false.
 */
package com.pelsavio.mobileutilities.common.supporttool.soapclient;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the support SOAP service, for runs and tests on this machine (127.0.0.1 only).
 * It answers the three operations SoapClient posts, computed from the request:
 * GetSupportTokenWithoutGuid issues a new token and GUID (the GUID is the SFTP password);
 * ProductLogToStartWithoutGuid opens an upload for a known endpoint and returns its index;
 * ProductLogToCompleteWithoutGuid answers "true" for an open index of the same endpoint, once.
 */
public class SupportSoapServer {
    private static final Pattern OPERATION = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(?:\\w+:)?(\\w+)[\\s>/]");
    private final HttpServer server;
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Set<String> guids = new HashSet<String>();
    private final Map<String, String> openUploads = new HashMap<String, String>();
    private int nextIndex = 1;

    public SupportSoapServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String reply = answer(read(exchange.getRequestBody()));
                byte[] body = reply.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                exchange.sendResponseHeaders(reply.length() == 0 ? 500 : 200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Root URL to put in the "server_url" setting, e.g. http://127.0.0.1:12345/ */
    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized boolean isIssuedGuid(String guid) {
        return guids.contains(guid);
    }

    public synchronized Set<String> getIssuedTokens() {
        return new HashSet<String>(tokens.keySet());
    }

    synchronized String answer(String request) {
        Matcher m = OPERATION.matcher(request);
        if (!m.find())
            return "";
        String operation = m.group(1);
        String endpoint = param(request, "sP_EntpointIdentification");
        String result;
        if (operation.equals("GetSupportTokenWithoutGuid")) {
            if (endpoint == null || endpoint.length() == 0)
                return "";
            String token = "T" + Integer.toHexString((endpoint + param(request, "sP_ProductVersion")).hashCode())
                    + "-" + (tokens.size() + 1);
            String guid = UUID.randomUUID().toString();
            tokens.put(token, endpoint);
            guids.add(guid);
            result = "<Token>" + token + "</Token><GUID>" + guid + "</GUID>";
        } else if (operation.equals("ProductLogToStartWithoutGuid")) {
            String index = tokens.containsValue(endpoint) && param(request, "P_LogFileName") != null
                    ? String.valueOf(nextIndex++) : "";
            if (index.length() > 0)
                openUploads.put(index, endpoint);
            result = "<ProductLogToStartWithoutGuidResult>" + index + "</ProductLogToStartWithoutGuidResult>";
        } else if (operation.equals("ProductLogToCompleteWithoutGuid")) {
            String index = param(request, "P_CompleteIndex");
            boolean ok = index != null && endpoint != null && endpoint.equals(openUploads.remove(index));
            result = "<ProductLogToCompleteWithoutGuidResult>" + ok + "</ProductLogToCompleteWithoutGuidResult>";
        } else {
            return "";
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap:Body><" + operation + "Response>" + result + "</" + operation + "Response></soap:Body></soap:Envelope>";
    }

    private static String param(String request, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>([^<]*)</").matcher(request);
        return m.find() ? m.group(1) : null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1)
            buf.write(b, 0, n);
        return buf.toString("UTF-8");
    }
}
