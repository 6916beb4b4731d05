package hk.dalmevo.fmk.common.exception;

/**
 * Stand-in for the maker's framework class of the same name, which is not available here. A
 * checked exception for a caller's mistake (a blank user, an unknown template); its message
 * reaches the SOAP client.
 */
public class WebServiceBusinessException extends Exception {
	private static final long serialVersionUID = 1L;

	public WebServiceBusinessException(String message) {
		super(message);
	}
}
