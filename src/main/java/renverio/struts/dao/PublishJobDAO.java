/*
 * Reads and updates Publish_job rows through Hibernate, taking the session from
 * HibernateSessionFactory.currentSession() in every Hibernate method. Most read methods run one
 * HQL query, often a count(*), and reduce the result to a boolean, an id, an array or a status.
 * When a HibernateException occurs, they print it and return their default value instead. Each
 * write method begins a transaction on the current session, changes or saves a Publish_job and
 * commits, returning false or 0 only when commit or close fails. Bulk helpers empty the table,
 * insert copied rows with every field including publish_job_id, and reset the PostgreSQL id
 * sequence through a separate JDBC connection.
 */
package renverio.struts.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import renverio.struts.bean.Basic_job;
import renverio.struts.bean.Publish_job;
import renverio.struts.bean.Users;
import renverio.struts.bean.View_job_detail;
import renverio.struts.resource.Constants;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class PublishJobDAO
{	
	//import constants
	private static final Constants cons = new Constants();
	
	/**
	 * Maps each publish_job_id string in p to the id of its Basic_job and returns the distinct
	 * basic ids in HashSet iteration order, not input order. Strings that jobExists rejects are
	 * skipped. Example: p = {"3","5","x"}, where jobs 3 and 5 share basic job 12, gives {12}; "x"
	 * fails to parse inside jobExists and is dropped. A HibernateException thrown before the array
	 * is built leaves the result null.
	 */
	public int[] RetrieveAllBasicID(String[] p){
		Set b=new HashSet();
		List id=new ArrayList();
		Basic_job bj=null;
		Session session=null;
		session=HibernateSessionFactory.currentSession();
		String query="";
		int[] bid=null;
		
		try{
			for(int x=0;x<p.length;x++){
				//make sure pid exists in the database
				if(jobExists(p[x])){
					// The id reaches this query only after jobExists has parsed it with
					// Integer.valueOf and found a matching row.
					query="Select Basic_job from Publish_job pj where pj.publish_job_id ="+p[x];
					Query q=session.createQuery(query);
					// Capping the result at one row lets uniqueResult return a single Basic_job.
					q.setMaxResults(1);
					bj=(Basic_job)q.uniqueResult();
					id.add(bj.getBasic_job_id());
				}
			}
			//remove duplicated basic_job_id
			b.addAll(id);
			id.clear();
			id.addAll(b);
			bid=new int[id.size()];
			int y=0;
			//copy to int array
			Iterator iter=id.iterator();
			while(iter.hasNext()){
				// The elements are boxed ids from getBasic_job_id, so the Integer cast unboxes
				// them into the array.
				bid[y]=(Integer)iter.next();
				y++;
			}
		}
		catch (HibernateException e)
		{
			e.printStackTrace();
		}		
		return bid;
	}
	
	/*
	 * if all of the publishjobs has finished by given basicjobid then return true otherwise return false. 
	 */
	public boolean jobAllComplete(int bid){
		boolean result=true;
		long count=0;
		Session session=null;
		session=HibernateSessionFactory.currentSession();
		try{
			String query="select count(*) from Publish_job where publish_status !=7"+"and Basic_job_id="+bid;
			count=(Long)session.createQuery(query).uniqueResult();
			if(count>0){
				result=false;
			}
		}
		catch (HibernateException e)
		{
			e.printStackTrace();
		}
		return result;		
	}
	
	/*
	 * Delete by given publish_job_id
	 */
	public void DeleteJob(String pid){
		Session session=null;
		Transaction tx=null;
		session=HibernateSessionFactory.currentSession();
		// The transaction starts before the try block. A HibernateException is printed and the
		// method returns normally.
		tx=session.beginTransaction();
		
		try{
			Publish_job pj=null;
			// This parse is inside the try, but only HibernateException is caught, so a
			// non-numeric pid propagates to the caller as NumberFormatException.
			Integer id=Integer.parseInt(pid);
			pj=(Publish_job)session.get(Publish_job.class, id);
			pj.setFlg_delete(1);	
			session.update(pj);
			tx.commit();
			session.close();
		}
		catch(HibernateException e)
		{
			e.printStackTrace();
		}
	}
	
	/*
	 * if job is completed then return true otherwise return false. 
	 */
	public boolean jobIsComplete(String pid){
		boolean result=true;
		Session session=null;
		session=HibernateSessionFactory.currentSession();
		String query="Select publish_status from Publish_job pj where pj.publish_job_id =:pid";
		try{
			Query q=session.createQuery(query);
			q.setParameter("pid",Integer.valueOf(pid));
			q.setMaxResults(1);
			int stat=(Integer)q.uniqueResult();
			session.close();
			if(stat!=Constants.COMPLETED)
				result=false;
		}
		catch (HibernateException e)
		{
			e.printStackTrace();
		}
		catch (NumberFormatException e)
		{
			//not a valid publish_job_id
		}
		return result;		
	}
	
	/*
	 * return basic_job_id by given publish_job_id
	 */
	public int RetrieveBasicID(String pid){
		int bid=0;
		Basic_job bj=new Basic_job();
		Session session=null;
		session=HibernateSessionFactory.currentSession();
		Integer id=Integer.parseInt(pid);
		String query="Select Basic_job from Publish_job pj where pj.publish_job_id ="+id;
		try{
			Query q=session.createQuery(query);
			q.setMaxResults(1);
			bj=(Basic_job)q.uniqueResult();
			bid=bj.getBasic_job_id();
			session.close();
		}
		catch (HibernateException e)
		{
			e.printStackTrace();
		}
		return bid;
	}
	
	/*
	 * retrieve all of the publish jobs whose publish_status is 7
	 */
	public Publish_job[] retrieveBackUp()
	{
		List p=new ArrayList();
		Session session=null;
		Publish_job[] pj=null;
		session=HibernateSessionFactory.currentSession();
		String query="from Publish_job pj where pj.publish_status = 7";
		try{
			List tmpJob=session.createQuery(query).list();
			Iterator iter=tmpJob.iterator();
			while(iter.hasNext()){
				p.add((Publish_job) iter.next());
			}
			session.close();
			// Passing a typed zero-length array makes toArray return a Publish_job[] that can be
			// cast.
			pj=(Publish_job[]) p.toArray(new Publish_job[0]);
		}
		catch (HibernateException e)
		{
			e.printStackTrace();
		}
		return pj;
	}
	
	/*
	 * Deny publish job
	 */
	public Boolean DenyJob(View_job_detail vjd,Integer user_id){
		Session session=null;
		Transaction tx=null;
		Date date=new Date();		
		Publish_job pj=null;
		boolean dresult=true;
		session=HibernateSessionFactory.currentSession();
		tx=session.beginTransaction();
		// An id of 0 means no job: nothing is loaded or changed, yet the empty transaction still
		// commits and the method returns true.
		if(vjd.getPublish_job_id()!=0)
		{
		pj=(Publish_job)session.get(Publish_job.class,vjd.getPublish_job_id());
		pj.setPublish_status(Constants.REGISTERED);
		pj.setUpdate_time(date);
		pj.setWf_result_time(date);
		pj.setWf_approved(user_id);
		pj.setWf_denied_reason(vjd.getWf_denied_reason());
		session.update(pj);
		}
		try{
			tx.commit();
			session.close();
		}catch (HibernateException e){
			e.printStackTrace();
			return false;
		}
		return dresult;
	}
	
	/*
	 * Approve publish job
	 */
	public Boolean ApproveJob(View_job_detail vjd,Integer user_id,long cnt_bid_reg){
		Session session=null;
		Transaction tx=null;
		Date date=new Date();		
		Publish_job pj=null;
		boolean dresult=true;
		session=HibernateSessionFactory.currentSession();
		tx=session.beginTransaction();
		if(vjd.getPublish_job_id()!=0)
		{
			pj=(Publish_job)session.get(Publish_job.class,vjd.getPublish_job_id());
			pj.setPublish_status(Constants.APPROVED);
			pj.setUpdate_time(date);
			pj.setPublish_ready_time(date);
			pj.setWf_result_time(date);
			pj.setWf_approved(user_id);
			// Any positive cnt_bid_reg sets the ready flag. Example: 0 leaves the stored flag
			// untouched, 1 sets it to 1. ApplyJob and RepublishJob require more than 1.
			if(cnt_bid_reg>0)
				pj.setFlg_publish_ready(1);
			session.update(pj);
		}
		try{
			tx.commit();
			session.close();
		}catch (HibernateException e){
			e.printStackTrace();
			return false;
		}
		return dresult;
	}
	
	/*
	 * Apply publish job
	 */
	public Boolean ApplyJob(View_job_detail vjd,long cnt_bid_reg){
		Session session=null;
		Transaction tx=null;
		Date date=new Date();
		Publish_job pj=null;
		session=HibernateSessionFactory.currentSession();
		tx=session.beginTransaction();
		boolean dresult=true;
		if(vjd.getPublish_job_id()!=0)
		{
			pj=(Publish_job)session.get(Publish_job.class,vjd.getPublish_job_id());
			pj.setPublish_status(Constants.APPLIED);
			pj.setUpdate_time(date);
			pj.setPublished_time(date);
			pj.setWf_requested_time(date);
			pj.setWf_requested_reason(vjd.getWf_requested_reason());
			pj.setWf_distribution(vjd.getWf_distribution());
			pj.setPublish_count(vjd.getPublish_count());
			
			// session.get returns null when no user has that id, and that null is stored as the
			// approver or proxy.
			Users u=(Users)session.get(Users.class,vjd.getWf_approver_id());
			Users v=(Users)session.get(Users.class,vjd.getWf_proxy_id());		
			pj.setWf_approver_id(u);
			pj.setWf_proxy_id(v);
			pj.setPublish_ready_time(date);
			// The threshold here is more than 1. Example: cnt_bid_reg 1 leaves the flag as stored,
			// 2 sets it to 1.
			if(cnt_bid_reg>1){
				pj.setFlg_publish_ready(1);
			}
			session.update(pj);
		}
		try{
			tx.commit();
			session.close();
		}catch (HibernateException e){
			e.printStackTrace();
			return false;
		}
		return dresult;
	}

	/*
	 * Republish publish job
	 */
	public Boolean RepublishJob(View_job_detail vjd,long cnt_bid_reg){
		Session session=null;
		Transaction tx=null;
		Date date=new Date();
		Publish_job pj=null;
		boolean dresult=true;
		session=HibernateSessionFactory.currentSession();
		tx=session.beginTransaction();
		if(vjd.getPublish_job_id()!=0)
		{
			pj=(Publish_job)session.get(Publish_job.class,vjd.getPublish_job_id());
			pj.setPublish_status(Constants.APPROVED);
			pj.setUpdate_time(date);
			pj.setPublished_time(date);
			pj.setWf_requested_time(date);
			// A missing count from vjd is stored as 0 rather than null.
			if(vjd.getPublish_count()==null)
				pj.setPublish_count(0);
			else	
				pj.setPublish_count(vjd.getPublish_count());
			pj.setPublish_ready_time(date);
			if(cnt_bid_reg>1){
				pj.setFlg_publish_ready(1);
			}
			session.update(pj);
		}
		try{
			tx.commit();
			session.close();
		}catch (HibernateException e){
			e.printStackTrace();
			return false;
		}
		return dresult;
	}
	
	/*
	 * CancelJob
	 */
	public Boolean CancelJob(View_job_detail vjd){
		Session session=null;
		Transaction tx=null;
		Date date=new Date();		
		Publish_job pj=null;
		boolean dresult=true;
		session=HibernateSessionFactory.currentSession();
		tx=session.beginTransaction();
		if(vjd.getPublish_job_id()!=0)
		{
			pj=(Publish_job)session.get(Publish_job.class,vjd.getPublish_job_id());
			pj.setJob_operation(Constants.CANCELLED_JOB);
			pj.setUpdate_time(date);	
			session.update(pj);
		}
		try{
			tx.commit();
			session.close();
		}catch (HibernateException e){
			e.printStackTrace();
			return false;
		}
		return dresult;
	}
	
	/**
	 * Creates a new Publish_job on the same Basic_job, copying count, type, approver and proxy
	 * from vjd. It returns the new id, or 0 if commit fails. adjustEjectStacker runs on that
	 * basic job before the new row is built.
	 */
	public Integer ReproduceJob(View_job_detail vjd,Integer user_id,int auth) throws SQLException{
		Session session = null;
		session = HibernateSessionFactory.currentSession();
		Basic_job basicJob=(Basic_job)session
		                  .get(Basic_job.class,vjd.getBasic_job_id());
		BasicJobDAO basicJobDao=new BasicJobDAO();
		// adjustEjectStacker runs on the loaded Basic_job before the new row is built.
		basicJobDao.adjustEjectStacker(basicJob);
		// The current session is looked up again after the other DAO's call, and the following
		// loads and save use that session.
		session = HibernateSessionFactory.currentSession();
		Publish_job pj = new Publish_job();
		Date currentDate=new Date();	
		pj.setBasic_job(basicJob);
		pj.setCreate_time(currentDate);
		pj.setUpdate_time(currentDate);
		pj.setPublish_count(vjd.getPublish_count());
		pj.setPublish_type(vjd.getPublish_type());
		// The copy starts as a registered job with zeroed result counters, an empty workflow
		// history and wf_approved 0. Count and type are the only values taken from the source job
		// at this step.
		pj.setPublish_status(Constants.REGISTERED);
		pj.setPublish_result(0);
		pj.setFlg_publish_ready(0);
		pj.setPublish_success_count(0);
		pj.setPublish_error_count(0);
		pj.setPublish_out_count(0);
		pj.setWf_requested_time(null);
		pj.setWf_result_time(null);
		pj.setWf_requested_reason(null);
		pj.setWf_denied_reason(null);
		pj.setWf_distribution(null);
		pj.setWf_approved(0);
		pj.setFlg_delete(0);
		Users u;
		//determine who is the publisher
		Integer publisher=vjd.getPublisher_id();		
		// Publisher choice. If the source publisher is the acting user, that user stays publisher.
		// Otherwise an ADMINISTRATOR or ADMINAPPROVER becomes the publisher, and any other role
		// keeps the source publisher. Example: publisher 4 and user 9 give 9 for an administrator
		// and 4 otherwise.
		if(publisher.equals(user_id)){
			u=(Users)session.get(Users.class,publisher);
		}
		else{
			if(auth==Constants.ADMINISTRATOR||auth==Constants.ADMINAPPROVER){
				u=(Users)session.get(Users.class,user_id);
			}
			else{
				u=(Users)session.get(Users.class,publisher);
			}			
		}
		pj.setPublisher_id(u);
		//approver should be same as the job which will be reproduced
		Integer approver=vjd.getWf_approver_id();
		// A null approver or proxy id leaves that field unset on the new row.
		if(approver!=null)
		{
			Users v=(Users)session.get(Users.class,approver);
			pj.setWf_approver_id(v);
		}
		//Proxy should be same as the job which will be reproduced
		Integer proxy=vjd.getWf_proxy_id();
		if(proxy!=null)
		{
			Users w=(Users)session.get(Users.class,proxy);
			pj.setWf_proxy_id(w);
		}
		pj.setFlg_delete(0);		
		pj.setPublish_ready_time(currentDate);
		// This replaces the 0 set above, so the saved row is ready for publishing and carries
		// flg_republished 1.
		pj.setFlg_publish_ready(1);
		pj.setFlg_republished(1);
		pj.setPriority(Constants.PRIORITY_NORMAL);
		Transaction tx=session.beginTransaction();
		session.save(pj);
		// save assigns the identifier, so the id is read before commit. If commit fails, the
		// transaction is rolled back and 0 is returned instead.
		Integer dresult = (Integer) session.getIdentifier(pj);
		try{
			tx.commit();
			session.close();
		}catch (HibernateException e){
			tx.rollback();
			e.printStackTrace();
			dresult=0;
		}
		return dresult;
	}
	
	/*
	 *delete all of the records in the table
	 */
	public void delete(){
		Session session=null;
		session=HibernateSessionFactory.currentSession();
		Transaction tx=null;
		tx=session.beginTransaction();
		String query="delete from Publish_job";
		try{
			session.createQuery(query).executeUpdate();
			tx.commit();
		   }
		catch (HibernateException e)
	   	   {
		   	e.printStackTrace();
		   	tx.rollback();
		   	session.close();
		   	throw e;
	   	   }
		session.close();
	}
	
	/*
	 *Insert many records 
	 */
	public boolean InsertMany(Publish_job[] p) {
		boolean result=true;
		Session session=null;
		Transaction tx=null;
		Date date=new Date();
		session=HibernateSessionFactory.currentSession();
		tx=session.beginTransaction();
		for(int x=0;x<p.length;x++){
			Publish_job pj=new Publish_job();
			pj.setPublish_job_id(p[x].getPublish_job_id());
			pj.setBasic_job(p[x].getBasic_job());	
			pj.setPublisher_id(p[x].getPublisher_id());	
			pj.setCreate_time(p[x].getCreate_time());
			pj.setPublished_time(p[x].getPublished_time());
			pj.setUpdate_time(p[x].getUpdate_time());
			pj.setPublish_count(p[x].getPublish_count());
			pj.setPublish_type(p[x].getPublish_type());
			pj.setPublish_status(p[x].getPublish_status());
			pj.setPublish_result(p[x].getPublish_result());
			pj.setExt_result(p[x].getExt_result());
			pj.setFlg_publish_ready(p[x].getFlg_publish_ready());
			pj.setPublish_success_count(p[x].getPublish_success_count());
			pj.setPublish_error_count(p[x].getPublish_error_count());
			pj.setPublish_out_count(p[x].getPublish_out_count());
			pj.setWf_requested_time(p[x].getWf_requested_time());
			pj.setWf_result_time(p[x].getWf_result_time());
			pj.setWf_requested_reason(p[x].getWf_requested_reason());
			pj.setWf_denied_reason(p[x].getWf_denied_reason());
			pj.setWf_distribution(p[x].getWf_distribution());
			pj.setWf_approver_id(p[x].getWf_approver_id());
			pj.setWf_proxy_id(p[x].getWf_proxy_id());
			pj.setWf_approved(p[x].getWf_approved());
			pj.setFlg_delete(p[x].getFlg_delete());
			pj.setProcess_time(p[x].getProcess_time());
			pj.setStatus_factor(p[x].getStatus_factor());
			pj.setFlg_registered_list(p[x].getFlg_registered_list());
			pj.setJob_operation(p[x].getJob_operation());
			pj.setFlg_republished(p[x].getFlg_republished());
			pj.setPriority(p[x].getPriority());
			pj.setPublish_ready_time(p[x].getPublish_ready_time());
			session.save(pj);
            // Flushing and clearing every 20 saves keeps the session cache small. Since the test
            // is x%20==0, it fires at x = 0, 20, 40 and so on, so the first flush comes right
            // after the first row.
            if(x%20==0){
            	session.flush();
            	session.clear();
            }
		}
		try{
			tx.commit();
			session.close();
		}catch (HibernateException e){
			e.printStackTrace();
			return false;
		}
		return result;
	}
	
	/*
	 *whether approver is used or not.
	 *if used return true otherwise return false; 
	 */
	public boolean approverUsed(int approver_id){
		boolean result=false;
		long count=0;
		Session session=null;
		session=HibernateSessionFactory.currentSession();
		String query="select count(*) from Publish_job where publish_status =2"+" and (wf_approver_id ="+approver_id+" or wf_proxy_id ="+approver_id+")";
		try{
	        count=(Long)session.createQuery(query).uniqueResult();
			if(count>0)
				result=true;
		}
		catch (HibernateException e)
		{
			e.printStackTrace();
		}
		return result;		
	}
			
	
	/*
	 *whether receiving jobs (publish_ready=0) exist or not.
	 *if exist return true otherwise return false; 
	 */
	public boolean cntRecevingJob(){
		boolean result=false;
		long count=0;
		Session session=null;
		session=HibernateSessionFactory.currentSession();
		// Rows of any status count here, because only the ready flag and the delete flag are
		// tested.
		String query="select count(*) from Publish_job pj where pj.flg_publish_ready=0 "+"AND pj.flg_delete=0";
		try{
	        count=(Long)session.createQuery(query).uniqueResult();
			if(count>0)
				result=true;
		}
		catch (HibernateException e)
		{
			e.printStackTrace();
		}
		return result;		
	}
	
	/*
	 *whether publishing jobs (publish_status 5, 11, 9 or 12) exist or not.
	 *if exist return true otherwise return false; 
	 */
	public boolean cntPublishingJob(){
		boolean result=false;
		long count=0;
		Session session=null;
		session=HibernateSessionFactory.currentSession();
		// The four statuses are ORed inside parentheses so that flg_delete=0 applies to all of
		// them.
		String query="select count(*) from Publish_job pj where (pj.publish_status=5"+
						" OR "+"pj.publish_status=11"+
						" OR "+"pj.publish_status=9"+
						" OR "+"pj.publish_status=12"+") AND pj.flg_delete=0";
		try{
	        count=(Long)session.createQuery(query).uniqueResult();
			if(count>0)
				result=true;
		}
		catch (HibernateException e)
		{
			e.printStackTrace();
		}
		return result;		
	}

	/*
	 *whether jobs waiting to be published exist or not.
	 *if exist return true otherwise return false; 
	 */
	public boolean cntNotYetPublishJob(){
		boolean result=false;
		long count=0;
		Session session=null;
		session=HibernateSessionFactory.currentSession();
		// Status 4 counts only with flg_publish_ready=1, while 8 and 10 count whatever the flag.
		// Example: a live status-4 row with flag 0 is not counted here, but cntRecevingJob does
		// count it.
		String query="select count(*) from Publish_job pj where"+
		" ((pj.publish_status=4"+" AND pj.flg_publish_ready=1)"+
		" OR pj.publish_status=8"+
		" OR pj.publish_status=10"+" ) AND pj.flg_delete=0";
		try{
	        count=(Long)session.createQuery(query).uniqueResult();
			if(count>0)
				result=true;
		}
		catch (HibernateException e)
		{
			e.printStackTrace();
		}
		return result;		
	}
	
	/*
	 *whether jobs not yet taken out (publish_status=6) exist or not.
	 *if exist return true otherwise return false; 
	 */
	public boolean cntNotYetTakenOutJob(){
		boolean result=false;
		long count=0;
		Session session=null;
		session=HibernateSessionFactory.currentSession();
		// Soft-deleted rows are excluded, so a job removed by DeleteJob no longer counts here.
		String query="select count(*) from Publish_job pj where pj.publish_status=6"+" AND pj.flg_delete=0";
		try{
	        count=(Long)session.createQuery(query).uniqueResult();
			if(count>0)
				result=true;
		}
		catch (HibernateException e)
		{
			e.printStackTrace();
		}
		return result;		
	}
	
	/*
	 *whether jobs waiting for approval (publish_status=2) exist or not.
	 *if exist return true otherwise return false; 
	 */
	public boolean cntWaitToApproveJob(){
		boolean result=false;
		long count=0;
		Session session=null;
		session=HibernateSessionFactory.currentSession();
		// Same status-2 test as approverUsed, but across all users and only over rows not
		// soft-deleted.
		String query="select count(*) from Publish_job pj where pj.publish_status=2"+" AND pj.flg_delete=0";
		try{
	        count=(Long)session.createQuery(query).uniqueResult();
			if(count>0)
				result=true;
		}
		catch (HibernateException e)
		{
			e.printStackTrace();
		}
		return result;		
	}
	
	/*
	 *whether registered jobs (publish_status=1) exist or not.
	 *if exist return true otherwise return false; 
	 */
	public boolean cntRegisteredJob(){
		boolean result=false;
		long count=0;
		Session session=null;
		session=HibernateSessionFactory.currentSession();
		// Status 1 is the state DenyJob and ReproduceJob assign through Constants.REGISTERED in
		// this class's comments.
		String query="select count(*) from Publish_job pj where pj.publish_status=1"+" AND pj.flg_delete=0";
		try{
	        count=(Long)session.createQuery(query).uniqueResult();
			if(count>0)
				result=true;
		}
		catch (HibernateException e)
		{
			e.printStackTrace();
		}
		return result;		
	}
	
	/**
	 * Returns true when any row has this publish_job_id, whether soft-deleted or not.
	 * RetrieveAllBasicID uses it as a guard before looking up a basic job.
	 */
	public boolean jobExists(String pid){
		boolean result=false;
		long count=0;
		Session session=null;
		session=HibernateSessionFactory.currentSession();
		String query="select count(*) from Publish_job pj where pj.publish_job_id=:pid";
		try{
	        // The id is bound as an Integer parameter. Text that Integer.valueOf cannot parse
	        // leaves the result false.
	        count=(Long)session.createQuery(query).setParameter("pid",Integer.valueOf(pid)).uniqueResult();
			if(count>0)
				result=true;
		}
		catch (HibernateException e)
		{
			e.printStackTrace();
		}
		catch (NumberFormatException e)
		{
			//not a valid publish_job_id, so no such job
		}
		return result;		
	}
	
	/*
	 * get publish_status by given publish_job_id 
	 */
	public Integer retrievePublishStatus(int id){
		Integer pubstat=0;
		Session session = null;
		Transaction tx = null;
		String val="0";
		session = HibernateSessionFactory.currentSession();
		String query = "select pj.publish_status from Publish_job pj where pj.publish_job_id="+id;
		try{
			Query q=session.createQuery(query);
			q.setMaxResults(1);
			pubstat=(Integer)q.uniqueResult();
			session.close();
		}
		catch (HibernateException e)
		{
			e.printStackTrace();
		}
		return pubstat;	
	}
	
	/*
	 * get all of the publish_job_ids by given basic_job_id 
	 */
	public Integer[] retrievePublishJobsWithBasicJobID(int bid){
		List ids=new ArrayList();
		Session session = null;
		Integer[] pid=null;		
		session = HibernateSessionFactory.currentSession();
		// Only rows with flg_delete = 0 are listed, so soft-deleted jobs of the basic job are left
		// out.
		String query = "select publish_job_id from Publish_job pj where pj.Basic_job ="+bid+" AND pj.flg_delete = 0";
		try{
			List tmpID=session.createQuery(query).list();
			Iterator iter=tmpID.iterator();
			while(iter.hasNext()){
				ids.add((Integer) iter.next());
			}
			session.close();
			// The array is empty when nothing matches and null if the query throws.
			pid=(Integer[]) ids.toArray(new Integer[0]);
		}
		catch (HibernateException e)
		{
			e.printStackTrace();
		}
		return pid;	
	}
	
    /*
     * if job is republished then return true otherwise return false. 
     */
    public boolean jobIsRepublished(String pid){
            boolean result=false;
            Integer pubstat=0;
            Session session = null;
            Transaction tx = null;
            String val="0";
            session = HibernateSessionFactory.currentSession();
            String query = "select pj.flg_republished from Publish_job pj where pj.publish_job_id=:pid";
            try{
                Query q=session.createQuery(query);
                q.setParameter("pid",Integer.valueOf(pid));
                q.setMaxResults(1);
                pubstat=(Integer)q.uniqueResult();
                if(pubstat==1){
                    result=true;
                }
                session.close();
            }
            catch (HibernateException e)
            {
                e.printStackTrace();
            }
            catch (NumberFormatException e)
            {
                //not a valid publish_job_id
            }
            return result;	
        }
	
	/*
	 *whether registered jobs of user exist or not.
	 *if exist return true otherwise return false; 
	 */
	public boolean cntRegisteredJobOfUser(int user_id){
		boolean result=false;
		long count=0;
		Session session=null;
		session=HibernateSessionFactory.currentSession();
		// Restricted to one publisher, so another user's registered jobs do not make this true.
		String query="select count(*) from Publish_job pj where pj.publish_status=1"+" AND pj.flg_delete=0"+" AND publisher_id = "+user_id;
		try{
	        count=(Long)session.createQuery(query).uniqueResult();
			if(count>0)
				result=true;
		}
		catch (HibernateException e)
		{
			e.printStackTrace();
		}
		return result;		
	}
	
	/*
	 *whether paused jobs of user exist or not.
	 *if exist return true otherwise return false; 
	 */
	public boolean cntPausedJobOfUser(int user_id){
		boolean result=false;
		long count=0;
		Session session=null;
		session=HibernateSessionFactory.currentSession();
		// Same pattern as cntRegisteredJobOfUser with status 8, one of the statuses
		// cntNotYetPublishJob counts across all users.
		String query="select count(*) from Publish_job pj where pj.publish_status=8"+" AND pj.flg_delete=0"+" AND publisher_id = "+user_id;
		try{
	        count=(Long)session.createQuery(query).uniqueResult();
			if(count>0)
				result=true;
		}
		catch (HibernateException e)
		{
			e.printStackTrace();
		}
		return result;		
	}
	
	/*
	 *whether stand-by jobs (publish_status=10) of user exist or not.
	 *if exist return true otherwise return false; 
	 */
	public boolean cntStandByJobOfUser(int user_id){
		boolean result=false;
		long count=0;
		Session session=null;
		session=HibernateSessionFactory.currentSession();
		// Status 10 is also among the statuses cntNotYetPublishJob counts across all users.
		String query="select count(*) from Publish_job pj where pj.publish_status=10"+" AND pj.flg_delete=0"+" AND publisher_id = "+user_id;
		try{
	        count=(Long)session.createQuery(query).uniqueResult();
			if(count>0)
				result=true;
		}
		catch (HibernateException e)
		{
			e.printStackTrace();
		}
		return result;		
	}	
	
	/*
	 *whether pausing jobs (publish_status=9) of user exist or not.
	 *if exist return true otherwise return false; 
	 */
	public boolean cntPausingJobOfUser(int user_id){
		boolean result=false;
		long count=0;
		Session session=null;
		session=HibernateSessionFactory.currentSession();
		// Status 9 is among the statuses cntPublishingJob counts across all users.
		String query="select count(*) from Publish_job pj where pj.publish_status=9"+" AND pj.flg_delete=0"+" AND publisher_id = "+user_id;
		try{
	        count=(Long)session.createQuery(query).uniqueResult();
			if(count>0)
				result=true;
		}
		catch (HibernateException e)
		{
			e.printStackTrace();
		}
		return result;		
	}
	
	/*
	 *whether recovering jobs (publish_status=11) of user exist or not.
	 *if exist return true otherwise return false; 
	 */
	public boolean cntRecoveringJobOfUser(int user_id){
		boolean result=false;
		long count=0;
		Session session=null;
		session=HibernateSessionFactory.currentSession();
		// Status 11 is among the statuses cntPublishingJob counts across all users.
		String query="select count(*) from Publish_job pj where pj.publish_status=11"+" AND pj.flg_delete=0"+" AND publisher_id = "+user_id;
		try{
	        count=(Long)session.createQuery(query).uniqueResult();
			if(count>0)
				result=true;
		}
		catch (HibernateException e)
		{
			e.printStackTrace();
		}
		return result;		
	}	
	
	/*
	 *whether canceling jobs (publish_status=12) of user exist or not.
	 *if exist return true otherwise return false; 
	 */
	public boolean cntCancelingJobOfUser(int user_id){
		boolean result=false;
		long count=0;
		Session session=null;
		session=HibernateSessionFactory.currentSession();
		// Status 12 is among the statuses cntPublishingJob counts across all users.
		String query="select count(*) from Publish_job pj where pj.publish_status=12"+" AND pj.flg_delete=0"+" AND publisher_id = "+user_id;
		try{
	        count=(Long)session.createQuery(query).uniqueResult();
			if(count>0)
				result=true;
		}
		catch (HibernateException e)
		{
			e.printStackTrace();
		}
		return result;		
	}
	
	//reset publish id in the database
	public void restartSeq(long max_id) throws SQLException {
		DBConnection db = new DBConnection();	
		Connection conn = db.getConnection(); 
	    // With is_called FALSE, PostgreSQL's next nextval on the sequence returns max_id itself.
	    // Example: max_id 101 makes the next generated publish_job_id 101.
	    String query = "SELECT SETVAL('publish_job_publish_job_id_seq'," +max_id+",FALSE);";
	    PreparedStatement preparedStatement = conn.prepareStatement(query);
	    preparedStatement.executeQuery();
	    conn.close();
	}  
}
