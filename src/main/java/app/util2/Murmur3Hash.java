package app.util2;

/**
 * 32-bit Murmur3 hash, a non-cryptographic hash function.
 */
public class Murmur3Hash {
    // Constants for 32 bit variant
    private static final int C1 = 0xcc9e2d51;
    private static final int C2 = 0x1b873593;
    private static final int R1 = 15;
    private static final int R2 = 13;
    private static final int M = 5;
    private static final int N = 0xe6546b64;

    /**
     * Hash function for 32 bit output. Reads the input as little endian blocks
     * and works on raw byte arrays.
     *
     * @param input  Input byte array
     * @param offset Offset
     * @param length Length
     * @param seed   Seed value
     * @return 32 bit hash
     */
    public static int hash32(final byte[] input, final int offset, final int length, final int seed) {
        int hash = seed;

        // This is an end index, not a count. For offset 2 and length 10 it is 10, so blocks cover
        // bytes 2..9 and bytes 10..11 form the tail.
        final int numWholeInts = ((length & 0xfffffffc) + offset);
        for (int i = offset; i < numWholeInts; i += 4) {
            int k = ((((int) input[i]) & 0xFF)) | ((((int) input[i + 1]) & 0xFF) << 8)
                            | ((((int) input[i + 2]) & 0xFF) << 16) | ((int) input[i + 3] << 24);
            k *= C1;
            k = (k << R1) | (k >>> (32 - R1));
            k *= C2;

            hash ^= k;
            hash = (hash << R2) | (hash >>> (32 - R2));
            hash = (hash * M) + N;
        }

        int k = 0;
        // Cases fall through on purpose, so 1 to 3 tail bytes accumulate into k.
        switch (length & 0x00000003) {
            case 3:
                k = (((int) input[numWholeInts + 2] & 0xff) << 16);
            case 2:
                k |= (((int) input[numWholeInts + 1] & 0xff) << 8);
            case 1:
                k |= ((int) input[numWholeInts] & 0xff);
                k *= C1;
                k = (k << R1) | (k >>> (32 - R1));
                k *= C2;
                hash ^= k;
            case 0:
        }

        // Mixing in the length separates inputs that differ only by trailing zero bytes.
        hash ^= length;

        // fmix function to evaluate final hash
        hash ^= (hash >>> 16);
        // Final avalanche so every input bit affects every output bit.
        hash *= 0x85ebca6b;
        hash ^= (hash >>> 13);
        hash *= 0xc2b2ae35;
        hash ^= (hash >>> 16);
        return hash;
    }
}
