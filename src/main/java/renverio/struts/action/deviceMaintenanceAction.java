package renverio.struts.action;

import java.text.NumberFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.bean.Maintenance;
import renverio.struts.dao.MaintenanceDAO;
import renverio.struts.form.maintenanceForm;
import renverio.struts.resource.Constants;
import renverio.struts.resource.SupportedLocale;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Builds the device maintenance page for a logged-in user. It loads the maintenance record, works
 * out a wear percentage for each of the two drives, formats the print count for the request's
 * locale and puts the record on the form.
 */
public class deviceMaintenanceAction extends Action {
	private final static String SUCCESS = "success";
	private final static String ERRORFOUND = "sendError";
	private final static Constants cons = new Constants();

    /* (非 Javadoc)
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {
		HttpSession	session	=	request.getSession();
		Integer	user_id	=	(Integer)session.getAttribute("userid");
		session.removeAttribute("last_path");
		if (user_id == null || user_id.intValue() <= 0) {
			return (mapping.findForward(ERRORFOUND));
		}
		MaintenanceDAO maintenanceDao = new MaintenanceDAO();
		Maintenance maintInfo = maintenanceDao.retrieveMaintenance();
		NumberFormat nf;
		
		// 使用可能時間/寿命に基づいた寿命残量判定
		int life_drv1;
		// Each drive's percentage is the largest of three ratios. The tray count is divided by
		// 30000, and the CD and DVD writing times are each divided by 1.8E06. Example: a tray
		// count of 15000 and a CD time of 900000 both give 50, so 50 is stored unless the DVD
		// ratio is higher.
		float val1 = maintInfo.getCount_of_tray_drv1() / 30000.0F;
		val1 = val1 * 100;
		float val2 = maintInfo.getTime_of_writing_cd_drv1() / 1.8E06F;
		val2 = val2 * 100;
		float val3 = maintInfo.getTime_of_writing_dvd_drv1() / 1.8E06F;
		val3 = val3 * 100;
		life_drv1 = (int)Math.max(val1, Math.max(val2, val3));
		// The cast truncates toward zero, so 99.9 becomes 99, and anything above 100 is capped at
		// 100.
		if (life_drv1 > 100) {
			life_drv1 = 100;
		}
		maintInfo.setLife_drv1(life_drv1);
		
		int life_drv2;
		val1 = maintInfo.getCount_of_tray_drv2() / 30000.0F;
		val1 = val1 * 100;
		val2 = maintInfo.getTime_of_writing_cd_drv2() / 1.8E06F;
		val2 = val2 * 100;
		val3 = maintInfo.getTime_of_writing_dvd_drv2() / 1.8E06F;
		val3 = val3 * 100;
		life_drv2 = (int)Math.max(val1, Math.max(val2, val3));
		if (life_drv2 > 100) {
			life_drv2 = 100;
		}
		maintInfo.setLife_drv2(life_drv2);
		
		// The number format is chosen from the request's accepted locales, so the same count may
		// show different grouping separators for different browsers.
		nf = SupportedLocale.getNumberFormat(request.getLocales());
		maintInfo.setPrintCountStr(nf.format(maintInfo.getCount_of_print()));
		
		maintenanceForm f = (maintenanceForm) form;
		f.setMaintenance(maintInfo);
		return	(mapping.findForward("showDeviceMaintenance"));
    }
}
