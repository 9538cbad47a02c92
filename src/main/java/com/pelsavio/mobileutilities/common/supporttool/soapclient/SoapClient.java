/*
 * Sends one SOAP request per invokeService call and pulls a result string out of the raw reply
 * text. invokeService first repoints the shared static endpoint fields at the configured server.
 * It then builds the request from the operation name and the candidate map, serializes it through
 * serializeEnvelope, and posts it with httpPost. The reply goes to parseStringByTag. The
 * soapAction field is written by invokeService and read by httpPost, so it carries per-call state,
 * while the endpoint statics are shared by every instance.
 */
package com.pelsavio.mobileutilities.common.supporttool.soapclient;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import org.a.a.g;
import org.a.a.i;
import org.a.a_2;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlSerializer;

public class SoapClient {
    /**
     * Staging values at class load; useProductionEndpoints overwrites these statics with the
     * configured service URL (LogCollectorConfig.getServerUrl) for the whole
     * process on the first invokeService call.
     */
    static String rootUrl = "https://staging.service.example/";
    static String endpointUrl = rootUrl + "ProductWS/Neutral.asmx";
    static String baseUrl = rootUrl;
    static String host = "staging.service.example";
    static String servicePath = "/ProductWS/Neutral.asmx";
    static int port = 443;
    static int timeoutMillis = 20000;

    private static final String logTag = LogTags.tagOf(SoapClient.class);
    private Context context;
    /**
     * Holds the action of the most recent invokeService call; httpPost quotes it into the
     * SOAPAction header.
     */
    private String soapAction;

    public SoapClient(Context context) {
        this.context = context;
    }

    /**
     * Reads the whole stream in 1024-byte chunks and decodes the bytes with the platform default
     * charset. A null stream gives null; an IOException mid-read keeps whatever was read so far.
     */
    private String readStream(InputStream stream) {
        if (stream == null) {
            return null;
        }

        ByteArrayOutputStream content = new ByteArrayOutputStream();
        byte[] bs = new byte[1024];
        int count;

        try {
            while ((count = stream.read(bs)) != -1) {
                content.write(bs, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String str = new String(content.toByteArray());
        return str;
    }

    /**
     * Returns the reply body as text, or null when the reply has no entity or any step throws;
     * invokeService treats null as failure.
     */
    private String httpPost(final String content) {
        InputStream is = null;
        String result = null;
        ContentProducer cp = new StringContentProducer(content);
        try {

            HttpClient httpclient = HttpClientFactory.createHttpClient();
            Log.d(logTag, "httpsPostByHttpClient:" + endpointUrl);
            HttpPost httppost = new HttpPost(endpointUrl);
            httppost.setHeader("Content-Type", "text/xml; charset=utf-8");
            httppost.setHeader("SOAPAction", "\"" + soapAction + "\"");

            // EntityTemplate asks the StringContentProducer to write the body as UTF-8 when the
            // request is sent, matching the charset in Content-Type.
            HttpEntity entity = new EntityTemplate(cp);
            httppost.setEntity(entity);

            HttpResponse response = httpclient.execute(httppost);
            HttpEntity resEntity = response.getEntity();

            Logger.log(logTag, "getStatusCode:" + response.getStatusLine().getStatusCode() + ","
                    + response.getStatusLine().getReasonPhrase());

            if (resEntity != null) {
                is = resEntity.getContent();

                result = readStream(is);
            }

            Logger.log(logTag, "get getInputStream:" + result);

        } catch (Exception e) {
            e.printStackTrace();
        }

        finally {
            // Closing here releases the response stream even when reading or logging threw.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return result;
    }

    /**
     * Takes the text between the first opening and closing tag found by indexOf. For
     * GetSupportTokenWithoutGuid it joins Token and GUID with a comma, so
     * "<Token>abc</Token><GUID>xyz</GUID>" becomes "abc,xyz". Unrecognized operations give null.
     * If a closing tag is absent, indexOf returns -1 and substring throws, which invokeService
     * catches and turns into "".
     */
    private String parseStringByTag(String soap, String operation) {

        String result = null;
        Log.d(logTag, "parseStringByTag...");

        if (operation.equals("GetSupportTokenWithoutGuid")) {

            Log.d("TAG", soap.indexOf("<Token>") + "," + "<Token>".length() + "," + soap.indexOf("</Token>"));

            result = soap.substring(soap.indexOf("<Token>") + "<Token>".length(), soap.indexOf("</Token>")) + ","
                    + soap.substring(soap.indexOf("<GUID>") + "<GUID>".length(), soap.indexOf("</GUID>"));
        } else if (operation.equals("ProductLogToStartWithoutGuid")) {
            result = soap.substring(soap.indexOf("<ProductLogToStartWithoutGuidResult>") + "<ProductLogToStartWithoutGuidResult>".length(),
                    soap.indexOf("</ProductLogToStartWithoutGuidResult>"));
        } else if (operation.equals("ProductLogToCompleteWithoutGuid")) {
            result = soap.substring(soap.indexOf("<ProductLogToCompleteWithoutGuidResult>") + "<ProductLogToCompleteWithoutGuidResult>".length(),
                    soap.indexOf("</ProductLogToCompleteWithoutGuidResult>"));
        }

        Log.d(logTag, "parseStringByTag get parse result:" + result);

        return result;
    }

    private void useProductionEndpoints() {
        rootUrl = LogCollectorConfig.getServerUrl();
        endpointUrl = rootUrl + "ProductWS/Neutral.asmx";
        baseUrl = rootUrl;
        host = android.net.Uri.parse(rootUrl).getHost();
        servicePath = "/ProductWS/Neutral.asmx";
    }

    /**
     * Serializes into an in-memory buffer through KXmlSerializer with a null encoding argument,
     * then appends CRLF after the XML.
     */
    private byte[] serializeEnvelope(a_2 envelope) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write("".getBytes());
        XmlSerializer xw = new KXmlSerializer();

        xw.setOutput(baos, null);
        envelope.a(xw);
        xw.flush();
        baos.write('\r');
        baos.write('\n');
        baos.flush();
        return baos.toByteArray();
    }

    /**
     * Returns the parsed string, null for an operation parseStringByTag does not recognize, or ""
     * when no reply arrives or any step throws.
     */
    public String invokeService(String operation, Map<String, String> candidate) {
        useProductionEndpoints();

        final String baseUrl = SoapClient.baseUrl;
        final String serviceUrl = baseUrl + operation;
        soapAction = serviceUrl;

        try {

            g soapMethod = new g(rootUrl, operation);

            // Entries are added in the map's own iteration order, so a map without a defined order
            // gives no fixed parameter order.
            Iterator it = candidate.keySet().iterator();

            while (it.hasNext()) {
                String key = (String) it.next();
                String value = candidate.get(key);
                Logger.log(logTag, "key:" + key + ", value: " + value );
                soapMethod.a(key, value);
            }

            i envelope = new i(110);
            envelope.n = true;
            // SOAP 1.1 envelope namespace, matching the text/xml post.
            envelope.e = "http://schemas.xmlsoap.org/soap/envelope/";
            envelope.a = soapMethod;
            envelope.a(soapMethod);

            Logger.log(logTag, "envelope:" + new String(serializeEnvelope(envelope)));
            String content = new String(serializeEnvelope(envelope));
            Logger.log(logTag, "envelope:" + content );

            // httpPost returns null on failure, which skips parsing and falls through to the ""
            // result.
            String soap = httpPost(content);

            if (soap != null) {
                Log.d(logTag, "response soap:" + soap);

                String returnTokenGuid = parseStringByTag(soap, operation);

                return returnTokenGuid;

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
