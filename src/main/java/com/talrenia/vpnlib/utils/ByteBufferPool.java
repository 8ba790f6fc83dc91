/*
 * Recycles 16 KiB direct byte buffers through one shared lock-free queue. acquireDirect takes a
 * pooled buffer or allocates a new one. release resets a buffer's position and limit and queues it
 * for reuse, and clear drops every pooled buffer.
 */
package com.talrenia.vpnlib.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ByteBufferPool {
    private static final int BUFFER_SIZE = 16384;
    private static ConcurrentLinkedQueue<ByteBuffer> pool = new ConcurrentLinkedQueue<>();

    public static ByteBuffer acquireDirect() {
        ByteBuffer buffer = pool.poll();
        if (buffer == null) {
            return ByteBuffer.allocateDirect(BUFFER_SIZE);
        }
        return buffer;
    }

    public static void clear() {
        pool.clear();
    }

    public static void release(ByteBuffer buffer) {
        ((Buffer) buffer).clear();
        pool.offer(buffer);
    }
}
