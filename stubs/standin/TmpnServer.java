/*
 * Stand-in for the TMPN push server (RegisterDestinationID, ConfirmCommand, AcceptedCommand,
 * PeekCommand) on loopback. Plain: it records what devices register and accept, and confirms the
 * commands queued with queueCommand; every answer has ReturnCode 200 unless the transaction is
 * unknown.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TmpnServer {
    private final HttpServer server;
    private final Map<String, String> commands = Collections.synchronizedMap(new HashMap<String, String>());
    public final List<String> registered = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> accepted = Collections.synchronizedList(new ArrayList<String>());
    private int nextId = 1;

    public TmpnServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/TMPN/", this::handle);
        server.start();
    }

    /** Base URL, the form of the TMPN address setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Queues a command for a device and returns its transaction id, which the push carries. */
    public synchronized String queueCommand(String command) {
        String id = "T" + (nextId++);
        commands.put(id, command);
        return id;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String op = ex.getRequestURI().getPath().substring("/TMPN/".length());
        JSONObject answer = new JSONObject();
        try {
            JSONObject req = new JSONObject(PmacServer.read(ex.getRequestBody()));
            JSONObject result = new JSONObject();
            result.put("ReturnCode", 200);
            if (op.equals("RegisterDestinationID")) {
                registered.add(req.getJSONObject("RegisterDestinationIDRequest").getString("DestinationID"));
            } else if (op.equals("ConfirmCommand")) {
                String command = commands.get(req.getJSONObject("ConfirmCommandRequest").getString("TransactionID"));
                if (command == null) {
                    result.put("ReturnCode", 404);
                    result.put("Response", "unknown transaction");
                } else {
                    result.put("Response", new JSONObject().put("Command", command));
                }
            } else if (op.equals("AcceptedCommand")) {
                accepted.add(req.getJSONObject("AcceptedCommandRequest").getString("Command"));
            }
            answer.put(op + "Response", result);
        } catch (Exception e) {
            PmacServer.send(ex, 400, "bad request");
            return;
        }
        PmacServer.send(ex, 200, answer.toString());
    }
}
