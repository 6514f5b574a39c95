/*
 * Exposes the fields of one Certificate bean to a Struts form by handing each getter and setter
 * straight to that bean. Request parameters such as duration or country therefore land in
 * whichever Certificate the form holds, either the one created with the form or one installed by
 * setCertificate, and an action reads the filled bean back through getCertificate.
 */
package renverio.struts.form;

import renverio.struts.bean.Certificate;

import org.apache.struts.action.ActionForm;

public class certificateForm extends ActionForm
{
	/**
	 * Every property accessor below reads and writes this bean, so replacing it through
	 * setCertificate changes what all of them return.
	 */
	private Certificate c = new Certificate();
	private int duration;
	private String country;
	private String state;
	private String city;
	private String organization;
	private String unit;
	private String publishto;

	public void setCertificate(Certificate c)
	{
		this.c = c;
	}

	public Certificate getCertificate()
	{
		return c;
	}

	public int getDuration()
	{
		return c.getDuration();
	}

	public void setDuration(int duration)
	{
		c.setDuration(duration);
	}

	public String getCountry()
	{
		return c.getCountry();
	}

	public void setCountry(String country)
	{
		c.setCountry(country);
	}

	public String getState()
	{
		return c.getState();
	}

	public void setState(String state)
	{
		c.setState(state);
	}

	public String getCity()
	{
		return c.getCity();
	}

	public void setCity(String city)
	{
		c.setCity(city);
	}

	public String getOrganization()
	{
		return c.getOrganization();
	}

	public void setOrganization(String organization)
	{
		c.setOrganization(organization);
	}

	public String getUnit()
	{
		return c.getUnit();
	}

	public void setUnit(String unit)
	{
		c.setUnit(unit);
	}

	public String getPublishto()
	{
		return c.getPublishto();
	}

	public void setPublishto(String publishto)
	{
		c.setPublishto(publishto);
	}
}
