/*
 * Runs RetryableTask subclasses against a local socket server that plays back a fixed list of raw
 * HTTP replies. The tests check that a dropped connection leads to another attempt and that an
 * HTTP error status ends the task at once. JsonTask records each attempt, so the tests can count
 * them.
 */
package com.pelsavio.mobileutilities.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelsavio.mobileutilities.common.exception.BaseException;
import com.pelsavio.mobileutilities.common.exception.HttpStatusException;
import com.pelsavio.mobileutilities.common.net.HttpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/** A JSON POST through the shared client, as the licence requests make it. */
@RunWith(RobolectricTestRunner.class)
public class RetryableTaskTest {

    /** Answers each connection with the next reply; null drops the connection unanswered. */
    private static ServerSocket serve(final String... replies) throws Exception {
        // Port 0 lets the system choose a free port, which the tests read back with getLocalPort;
        // binding to loopback keeps the server local.
        final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        new Thread(new Runnable() {
            public void run() {
                try {
                    for (String reply : replies) {
                        Socket s = server.accept();
                        InputStream in = s.getInputStream();
                        byte[] buf = new byte[8192];
                        // The request is read once before the reply is sent, so the client has
                        // finished writing before the socket answers or closes.
                        in.read(buf);
                        if (reply != null) {
                            OutputStream out = s.getOutputStream();
                            out.write(reply.getBytes("UTF-8"));
                            out.flush();
                        }
                        // Each connection is closed after its reply, or with no reply for a null
                        // entry; the next connection gets the next reply.
                        s.close();
                    }
                } catch (Exception e) {
                }
            }
        }).start();
        return server;
    }

    /**
     * Content-Length counts the body's chars, which matches its bytes only for ASCII bodies; for
     * example, http(200, "{}") declares a length of 2.
     */
    private static String http(int status, String body) {
        return "HTTP/1.1 " + status + " X\r\nContent-Type: application/json\r\nContent-Length: "
                + body.length() + "\r\nConnection: close\r\n\r\n" + body;
    }

    /**
     * baseDelayMs of 10 keeps the wait between attempts short; attempts gets one entry per
     * doRequest call, so its size is the number of tries.
     */
    static class JsonTask extends RetryableTask {
        final String uri;
        final List<String> attempts = new ArrayList<String>();

        JsonTask(String uri) {
            this.uri = uri;
            baseDelayMs = 10;
        }

        @Override
        protected Object doRequest() throws BaseException {
            attempts.add(uri);
            return HttpUtil.executeJson(getHttpClient(), HttpUtil.createPost(uri, new JSONObject()));
        }
    }

    @Test
    public void droppedConnectionIsRetriedUntilTheServerAnswers() throws Exception {
        // The first connection is dropped without a reply and the second gets a 200, so the task
        // needs exactly two attempts to succeed.
        ServerSocket server = serve(null, http(200, "{\"ReturnCode\":0}"));
        JsonTask task = new JsonTask("http://127.0.0.1:" + server.getLocalPort() + "/x");
        // Two retries allow the second attempt that this test needs.
        task.setMaxRetries(2);
        JSONObject reply = (JSONObject) task.execute();
        server.close();
        assertEquals(0, reply.getInt("ReturnCode"));
        assertEquals(2, task.attempts.size());
    }

    @Test
    public void httpErrorIsNotRetried() throws Exception {
        // The 500 reply must raise HttpStatusException with no retry, so the queued 200 is never
        // used and only one attempt is recorded.
        ServerSocket server = serve(http(500, "{}"), http(200, "{}"));
        JsonTask task = new JsonTask("http://127.0.0.1:" + server.getLocalPort() + "/x");
        task.setMaxRetries(2);
        try {
            task.execute();
            fail("no error");
        } catch (HttpStatusException expected) {
        }
        server.close();
        assertEquals(1, task.attempts.size());
    }
}
