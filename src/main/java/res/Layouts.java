package res;

/** Layout ids of the picker tabs. */
public final class Layouts {
    public static final int fragment_audio_list = R.layout.fragment_audio_list;
    public static final int fragment_media_pick = R.layout.fragment_media_pick;
}
