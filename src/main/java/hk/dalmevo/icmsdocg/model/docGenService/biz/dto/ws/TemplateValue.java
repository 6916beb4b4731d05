package hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A TemplateValue holds the actual value to replace the template's placeholder.
 * It supports string and Date formatting.
 *
 */

public class TemplateValue implements java.io.Serializable {

	public static enum DateFormat {
		/**
		 * Format 1: e.g. "12th February, 2015"
		 */
		WRITTEN_DATE,
		/**
		 * Format 2: e.g. "12.2.2015"
		 */
		DOT_DATE,
		/**
		 * Format 3: e.g. "12/2/2015"
		 */
		SLASH_DATE,
		/**
		 * Format 4: e.g. "Thursday, the 12th day of February, 2015"
		 */
		FULL_WRITTEN_DATE
	}

	public static enum TimeFormat {
		/**
		 * Format 1: e.g. "9:30 p.m."
		 */
		AM_PM,
		/**
		 * Format 2: e.g. "21:30"
		 */
		TWENTY_FOUR
	}

	private String value;
	private boolean isHTMLContent;
	
	/**
	 * Groups thousands and always prints two decimals: 1234.5 gives "1,234.50", and 0.5 gives
	 * ".50" because no digit is required before the point. DecimalFormat rounds HALF_EVEN by
	 * default.
	 */
	private static final String NUMBER_FORMAT = "#,###.00";

	/**
	 * 11, 12 and 13 take "th" even though they end in 1 to 3: 11th, 12th, 13th, but 21st, 22nd,
	 * 23rd.
	 */
	private static String getDayOfMonthSuffix(java.util.Date d) {
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.setTime(d);
		int n = cal.get(java.util.Calendar.DAY_OF_MONTH);
		if (n >= 11 && n <= 13) {
			return "th";
		}
		switch (n % 10) {
		case 1:
			return "st";
		case 2:
			return "nd";
		case 3:
			return "rd";
		default:
			return "th";
		}
	}

	/**
	 * Formats date and/or time with the given format.
	 * 
	 * @param d
	 *            the date/time
	 * @param dateFormat
	 *            the date format selected. If null, time only is formatted.
	 * @param timeFormat
	 *            the time format selected. If null, date only is formatted.
	 * @return formatted date/time
	 */
	private static String formatDate(java.util.Date d, DateFormat dateFormat, TimeFormat timeFormat) {

		// Both this Calendar and the SimpleDateFormat below use the default time zone, so the
		// a.m./p.m. choice agrees with the printed hour.
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.setTime(d);

		String pattern = "";

		if (dateFormat == null && timeFormat == null) {
			throw new RuntimeException("At least one of DateFormat or TimeFormat must be specified.");
		}

		if (dateFormat != null) {
			switch (dateFormat) {
			case DOT_DATE:
				pattern = "d.M.yyyy";
				break;
			case FULL_WRITTEN_DATE:
				// The suffix sits inside quoted literal text so SimpleDateFormat prints it
				// unchanged. For example, 12 February 2015 gives "Thursday, the 12th day of
				// February, 2015".
				pattern = "EEEE', the 'd'" + getDayOfMonthSuffix(d) + " day of 'MMMM', 'yyyy";
				break;
			case WRITTEN_DATE:
				// For example, 12 February 2015 gives "12th February, 2015".
				pattern = "d'" + getDayOfMonthSuffix(d) + "' MMMM', 'yyyy";
				break;
			// This branch also catches any enum value not listed above, not only SLASH_DATE.
			default:// SLASH_DATE
				pattern = "d'/'M'/'yyyy";
				break;
			}
		}

		if (timeFormat != null) {
			// " at " is added only when a date pattern came first, for example "12.2.2015 at
			// 21:30". A time-only value starts straight with the time.
			if (pattern != null && !pattern.isEmpty()) {
				pattern += "' at '";
			}

			switch (timeFormat) {
			case AM_PM:
				pattern += "h:mm ";
				// The marker is added as quoted text to get "a.m."/"p.m." rather than the
				// "AM"/"PM" that "a" prints. Hours 12 to 23 count as p.m. The "h" pattern shows
				// midnight as 12, so 00:30 prints "12:30 a.m.".
				if (cal.get(java.util.Calendar.HOUR_OF_DAY) >= 12) {
					pattern += "'p.m.'";
				} else {
					pattern += "'a.m.'";
				}
				break;
			default:// TWENTY_FOUR
				pattern += "H:mm";
				break;
			}
		}

		// Locale.ENGLISH keeps month and day names in English whatever the server locale. A new
		// instance per call avoids sharing a SimpleDateFormat across threads.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
		return sdf.format(d);

	}

