/*
 * Two fixed integer constants, finallyId and volatileId, with nothing else.
 */
package app.resids;

public final class ResIdsF {
    public static final int finallyId = 2131558401;
    public static final int volatileId = 2131558402;
}
