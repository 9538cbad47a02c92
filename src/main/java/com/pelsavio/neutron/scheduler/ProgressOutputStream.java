/*
 * Wraps an output stream so that each write is passed straight through and then counted toward a
 * task's cumulative progress, with bytes already present before this stream started included in
 * the count. A listener receives the task id, bytes done, total and a whole percent about every
 * hundredth of the new data, and again when the count lands exactly on the total.
 */
package com.pelsavio.neutron.scheduler;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.pelsavio.neutron.callback.ProgressListener;

class ProgressOutputStream extends FilterOutputStream {
    private final int taskId;

    private int unreportedCount = 0;
    private final ProgressListener listener;
    private long bytesDone;
    private long totalBytes;
    private int reportInterval;

    public ProgressOutputStream(OutputStream out, int taskId,
            long existsLength, long streamLength, ProgressListener listener) {
        super(out);
        this.taskId = taskId;
        // Starting at the existing length lets a resumed transfer report against the full size;
        // for example, 400 bytes present plus a 600-byte stream gives a total of 1000 and an
        // interval of 6.
        this.bytesDone = existsLength;
        this.totalBytes = streamLength + existsLength;
        this.listener = listener;
        this.reportInterval = (int) (streamLength / 100);
    }

    @Override
    public void write(int oneByte) throws IOException {
        out.write(oneByte);
        if (listener != null) {
            bytesDone++;
            unreportedCount++;
            if (unreportedCount > reportInterval || bytesDone == totalBytes) {
                // The percent is computed in long arithmetic before the cast, so at 500 of 1000
                // bytes it reports 50.
                listener.onProgress(taskId, bytesDone, totalBytes, (int) (100 * bytesDone / totalBytes));
                unreportedCount = 0;
            }
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        // FilterOutputStream's own bulk write calls write(int) once per byte, so overriding it to
        // write straight to the wrapped stream avoids counting each byte twice.
        out.write(buffer, offset, length);
        if (listener != null) {
            bytesDone += length;
            unreportedCount += length;
            if (unreportedCount > reportInterval || bytesDone == totalBytes) {
                listener.onProgress(taskId, bytesDone, totalBytes, (int) (100 * bytesDone / totalBytes));
                unreportedCount = 0;
            }
        }
    }
}
