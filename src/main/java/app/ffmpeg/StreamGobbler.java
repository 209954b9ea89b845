/*
 * Thread that reads a character stream line by line until it ends and passes each line to a
 * listener. A subclass that implements LineListener becomes its own listener through the
 * constructor's instanceof check. A read error ends the loop quietly, and the reader is closed
 * either way.
 */
package app.ffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Reads a stream line by line and hands each line to the listener
 */
class StreamGobbler extends Thread {
    private BufferedReader reader = null;
    private List<String> lines = null;
    private LineListener listener = null;
    private String tag;

    public StreamGobbler(String tag, InputStream input) {
        this.tag = tag;
        // Bytes are decoded with the platform default charset.
        reader = new BufferedReader(new InputStreamReader(input));

        if (this instanceof LineListener) {
            listener = (LineListener) this;
        }
    }

    @Override
    public void run() {
        try {
            String line = "";
            while ((line = reader.readLine()) != null) {
                if (lines != null) {
                    lines.add(line);
                }

                if (listener != null) {
                    listener.onLine(line);
                }
            }
        } catch (IOException e) {

        }

        try {
            reader.close();
        } catch (IOException e) {

        }
    }

    public interface LineListener {
        void onLine(String line);
    }
}
