package org.a.a;

import org.a.a_2;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * Stand-in for the SOAP library's serialization envelope (imported under its obfuscated name):
 * writes the body object's properties as child elements; n (dotNet) puts them in the method's
 * namespace without type attributes, otherwise they carry xsi:type="d:string".
 */
public class i extends a_2 {
    /** dotNet */
    public boolean n;

    public i(int version) {
        super(version);
    }

    /** setOutputSoapObject */
    public void a(Object soapObject) {
        a = soapObject;
    }

    @Override
    protected void b(XmlSerializer xw) throws IOException {
        if (!(a instanceof g))
            return;
        g body = (g) a;
        String childNs = n ? body.b : "";
        if (n)
            xw.setPrefix("", body.b);
        xw.startTag(body.b, body.c);
        for (int k = 0; k < body.names.size(); k++) {
            xw.startTag(childNs, body.names.get(k));
            if (!n)
                xw.attribute(XSI, "type", "d:string");
            Object value = body.values.get(k);
            if (value != null)
                xw.text(value.toString());
            xw.endTag(childNs, body.names.get(k));
        }
        xw.endTag(body.b, body.c);
    }
}
