/*
 * Holds one stored recording's fields, all set once in the constructor, with a checked flag beside
 * the five text columns.
 */
package bso.software.call.recorder.fragment;

/**
 * One MEDIA_PATH row, as DatabaseHelper.getrecordList reads it.
 */
public class records {

	private String number, name, time_date, duration, file_path;
	private boolean checked;

	public records(String number, String name, String time_date, String duration,
			String file_path, boolean checked) {
		this.number = number;
		this.name = name;
		this.time_date = time_date;
		this.duration = duration;
		this.file_path = file_path;
		this.checked = checked;
	}

}
