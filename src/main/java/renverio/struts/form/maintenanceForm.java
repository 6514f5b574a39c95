/*
 * Maps maintenance values onto a Struts form by handing each property to a single Maintenance
 * bean. Per-drive properties come in drv1 and drv2 pairs for time, tray, writing and life. The
 * media properties are CDMinusR, DVDMinusR, DVDPlusR, DVDMinusRDL and DVDPlusRDL, and the print
 * count appears both as a String and as an int. reset installs a new Maintenance for each request,
 * while getMaintenenace and setMaintenance pass the whole bean to or from an action.
 */
package renverio.struts.form;

import javax.servlet.http.HttpServletRequest;

import renverio.struts.bean.Maintenance;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class maintenanceForm extends ActionForm
{
	/**
	 * Shared target of every property accessor; replacing it through setMaintenance or reset
	 * redirects all of them at once.
	 */
	private Maintenance m = new Maintenance();

	public String getTime_cd_drv1()
	{
		return m.getTime_cd_drv1();
	}

	public void setTime_cd_drv1(String time_cd_drv1)
	{
		m.setTime_cd_drv1(time_cd_drv1);
	}

	public String getTime_dvd_drv1()
	{
		return m.getTime_dvd_drv1();
	}

	public void setTime_dvd_drv1(String time_dvd_drv1)
	{
		m.setTime_dvd_drv1(time_dvd_drv1);
	}

	public String getTime_cd_drv2()
	{
		return m.getTime_cd_drv2();
	}

	public void setTime_cd_drv2(String time_cd_drv2)
	{
		m.setTime_cd_drv2(time_cd_drv2);
	}

	public String getTime_dvd_drv2()
	{
		return m.getTime_dvd_drv2();
	}

	public void setTime_dvd_drv2(String time_dvd_drv2)
	{
		m.setTime_dvd_drv2(time_dvd_drv2);
	}

	public String getTray_drv1()
	{
		return m.getTray_drv1();
	}

	public void setTray_drv1(String tray_drv1)
	{
		m.setTray_drv1(tray_drv1);
	}

	public String getTray_drv2()
	{
		return m.getTray_drv2();
	}

	public void setTray_drv2(String tray_drv2)
	{
		m.setTray_drv2(tray_drv2);
	}

	public String getWriting_drv1()
	{
		return m.getWriting_drv1();
	}

	public void setWriting_drv1(String writing_drv1)
	{
		m.setWriting_drv1(writing_drv1);
	}

	public String getWriting_drv2()
	{
		return m.getWriting_drv2();
	}

	public void setWriting_drv2(String writing_drv2)
	{
		m.setWriting_drv2(writing_drv2);
	}

	public String getCDMinusR()
	{
		return m.getCDMinusR();
	}

	public void setCDMinusR(String CDMinusR)
	{
		m.setCDMinusR(CDMinusR);
	}

	public String getDVDMinusR()
	{
		return m.getDVDMinusR();
	}

	public void setDVDMinusR(String DVDMinusR)
	{
		m.setDVDMinusR(DVDMinusR);
	}

	public String getDVDPlusR()
	{
		return m.getDVDPlusR();
	}

	public void setDVDPlusR(String DVDPlusR)
	{
		m.setDVDPlusR(DVDPlusR);
	}

	public String getDVDMinusRDL()
	{
		return m.getDVDMinusRDL();
	}

	public void setDVDMinusRDL(String DVDMinusRDL)
	{
		m.setDVDMinusRDL(DVDMinusRDL);
	}

	public String getDVDPlusRDL()
	{
		return m.getDVDPlusRDL();
	}

	public void setDVDPlusRDL(String DVDPlusRDL)
	{
		m.setDVDPlusRDL(DVDPlusRDL);
	}

	/**
	 * The form exposes the bean's PrintCountStr accessors under the property name count_print,
	 * alongside the int count_of_print, and does not link the two itself.
	 */
	public String getCount_print()
	{
		return m.getPrintCountStr();
	}

	public void setCount_print(String count_print)
	{
		m.setPrintCountStr(count_print);
	}

	public int getLife_drv1()
	{
		return m.getLife_drv1();
	}

	public void setLife_drv1(int life_drv1)
	{
		m.setLife_drv1(life_drv1);
	}

	public int getLife_drv2()
	{
		return m.getLife_drv2();
	}

	public void setLife_drv2(int life_drv2)
	{
		m.setLife_drv2(life_drv2);
	}

	public int getCount_of_print()
	{
		return m.getCount_of_print();
	}

	public void setCount_of_print(int count_of_print)
	{
		m.setCount_of_print(count_of_print);
	}

	public Maintenance getMaintenenace()
	{
		return m;
	}

	public void setMaintenance(Maintenance m)
	{
		this.m = m;
	}

	/**
	 * Struts runs reset before filling the form, so each submission's values land in a new bean
	 * and any Maintenance installed earlier through setMaintenance is dropped.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request)
	{
		this.m = new Maintenance();
	}
}
