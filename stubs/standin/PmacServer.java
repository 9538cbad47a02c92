/*
 * Stand-in for the PMAC promotion server (GetPopupByDevice), a small working replacement that runs
 * on loopback (127.0.0.1). It answers from the request: a request without UniqueID or PID gets an
 * error code; otherwise the popup it holds is offered unless the request's LastPopupName (Base64)
 * already names it. With no popup set it answers that no popup is needed.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class PmacServer {
    private final HttpServer server;
    private volatile String popupName;
    private volatile String popupContent;
    public final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<JSONObject>());

    public PmacServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/PMACService/PMAC/", this::handle);
        server.start();
    }

    /** host:port of this server, the form the PMAC URL setting takes. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The popup offered to devices; null name means none. */
    public void setPopup(String name, String contentJson) {
        popupName = name;
        popupContent = contentJson;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String body = read(ex.getRequestBody());
        String op = ex.getRequestURI().getPath().substring("/PMACService/PMAC/".length());
        JSONObject answer = new JSONObject();
        try {
            JSONObject req = new JSONObject(body).getJSONObject(op + "Request");
            requests.add(req);
            JSONObject result = new JSONObject();
            if (req.optString("UniqueID").length() == 0 || req.optString("PID").length() == 0) {
                result.put("ReturnCode", 98000002);
                result.put("Response", "missing UniqueID or PID");
            } else {
                String last = new String(Base64.getDecoder().decode(req.optString("LastPopupName")), "UTF-8");
                JSONObject response = new JSONObject();
                boolean offer = popupName != null && !popupName.equals(last);
                response.put("NeedPopup", offer ? "Y" : "N");
                response.put("PopupName", encode(offer ? popupName : ""));
                response.put("PopupContent", encode(offer ? popupContent : ""));
                result.put("ReturnCode", 0);
                result.put("Response", response);
            }
            answer.put(op + "Response", result);
        } catch (Exception e) {
            send(ex, 400, "bad request");
            return;
        }
        send(ex, 200, answer.toString());
    }

    private static String encode(String s) throws IOException {
        return Base64.getEncoder().encodeToString(s.getBytes("UTF-8"));
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] data = text.getBytes("UTF-8");
        ex.sendResponseHeaders(status, data.length);
        OutputStream os = ex.getResponseBody();
        os.write(data);
        os.close();
    }
}
