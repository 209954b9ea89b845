package parcelable;

import android.os.Parcel;

import app.ffmpeg.FfmpegCommand;

import util.PathUtils;

/**
 * A TaskInfo with label to display.
 */
public class LabeledRecord extends TaskInfo {
  /** A label to display. */
  public String label;

  public LabeledRecord() {}

  /**
   * Reads the base fields first and then the label. This matches the order in writeToParcel.
   */
  public LabeledRecord(Parcel in) {
    super(in);
    label = in.readString();
  }

  public static LabeledRecord create(
      FfmpegCommand source, String outputPath, int duration, String displayName) {
    LabeledRecord record = new LabeledRecord();
    record.source = source;
    record.outputPath = outputPath;
    record.duration = duration;
    record.key = PathUtils.toKey(outputPath);
    record.label = displayName;
    return record;
  }

  @Override
  public TaskInfo clone() {
    // create recomputes key from outputPath and leaves progress at zero. processId and status are
    // copied by hand because create does not set them.
    LabeledRecord labeledRecord = create(source.clone(), outputPath, duration, label);
    labeledRecord.processId = processId;
    labeledRecord.status = status;
    return labeledRecord;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Must stay after the base fields to match the Parcel constructor.
    dest.writeString(label);
  }

  public static final Creator<LabeledRecord> CREATOR =
      new Creator<LabeledRecord>() {
        @Override
        public LabeledRecord createFromParcel(Parcel source) {
          return new LabeledRecord(source);
        }

        @Override
        public LabeledRecord[] newArray(int size) {
          return new LabeledRecord[size];
        }
      };
}
