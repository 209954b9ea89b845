package app.cert;

public final class ResourceIds {
    /**
     * Compile-time constant: other classes inline it, so a change needs callers recompiled.
     */
    public static final int RESOURCE_ID = 2131820644;
}
