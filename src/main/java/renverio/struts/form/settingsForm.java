/*
 * Binds system settings to a Struts form through one SystemSettings bean, with every property
 * handed to it. Several form property names differ from the bean's: drive maps to DriveUsed, error
 * to CountErr and mark to ErrorMark. reset swaps in a new bean for each request, and getSetting
 * and setSetting move the whole bean to or from an action.
 */
package renverio.struts.form;

import javax.servlet.http.HttpServletRequest;

import renverio.struts.bean.SystemSettings;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class settingsForm extends ActionForm
{
	private SystemSettings setting = new SystemSettings();

	public String getDevName()
	{
		return setting.getDevName();
	}

	public void setDevName(String devName)
	{
		setting.setDevName(devName);
	}

	public String getMode()
	{
		return setting.getMode();
	}

	public void setMode(String mode)
	{
		setting.setMode(mode);
	}

	public String getStacker1()
	{
		return setting.getStacker1();
	}

	public void setStacker1(String s1)
	{
		setting.setStacker1(s1);
	}

	public String getStacker2()
	{
		return setting.getStacker2();
	}

	public void setStacker2(String s2)
	{
		setting.setStacker2(s2);
	}

	public String getStacker3()
	{
		return setting.getStacker3();
	}

	public void setStacker3(String s3)
	{
		setting.setStacker3(s3);
	}

	/**
	 * jobSuspend is a boolean read with a get prefix rather than is; JavaBeans introspection
	 * accepts that form, so the property is still found through getJobSuspend.
	 */
	public boolean getJobSuspend()
	{
		return setting.getJobSuspend();
	}

	public void setJobSuspend(boolean jobSuspend)
	{
		setting.setJobSuspend(jobSuspend);
	}

	public String getDrive()
	{
		return setting.getDriveUsed();
	}

	public void setDrive(String drive)
	{
		setting.setDriveUsed(drive);
	}

	public String getError()
	{
		return setting.getCountErr();
	}

	public void setError(String err)
	{
		setting.setCountErr(err);
	}

	public String getMark()
	{
		return setting.getErrorMark();
	}

	public void setMark(String mark)
	{
		setting.setErrorMark(mark);
	}

	public void reset(ActionMapping mapping, HttpServletRequest request)
	{
		this.setting = new SystemSettings();
	}

	public SystemSettings getSetting()
	{
		return setting;
	}

	public void setSetting(SystemSettings setting)
	{
		this.setting = setting;
	}
}
