package org.b.a;

import com.android.org.kxml2.io.KXmlSerializer;

/**
 * Stand-in for the XML serializer the SOAP library ships (imported under its obfuscated name):
 * the platform's own kxml2 serializer.
 */
public class a extends KXmlSerializer {
}
