/*
 * Manages user accounts in the Users table. It covers login through a database function, lookups
 * by login name, AD login name or id, counts and lists filtered by authority and flg_delete,
 * single and batch inserts, field updates, unlocking and a full wipe. authenticateUser uses a JDBC
 * connection from DBConnection, and the other methods use the Hibernate session from
 * HibernateSessionFactory.currentSession(). Rows with flg_delete = 0 are treated as live;
 * RetrieveForBackUp, RetrieveInfo and the id-based userExists also read flagged rows. New ids are
 * the current maximum user_id plus one, and InsertMany reuses getNumberOfUsers, UserExists and
 * Ad_UserExists from this class to validate its entries.
 */
package renverio.struts.dao;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import renverio.struts.bean.Logs;
import renverio.struts.bean.Users;
import renverio.struts.resource.Constants;

import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class UserDAO {
	 // Authentication status.
	  public static final int LOGIN_SUCCESS = 1;
	  public static final int LOGIN_UNLOCK_SUCCESS = 0;
	  public static final int LOGIN_INVALID_USER = -1;
	  public static final int LOGIN_INVALID_PASSWORD = -2;
	  public static final int LOGIN_PASSWORD_EXPIRED = -3;
	  public static final int LOGIN_ACCOUNT_LOCKED = -4;
	  public static final int LOGIN_ACCOUNT_LOCK = -5;

	  public UserDAO() {
	  }

	  /**
	   * Calls the database function renverio_login with a fixed 0 as its first argument, followed
	   * by the username and password, and returns its integer result unchanged.
	   */
	  public int authenticateUser(String username, String password) {
		// A database error leaves the result at "invalid user", so it never reads as a login.
		int result = LOGIN_INVALID_USER;
		DBConnection db = new DBConnection();
		Connection conn = db.getConnection();
		CallableStatement stmt = null;
		try {
		  // JDBC escape syntax: parameter 1 is the function's return value, which is registered as
		  // an INTEGER output before execute, and parameters 2 to 4 are its inputs.
		  stmt = conn.prepareCall("{? = call renverio_login(?,?,?)}");
		  stmt.setInt(2, 0);
		  stmt.setString(3, username);
		  stmt.setString(4, password);
		  stmt.registerOutParameter(1, Types.INTEGER);
		  stmt.execute();
		  result = stmt.getInt(1);
		  conn.close();
		}
		catch (SQLException ex) {
		  ex.printStackTrace();
		}
		return result;
	  }
	
	/**
	 * Finds the lowest-id live user whose login name matches case-insensitively and whose passwd
	 * equals the argument exactly; it returns null when nothing matches or the query throws. The
	 * password is compared as stored, so callers must pass it in its saved form; InsertMany saves
	 * CSV passwords as lower-case MD5 hex.
	 */
	public Users RetrieveUser(String username, String password)
    {
        Users users = null;
        Session   session = null;
        session = HibernateSessionFactory.currentSession();

        String    query   = "from Users users where lower(users.login_name)= lower(:username) and passwd=:password  and flg_delete = 0 order by users.user_id ASC";
        try{
        	Query q= session.createQuery(query);
        	q.setString("username", username);
        	q.setString("password", password);
        	// Ordering by user_id with a limit of one makes a repeated login name resolve to its
        	// oldest row instead of raising a non-unique error.
        	q.setMaxResults(1);	
            users=(Users)q.uniqueResult();
            session.close();
        }catch(HibernateException e){
            e.printStackTrace();
        }
        return users;
    }
	
	//Getting the user login_name by not deleted
	public Users RetrieveByUserName(String username)
    {
        Users users = null;
        Session   session = null;
        session = HibernateSessionFactory.currentSession();

        // lower() on both sides makes the match case-insensitive, so "Alice" and "alice" find the
        // same row.
        String    query   = "from Users users where lower(users.login_name)= lower(:username) and flg_delete=0 order by users.user_id ASC";
        
        try{
        	Query q= session.createQuery(query);
        	q.setString("username", username);
            q.setMaxResults(1);
            users=(Users)q.uniqueResult();
            session.close();
        }catch(HibernateException e){
            e.printStackTrace();
        }
        return users;
    }
	
	//Verifies that the user login_name exists and has not been marked for deletion.
	public boolean UserExists(String username)
    {
		// Starts true and is set to false when no live row matches or the query throws, so an
		// error is reported as "not found".
		boolean result=true;
        Users users = null;
        Session   session = null;
        session = HibernateSessionFactory.currentSession();

        String    query   = "from Users users where lower(users.login_name)= lower(:username) and flg_delete = 0";
        
        try{
        	Query q= session.createQuery(query);
        	q.setString("username", username);
        	q.setMaxResults(1);
            users=(Users)q.uniqueResult();
            if (users ==null) result=false;
        }catch(HibernateException e){
            e.printStackTrace();
            result=false;
        }
        return result;
    }
	
	/**
	 * Performs the same check as UserExists, but against ad_login_name; InsertMany uses it to skip
	 * an entry whose AD login is already held by a live user.
	 */
	public boolean Ad_UserExists(String username)
    {
		boolean result=true;
        Users users = null;
        Session   session = null;
        session = HibernateSessionFactory.currentSession();

        String    query   = "from Users users where lower(users.ad_login_name) =lower(:username) and flg_delete = 0";
  
        try{
        	Query q= session.createQuery(query);
        	q.setString("username", username);
        	q.setMaxResults(1);
        	users=(Users) q.uniqueResult();
        	if (users ==null) result =false;
        }catch(HibernateException e){
            e.printStackTrace();
            result=false;
        }
        
        return result;
    }
	
	//Retrieves all users that have not been marked for deletion.
	public Users[] Retrieve()
    {
        List   users = new ArrayList();
        Session   session = null;
        Users[] u =null;
        session = HibernateSessionFactory.currentSession();

        // There is no ORDER BY, so the array follows the database's return order; the method
        // returns null if the query throws.
        String    query   = "from Users user where user.flg_delete = 0";
        
        try {
            List  tmpUsers = session.createQuery(query).list();
            Iterator iter = tmpUsers.iterator();
            while (iter.hasNext()) users.add((Users) iter.next());
            session.close();
            u = (Users[])users.toArray(new  Users[0]);
        } catch (HibernateException e) {
            e.printStackTrace();
        }
                
        return u;
    }
	
	/**
	 * Returns every user, including rows flagged deleted, ordered by user_id; null if the query
	 * throws. Each row keeps its own user_id, which InsertMany preserves when called with
	 * ADDUSERBYRESTORE.
	 */
	public Users[] RetrieveForBackUp()
    {
        List   users = new ArrayList();
        Session   session = null;
        Users[] u =null;
        session = HibernateSessionFactory.currentSession();
        
        String    query   = "from Users user order by user.user_id ASC";
        
        try {
            List  tmpUsers = session.createQuery(query).list();
            Iterator iter = tmpUsers.iterator();
            while (iter.hasNext()) users.add((Users) iter.next());
            session.close();
            u = (Users[])users.toArray(new  Users[0]);
        } catch (HibernateException e) {
            e.printStackTrace();
        }
        
        return u;
    }
	
	/**
	 * Loads one user by id regardless of flg_delete. It returns null when no row has that id, and
	 * the blank Users only when the query throws.
	 */
	public Users RetrieveInfo(int user_id)
    {
        Users users = new Users();
         
        Session session = null;
        
        session = HibernateSessionFactory.currentSession();
        
        try{
            String query = "from Users users where users.user_id =" +user_id;
            Query q = session.createQuery(query);
            q.setMaxResults(1);
            users = (Users) q.uniqueResult();
            
        }catch(HibernateException e){
            e.printStackTrace();
        }
        session.close();
        return users;
    }
	
	/**
	 * Adds one user with id max(user_id)+1. Login name, password, authority, full name and email
	 * are copied from u; error counts and lock flags are reset, and the password, create and
	 * update times are set to now. The password is stored exactly as passed. AD credentials are
	 * copied only for the SECURITY, EJECTION, SECURITYMINUS and EJECTIONMINUS opmodes. Returns
	 * false if the commit throws.
	 */
	public boolean Insert(Users u, int opmode)
    {
		boolean result =true;
        Session session=null;
        Transaction tx = null;
        Date date = new Date();
        session = HibernateSessionFactory.currentSession();
        
        
        String query="select max(users.user_id) from Users users";
        Query q = session.createQuery(query);
        q.setMaxResults(1);
        int id =0;
        // max() over an empty table yields null, so the first user gets id 1; with ids 1 to 5
        // present, the new row gets 6. The query runs a second time to read the value.
        if (q.uniqueResult()==null)
        	id = 0;
        else
        	id = (Integer) q.uniqueResult();
        
        tx = session.beginTransaction();
        
        final Users a = new Users();
        
        a.setUser_id(id+1);
        a.setLogin_name(u.getLogin_name());
        a.setPasswd(u.getPasswd());
        a.setLogin_error_count(0);
        a.setAccount_locked(0);
        a.setAd_login_error_count(0);
        a.setAccount_locked(0);
        a.setPasswd_update_time(date);
        a.setFlg_send_expire_email(0);
        a.setAuthority(u.getAuthority());
        a.setCreate_time(date);
        a.setUpdate_time(date);
        a.setFlg_delete(0);
        a.setFull_name(u.getFull_name());
        a.setEmail_address(u.getEmail_address());
        if (opmode==Constants.SECURITY.intValue() || opmode==Constants.EJECTION.intValue() || opmode==Constants.SECURITYMINUS.intValue() || opmode==Constants.EJECTIONMINUS.intValue()){
            a.setAd_login_name(u.getAd_login_name());
            a.setAd_passwd(u.getAd_passwd());
        }
        
        
        session.saveOrUpdate(a);
        
        try {
            tx.commit();
            session.close();
            result =true;
        } catch (HibernateException e) {
            e.printStackTrace();
            result=false;
        }
        
        return result;
    }
	
	/**
	 * Batch-inserts users for a CSV import, a restore or another operation, capped by
	 * Constants.USERLIMIT. The return value is registerCount, the number of entries examined, not
	 * the number saved, because entries that fail validation are skipped without an error. It
	 * returns 0 when the limit is already reached for operations other than ADDUSERBYCSV, or when
	 * the commit throws.
	 */
	public int InsertMany(Users[] u, int opmode, int operation, int admin)
    {
		Date date = new Date();
		
		UtilityDAO ud = new UtilityDAO();
		
		int countRegisteredUser = (int) getNumberOfUsers();
		
		// Once the limit is reached, only ADDUSERBYCSV gets past this check. Its registerCount
		// below then comes out zero or negative, so the loop does not run and that value is
		// returned.
		if (countRegisteredUser >= Constants.USERLIMIT && operation != Constants.ADDUSERBYCSV){
			return 0;
		}
		else{		
			int registerCount =0;
			// A restore takes every entry regardless of the limit. Other operations take the free
			// slots or the array length, whichever is smaller: with a limit of 100, 95 registered
			// users and 10 entries, 100-95=5 <= 10, so only the first 5 entries are examined.
			if ( operation == Constants.ADDUSERBYRESTORE)
				registerCount = u.length;
			else
				registerCount = Constants.USERLIMIT - countRegisteredUser <= u.length ? Constants.USERLIMIT - countRegisteredUser : u.length;
				
			Session session = HibernateSessionFactory.currentSession();
	    	Transaction tx = session.beginTransaction();
			
			
			// Only the first registerCount entries are looked at; later entries are ignored even
			// when earlier ones fail validation.
			for(int i=0;i<registerCount;i++)
			{				
				 final Users a = new Users();
				 
				 // A restore keeps the id carried by the entry; other operations query
				 // max(user_id)+1 again for each entry, inside the open transaction.
				 if (operation == Constants.ADDUSERBYRESTORE)
					 a.setUser_id(u[i].getUser_id());
				 else
				 {
					 //select and increment the max ID
					 String query="select max(user_id) from Users";
			         Query q = session.createQuery(query);
			         q.setMaxResults(1);
					 int id = (Integer) q.uniqueResult();					 
			         a.setUser_id(id+1);
				 }
				 
				 // An entry is saved only when all of these hold. The login name is 5 to 16
				 // characters, passes isAlphaNumeric and is not rejected by isTheSame. For a
				 // restore, the password is non-empty and at least 32 characters. For other
				 // operations, it is 5 to 16 characters, passes isAlphaNumericSpecial and
				 // isTheSame, and differs from the login name. The full name is absent or at most
				 // 128 characters. The email is absent, or empty, or at most 256 characters and
				 // accepted by validateEmail. No live user already has the login name.
				 if (!u[i].getLogin_name().equals("") && (u[i].getLogin_name().length() >= 5 && u[i].getLogin_name().length()<= 16) && 
						 ud.isAlphaNumeric(u[i].getLogin_name()) && !ud.isTheSame(u[i].getLogin_name()) &&
						 (operation == Constants.ADDUSERBYRESTORE ? (!u[i].getPasswd().equals("") && (u[i].getPasswd().length() >= 32)) : (!u[i].getPasswd().equals("") && (u[i].getPasswd().length() >= 5 && u[i].getPasswd().length() <= 16) &&
						 ud.isAlphaNumericSpecial(u[i].getPasswd()) && !ud.isTheSame(u[i].getPasswd()) && !u[i].getLogin_name().equals(u[i].getPasswd())))
						 && (u[i].getFull_name() == null || u[i].getFull_name().length() <= 128) &&
						 (u[i].getEmail_address() == null || (u[i].getEmail_address().length() <= 256 && ( u[i].getEmail_address().length() <= 0 || ud.validateEmail(u[i].getEmail_address()))))
						 && !UserExists(u[i].getLogin_name())
						)
				 {
					 a.setLogin_name(u[i].getLogin_name());
					 
					 // CSV passwords are hashed to lower-case MD5 hex, and every CSV user gets
					 // PUBLISHER authority and flg_delete 0; other operations copy the password,
					 // deletion flag and authority unchanged.
					 if ( operation == Constants.ADDUSERBYCSV)
					 {
						 String pwd1 = ud.convertToMD5(u[i].getPasswd());
						 pwd1 = pwd1.toLowerCase();
						 
						 a.setPasswd(pwd1);
						 a.setAuthority(Constants.PUBLISHER);
						 a.setFlg_delete(0);
					 }
					 else
					 {
						 a.setPasswd(u[i].getPasswd());
						 a.setFlg_delete(u[i].getFlg_delete());
						 a.setAuthority(u[i].getAuthority());
					 }
					 a.setLogin_error_count(0);
					 a.setAccount_locked(0);
				     a.setAd_login_error_count(0);
				     a.setAccount_locked(0);
				     a.setPasswd_update_time(date);
				     a.setFlg_send_expire_email(0);
				     a.setCreate_time(date);			     
				     a.setUpdate_time(date);
				     a.setFull_name(u[i].getFull_name());
				     a.setEmail_address(u[i].getEmail_address());
				     // These four opmodes require AD credentials. An entry is dropped when its AD
				     // login is empty, already held by a live user, outside 5 to 16 characters,
				     // not numeric, or rejected by isTheSame. For CSV, the AD password must also
				     // be numeric, 5 to 16 characters and pass isTheSame; for a restore, it must
				     // be exactly 32 characters.
				     if (opmode==Constants.SECURITY.intValue() || opmode==Constants.EJECTION.intValue() || opmode==Constants.EJECTIONMINUS.intValue() || opmode==Constants.SECURITYMINUS.intValue()){				    	 
				    	 // users with an invalid AD account are skipped entirely
				    	 if (u[i].getAd_login_name().equals("") || u[i].getAd_passwd().equals("") || Ad_UserExists(u[i].getAd_login_name()) || 
				    			 ud.isTheSame(u[i].getAd_login_name()) || u[i].getAd_login_name().length() < 5 || u[i].getAd_login_name().length() > 16 ||
				    			 !ud.isNumeric(u[i].getAd_login_name()) || ( operation == Constants.ADDUSERBYCSV && (!ud.isNumeric(u[i].getAd_passwd()) || ud.isTheSame(u[i].getAd_passwd()) || u[i].getAd_passwd().length() < 5 || u[i].getAd_passwd().length() > 16) ) ||
				    			 ( operation == Constants.ADDUSERBYRESTORE && (u[i].getAd_passwd().length() < 32 || u[i].getAd_passwd().length() > 32) )
				    			)
				    		 continue;
				    	 
	                     a.setAd_login_name(u[i].getAd_login_name());
	                     if ( operation == Constants.ADDUSERBYCSV )
	                     {
	                    	 // A CSV AD password equal to the AD login also drops the entry; the
	                    	 // partly filled object a is then discarded.
	                    	 if (u[i].getAd_login_name().equals(u[i].getAd_passwd())) 
	                             continue;
	                       
	                         String pwd = ud.convertToMD5(u[i].getAd_passwd());
	                         pwd = pwd.toLowerCase();
	                         
	                         a.setAd_passwd(pwd);
	                     }
	                     else
	                         a.setAd_passwd(u[i].getAd_passwd());
				     }
				     // Each accepted CSV entry writes a log row before the save, with ext_id1
				     // holding the new user id and ext_id2 the admin argument.
				     if (operation == Constants.ADDUSERBYCSV)
				     {
				    	 Logs log = new Logs();
				    	 LogsDAO ld = new LogsDAO();
				    	 
	                     log.setDetail_id(133);
	                     log.setEvent_id(14);
	                     log.setExt_id1(a.getUser_id());
	                     log.setExt_id2(admin);
	                     log.setLog_type(Constants.INFORMATION);
	                     
	                     ld.InsertLogCSV(log);
				     }
				     
				     session.saveOrUpdate(a);
				     // Flushing and clearing at every 20th index keeps the session cache small
				     // during large imports; i counts examined entries, so skipped entries change
				     // which saves trigger it.
				     if ( i % 20 == 0)
				     {
				    	 session.flush();
				    	 session.clear();
				     }
				 }
			}
			
			// All accepted entries commit together; if the commit throws, the method returns 0 and
			// prints nothing.
			try {
		    	tx.commit();
		    	session.close();
	            
	        } 
		    catch (HibernateException e) {
		    	return 0;
		    }
	        return registerCount;
		}		        
    }
	
	/**
	 * Changes the row with u's user_id according to s. "edit" copies email, full name and
	 * authority. "changePwd" copies the password, clears flg_send_expire_email and stamps
	 * passwd_update_time. "deleteUser" copies flg_delete. Any other value of s only refreshes
	 * update_time. Returns false if the commit throws.
	 */
	public boolean Update(Users u, String s, int opmode)
	    {
		boolean result=true;
        Session session=null;
        Transaction tx = null;
        Date date = new Date();
        Constants cts= new Constants();
        session = HibernateSessionFactory.currentSession();
        tx = session.beginTransaction();
        
        Users a = null;
        
        if(u.getUser_id()!=0){
            
        a = (Users)session.get(Users.class, u.getUser_id());
        
        if (s.equals("edit"))
            {
            a.setEmail_address(u.getEmail_address());
            a.setFull_name(u.getFull_name());
            a.setAuthority(u.getAuthority());
            
            
            }
        else if(s.equals("changePwd"))
            {
            	a.setPasswd(u.getPasswd());
                // Unlike Insert and InsertMany, this copies the AD password only for SECURITY and
                // EJECTION, not for the MINUS variants.
                if(opmode==Constants.SECURITY.intValue() || opmode==Constants.EJECTION.intValue()){
                	a.setAd_passwd(u.getAd_passwd());
                } 
                a.setFlg_send_expire_email(0);
                a.setPasswd_update_time(date);
            }   
        else if (s.equals("deleteUser"))
        {
        	a.setFlg_delete(u.getFlg_delete());
        }
        }
        // No user with this id (or id 0): nothing to update.
        if (a == null) {
            tx.rollback();
            return false;
        }
        a.setUpdate_time(date);
        
        session.saveOrUpdate(a);
        // LockMode.UPGRADE requests a pessimistic database row lock, held until the commit below.
        session.lock(a, LockMode.UPGRADE);
        
        try {
            tx.commit();
            session.close();
        } catch (HibernateException e) {
            e.printStackTrace();
            result=false;
        }
        
        return result;
    }
	
	/**
	 * Clears the lock flag, lock time and error count for both the regular and the AD login of
	 * user id, and stamps update_time. id must exist, because session.get returns null for an
	 * unknown id and the first setter would then throw.
	 */
	public void Unlock(int id)
    {
        Session session=null;
        Transaction tx = null;
        Date date = new Date();
        Constants cts= new Constants();
        session = HibernateSessionFactory.currentSession();
        tx = session.beginTransaction();
        
        Users a = null;
        
                
        a = (Users)session.get(Users.class, id);
        
        a.setAccount_locked(0);
        a.setUpdate_time(date);
        a.setLogin_error_count(0);
        a.setAccount_locked_time(null);
        
        a.setAd_account_locked(0);
        a.setAd_account_locked_time(null);
        a.setAd_login_error_count(0);
        
        session.update(a);
        tx.commit();
        session.close();
    }
	
	// Get the count of all the users that have not been deleted.
	public long getNumberOfUsers()
    {
        // Counts live users only; InsertMany compares this count with Constants.USERLIMIT. A query
        // failure gives 0.
        long count = 0;
        Session   session = null;
        session = HibernateSessionFactory.currentSession();
        
        try {
            count = (Long) session.createQuery("select count(*) from Users user where user.flg_delete = 0").uniqueResult();
        } 
        catch (HibernateException e) {
            count = 0;
        }
        return count;
    }
	
	// Get the number of admins that have not been deleted.
	public long getNumberOfAdministrator()
    {
        // Authority 1 or 3 counts as an administrator here, and authority 3 also counts in
        // getNumberOfApprover, so one user with authority 3 adds to both totals.
        long count = 0;
        Session   session = null;
        session = HibernateSessionFactory.currentSession();
        
        try {
            count = (Long) session.createQuery("select count(*) from Users user where (user.authority = 1 or user.authority = 3) and (user.flg_delete = 0)").uniqueResult();
        } 
        catch (HibernateException e) {
            count = 0;
        }
        return count;
    }
	
	/**
	 * Counts live users with authority 2 or 3; a query failure gives 0.
	 */
	public long getNumberOfApprover()
    {
        long count = 0;
        Session   session = null;
        session = HibernateSessionFactory.currentSession();
        
        try {
            count = (Long) session.createQuery("select count(*) from Users where (authority = 2 or authority = 3) and (flg_delete = 0)").uniqueResult();
        } catch (HibernateException e) {
            e.printStackTrace();
          
            count = 0;
        }
        return count;
    }
	
	//Retrieves all users that have not been marked for deletion and have authority 2 or 3.
	public Users[] getApprovers()
    {
        // Sorted by login_name; unlike the other list methods, this one does not catch a
        // HibernateException, which reaches the caller.
        List   approvers = new ArrayList();
        Session   session = null;
        
        
        session = HibernateSessionFactory.currentSession();
        
        String    query   = "FROM Users user where (user.authority = 2 or user.authority = 3) and user.flg_delete = 0 order by user.login_name";
        
        
        List  tmpapprovers = (ArrayList) session.createQuery(query).list();
        
        Iterator iter = tmpapprovers.iterator();
            
        while (iter.hasNext()) approvers.add((Users) iter.next());
        session.close();
        
        return (Users[])approvers.toArray(new  Users[0]);
    }
	
	//Empties the user table
	public void delete()
    {
    Session session=null;
    session = HibernateSessionFactory.currentSession();
    Transaction tx = null;
    tx = session.beginTransaction();
    
    // A bulk HQL delete runs directly in the database and removes every row, live or flagged,
    // without loading entities; on commit failure, the transaction is rolled back, the session
    // closed and the exception rethrown.
    String query = "delete from Users";
    session.createQuery(query).executeUpdate();
    
    try {
    tx.commit();
    	} catch (HibernateException e) {
    		e.printStackTrace();   
    		tx.rollback();
    		session.close();
    		throw e;
    	}
    	session.close();
    }
	
	/**
	 * Returns the number of live rows with this id and authority 2 or 3, so 0 means the id is not
	 * an approver; a query failure also gives 0.
	 */
	public Long checkExistApprover(int user_id){
        long count =0;
        
        Session   session = null;
        session = HibernateSessionFactory.currentSession();
        
        String query="select count(*) from Users user where (user.flg_delete = 0)and (user.authority = 2 or user.authority = 3) and user.user_id="+user_id;
        try {
            count= (Long) session.createQuery(query).uniqueResult();
            
        } catch (HibernateException e) {
            e.printStackTrace();
            count =0;
        }
        return count;
    }
	
	/**
	 * Returns the authority of the live user with this id, 4 when no live row matches, and 0 if
	 * the query throws; the query runs a second time to read the value.
	 */
	public Integer getAuthorityLevel(int user_id){
        int count =0;
        
        Session   session = null;
        session = HibernateSessionFactory.currentSession();
        
        String query="select authority from Users user where (user.flg_delete = 0)and user.user_id="+user_id;
        try {
            if (session.createQuery(query).uniqueResult()==null){
                count=4;
            }
            else{
                count=(Integer) session.createQuery(query).uniqueResult();
            }
            
        } catch (HibernateException e) {
            e.printStackTrace();
        }
        return count;
    }
	
	//Retrieves all users that have not been marked for deletion and have authority 1 or 3.
	public Users[] RetrieveAdmins()
    {
        List   users = new ArrayList();
        Session   session = null;
        Users[] u =null;
        session = HibernateSessionFactory.currentSession();
        
        // Rows come back in database order; the method returns null, not an empty array, if the
        // query throws.
        String    query   = "from Users users where (users.flg_delete=0) and (users.authority =1 or users.authority =3)";
        try {
            List  tmpUsers = session.createQuery(query).list();
            Iterator iter = tmpUsers.iterator();
            while (iter.hasNext()) users.add((Users) iter.next());
            session.close();
            u = (Users[])users.toArray(new  Users[0]);
        } catch (HibernateException e) {
            e.printStackTrace();
        }
        
        return u;
    }
	
	/**
	 * Unlike UserExists(String), this checks by id and reads flg_delete directly. It returns false
	 * when the flag is 1 or the query throws, and true for any other flag value. The value is read
	 * through Number, so either an Integer or a Long mapping works.
	 */
	public boolean userExists(int user_id){
        boolean result=true;
        long flg=0;
        Session   session = null;
        session = HibernateSessionFactory.currentSession();
        
        String query="select users.flg_delete from Users users where users.user_id="+user_id;
        try {
            flg= ((Number) session.createQuery(query).uniqueResult()).longValue();
            if (flg==1){
                result=false;
            }
            
        } catch (HibernateException e) {
            e.printStackTrace();
            result=false;
        }
        return result;
    }
}
