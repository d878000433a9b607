package bso.software.call.recorder.WhiteList;

/**
 * Holds one call log entry. TYPY carries the call type text that call_log_adapter tests.
 */
public class call_log {

	private String NUMBER,NAME, TIME, DURATION, TYPY;
	
	
	/**
	 * Arguments run NAME, NUMBER, TIME, TYPY, DURATION, so callers must pass type before duration.
	 */
	public call_log(String NAME, String NUMBER, String TIME,String TYPY,
			String DURATION) {
		super();
		this.NAME = NAME;
		this.NUMBER=NUMBER;
		this.TIME = TIME;
		this.TYPY = TYPY;
		this.DURATION = DURATION;
		
		
	}
	public String getNAME() {
		return NAME;
	}
	public String getTYPY() {
		return TYPY;
	}
	
	public String getDURATION() {
		return DURATION;
	}
	
	public String getTIME() {
		return TIME;
	}
	public String getNUMBER() {
		return NUMBER;
	}
	
}
