/*
 * Defines one- and two-letter code strings naming barcode fields: case, document reference,
 * payment advice, writ and registration numbers, plus three hearing-information lines.
 */
package hk.dalmevo.icmsdocg.model.docGenService.biz.webservice.dto;

public interface BarcodeInfoConstant {

	public static final String CASE_NUMBER = "C";
	public static final String DOCUMENT_REFERENCE_NUMBER = "D";
	public static final String PAYMENT_ADVICE_NUMBER = "P";
	public static final String WRIT_NO_FOR_WARRANTS = "W";
	public static final String REGISTRATION_NO_FOR_BAILIFF_DOCUMENT = "B";

	public static final String HEARING_INFORMATION_LINE1 = "H1";
	public static final String HEARING_INFORMATION_LINE2 = "H2";
	public static final String HEARING_INFORMATION_LINE3 = "H3";

}
