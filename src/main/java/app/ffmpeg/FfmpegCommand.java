/*
 * Holds an ffmpeg argument list that can be passed between Android components as a Parcelable and
 * is assembled through the nested Builder. Builder calls append words in call order. build() wraps
 * the builder's own list without copying it. builder() goes the other way and wraps the command's
 * own list, so edits made through that builder change the command too. clone() copies the list
 * when an independent command is needed. Parceling writes the list as a string list and reads it
 * back in the same form.
 */
package app.ffmpeg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Command for ffmpeg binary execution
 * See {@link FfmpegManager#execute(FfmpegCommand, ShellObserver)}
 */
public class FfmpegCommand implements Parcelable, Cloneable {

    /**
     * Android rebuilds commands from a Parcel through this field; reading with
     * createStringArrayList mirrors writeStringList in writeToParcel.
     */
    public static final Creator<FfmpegCommand> CREATOR = new Creator<FfmpegCommand>() {
        @Override
        public FfmpegCommand createFromParcel(Parcel in) {
            return new FfmpegCommand(in);
        }

        @Override
        public FfmpegCommand[] newArray(int size) {
            return new FfmpegCommand[size];
        }
    };
    private List<String> args;

    protected FfmpegCommand(Parcel in) {
        args = in.createStringArrayList();
    }

    private FfmpegCommand(List<String> chain) {
        args = chain;
    }

    /**
     * The builder receives this command's list itself, so its add and remove calls also change
     * this command.
     */
    public Builder builder() {
        return new Builder(args);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public FfmpegCommand clone() {
        // Copies the list so the clone and this command can be edited separately; the strings
        // themselves are immutable.
        return new FfmpegCommand(new ArrayList<>(args));
    }

    /**
     * Returns the live list; FfmpegManager.execute inserts the binary path and -y into it in
     * place.
     */
    public List<String> getArgs() {
        return args;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(args);
    }

    /**
     * Builder class for {@link FfmpegCommand}
     */
    public static class Builder {

        private List<String> args = new ArrayList<>();

        public Builder() {
        }

        public Builder(List<String> args) {
            this.args = args;
        }

        /**
         * Appends three -metadata pairs; a null argument is concatenated as text, giving for
         * example title=null.
         */
        public Builder metadata(String title, String artist, String album) {
            addOption("-metadata", "title=" + title);
            addOption("-metadata", "artist=" + artist);
            addOption("-metadata", "album=" + album);
            return this;
        }

        public int size() {
            return args.size();
        }

        /* return a FfmpegCommand object */
        public FfmpegCommand build() {
            // Later calls on this builder still change the built command because the list is
            // shared.
            return new FfmpegCommand(args);
        }

        /**
         * No -i is added here, so the file becomes a bare word; inputFile("a.mp4", true) appends
         * [-strict, experimental, a.mp4].
         */
        public Builder inputFile(String file, boolean strict) {
            if (strict) {
                addOption("-strict", "experimental");
            }
            return addRaw(file);
        }

        /**
         * Pairs follow the map's iteration order, which a HashMap leaves unspecified.
         */
        public Builder options(Map<String, String> options) {
            if (options == null || options.isEmpty()) {
                return this;
            }
            for (Map.Entry<String, String> entry : options.entrySet()) {
                addOption(entry.getKey(), entry.getValue());
            }

            return this;
        }

        /**
         * Removes a single word, so removing the key of a pair leaves its value behind.
         */
        public Builder removeArg(int index) {
            if (index >= 0 && index < args.size()) {
                args.remove(index);
            }
            return this;
        }

        public Builder addFlag(String flag) {
            if (flag == null) {
                return this;
            }

            //Make sure this is formatted properly with a -
            if (!flag.startsWith("-")) flag = "-" + flag;
            args.add(flag.trim());
            return this;
        }

        public Builder addRaw(String data) {
            if (data == null) {
                return this;
            }
            args.add(data.trim());
            return this;
        }

        /**
         * On an 8-core device this appends [-y, -threads, 8].
         */
        public Builder addDefaults() {
            int threads = Runtime.getRuntime().availableProcessors();
            addFlag("-y");
            addOption("-threads", threads + "");
            return this;
        }

        /**
         * A null key adds nothing, but a null value is still added as a null entry after its key;
         * addOption("c:a", "aac") appends [-c:a, aac].
         */
        public Builder addOption(String key, String value) {
            if (key == null) {
                return this;
            }
            //Make sure the key is formatted with a -
            if (!key.startsWith("-")) key = "-" + key;
            args.add(key.trim());
            args.add(value == null ? null : value.trim());
            return this;
        }
    }
}
