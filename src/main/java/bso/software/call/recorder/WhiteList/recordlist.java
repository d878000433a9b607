/*
 * Holds a white list row's two strings, set once and read back through getName.
 */
package bso.software.call.recorder.WhiteList;

/**
 * One white list row: the name column holds the number, as Call_log_activity stores it.
 */
public class recordlist {

	private String name, phone;

	public recordlist(String name, String phone) {
		this.name = name;
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

}
