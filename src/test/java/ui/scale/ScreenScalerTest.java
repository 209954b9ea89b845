/*
 * Checks that ScreenScaler scales width and height by the same factor on a landscape 1920x1080 dp
 * screen.
 */
package ui.scale;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreenScalerTest {

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
    public void landscapeScreenOfReferenceShapeScalesWidthAndHeightAlike() {
        // The metrics must be read before any scale call, because both scale calls depend on them.
        ScreenScaler.updateMetrics(RuntimeEnvironment.getApplication());
        // 1920x1080 px is the reference screen turned, so only the density (420 over 160) scales.
        assertEquals(262.5, ScreenScaler.scaleWidth(100), 0.01);
        assertEquals(262.5, ScreenScaler.scaleHeight(100), 0.01);
    }
}
