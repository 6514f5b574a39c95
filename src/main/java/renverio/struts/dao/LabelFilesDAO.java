package renverio.struts.dao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class LabelFilesDAO {
	/**
	 * Gets label file path from Label_files table
	 * @param bid : ID of Basic_Job
	 * @return : label file paths
	 */
	public String[] retrievePath(int bid){
		List paths = new ArrayList();
		String[] path = null;
		Session session = null;
		session = HibernateSessionFactory.currentSession();
		// This matches rows whose Basic_job equals the given id.
		String query = "Select label_file_path from Label_files l where l.Basic_job =" + bid;

		//Queryオブジェクトの生成
		List tmp = session.createQuery(query).list();
		Iterator iter = tmp.iterator();
		while(iter.hasNext()){
			paths.add((String)iter.next());
		}
		session.close();
		// This is an empty array when the job has no label files.
		path = (String[])paths.toArray(new String[0]);
		return path;
	}

	/**
	 * delete all the data in Label_files table
	 * But it is not deleting Label_files table
	 */
	public void delete(){
		Session session = null;
		session = HibernateSessionFactory.currentSession();
		Transaction tx = null;
		tx=session.beginTransaction();
		try{
			String query = "delete from Label_files";//Label_filesのデータをすべて消す
			session.createQuery(query).executeUpdate();
			tx.commit();
		}

		catch(HibernateException e){
			e.printStackTrace();
			tx.rollback();
			session.close();
			throw e;
		}
		session.close();
	}
}
