/*
 * Combines job search criteria with the result rows. The criteria are search_type, search_target,
 * stat, sday, smonth, syear and spooldata, all stored directly on the form. reset clears only the
 * result array, so the criteria keep whatever values were last bound to this form instance.
 */
package renverio.struts.form;

import javax.servlet.http.HttpServletRequest;

import renverio.struts.bean.View_job_list;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class jobSearchListForm extends ActionForm
{
	/**
	 * Boxed Integer lets search_type, stat and spooldata stay null when no value has been set,
	 * instead of reading as 0.
	 */
	private Integer search_type;
	private String  search_target;
	private Integer stat;
	/**
	 * sday, smonth and syear stay as raw strings; nothing here checks or combines them.
	 */
	private String  sday;
	private String  smonth;
	private String  syear;
	private Integer spooldata;
	private View_job_list[] jobs = new View_job_list[0];

	public Integer getSearch_type()
	{
		return search_type;
	}

	public void setSearch_type(Integer search_type)
	{
		this.search_type = search_type;
	}
	
	public String getSearch_target()
	{
		return search_target;
	}

	public void setSearch_target(String search_target)
	{
		this.search_target = search_target;
	}

	public Integer getStat()
	{
		return stat;
	}

	public void setStat(Integer stat)
	{
		this.stat = stat;
	}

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

	public Integer getSpooldata()
	{
		return spooldata;
	}

	public void setSpooldata(Integer spooldata)
	{
		this.spooldata = spooldata;
	}

	public View_job_list[] getJobs()
	{
		return this.jobs;
	}

	public void setJobs(View_job_list[] jobs)
	{
		this.jobs = jobs;
	}
	
	public void reset(ActionMapping mapping, HttpServletRequest request)
	{
		 this.jobs = new View_job_list[0];
	}
}
