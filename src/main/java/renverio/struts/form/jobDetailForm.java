/*
 * Presents one job's detail record to a Struts form. Almost every property is handed to a single
 * View_job_detail bean that holds workflow approval data (approver, proxy, reasons, times),
 * publish counts and ids, publisher names and timestamps. Only file_list_file_path is stored on
 * the form itself. reset installs a new bean before Struts copies request parameters, so earlier
 * values do not carry over into the bean. setJob lets an action load a prepared record for
 * display.
 */
package renverio.struts.form;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import renverio.struts.bean.View_job_detail;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class jobDetailForm extends ActionForm
{
	/**
	 * Each accessor that hands off to the bean acts on whatever bean this field holds at the
	 * moment of the call. setJob and reset both replace it, so a reference taken earlier from
	 * getJob no longer reflects later changes made through the form.
	 */
	private View_job_detail job=new View_job_detail();
	private String wf_denied_reason;
	private String wf_requested_reason;
	private Integer wf_approver_id;
	private Integer wf_proxy_id;
	private String wf_distribution;
	private Integer publish_count;
	private Integer publish_job_id;
	private Integer wf_approved;
	private Integer basic_job_id;
	private String job_name;
	private String publisher_login_name;
	private String publisher_full_name;
	private String wf_approver_login_name;
	private String wf_approver_full_name;
	private String wf_proxy_login_name;
	private String wf_proxy_full_name;
	private Date create_time;
	private Date published_time;
	private Date update_time;
	private Date wf_requested_time;
	private Date wf_result_time;
	/**
	 * Unlike the other properties, this path is not part of the job bean, so getJob does not carry
	 * it and reset leaves it unchanged.
	 */
	private String file_list_file_path;

	public void setJob(View_job_detail job)
	{
		this.job = job;
	}

	public View_job_detail getJob()
	{
		return this.job;
	}

	/**
	 * Struts calls this before populating the form, so each submission starts from the defaults
	 * that a new View_job_detail gives its fields.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request)
	{
		this.job = new View_job_detail();
	}

	public String getWf_denied_reason()
	{
		return job.getWf_denied_reason();
	}

	public void setWf_denied_reason(String wf_denied_reason)
	{
		this.job.setWf_denied_reason(wf_denied_reason);
	}

	public String getWf_requested_reason()
	{
		return job.getWf_requested_reason();
	}

	public void setWf_requested_reason(String wf_requested_reason)
	{
		this.job.setWf_requested_reason(wf_requested_reason);
	}

	/**
	 * The boxed Integer accessors (ids, counts, approval state) pass values to and from the bean
	 * unchanged, so this form never turns a missing value into zero.
	 */
	public Integer getWf_approver_id()
	{
		return job.getWf_approver_id();
	}

	public void setWf_approver_id(Integer wf_approver_id)
	{
		this.job.setWf_approver_id(wf_approver_id);
	}

	public Integer getWf_proxy_id()
	{
		return job.getWf_proxy_id();
	}

	public void setWf_proxy_id(Integer wf_proxy_id)
	{
		this.job.setWf_proxy_id(wf_proxy_id);
	}

	public String getWf_distribution()
	{
		return job.getWf_distribution();
	}

	public void setWf_distribution(String wf_distribution)
	{
		this.job.setWf_distribution(wf_distribution);
	}

	public Integer getPublish_count()
	{
		return job.getPublish_count();
	}

	public void setPublish_count(Integer publish_count)
	{
		this.job.setPublish_count(publish_count);
	}

	public Integer getPublish_job_id()
	{
		return job.getPublish_job_id();
	}

	public void setPublish_job_id(Integer publish_job_id)
	{
		this.job.setPublish_job_id(publish_job_id);
	}

	/**
	 * The approval state is an Integer rather than a boolean and is passed through as is; this
	 * form gives no meaning to its values.
	 */
	public Integer getWf_approved()
	{
		return job.getWf_approved();
	}

	public void setWf_approved(Integer wf_approved)
	{
		this.job.setWf_approved(wf_approved);
	}

	public Integer getBasic_job_id()
	{
		return job.getBasic_job_id();
	}

	public void setBasic_job_id(Integer basic_job_id)
	{
		this.job.setBasic_job_id(basic_job_id);
	}

	public String getJob_name()
	{
		return job.getJob_name();
	}

	public void setJob_name(String job_name)
	{
		this.job.setJob_name(job_name);
	}

	public String getPublisher_login_name()
	{
		return job.getPublisher_login_name();
	}

	public void setPublisher_login_name(String publisher_login_name)
	{
		this.job.setPublisher_login_name(publisher_login_name);
	}

	public String getPublisher_full_name()
	{
		return job.getPublisher_full_name();
	}

	public void setPublisher_full_name(String publisher_full_name)
	{
		this.job.setPublisher_full_name(publisher_full_name);
	}

	public String getWf_approver_login_name()
	{
		return job.getWf_approver_login_name();
	}

	public void setWf_approver_login_name(String wf_approver_login_name)
	{
		this.job.setWf_approver_login_name(wf_approver_login_name);
	}

	public String getWf_approver_full_name()
	{
		return job.getWf_approver_full_name();
	}

	public void setWf_approver_full_name(String wf_approver_full_name)
	{
		this.job.setWf_approver_full_name(wf_approver_full_name);
	}

	public String getWf_proxy_login_name()
	{
		return job.getWf_proxy_login_name();
	}

	public void setWf_proxy_login_name(String wf_proxy_login_name)
	{
		this.job.setWf_proxy_login_name(wf_proxy_login_name);
	}

	public String getWf_proxy_full_name()
	{
		return job.getWf_proxy_full_name();
	}

	public void setWf_proxy_full_name(String wf_proxy_full_name)
	{
		this.job.setWf_proxy_full_name(wf_proxy_full_name);
	}

	/**
	 * Date properties move as Date objects; nothing here parses or formats them.
	 */
	public Date getCreate_time()
	{
		return job.getCreate_time();
	}

	public void setCreate_time(Date create_time)
	{
		this.job.setCreate_time(create_time);
	}

	public Date getPublished_time()
	{
		return job.getPublished_time();
	}

	public void setPublished_time(Date published_time)
	{
		this.job.setPublished_time(published_time);
	}

	public Date getUpdate_time()
	{
		return job.getUpdate_time();
	}

	public void setUpdate_time(Date update_time)
	{
		this.job.setUpdate_time(update_time);
	}

	public Date getWf_requested_time()
	{
		return job.getWf_requested_time();
	}

	public void setWf_requested_time(Date wf_requested_time)
	{
		this.job.setWf_requested_time(wf_requested_time);
	}

	public Date getWf_result_time()
	{
		return job.getWf_result_time();
	}

	public void setWf_result_time(Date wf_result_time)
	{
		this.job.setWf_result_time(wf_result_time);
	}

	public String getFile_list_file_path()
	{
		return file_list_file_path;
	}

	public void setFile_list_file_path(String file_list_file_path)
	{
		this.file_list_file_path = file_list_file_path;
	}

	/**
	 * Priority uses int on the form side, so unlike the Integer properties it cannot carry a null
	 * through this form.
	 */
	public int getPriority()
	{
		return job.getPriority();
	}
	
	public void setPriority(int priority)
	{
		job.setPriority(priority);
	}
	
}
