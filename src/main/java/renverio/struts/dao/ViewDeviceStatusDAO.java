/*
 * Reads the single device status view row whose device_status_id is 1 through the current
 * Hibernate session.
 */
package renverio.struts.dao;

import renverio.struts.bean.View_device_status;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public class ViewDeviceStatusDAO {
	
	/**
     * ViewDeviceStatusアクセス処理
     * 
     */
	public View_device_status retrieveDeviceStatus()
    {
        // Stays null when no row has id 1 or when the query throws; limiting the result to one row
        // keeps uniqueResult from failing if several rows match.
        View_device_status vds = null;
        Session session = null;
        
        
        session = HibernateSessionFactory.currentSession();
        
        String query = "from View_device_status vds where vds.device_status_id = 1";
        
        try{
            Query q =session.createQuery(query);
            q.setMaxResults(1);
            vds = (View_device_status) q.uniqueResult();
            session.close();
        }catch (HibernateException e){
            e.printStackTrace();
        }
        
        return vds;
    }

}
