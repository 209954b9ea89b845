/*
 * Maps a zero-based code from 0 to 5 to its one-based value and anything else to 1: findValue(2)
 * returns 3, and findValue(9) returns 1.
 */
package app.cert;

final class ValueLookup {
    static int findValue(int value) {
        int[] possibleValues = new int[] {1, 2, 3, 4, 5, 6};
        int count = 6;

        for(int i = 0; i < count; ++i) {
            int j = possibleValues[i];
            if (j == 0) {
                throw null;
            }

            if (j - 1 == value) {
                return j;
            }
        }

        return 1;
    }
}
