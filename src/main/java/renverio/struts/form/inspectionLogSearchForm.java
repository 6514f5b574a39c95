/*
 * Struts form bean holding the day, month and year of an inspection log search as raw strings;
 * nothing here checks that they are numbers or a real date.
 */
package renverio.struts.form;

import org.apache.struts.action.ActionForm;

public class inspectionLogSearchForm extends ActionForm
{
	private String  sday;
	private String  smonth;
	private String  syear;

	public String getSday()
	{
		return sday;
	}

	public void setSday(String sday)
	{
		this.sday = sday;
	}

	public String getSmonth()
	{
		return smonth;
	}

	public void setSmonth(String smonth)
	{
		this.smonth = smonth;
	}

	public String getSyear()
	{
		return syear;
	}

	public void setSyear(String syear)
	{
		this.syear = syear;
	}
}
