/*
 * Stores and reads rows of the Logs table through Hibernate sessions taken from
 * HibernateSessionFactory.currentSession(). The writers copy a caller's Logs fields into a fresh
 * entity stamped with the current time, and delete empties the table. The two readers fetch rows,
 * either for one calendar day or for a time range, and then decorate each row in place.
 * LogDetailDAO turns detail ids into message keys, UserDAO turns user ids held in ext_id1/ext_id2
 * into login names, and the event id picks which of these lookups apply. retrieveForDownload also
 * shifts times into a zone the caller gives and fills the "XXXXX" slots in localized message text.
 */
package renverio.struts.dao;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.regex.Matcher;

import renverio.struts.bean.Logs;
import renverio.struts.resource.Constants;
import renverio.struts.resource.SupportedLocale;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class LogsDAO {
	
	
	
	/**
	 *  insert a log msg
	 * 
	 */
	public void Insert(Logs source){

		boolean result = false;
		Session session = null;
		Transaction tx = null;
		// The log time is taken here, not from source, so any log_time the caller set is ignored.
		Date date = new Date();

		session = HibernateSessionFactory.currentSession();
		tx = session.beginTransaction();	

		// A new entity is built instead of saving source itself, so only the six copied fields
		// plus the time are written.
		Logs log = new Logs();		
		
		log.setDetail_id(source.getDetail_id());
		log.setEvent_id(source.getEvent_id());
		log.setExt_id1(source.getExt_id1());
		log.setExt_id2(source.getExt_id2());
		log.setExt_info(source.getExt_info());
		log.setLog_type(source.getLog_type());
		log.setLog_time(date);

		
		session.save(log);
		try {
			tx.commit();
			// The session is closed only after commit returns.
			session.close();				
		} catch (HibernateException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *  delete logs table
	 */
	public void delete(){

		Session session = null;
		session = HibernateSessionFactory.currentSession();
		
		Transaction tx = null;
		tx = session.beginTransaction();
		try{
			// HQL bulk delete: it removes every Logs row in one statement without loading the
			// entities.
			String query = "delete from Logs";
			session.createQuery(query)
			.executeUpdate();			
			tx.commit();
		}catch (HibernateException e) {
			e.printStackTrace();
			// On failure the transaction is rolled back and the session closed before rethrowing,
			// so the caller gets the original HibernateException.
			tx.rollback();
			session.close();
			throw e;
		}
		session.close(); 
	}
	
	/**
	 *  retrive all related msgs with passed date 
	 *  	 
	 * 
	 */
	public Logs[] Retrieve(Date date) throws ParseException{
		List relateList = null;		
		Date searchDate = date;
		
		// A null date means today.
		if(null == searchDate)
			searchDate = new Date();
		
		// Only the day part is kept, so any time of day on the same calendar day gives the same
		// yyyy-MM-dd string and the same result.
		SimpleDateFormat formatter = new SimpleDateFormat(
		"yyyy-MM-dd");
		
		String searchDateStr = formatter.format(searchDate); 
		
		Session session = HibernateSessionFactory.currentSession();

		try {				
			session.beginTransaction();
			// date() drops the time of day from log_time before it is compared with the formatted
			// string, and rows come back oldest first.
			String query = "from Logs log where (date(log.log_time)='"+searchDateStr+"') order by log.log_time";
			relateList = session.createQuery(query).list();
			
		} catch (HibernateException e) {
			// When the query fails, the method goes on with an empty list and returns an empty
			// array instead of throwing.
			relateList = Collections.emptyList();
			session.getTransaction().rollback();			
		}	
       				
		session.close(); 				
		
		// Decoration below works on the loaded entities after the session has been closed.
		Logs[] logs = (Logs[]) relateList.toArray(new Logs[0]);
		
		UserDAO userDao = new UserDAO();
		LogDetailDAO ld = new LogDetailDAO();
					
		String msglog = "";
		String logsrc = "";
		int eventid; 
		String ext1_msg = "";
		String ext2_msg = "";
		String extinfo_msg = "";
		String ext1_msg2 = "";
		
		// Each row gets its detail message key, plus up to three extra strings that the event id
		// selects.
		for(int i=0; i<logs.length; i++) {
			
			logsrc = ld.getLogMsg(logs[i].getDetail_id());
			eventid = logs[i].getEvent_id();
			
			// EVENT_WEB_PAGE_ACCESS, variables are msgid, id 
			if(eventid == 50){
					// For event 50, ext_id1 is turned into a log message only for the listed ids,
					// and any other value gives "-". For example, 12 gives ld.getLogMsg(12), while
					// 99 gives "-".
					if ( (logs[i].getExt_id1()==11) || (logs[i].getExt_id1() == 12) || (logs[i].getExt_id1() == 13) || (logs[i].getExt_id1() == 14) || (logs[i].getExt_id1() == 20) || (logs[i].getExt_id1() ==31)|| (logs[i].getExt_id1() ==32)||(logs[i].getExt_id1() ==40))
						 ext1_msg = ld.getLogMsg(logs[i].getExt_id1());
					else
						ext1_msg = "-";		
					
					if ( (logs[i].getExt_id2()==11) || (logs[i].getExt_id2() == 12) || (logs[i].getExt_id2() == 13) || (logs[i].getExt_id2() == 14) || (logs[i].getExt_id2() == 20) || (logs[i].getExt_id2() ==31)|| (logs[i].getExt_id2() ==32)||(logs[i].getExt_id2() ==40)) {
						 
						ext2_msg = ld.getLogMsg(logs[i].getExt_id2());					
					}
					else{
						ext2_msg = "-";
						}

					logs[i].setExt1_str(ext1_msg);
					logs[i].setExt2_str(ext2_msg);
					
			}			
			
			/* events that variable is  login name, only if ext_id1 is not empty */
			if( (eventid == 10) || (eventid == 80) || (eventid == 62) || (eventid == 11)) {
				
				// A null or zero id means no user, so the lookup is skipped and this row's
				// Ext1_str is not set.
				if((logs[i].getExt_id1() != null) && (logs[i].getExt_id1()!= 0)){			
					ext1_msg = userDao.RetrieveInfo(logs[i].getExt_id1()).getAd_login_name();
					logs[i].setExt1_str(ext1_msg);
				}
			}
			
			/* events whose variable is the login_name of the user in ext_id1 */
			if( (eventid == 12) || (eventid == 13) || (eventid == 14) || (eventid == 15) || (eventid == 20) || (eventid == 30)){
				
				if((logs[i].getExt_id1() != null) && (logs[i].getExt_id1()!= 0)){	
					
					// Unlike the group above, these events show the user's login_name rather than
					// the ad login name.
					ext1_msg = userDao.RetrieveInfo(logs[i].getExt_id1()).getLogin_name();
					logs[i].setExt1_str(ext1_msg);		
				}
			}
			
			/* events whose second variable is the login_name of the user in ext_id2 */		
			if((eventid == 13) || (eventid == 14) || (eventid == 11)){	
				// Event 11 is also in the ad-login group for ext_id1, so it ends up with two
				// names.
				if((logs[i].getExt_id2() != null)&&(logs[i].getExt_id2() != 0)){				
					ext2_msg = userDao.RetrieveInfo(logs[i].getExt_id2()).getLogin_name();					
					logs[i].setExt2_str(ext2_msg);
				}
			}
			
			/* events that also show the ad login name of the user in ext_id1 */		
			if((eventid == 14) || (eventid == 15)){	
				
				if((logs[i].getExt_id1() != null) && (logs[i].getExt_id1()!= 0)){
									
					// Events 14 and 15 get both names for ext_id1: login_name in Ext1_str and the
					// ad login name in Ext1_str2.
					ext1_msg2 = userDao.RetrieveInfo(logs[i].getExt_id1()).getAd_login_name();				
					logs[i].setExt1_str2(ext1_msg2);
				}				
			}			
			
			// Msg_log holds the message key from LogDetailDAO, whereas retrieveForDownload stores
			// the localized text with its slots filled.
			logs[i].setMsg_log(logsrc);			
		}
		
		return logs;
	}
	
	/**
	 * Records a warning log for the given user through Insert, with detail id 122 and event id 12,
	 * and ext_id2 set to 0 so that only ext_id1 names the user.
	 */
	public void noAdminAuth(int userid){		
		Logs l = new Logs();		
		l.setDetail_id(122);
		l.setEvent_id(12);
		l.setExt_id1(userid);
		l.setExt_id2(0);
		l.setLog_type(Constants.WARNING);
		
		Insert(l);			
	}
	
	
	/**
	 * retrieve logs and its related information from the DB
	 * @param oldDate
	 * @param curDate
	 * @return events
	 * 
	 */
	public Logs[] retrieveForDownload(Date oldDate, Date curDate, Enumeration locales, String tzText) {
			
		List logs = new ArrayList();		
		// The bundle is chosen from the caller's locale list and turns message keys into localized
		// text whose variables are marked XXXXX.
		ResourceBundle LogRes = SupportedLocale.getLogResourceBundle(locales);	
				
		Session session = null;		
		Logs[] u = null;

		session = HibernateSessionFactory.currentSession();
		UserDAO user = new UserDAO();

		// The range is open at oldDate and closed at curDate, so calls that reuse the previous
		// curDate as the next oldDate do not repeat a row.
		String hql = "from Logs log where log.log_time > :oldDate AND log.log_time <= :curDate order by log.log_time asc";
		Query query = session.createQuery(hql);
		
		// setDate binds the values with Hibernate's date type, which carries the calendar day
		// without the time of day.
		query.setDate("curDate",curDate);
		query.setDate("oldDate",oldDate);
		
		try {			
			List tmpLogs = query.list();
			Iterator iter = tmpLogs.iterator();
			while(iter.hasNext()){
				logs.add((Logs)iter.next());				
			}
		// As in Retrieve, the session is closed before any row is decorated.
		session.close();	
		u = (Logs[]) logs.toArray(new Logs[0]);	
		
		// replace the timezone of the log_time using timezone text used in the users local machine passed from the UI
		if( tzText != null) {
			// Each field is formatted in zone tzText and then rebuilt by GregorianCalendar in the
			// JVM default zone, so the stored instant shows tzText's wall-clock time. Example:
			// 09:00 UTC with a zone five hours ahead gives hour 14, which on a UTC server becomes
			// 14:00. An unknown id falls back to GMT under TimeZone.getTimeZone.
			DateFormat monthFormat = new SimpleDateFormat("MM");
			DateFormat dayFormat = new SimpleDateFormat("dd");
			DateFormat yearFormat = new SimpleDateFormat("yyyy");
			DateFormat minFormat = new SimpleDateFormat("mm");
			DateFormat hourFormat = new SimpleDateFormat("HH");
			DateFormat secFormat = new SimpleDateFormat("ss");

			monthFormat.setTimeZone(TimeZone.getTimeZone(tzText));
			yearFormat.setTimeZone(TimeZone.getTimeZone(tzText));
			dayFormat.setTimeZone(TimeZone.getTimeZone(tzText));
			minFormat.setTimeZone(TimeZone.getTimeZone(tzText));
			hourFormat.setTimeZone(TimeZone.getTimeZone(tzText));
			secFormat.setTimeZone(TimeZone.getTimeZone(tzText));

			for (int y =0; y<u.length;y++){
				Date oDate = u[y].getLog_time();			
				String mDate = monthFormat.format(oDate);
				String yDate = yearFormat.format(oDate);
				String dDate = dayFormat.format(oDate);
				String minDate = minFormat.format(oDate);
				String hourDate = hourFormat.format(oDate);
				String secDate = secFormat.format(oDate);

				// The month is reduced by 1 because GregorianCalendar counts months from 0.
				GregorianCalendar gc =new GregorianCalendar(
						Integer.parseInt(yDate), 
						Integer.parseInt(mDate)-1, 
						Integer.parseInt(dDate),
						Integer.parseInt(hourDate), 
						Integer.parseInt(minDate), 
						Integer.parseInt(secDate));			
				u[y].setLog_time(gc.getTime());

			}
		}
			
		LogDetailDAO ld = new LogDetailDAO();
		String msglog = "";
		String logsrc = "";
		int eventid; 
		String ext1_msg = "";
		String ext2_msg = "";
		String extinfo_msg = "";
		String ext1_msg2 = "";
		String tmp = "";
		
		
		// build the localized message of every log
		for(int i=0; i<u.length;i++){
			if(u[i]!= null){
				logsrc = ld.getLogMsg(u[i].getDetail_id());
				// getString throws MissingResourceException for an absent key, and that exception
				// is not caught by the HibernateException handler below.
				String message = LogRes.getString(logsrc);
			
				eventid = u[i].getEvent_id();
				// Each row starts from its own message, so a slot left unfilled never shows the row before.
				tmp = message;
				/* events whose message has variables to fill in */
				if((eventid == 50)|| (eventid == 10)|| (eventid == 13)|| (eventid == 80)|| (eventid == 14)|| (eventid == 12)|| (eventid == 62)|| (eventid == 15)|| (eventid == 20)|| (eventid == 30) ||(eventid == 11)||(eventid == 81)){	
					
					//EVENT_WEB_PAGE_ACCESS
					if(eventid == 50){				
						// This is the same mapping as in Retrieve, except that id 40 is missing
						// here, so 40 gives "-".
						if ((u[i].getExt_id1()==11) || (u[i].getExt_id1() == 12) || (u[i].getExt_id1() == 13) || (u[i].getExt_id1() == 14) || (u[i].getExt_id1() == 20) || (u[i].getExt_id1() ==31)|| (u[i].getExt_id1() ==32) )
							 ext1_msg = ld.getLogMsg(u[i].getExt_id1());
						else
							ext1_msg = "-";
						
						if ((u[i].getExt_id2()==11) || (u[i].getExt_id2() == 12) || (u[i].getExt_id2() == 13) || (u[i].getExt_id2() == 14) || (u[i].getExt_id2() == 20) || (u[i].getExt_id2() ==31)|| (u[i].getExt_id2() ==32)){						 
							ext2_msg = ld.getLogMsg(u[i].getExt_id2());					
						}
						else{
							ext2_msg = "-";
						}
						
						// replaceFirst fills the slots from left to right, so ext1 goes into the
						// first XXXXX and ext2 into the second. quoteReplacement stops a $ or \ in
						// the text from being read as a group reference.
						tmp =message.replaceFirst("XXXXX",Matcher.quoteReplacement(ext1_msg));
						tmp = tmp.replaceFirst("XXXXX",Matcher.quoteReplacement(ext2_msg));
					}
					
					/* events whose variable is the ad login name of the user in ext_id1; event 80 also shows ext_info */
					if( (eventid == 10) || (eventid == 80) || (eventid == 62) || (eventid == 11)){						
						if((u[i].getExt_id1() != null) && (u[i].getExt_id1()!= 0)){
							ext1_msg = user.RetrieveInfo(u[i].getExt_id1()).getAd_login_name();
							
							// A null name fills the slot with empty text, so no XXXXX is left
							// showing.
							if(ext1_msg == null){
								tmp =message.replaceFirst("XXXXX","");								
							}
							else{
								tmp =message.replaceFirst("XXXXX",Matcher.quoteReplacement(ext1_msg));
							}
						}						
						// Event 80 fills the next remaining slot in tmp, so ext_info comes after
						// the name. If ext_id1 was 0, ext_info takes the first slot instead.
						if(eventid == 80){
							extinfo_msg = u[i].getExt_info();
							if(extinfo_msg != null){
							tmp = tmp.replaceFirst("XXXXX",Matcher.quoteReplacement(extinfo_msg));
							}
						}
					}
					
					if(eventid == 81){
						extinfo_msg = u[i].getExt_info();
							if(extinfo_msg != null){
								// Event 81 has only the ext_info variable, and it is filled
								// straight from the bundle text.
								tmp = message.replaceFirst("XXXXX",Matcher.quoteReplacement(extinfo_msg));
							}
					}
					
					/* event 11: second variable is the login_name of the user in ext_id2 */
					if(eventid == 11){	
						// Event 11 fills its second slot from ext_id2, after its first slot was
						// filled from ext_id1 above.
						if((u[i].getExt_id2() != null)&&(u[i].getExt_id2() != 0)){							
							ext2_msg = user.RetrieveInfo(u[i].getExt_id2()).getLogin_name();						
							if(ext2_msg == null){
									tmp =tmp.replaceFirst("XXXXX","");
							}
							else{
								tmp=tmp.replaceFirst("XXXXX",Matcher.quoteReplacement(ext2_msg));
							}							
						}
					}					
					
					/* events whose variable is the login_name of the user in ext_id1 */
					if( (eventid == 12) || (eventid == 13) || (eventid == 14) || (eventid == 15) || (eventid == 20) || (eventid == 30)){
						
						if((u[i].getExt_id1()!= null) && (u[i].getExt_id1()!= 0)){
							ext1_msg = user.RetrieveInfo(u[i].getExt_id1()).getLogin_name();
							if(ext1_msg == null){
								tmp =message.replaceFirst("XXXXX",""); 
							}
							else{
								tmp =message.replaceFirst("XXXXX",Matcher.quoteReplacement(ext1_msg));
							}
						}
						
						/* event 14 adds the ad login name of ext_id1; events 13 and 14 add the login_name of ext_id2 */
						if((eventid == 14)||(eventid == 13)){	
							// Slot order for event 14 is login_name, then the ad login name, then
							// ext_id2's login_name. For event 13 it is login_name, then ext_id2's
							// login_name.
							if(eventid == 14){
								if((u[i].getExt_id1() != null) && (u[i].getExt_id1()!= 0)){							
									ext1_msg2 = user.RetrieveInfo(u[i].getExt_id1()).getAd_login_name();						
									if(ext1_msg2 == null){
										tmp =tmp.replaceFirst("XXXXX","");
									}
									else{
										tmp=tmp.replaceFirst("XXXXX",Matcher.quoteReplacement(ext1_msg2));
									}														
								}
							}
							if((u[i].getExt_id2() != null)&&(u[i].getExt_id2() != 0)){							
								ext2_msg = user.RetrieveInfo(u[i].getExt_id2()).getLogin_name();						
								if(ext2_msg == null){
									tmp =tmp.replaceFirst("XXXXX","");
								}
								else{
									tmp=tmp.replaceFirst("XXXXX",Matcher.quoteReplacement(ext2_msg));
								}							
							}
						}						
						
						/* event 15 adds the ad login name of ext_id1 */
						if(eventid == 15){	
							
							// Event 15 fills login_name first, then the ad login name, both for
							// ext_id1.
							if((u[i].getExt_id1() != null) && (u[i].getExt_id1()!= 0)){							
								ext1_msg2 = user.RetrieveInfo(u[i].getExt_id1()).getAd_login_name();						
								if(ext1_msg2 == null){
									tmp =tmp.replaceFirst("XXXXX","");
								}
								else{
									tmp=tmp.replaceFirst("XXXXX",Matcher.quoteReplacement(ext1_msg2));
								}
							}			
						}				
					}								
				}
				else{
					// Events with no variables keep the bundle text unchanged.
					tmp = message;
				}
			}		
			u[i].setMsg_log(tmp);			
		}		
										
		}
		catch (HibernateException e) {
			// The stack trace is printed and u is returned as it stands: null if the query itself
			// failed.
			e.printStackTrace();
		}
		
	return u;	}
	
	/**
	 *  insert a log msg using the next log id (max log_id + 1)
	 * 
	 */
	public void InsertLogCSV(Logs source){

		boolean result = false;
		Session session = null;
		Transaction tx = null;
		Date date = new Date();

		session = HibernateSessionFactory.currentSession();
		
		int id = 0;
		
		// The new id is one more than the highest stored log_id. An empty table gives a null max,
		// so the id becomes 1.
		String query = "select max(logs.log_id) from Logs logs";
		
		Query q = session.createQuery(query); 
		q.setMaxResults(1);	
		
		// in case of none exist record, the result is null
		if( q.uniqueResult() == null )
			id = 0;
		else
			id = (Integer)q.uniqueResult();
		
		tx = session.beginTransaction();	
		
		id++;
		Logs log = new Logs();		
		log.setLog_id(id);
		log.setDetail_id(source.getDetail_id());
		log.setEvent_id(source.getEvent_id());
		log.setExt_id1(source.getExt_id1());
		log.setExt_id2(source.getExt_id2());
		log.setExt_info(source.getExt_info());
		log.setLog_type(source.getLog_type());
		log.setLog_time(date);

		session.save(log);
	}	
	
}
