/*
 * Carries the result of an export dialog, the full path, the bare file name with extension and the
 * optional title, description and tag, and can be written to and rebuilt from a Parcel.
 */
package app.export;

import android.os.Parcel;
import android.os.Parcelable;

public class ExportedFile implements Parcelable {
	public String path;
	public String title;
	public String description;
	public String tag;
	public String fileName;

	/**
	 * Fields are read in the same order writeToParcel writes them; changing one order without the
	 * other mixes up the values.
	 */
	protected ExportedFile(Parcel in) {
		path = in.readString();
		title = in.readString();
		description = in.readString();
		tag = in.readString();
		fileName = in.readString();
	}

	public ExportedFile(String path,
						String title,
						String description,
						String tag,
						String fileName) {

		this.path = path;
		// A null title, description or tag is stored as an empty string; path and fileName are
		// kept as given.
		this.title = title == null ? "" : title;
		this.description = description == null ? "" : description;
		this.tag = tag == null ? "" : tag;
		this.fileName = fileName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(tag);
		dest.writeString(fileName);
	}

	public static final Creator<ExportedFile> CREATOR = new Creator<ExportedFile>() {
		@Override
		public ExportedFile createFromParcel(Parcel in) {
			return new ExportedFile(in);
		}

		@Override
		public ExportedFile[] newArray(int size) {
			return new ExportedFile[size];
		}
	};
}
