/*
 * Encodes a solid red 40x20 bitmap as PNG in memory and decodes it with StreamBitmapDecoder at
 * 20x10. It checks the decoded size, the colour and the resource's reported size, and that the
 * identity transformation returns the same resource object.
 */
package decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import load.DecodeOptions;
import load.Resource;
import resource.IdentityTransformation;

/**
 * Native graphics makes compress and decode work on real pixels, so the size and pixel checks
 * below mean something.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StreamBitmapDecoderTest {

    private static InputStream pngStream(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Test
    public void decodesPngStreamIntoBitmapResourceOfRequestedSize() throws Exception {
        StreamBitmapDecoder decoder = new StreamBitmapDecoder();
        DecodeOptions options = new DecodeOptions();
        InputStream png = pngStream(40, 20, Color.RED);
        // handles looks at the stream first, and decode then reads that same stream.
        assertTrue(decoder.handles(png, options));

        // Asks for half the source size on each side.
        Resource<Bitmap> resource = decoder.decode(png, 20, 10, options);
        Bitmap bitmap = resource.get();
        assertEquals(20, bitmap.getWidth());
        assertEquals(10, bitmap.getHeight());
        // A solid fill keeps its colour through scaling, so any inner pixel must be pure red.
        assertEquals(Color.RED, bitmap.getPixel(5, 5));
        assertEquals(1, resource.getSize());

        Resource<Bitmap> same = IdentityTransformation.<Bitmap>getInstance()
                .transform(RuntimeEnvironment.getApplication(), resource, 1, 1);
        // The identity transformation ignores the 1x1 size and gives back the very same resource.
        assertSame(resource, same);
    }
}
