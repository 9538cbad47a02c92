package org.a;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * Stand-in for the SOAP library's envelope (imported under its obfuscated name): holds the
 * envelope namespace (e) and the body object (a) and writes Envelope, Header and Body.
 */
public class a_2 {
    public static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** envelope namespace */
    public String e = ENV11;
    /** body out */
    public Object a;
    /** version, e.g. 110 for 1.1 */
    public int v;

    public a_2(int version) {
        v = version;
    }

    /** write(XmlSerializer) */
    public void a(XmlSerializer xw) throws IOException {
        xw.setPrefix("i", XSI);
        xw.setPrefix("d", XSD);
        xw.setPrefix("v", e);
        xw.startTag(e, "Envelope");
        xw.startTag(e, "Header");
        xw.endTag(e, "Header");
        xw.startTag(e, "Body");
        b(xw);
        xw.endTag(e, "Body");
        xw.endTag(e, "Envelope");
    }

    /** writes the body; the serialization envelope fills it */
    protected void b(XmlSerializer xw) throws IOException {
    }
}
