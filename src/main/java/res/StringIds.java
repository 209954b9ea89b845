package res;

/** String ids of the thumbnail progress dialog. */
public final class StringIds {
    public static final int singleFileMessage = R.string.singleFileMessage;
    public static final int multipleFilesMessage = R.string.multipleFilesMessage;
}
