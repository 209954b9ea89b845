package app.util2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.annotation.Nullable;

/**
 * Some common I/O operations.
 */
@Deprecated
public final class IoUtils {

    /**
     * 输入流拷贝到输出流
     * @param input stream to read from
     * @param output stream to write to
     * @param closeStream true to close both streams afterwards
     * @param bufferSize size of the copy buffer
     * @return the number of bytes copied
     * @throws IOException if reading or writing fails
     */
    @Deprecated
    public static long copyStream(InputStream input, OutputStream output, boolean closeStream, int bufferSize) throws IOException {
        // A long count keeps the total correct past Integer.MAX_VALUE bytes.
        long count = 0;
        byte[] buffer = new byte[bufferSize];
        try {
            int n;
            // read returns -1 only at end of stream. Shorter reads are written as-is.
            while (-1 != (n = input.read(buffer, 0, bufferSize))) {
                count += n;
                output.write(buffer, 0, n);
            }
        } finally {
            // Both streams are closed even when the copy throws, and errors from close are
            // swallowed.
            if (closeStream) {
                closeQuietly(input);
                closeQuietly(output);
            }
        }
        return count;
    }

    /**
     * 关闭Closeable
     * @param closeable the object to close, may be null
     */
    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed. Runtime exceptions from close still propagate.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reads all of the bytes from the {@link InputStream}.
     * 读取InputStream的所有字节
     *
     * @param inputStream InputStream to read from.
     * @param closeStream True to close the stream after reading.
     * @return the content of the input stream.
     * @throws IOException if reading from the input stream fails.
     */
    @Deprecated
    public static byte[] readAllBytes(InputStream inputStream, boolean closeStream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // closeStream applies to inputStream. Closing the in-memory output has no effect on
        // toByteArray.
        copyStream(inputStream, output, closeStream, 1024);
        return output.toByteArray();
    }

    /**
     * A copy stream methods which assumes a default buffer size.
     */
    @Deprecated
    public static long copyStreamDefault(InputStream in, OutputStream out) throws IOException {
        // Neither stream is closed, so the caller still owns both.
        return copyStream(in, out, false, 1024);
    }

}
