package renverio.struts.dao;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import renverio.struts.bean.Basic_job;
import renverio.struts.resource.Constants;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Each method except adjustEjectStacker opens its own work on
 * HibernateSessionFactory.currentSession() and closes the session itself. Most failures are
 * printed, not thrown.
 */
public class BasicJobDAO {

	/**
	 * Marks the spool of a Basic_job as deleted (spool size 0)
	 * @param bid : Id of Basic_job whose spool is deleted
	 * @return Boolean if true : Successfully Deleted
	 * 				 false : Failed
	 */
	public Boolean DeleteSpool(int bid){
		Session session =null;
		Transaction tx = null;
		// dresult is never changed, so the method returns true unless commit throws.
		Boolean dresult =true;

		session = HibernateSessionFactory.currentSession();
		tx = session.beginTransaction();

		Basic_job bj =null;
		// session.get returns null for an unknown id, so the next line then throws
		// NullPointerException instead of returning false.
		bj = (Basic_job)session.get(Basic_job.class, bid);
		// A size of zero together with republishable flag 1 is the same pair InsertMany gives
		// every copied job.
		bj.setSpool_size(BigInteger.ZERO);
		bj.setFlg_republishable_job(1);	// Display Publish Job in Republish Condition when deleting Spool File
		session.update(bj);
		try{
			tx.commit();
		}
		catch(HibernateException e){
			e.printStackTrace();
			return false;
		}
		session.close();
		return dresult;
	}

	/**
	 * Sets flg_republishable_job of a Basic_job to the given condition
	 * @param bid : Id of Basic_job to be updated
	 * @param condition : new value of flg_republishable_job
	 * @return Boolean if true : Successfully Updated
	 * 				 false : Failed
	 */

	public Boolean updateRepublishCondition(int bid, int condition){
		Session session = null;
		Transaction tx = null;
		Boolean dresult = true;

		session = HibernateSessionFactory.currentSession();
		tx = session.beginTransaction();

		Basic_job bj = null;
		bj = (Basic_job)session.get(Basic_job.class, bid);
		// retrieveSpoolDeletingJobs picks up jobs whose condition is 11, 12 or 13.
		bj.setFlg_republishable_job(condition);
		session.update(bj);
		try{
			tx.commit();
		} catch(HibernateException e){
			e.printStackTrace();
			return false;
		}
		session.close();
		return dresult;
	}


	/**
	 *Marks the job in Basic_job as deleted
	 *@param bid : Id of Basic_job to be deleted
	 */

	public void DeleteJob(int bid){
		Session session = null;
		Transaction tx = null;
		session = HibernateSessionFactory.currentSession();
		tx = session.beginTransaction();

		try{

			Basic_job bj = null;

			bj = (Basic_job)session.get(Basic_job.class, bid);
			// This is a soft delete. The row stays, but retrieveSpooledJobIds skips it because
			// that query requires flg_delete = 0. Failures are only printed, so the caller cannot
			// tell whether it worked.
			bj.setFlg_delete(1);
			session.update(bj);
			tx.commit();
			}
		catch(HibernateException e){
			e.printStackTrace();
			}
		session.close();
	}

	/**
	 * Check if the spool is already deleted.
	 * @param bid : basic_job_id
	 * @return true -> spool is already deleted.
	 *           false -> spool was not deleted.
	 */
	public boolean isSpoolDeleted(int bid){
		boolean result = false;
		Session session = null;
		session = HibernateSessionFactory.currentSession();
		String query = "Select spool_size from Basic_job bj where bj.basic_job_id =" + bid;
		try{
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			BigInteger size = (BigInteger)q.uniqueResult();
			session.close();
			// This returns false when there is no row or the column is null. Calling equals on
			// ZERO avoids a NullPointerException on a null size.
			if(BigInteger.ZERO.equals(size)){
				result = true;
			}
		}
		catch(HibernateException e){
			e.printStackTrace();
		}

		return result;
	}

	/**
	 *Returns an Array of Basic_job for the given ids
	 * @param bid : ids of Basic_job
	 * @return Array of Basic_job of each given id
	 *
	 */
	public Basic_job[] retrieveTargetJobs(int[] bid){
		List jobs = new ArrayList();
		Session session =null;
		session = HibernateSessionFactory.currentSession();
		String query = "";
		try{
			for(int x=0;x<bid.length;x++){
				query = "from Basic_job bj where bj.basic_job_id =" + bid[x];
				try{
					Query q = session.createQuery(query);
					q.setMaxResults(1);
					// An id with no row adds a null entry, keeping the result aligned with bid. A
					// query that throws adds nothing, and later entries then shift one place.
					jobs.add((Basic_job)q.uniqueResult());
				}
				catch(HibernateException e){
					e.printStackTrace();
				}
			}
		}
		catch(HibernateException e){
			e.printStackTrace();
		}
		session.close();
		return (Basic_job[])jobs.toArray(new Basic_job[0]);
	}


