/*
 * Stand-in for the app-reputation query server (GET /app/tmmi), a small working replacement on
 * loopback. It checks the request's signature (HMAC-SHA1 of the query and user name, keyed with the
 * user's key) and answers from a data file of package ranks: lines "package=8202,8601" for any
 * version, or "package@versionCode=8202,8601" for one version. Unknown packages get an empty result.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class TmmiQueryServer {
    private final HttpServer server;
    private final Properties ranks = new Properties();
    private final String userName;
    private final String key;
    public final List<String> queries = Collections.synchronizedList(new ArrayList<String>());

    public TmmiQueryServer(InputStream rankFile, String userName, String key) throws IOException {
        ranks.load(rankFile);
        this.userName = userName;
        this.key = key;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/tmmi", this::handle);
        server.start();
    }

    /** host:port, the form of the TmmiClient server setting. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        queries.add(query);
        int sig = query.indexOf("&UserName=");
        String signed = "/app/tmmi?" + query.substring(0, sig);
        String user = null;
        String code = null;
        String pkg = null;
        String version = null;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
            if (kv[0].equals("UserName")) user = value;
            else if (kv[0].equals("SecurityCode")) code = value;
            else if (kv[0].equals("0103")) pkg = value;
            else if (kv[0].equals("0107")) version = value;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal((signed + user).getBytes("UTF-8")));
            if (!userName.equals(user) || !expected.equals(code)) {
                PmacServer.send(ex, 403, "Forbidden");
                return;
            }
            JSONObject answer = new JSONObject();
            String rank = (pkg == null) ? null : ranks.getProperty(version == null ? pkg : pkg + "@" + version);
            if (rank != null) {
                String[] values = rank.split(",");
                answer.put("app0", new JSONObject().put("8202", values[0]).put("8601", values[1]));
            }
            PmacServer.send(ex, 200, answer.toString());
        } catch (Exception e) {
            PmacServer.send(ex, 500, "error");
        }
    }
}
