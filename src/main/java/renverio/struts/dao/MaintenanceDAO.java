/*
 * Reads the Maintenance row whose maintenance_id is 1 through a Hibernate session and returns it.
 * The result is null when no such row exists or when the query throws a HibernateException.
 */
package renverio.struts.dao;

import renverio.struts.bean.Maintenance;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public class MaintenanceDAO {	

	/**
	 * retrieve the maintenance record with id 1 from the DB
	 * 
	 * 
	 */	
	public Maintenance retrieveMaintenance() {
		Maintenance m = null;
		Session session = null;		
		session = HibernateSessionFactory.currentSession();

		String query = "from Maintenance m where m.maintenance_id = 1"; 
		try {			       		
			
			Query q = session.createQuery(query); 
			q.setMaxResults(1);
				
			m = (Maintenance)q.uniqueResult();				
						
			session.close();	
		}
		catch (HibernateException e) {
			e.printStackTrace();
		}
		return m;	
	}

}
