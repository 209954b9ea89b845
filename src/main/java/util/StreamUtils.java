package util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import app.util2.IoUtils;

/**
 * Reads streams into buffers.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    /**
     * Reads the rest of the stream into a buffer positioned at its start. The stream stays open.
     */
    public static ByteBuffer toByteBuffer(InputStream stream) throws IOException {
        return ByteBuffer.wrap(IoUtils.readAllBytes(stream, false));
    }
}
