package hk.dalmevo.fmk.common.exception;

/**
 * Stand-in for the maker's framework class of the same name, which is not available here. A
 * checked exception for a failure on the service's side (a missing signing key, a broken file);
 * its message reaches the SOAP client.
 */
public class WebServiceException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Held here as well as in Throwable: the SOAP runtime writes the fault from this class's own
	 * getter and, on the client, sets this field from it.
	 */
	private String message;

	public WebServiceException(String message) {
		super(message);
		this.message = message;
	}

	public WebServiceException(String message, Throwable cause) {
		super(message, cause);
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
