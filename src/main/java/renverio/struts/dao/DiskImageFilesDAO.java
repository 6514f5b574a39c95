package renverio.struts.dao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class DiskImageFilesDAO {
	/**
	 * 特定iso file のパスを取ってくる
	 * @param bid : Basic_job_id ID of Basic_job to get paths for
	 * @return iso file paths
	 */
	public String[] retrievePath(int bid){
		List paths = new ArrayList();
		String[] path = null;
		Session session = null;
		session = HibernateSessionFactory.currentSession();
		// This matches rows whose Basic_job equals the given id.
		String query = "Select disk_image_file_path from Disk_image_files d where d.Basic_job=" + bid;
		try{
			List tmp = session.createQuery(query).list();
			Iterator iter = tmp.iterator();
			while(iter.hasNext()){
				paths.add((String)iter.next());
			}
			session.close();
			// This is an empty array when the job has no image files, and null when the query
			// throws.
			path = (String[])paths.toArray(new String[0]);

		}
		catch(HibernateException e){
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * delete all Disk_image_files data
	 * But it is not deleting Disk_image_files
	 */
	public void delete(){
		Session session = null;
		session = HibernateSessionFactory.currentSession();
		Transaction tx = null;
		tx=session.beginTransaction();
		try{
			// This is a bulk HQL delete of every row. A failure is rolled back and thrown.
			String query = "delete from Disk_image_files";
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
