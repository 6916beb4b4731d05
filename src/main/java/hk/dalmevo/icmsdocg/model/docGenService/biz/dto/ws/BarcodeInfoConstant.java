/*
 * Short string codes for barcode fields, kept as interface constants; the three
 * hearing-information codes share the prefix H and differ by line number.
 */
package hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws;

public interface BarcodeInfoConstant {
	String CASE_NUMBER = "C";
	String DOCUMENT_REFERENCE_NUMBER = "D";
	String PAYMENT_ADVICE_NUMBER = "P";
	String WRIT_NO_FOR_WARRANTS = "W";
	String REGISTRATION_NO_FOR_BAILIFF_DOCUMENT = "B";
	String HEARING_INFORMATION_LINE1 = "H1";
	String HEARING_INFORMATION_LINE2 = "H2";
	String HEARING_INFORMATION_LINE3 = "H3";
}
