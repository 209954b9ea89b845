package app.resids;

/**
 * A single constant, inlined into every class that uses it.
 */
public final class RawIds {
    public static final int finallyId = 2131755008;
}
