/*
 * Wraps a SimpleDateFormat and forwards parsing and pattern lookup to it, adding formatpls, which
 * renders a null date as empty text.
 */
package renverio.struts.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomDateFormat extends SimpleDateFormat {
	private SimpleDateFormat formatter;
	public CustomDateFormat(SimpleDateFormat formatter){
		this.formatter=formatter;
	}

	public String formatpls(Date date) {
		// A null date yields "" instead of an exception.
		if(null==date) return "";
	    return formatter.format(date);
	}

	public String toPattern() {
	   return formatter.toPattern();
    }
	
	@Override
	public Date parse(String dateString) throws ParseException {
		return formatter.parse(dateString);
	}
}
