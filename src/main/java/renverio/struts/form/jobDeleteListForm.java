/*
 * Holds the job list rows for a delete page. reset puts back an empty array, so the page sees zero
 * rows until an action calls setJobs.
 */
package renverio.struts.form;

import javax.servlet.http.HttpServletRequest;

import renverio.struts.bean.View_job_list;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class jobDeleteListForm extends ActionForm
{
	private View_job_list[] jobs = new View_job_list[0];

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
