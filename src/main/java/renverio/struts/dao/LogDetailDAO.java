package renverio.struts.dao;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class LogDetailDAO {
	/**
	 * Gets log message for Log_detail table
	 * @param det_id : Log_detail.detail_id
	 * @return: log message corresponding to detail_id .
	 */
	public String getLogMsg(int det_id){
		String msg = "";
		Session session = null;
		session = HibernateSessionFactory.currentSession();
		String query = "select log.log_message from Log_detail log where log.detail_id="+ det_id;
        try{
        	// uniqueResult gives null when no row has this detail_id. The "" default is returned
        	// only when the query throws.
        	msg = (String)session.createQuery(query).uniqueResult();
        }
        catch(HibernateException e){
        	e.printStackTrace();
        }
        session.close();
		return msg;
	}
}
