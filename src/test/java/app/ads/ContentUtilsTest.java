package app.ads;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.TimeZone;

public class ContentUtilsTest {

    /** -ss is an elapsed time: a zone whose 1970 offset differs from today's must not shift it. */
    @Test
    public void formatTimeIsElapsedTimeInAnyZone() {
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
            assertEquals("00:00:02.040", ContentUtils.formatTime("HH:mm:ss.SSS", 2040));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