	/**
	 * delete all data of Basic_job
	 */
	public void delete(){
		Session session = null;
		session = HibernateSessionFactory.currentSession();
		Transaction tx = null;
		tx=session.beginTransaction();
		try{
			// This is a bulk HQL delete of every Basic_job row in one statement.
			String query = "delete from Basic_job";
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


	/**
	 * Saves copies of the given jobs, flushing every 20 entries
	 */
	public boolean InsertMany(Basic_job b[])throws SQLException{
		boolean result = true;
		Session session = null;
		Transaction tx = null;
		Date date = new Date();


		session = HibernateSessionFactory.currentSession();
		tx = session.beginTransaction();
		 for (int x=0;x<b.length;x++)
		 {
			 Basic_job bj = new Basic_job();
			 // The copy keeps the source basic_job_id instead of taking a new one from the
			 // sequence.
			 bj.setBasic_job_id(b[x].getBasic_job_id());
			 bj.setJob_name(b[x].getJob_name());
			 bj.setJob_id(b[x].getJob_id());
			 bj.setPublication_id(b[x].getPublication_id());
			 bj.setLoad_stacker(b[x].getLoad_stacker());
			 bj.setEject_stacker(b[x].getEject_stacker());
			 bj.setJob_create_time(b[x].getJob_create_time());
			 bj.setDisk_type(b[x].getDisk_type());
			 bj.setWrite_type(b[x].getWrite_type());
			 bj.setTitle(b[x].getTitle());
			 bj.setFile_system(b[x].getFile_system());
			 bj.setJob_type(b[x].getJob_type());
			 bj.setWrite_confirmation(b[x].getWrite_confirmation());
			 bj.setWrite_speed(b[x].getWrite_speed());
			 bj.setWrite_data_size(b[x].getWrite_data_size());
			 bj.setDisc_data_size(b[x].getDisc_data_size());
			 bj.setSpecific_data_size(b[x].getSpecific_data_size());
			 bj.setFinalize(b[x].getFinalize());
			 bj.setInk_dry_time(b[x].getInk_dry_time());
			 bj.setPrint_mode(b[x].getPrint_mode());
			 bj.setFile_list_file_path(b[x].getFile_list_file_path());
			 bj.setFlg_delete_data(b[x].getFlg_delete_data());
			 bj.setFlg_republishable_job(1);
			 bj.setSpool_size(BigInteger.ZERO);
			 bj.setFlg_delete(b[x].getFlg_delete());
			 bj.setPublisher_name(b[x].getPublisher_name());
			 session.save(bj);
			 // x%20 is also 0 at x = 0, so the flushes come after entries 0, 20, 40 and so on.
			 // Clearing detaches saved objects so the session cache stays small.
			 if(x%20 == 0){
				 session.flush();
				 session.clear();
			 }
		 }
		try{
			tx.commit();
			session.close();
			return result;
		}
		catch(HibernateException e){
			e.printStackTrace();
			return false;
		}

	}

	/**
	 *Gets job name from basic job table using the input of job id
	 *@param jobid
	 *@return job name
	 */
	public String getJobName(int jobid){
		String jname = "";
		Session session = null;
		session = HibernateSessionFactory.currentSession();
		String query = "select bj.job_name from Basic_job bj where bj.basic_job_id="+ jobid;

		try{
			// uniqueResult gives null when no row matches. The "" default survives only when the
			// query throws.
			jname = (String)session.createQuery(query).uniqueResult();
		}
		catch(HibernateException e){
			e.printStackTrace();
		}
		session.close();
		return jname;
	}

	/**
	 * Returns the name of the file containing the XML for the designated job
	 * @param bid : BasicJob.basic_job_id
	 * @return filename
	 */
	public String getXML(int bid){
		String name = "";
		Session session = null;
		session = HibernateSessionFactory.currentSession();
		String query = "Select file_list_file_path from Basic_job bj where bj.basic_job_id =" + bid;
		try{
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			// This is null when no row matches, and "" when the query throws.
			name =(String)q.uniqueResult();
			session.close();
		}
		catch(HibernateException e){
			e.printStackTrace();
		}
		return name;
	}

	/**
	 *Returns all basic_job_ids which are not deleted and still have a spool.
	 * @return basic_job_ids
	 */
	public Integer[] retrieveSpooledJobIds(){
		Integer[] bids = null;
		List ids = new ArrayList();
		Session session =null;
		session = HibernateSessionFactory.currentSession();
		String query = "Select basic_job_id from Basic_job bj where bj.flg_delete = 0 AND bj.spool_size != 0";
		try{
			List tmpbids = session.createQuery(query).list();
			Iterator iter = tmpbids.iterator();
			while(iter.hasNext()){
				ids.add((Integer)iter.next());
			}
			session.close();
			// This is an empty array when no job qualifies, and null when the query throws.
			bids = (Integer[])ids.toArray(new Integer[0]);

		}
		catch(HibernateException e){
			e.printStackTrace();
		}
		return bids;
	}

	/**
	 * リパブリッシュ条件が削除中のエントリーのbasic jobを取ってくる
	 */
	public Basic_job[] retrieveSpoolDeletingJobs(){
		ArrayList basicJobs = new ArrayList();
		Session session = HibernateSessionFactory.currentSession();
		Query query = null;
		try{
			// The values are 11 reserve, 12 deleting and 13 completion. A job with any other flag
			// value is not returned.
			query = session.createQuery("from Basic_job bj where bj.flg_republishable_job in (:reserve,:completion,:deleting)");
			query.setInteger("reserve", Constants.REPUBLISH_DELETE_RESERVATION);
			query.setInteger("completion", Constants.REPUBLISH_DELETE_COMPLETION);
			query.setInteger("deleting", Constants.REPUBLISH_DELETING);
			List cursor = query.list();
	    		Iterator iter = cursor.iterator();
	    		while(iter.hasNext()){
	    			basicJobs.add((Basic_job)iter.next());
	    		}
	    		session.close();
		}
		catch(HibernateException e){
			e.printStackTrace();
		}
		return (Basic_job[])basicJobs.toArray(new Basic_job[0]);
	}

	/**
	 * Sets the next value of the basic_job id sequence to max_id
	 */
	public void restartSeq(long max_id) throws SQLException {
		DBConnection db = new DBConnection();
		Connection conn = db.getConnection();
		// With FALSE, PostgreSQL's next nextval returns max_id itself. For example, max_id 101
		// makes the next id 101.
		String query = "SELECT SETVAL('basic_job_basic_job_id_seq'," + max_id + ",FALSE);";
		PreparedStatement preparedStatement= conn.prepareStatement(query);
		// executeQuery is used because SETVAL is run as a SELECT that returns a row.
		preparedStatement.executeQuery();
		conn.close();
	}


	public Basic_job[] retrieveAllBasicJobs(){
		Basic_job[] bids = null;
		List ids = new ArrayList();
		Session session =null;
		session = HibernateSessionFactory.currentSession();
		String query = "from Basic_job bj";
		try{
			List tmpbids = session.createQuery(query).list();
			Iterator iter = tmpbids.iterator();
			while(iter.hasNext()){
				ids.add((Basic_job)iter.next());
			}
			session.close();
			bids = (Basic_job[])ids.toArray(new Basic_job[0]);

		}
		catch(HibernateException e){
			e.printStackTrace();
		}
		// This is null when the query throws.
		return bids;
	}

	/**
	 * 外部発行モードのとき、STACKER3の設定に合わせてeject stackerを3と4の間で変更
	 * @param basicJob
	 */
	public void adjustEjectStacker(Basic_job basicJob) {
		SettingsDAO settingsDao = new SettingsDAO();
		// 現在の状態を読み込み
		int publishMode = settingsDao.retrieveOpMode();
		// Stackers are switched only in external mode. In any other mode the job is left
		// untouched.
		if(publishMode==Constants.EXTERNAL){
			String stackerUsage = settingsDao.getStackerSetting("STACKER3");
			boolean isUpdateNeed =true;
			// STACKER3 setting "0" moves stacker 4 to 3, and "999" moves 3 to 4. Any other value
			// changes nothing. A null setting throws here.
			if((stackerUsage.equals("0")) && (basicJob.getEject_stacker()==Constants.EJECT_STACKER_STACKER4)){
				basicJob.setEject_stacker(Constants.EJECT_STACKER_STACKER3);
			}else if((stackerUsage.equals("999")) && (basicJob.getEject_stacker()==Constants.EJECT_STACKER_STACKER3)){
				basicJob.setEject_stacker(Constants.EJECT_STACKER_STACKER4);
			}else{
				isUpdateNeed = false;
			}
			if(isUpdateNeed){
				// No transaction is begun or committed here, so the update reaches the database
				// only if the caller's transaction commits.
				Session session = HibernateSessionFactory.currentSession();
				session.update(basicJob);
			}
		}
	}
}
