package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import app.ffmpeg.FfmpegCommand;

import util.PathUtils;

/**
 * Parcelable information of a queued task.
 */
public class TaskInfo implements Parcelable, Cloneable {

  /**
   * Ordinals are written to parcels. Reordering or inserting constants changes how already-written
   * parcels read back.
   */
  public enum TaskState {
    SUCCESS,
    FAIL,
    NO_LEFT_SPACE_ERROR,
    CANCEL,
    RUNNING,
    PENDING,
    MIGRATING,
    MIGRATED,
  }

  public FfmpegCommand source;
  public String outputPath;

  /** Length of the output in ms. */
  public int duration;

  /** Output time written so far, in ms. */
  public int progress;

  /**
   * Key of this task.
   *
   * @see #of(FfmpegCommand, String, int) for the default value
   */
  public String key;

  /** Unique id of the queued process. */
  public String processId;

  /** Status of the task. */
  public TaskState status;

  public TaskInfo() {}

  /**
   * The read order must match writeToParcel exactly, and subclasses read their own fields after
   * these.
   */
  protected TaskInfo(Parcel in) {
    source = in.readParcelable(FfmpegCommand.class.getClassLoader());
    outputPath = in.readString();
    duration = in.readInt();
    progress = in.readInt();
    key = in.readString();
    processId = in.readString();
    int idx = in.readInt();
    // -1 stands for a null status. Any other value is a TaskState ordinal.
    status = idx == -1 ? null : TaskState.values()[idx];
  }

  /** Copies the fields of a task info into a new one. */
  public static TaskInfo copy(TaskInfo taskInfo) {
    // A null input gives a null result.
    if (taskInfo == null) return null;
    TaskInfo copy = new TaskInfo();
    copy.status = taskInfo.status;
    copy.duration = taskInfo.duration;
    copy.progress = taskInfo.progress;

    copy.processId = taskInfo.processId;
    // The copy is shallow: source is shared, whereas clone copies it.
    copy.source = taskInfo.source;
    copy.outputPath = taskInfo.outputPath;
    copy.key = taskInfo.key;

    return copy;
  }

  /** Create a TaskInfo with command, output file and its length in ms. */
  public static TaskInfo of(FfmpegCommand command, String outputPath, int duration) {
    TaskInfo taskInfo = new TaskInfo();
    taskInfo.source = command;
    taskInfo.outputPath = outputPath;
    taskInfo.duration = duration;
    // The default key is derived from the output path.
    taskInfo.key = PathUtils.toKey(outputPath);
    return taskInfo;
  }

  @Override
  public int describeContents() {
    // No special objects, such as file descriptors, are part of the parcel contents.
    return 0;
  }

  @Override
  public TaskInfo clone() {
    // source is cloned and key is recomputed from outputPath. progress stays at zero.
    TaskInfo taskInfo = of(source.clone(), outputPath, duration);
    taskInfo.processId = processId;
    taskInfo.status = status;
    return taskInfo;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(source, flags);
    dest.writeString(outputPath);
    dest.writeInt(duration);
    dest.writeInt(progress);
    dest.writeString(key);
    dest.writeString(processId);
    dest.writeInt(status == null ? -1 : status.ordinal());
  }

  public static final Creator<TaskInfo> CREATOR =
      new Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel source) {
          return new TaskInfo(source);
        }

        @Override
        public TaskInfo[] newArray(int size) {
          return new TaskInfo[size];
        }
      };
}
