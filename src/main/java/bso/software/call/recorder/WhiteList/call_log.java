package bso.software.call.recorder.WhiteList;

/**
 * Holds one call log entry. TYPE carries the call type text that call_log_adapter tests.
 */
public class call_log {

	private String NUMBER,NAME, TIME, DURATION, TYPE;
	
	
	/**
	 * Arguments run NAME, NUMBER, TIME, TYPE, DURATION, so callers must pass type before duration.
	 */
	public call_log(String NAME, String NUMBER, String TIME,String TYPE,
			String DURATION) {
		super();
		this.NAME = NAME;
		this.NUMBER=NUMBER;
		this.TIME = TIME;
		this.TYPE = TYPE;
		this.DURATION = DURATION;
		
		
	}
	public String getNAME() {
		return NAME;
	}
	public String getTYPE() {
		return TYPE;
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
