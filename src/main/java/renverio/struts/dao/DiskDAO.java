/*
 * Clears or counts the rows of the Disk table through HQL on the current Hibernate session.
 */
package renverio.struts.dao;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class DiskDAO {

	/**
	 * Delete all the Disk data
	 */
	public void delete(){
		Session session = null;
		session = HibernateSessionFactory.currentSession();
		Transaction tx = null;
		tx=session.beginTransaction();
		try{
			String query = "delete from Disk";//diskテーブルのデータを消去
			session.createQuery(query).executeUpdate();
			tx.commit();
		}

		catch(HibernateException e){
			e.printStackTrace();
			// Rolls back and closes the session before rethrowing, so the caller sees the failure
			// and no partial delete is committed.
			tx.rollback();
			session.close();
			throw e;
		}
		session.close();
	}

	/**
	 * Disk テーブルにある行数を数える.
	 * @return テーブルにある行数
	 */
	public long geCntDisks(){
		long count = 0;
		Session session = null;
		session = HibernateSessionFactory.currentSession();

		String query = "select count(*) from Disk";
		try{
			// HQL count(*) yields a Long that is unboxed here. On a HibernateException the method
			// returns 0, the same result as an empty table.
			count = (Long)session.createQuery(query).uniqueResult();
		}
		catch(HibernateException e){
			e.printStackTrace();
			count=0;
		}
		return count;
	}
}
