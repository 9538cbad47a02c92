/*
 * Supplies the request body for an EntityTemplate by writing the held string as UTF-8 into the
 * stream the HTTP client provides. The stream is flushed but left open for the client to close.
 */
package com.pelsavio.mobileutilities.common.supporttool.soapclient;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.http.entity.ContentProducer;

/**
 * 写入数据
 */

class StringContentProducer implements ContentProducer {
    final String content;

    StringContentProducer(final String content) {
        this.content = content;
    }

    @Override
    public void writeTo(final OutputStream ops) throws IOException {
        OutputStreamWriter osw = new OutputStreamWriter(ops, "UTF-8");
        osw.write(content);
        osw.flush();
    }
}
