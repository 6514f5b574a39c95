/*
 * Writes single status values into the Device_status row whose key is 1, with one committed
 * Hibernate transaction per call. Both methods load that row, set one field, update it, commit and
 * close the session.
 */
package renverio.struts.dao;

import renverio.struts.bean.Device_status;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Device_Status以下のDAO
 * */
public class DeviceStatusDAO {


	/**
	 *Device状態の保守モードを設定する
	 *@param status:保守モード
	 */
	public void setDeviceStatus(int status){
		Session session = null;
		Transaction tx = null;
		session=HibernateSessionFactory.currentSession();
		tx=session.beginTransaction();
		Device_status ds = null;
		// session.get returns null when no row has key 1, and the next line would then throw
		// NullPointerException.
		ds = (Device_status)session.get(Device_status.class, 1);
		ds.setStatus_of_maintenance(status);
		session.update(ds);
		tx.commit();
		session.close();
	}
	/**
	 * WebAppの状態を設定する
	 * @param status
	 */
	public void setWebAppStatus(int status){
		Session session = null;
		Transaction tx = null;
		session=HibernateSessionFactory.currentSession();
		tx=session.beginTransaction();
		Device_status ds = null;
		ds = (Device_status)session.get(Device_status.class, 1);
		ds.setStatus_of_webapp(status);
		session.update(ds);
		tx.commit();
		session.close();
	}
}
