package res;

/** Raw resource ids. */
public final class RawIds {
    public static final int sound = R.raw.sound;
}
