package media;

/**
 * Tells whether a MIME type stands for a video.
 */
public final class VideoFileValidator {

    private VideoFileValidator() {
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
