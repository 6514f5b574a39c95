/*
 * Binds mail settings to a Struts form by handing every property to one MailSettings bean. The
 * bean covers language, SMTP and POP server and port, address, sender name, authorization,
 * accountAuth, passwordAuth, sendSecurity, and the publish, workflow, ink and hardware values. An
 * action reads or installs the whole bean with getMail and setMail. reset gives each request a new
 * bean before parameters are copied in.
 */
package renverio.struts.form;

import javax.servlet.http.HttpServletRequest;

import renverio.struts.bean.MailSettings;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class mailForm extends ActionForm
{
	private MailSettings mail = new MailSettings();

	public MailSettings getMail()
	{
		return mail;
	}

	public void setMail(MailSettings mail)
	{
		this.mail = mail;
	}

	public String getLanguage()
	{
		return mail.getLanguage();
	}

	public void setLanguage(String language)
	{
		mail.setLanguage(language);
	}

	public String getSmtpServer()
	{
		return mail.getSmtpServer();
	}

	public void setSmtpServer(String smtpServer)
	{
		mail.setSmtpServer(smtpServer);
	}

	/**
	 * Ports are Strings, so any text passes through; this form does no numeric conversion or range
	 * check.
	 */
	public String getSmtpPort()
	{
		return mail.getSmtpPort();
	}

	public void setSmtpPort(String smtpPort)
	{
		mail.setSmtpPort(smtpPort);
	}

	public String getPopServer()
	{
		return mail.getPopServer();
	}

	public void setPopServer(String popServer)
	{
		mail.setPopServer(popServer);
	}

	public String getPopPort()
	{
		return mail.getPopPort();
	}

	public void setPopPort(String popPort)
	{
		mail.setPopPort(popPort);
	}

	public String getAddress()
	{
		return mail.getAddress();
	}

	public void setAddress(String address)
	{
		mail.setAddress(address);
	}

	public String getAuthorization()
	{
		return mail.getAuthorization();
	}

	public void setAuthorization(String authorization)
	{
		mail.setAuthorization(authorization);
	}

	public String getAccountAuth()
	{
		return mail.getAccountAuth();
	}

	public void setAccountAuth(String accountAuth)
	{
		mail.setAccountAuth(accountAuth);
	}

	public String getPasswordAuth()
	{
		return mail.getPasswordAuth();
	}

	public void setPasswordAuth(String passwordAuth)
	{
		mail.setPasswordAuth(passwordAuth);
	}

	public String getPublish()
	{
		return mail.getPublish();
	}

	public void setPublish(String publish)
	{
		mail.setPublish(publish);
	}

	public String getWorkflow()
	{
		return mail.getWorkflow();
	}

	public void setWorkflow(String workflow)
	{
		mail.setWorkflow(workflow);
	}

	public String getInk()
	{
		return mail.getInk();
	}

	public void setInk(String ink)
	{
		mail.setInk(ink);
	}

	public String getHardware()
	{
		return mail.getHardware();
	}

	public void setHardware(String hardware)
	{
		mail.setHardware(hardware);
	}

	public String getSendSecurity()
	{
		return mail.getSendSecurity();
	}

	public void setSendSecurity(String security)
	{
		mail.setSendSecurity(security);
	}

	public String getSenderName()
	{
		return mail.getSenderName();
	}

	public void setSenderName(String sendername)
	{
		mail.setSenderName(sendername);
	}

	/**
	 * Replacing the bean, rather than clearing its fields, also discards a MailSettings installed
	 * earlier through setMail, so a reused form instance does not carry old settings into the next
	 * submission.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request)
	{
		mail = new MailSettings();
	}
}
