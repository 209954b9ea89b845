/*
 * A single fixed integer constant, finallyId, with nothing else.
 */
package app.resids;

public final class ResIdsC {
    public static final int finallyId = 2131755008;
}