	/**
	 * Format the passed BigDecimal value
	 * 
	 * @param d
	 *            the BigDecimal value
	 * @return formatted value
	 */
	private static String format(BigDecimal d) {

		DecimalFormat df = new DecimalFormat(NUMBER_FORMAT);
		return df.format(d);

	}	
	
	/**
	 * Format the passed Double value
	 * 
	 * @param d
	 *            the Double value
	 * @return formatted value
	 */
	private static String format(Double d) {

		DecimalFormat df = new DecimalFormat(NUMBER_FORMAT);
		return df.format(d);

	}

	/**
	 * Generates a TemplateValue from the passed java.util.Date value
	 * 
	 * @param d
	 *            the date/time
	 * @param dateFormat
	 *            the date format selected. If null, time only is formatted.
	 * @param timeFormat
	 *            the time format selected. If null, date only is formatted.
	 * @return TemplateValue that contains formatted date/time
	 */
	public static TemplateValue getTemplateValue(java.util.Date d, DateFormat dateFormat, TimeFormat timeFormat) {

		return new TemplateValue(formatDate(d, dateFormat, timeFormat));
	}

	/**
	 * Generates a TemplateValue from the passed java.util.Date value. This is
	 * to format time only.
	 * 
	 * @param d
	 *            the date/time
	 * @param timeFormat
	 *            the time format selected
	 * @return TemplateValue that contains formatted date/time
	 */
	public static TemplateValue getTemplateValue(java.util.Date d, TimeFormat timeFormat) {

		return new TemplateValue(formatDate(d, null, timeFormat));
	}

	/**
	 * Generates a TemplateValue from the passed java.util.Date value. This is
	 * to format date only.
	 * 
	 * @param d
	 *            the date/time
	 * @param dateFormat
	 *            the date format selected
	 * @return TemplateValue that contains formatted date/time
	 */
	public static TemplateValue getTemplateValue(java.util.Date d, DateFormat dateFormat) {

		return new TemplateValue(formatDate(d, dateFormat, null));
	}

	/**
	 * Generates a TemplateValue from the BigDecimal value
	 * 
	 * @param d
	 *            the BigDecimal value
	 * @param prefix
	 *            prefix as a {@link java.lang.String} that will be appended
	 *            before the number value
	 * @return TemplateValue that contains formatted value
	 */
	public static TemplateValue getTemplateValue(BigDecimal d, String prefix) {

		// A null number maps to "" whatever the prefix; a null prefix is left out.
		if (prefix == null || d == null) {
			return new TemplateValue(d == null ? "" : format(d));
		}
		return new TemplateValue(prefix + format(d));
	}

	/**
	 * Generates a TemplateValue from the BigDecimal value
	 * 
	 * @param d
	 *            the BigDecimal value
	 * @return TemplateValue that contains formatted value
	 */
	public static TemplateValue getTemplateValue(BigDecimal d) {

		return getTemplateValue(d, "");
	}

	/**
	 * Generates a TemplateValue from the Double value
	 * 
	 * @param d
	 *            the Double value
	 * @param prefix
	 *            prefix as a {@link java.lang.String} that will be appended
	 *            before the number value
	 * @return TemplateValue that contains formatted value
	 */
	public static TemplateValue getTemplateValue(Double d, String prefix) {

		if (prefix == null || d == null) {
			return new TemplateValue(d == null ? "" : format(d));
		}
		return new TemplateValue(prefix + format(d));
	}

	/**
	 * Generates a TemplateValue from the Double value
	 * 
	 * @param d
	 *            the Double value
	 * @return TemplateValue that contains formatted value
	 */
	public static TemplateValue getTemplateValue(Double d) {

		return getTemplateValue(d, "");
	}

	/**
	 * These constructors turn a null value into "". The no-argument constructor and setValue still
	 * allow a null value.
	 */
	public TemplateValue(String value, boolean isHTMLContent) {
		this.value = (value == null ? "" : value);
		this.isHTMLContent = isHTMLContent;
	}
	
	public TemplateValue(String value) {
		this(value, false);
	}

	public TemplateValue() {
		super();
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return the isHTMLContent
	 */
	public boolean isHTMLContent() {
		return isHTMLContent;
	}

	/**
	 * @param isHTMLContent
	 *            the isHTMLContent to set
	 */
	public void setHTMLContent(boolean isHTMLContent) {
		this.isHTMLContent = isHTMLContent;
	}

}
