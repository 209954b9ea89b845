package app.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcelable value holding three int values and two flags,
 * written as fields 1 to 5 with {@link SafeParcelWriter}.
 */
public class ResultParcel extends AbstractSafeParcelable {

    public static final Parcelable.Creator<ResultParcel> CREATOR = new ResultParcelCreator();

    private final int priority;

    private final int statusCode;

    private final boolean ready;

    private final boolean cached;

    private final int count;

    /**
     * @param statusCode  written as field 1
     * @param ready       written as field 2
     * @param cached      written as field 3
     * @param count       written as field 4
     * @param priority    written as field 5
     */
    public ResultParcel(int statusCode, boolean ready, boolean cached, int count, int priority) {
        // Arguments follow field-id order, not member declaration order: priority is declared
        // first but is field 5.
        this.statusCode = statusCode;
        this.ready = ready;
        this.cached = cached;
        this.count = count;
        this.priority = priority;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isReady() {
        return ready;
    }

    public int getPriority() {
        return priority;
    }

    public int getCount() {
        return count;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The returned start position is handed to finishObjectHeader after field 5; every field
        // write must sit between the two calls.
        int validatedStartPos = SafeParcelWriter.beginObjectHeader(dest);
        // Field ids 1 to 5 fix which value a reader gets; renumbering one changes its meaning.
        SafeParcelWriter.writeInt(dest, 1, getStatusCode());
        SafeParcelWriter.writeBoolean(dest, 2, isReady());
        SafeParcelWriter.writeBoolean(dest, 3, isCached());
        SafeParcelWriter.writeInt(dest, 4, getCount());
        SafeParcelWriter.writeInt(dest, 5, getPriority());
        SafeParcelWriter.finishObjectHeader(dest, validatedStartPos);
    }
}
