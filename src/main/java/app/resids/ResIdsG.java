/*
 * Three fixed integer constants: abstractId, finallyId and volatileId, with nothing else.
 */
package app.resids;

public final class ResIdsG {
    public static final int abstractId = 2131165799;
    public static final int finallyId = 2131165782;
    public static final int volatileId = 2131165783;
}
