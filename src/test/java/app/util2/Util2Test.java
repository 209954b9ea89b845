/*
 * Checks three utility helpers against fixed expected outputs. The base64 helpers are tested in
 * default and URL-safe form, with each result decoded back through Android's Base64. The 32-bit
 * Murmur3 hash is tested over inputs of several lengths and seeds and over a slice inside a larger
 * array. The collection factories are checked for duplicate handling, immutability and their
 * length check.
 */
package app.util2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Util2Test {

    @Test
    public void base64EncodesKnownValuesThatDecodeBack() {
        byte[] hello = "hello".getBytes(StandardCharsets.US_ASCII);
        String plain = Base64Utils.encodeBase64(hello);
        // Five bytes encode to eight characters, with one '=' of padding and, as with Android's
        // DEFAULT flag, a trailing newline.
        assertEquals("aGVsbG8=\n", plain);
        assertArrayEquals(hello, Base64.decode(plain, Base64.DEFAULT));

        byte[] high = {(byte) 0xfb, (byte) 0xff};
        // The bits of 0xfb 0xff split into the 6-bit values 62, 63 and 60; the URL-safe alphabet
        // maps these to '-', '_' and '8', with no padding and no newline.
        String urlSafe = Base64Utils.encodeBase64UrlSafe(high);
        assertEquals("-_8", urlSafe);
        assertArrayEquals(high, Base64.decode(urlSafe, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
    }

    @Test
    public void murmur3MatchesKnownHashesForEveryTailLength() {
        byte[] fox = "The quick brown fox jumps over the lazy dog".getBytes(StandardCharsets.US_ASCII);
        // The 43-byte sentence covers ten full 4-byte blocks plus a 3-byte tail.
        assertEquals(0x2e4ff723, Murmur3Hash.hash32(fox, 0, fox.length, 0));
        // "hello" leaves a 1-byte tail, "abc" a 3-byte one and "ab" a 2-byte one, and "a" with
        // seed 42 checks that the seed is used.
        assertEquals(0x248bfa47, hash("hello", 0));
        assertEquals(0xb3dd93fa, hash("abc", 0));
        assertEquals(0x9bbfd75f, hash("ab", 0));
        assertEquals(0xb2e5a263, hash("a", 42));
        // Bytes above 0x7f, and an offset into a larger array.
        byte[] framed = {9, 9, (byte) 0xff, (byte) 0x80, (byte) 0xfe, (byte) 0x81, (byte) 0xaa};
        // Offset 2 and length 5 hash the bytes from 0xff through 0xaa and skip the two leading 9s;
        // the bytes at or above 0x80 check that they are treated as unsigned.
        assertEquals(0xf718ff1f, Murmur3Hash.hash32(framed, 2, 5, 0));
    }

    private static int hash(String text, int seed) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        return Murmur3Hash.hash32(bytes, 0, bytes.length, seed);
    }

    @Test
    public void collectionFactoryBuildsUnmodifiableCollections() {
        // The duplicate "a" collapses, so the set holds two elements.
        Set<String> set = CollectionFactory.setOf("a", "b", "a");
        assertEquals(Set.of("a", "b"), set);
        // For the duplicate key "x", the later value 3 replaces 1.
        Map<String, Integer> map = CollectionFactory.mapOf(new String[]{"x", "y", "x"}, new Integer[]{1, 2, 3});
        assertEquals(Map.of("x", 3, "y", 2), map);
        try {
            map.put("z", 4);
            fail();
        } catch (UnsupportedOperationException expected) {
            // Read-only view.
        }
        try {
            // One key with zero values is rejected, and the message names both lengths.
            CollectionFactory.mapOf(new String[]{"x"}, new Integer[0]);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Key and values array lengths not equal: 1 != 0", e.getMessage());
        }
    }
}
