/*
 * Loads one job detail view row by publish_job_id through the current Hibernate session, returning
 * null when no row matches or when the query throws.
 */
package renverio.struts.dao;

import renverio.struts.bean.View_job_detail;

import org.hibernate.FlushMode;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public class ViewJobDetailDAO {

	/**
     * ViewJobDetailアクセス処理
     * 
     */
	public View_job_detail Retrieve(int id)
    {
        View_job_detail job = new View_job_detail();
        Session session = null;
        
        session = HibernateSessionFactory.currentSession();
        
        try{
            String query = "from View_job_detail view where view.publish_job_id="+ id;
            Query q = session.createQuery(query);
            q.setMaxResults(1);
            // FlushMode.COMMIT stops Hibernate from flushing pending session changes before this
            // read, so unsaved edits in the same session are not sent to the database first.
            q.setFlushMode(FlushMode.COMMIT);
            job = (View_job_detail) q.uniqueResult();
            
        }catch(HibernateException e){
            e.printStackTrace();
            job = null;
        }
        return job;
    }
	
}
