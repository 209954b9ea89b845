/*
 * Immutable status record of codes, a time span, title, summary, status and priority, written as
 * SafeParcel fields 1 to 9 in declaration order and read back by StatusInfoCreator.
 */
package app.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class StatusParcel extends AbstractSafeParcelable {
    /**
     * StatusInfoCreator must use the same field ids as writeToParcel; changing an id on one side
     * only breaks reading.
     */
    public static final Parcelable.Creator<StatusParcel> CREATOR = new StatusInfoCreator();
    private final int code;
    private final int flags;
    private final int level;
    private final long startTime;
    private final long endTime;
    private final String title;
    private final String summary;
    private final int status;
    private final int priority;

    public StatusParcel(int code, int flags, int level, long startTime, long endTime, String title, String summary, int status, int priority)
    {
        this.code = code;
        this.flags = flags;
        this.level = level;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.summary = summary;
        this.status = status;
        this.priority = priority;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header reserves a length slot that finishObjectHeader fills in, letting readers find
        // the object's end and skip unknown ids.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, code);
        SafeParcelWriter.writeInt(parcel, 2, flags);
        SafeParcelWriter.writeInt(parcel, 3, level);
        SafeParcelWriter.writeLong(parcel, 4, startTime);
        SafeParcelWriter.writeLong(parcel, 5, endTime);
        // With writeNull false, a null title or summary writes no field at all rather than a null
        // marker.
        SafeParcelWriter.writeString(parcel, 6, title, false);
        SafeParcelWriter.writeString(parcel, 7, summary, false);
        SafeParcelWriter.writeInt(parcel, 8, status);
        SafeParcelWriter.writeInt(parcel, 9, priority);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
