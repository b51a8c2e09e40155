/*
 * Parses and formats dates in the English pattern "EEE, dd MMM yyyy HH:mm:ss zzz".
 * SimpleDateFormat keeps mutable state, so each DateUtil instance lazily clones the shared static
 * formats on first use and reuses its own clones afterwards.
 */
package internal.net.sf.tinyjee.servlets;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
	private static final DateFormat RFC1123_DATE_PARSER = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	private static final DateFormat RFC1123_DATE_FORMATER = (DateFormat) RFC1123_DATE_PARSER.clone();

	private DateFormat rfc1233Parser;
	private DateFormat rfc1233Formater;
	
	static {
		// The clone in the field initializer has already been made when this block runs, so only
		// the formatter is set to GMT. The parser keeps the default time zone and reads the zone
		// from the zzz field of its input.
		RFC1123_DATE_FORMATER.setTimeZone(TimeZone.getTimeZone("GMT"));
	}
	
	public Date parseRfc1233(String input) throws ParseException {
		if (rfc1233Parser == null) {
			rfc1233Parser = (DateFormat) RFC1123_DATE_PARSER.clone();
		}
		return rfc1233Parser.parse(input);
	}
	
	public String formatRfc1233(Date input) {
		if(rfc1233Formater == null) {
			rfc1233Formater = (DateFormat) RFC1123_DATE_FORMATER.clone();
		}
		return rfc1233Formater.format(input);
	}
}
