/*
 * Builds HQL strings and Hibernate Criteria over View_job_list to return pages of job rows and row
 * counts for the job list, search and delete-folder screens. The job list and search methods check
 * the operation mode. In SECURITY or EJECTION mode, rows are narrowed by the caller's authority: a
 * publisher sees their own jobs, and an approver also sees jobs waiting on them or approved by
 * them. In other modes, every undeleted row outside job_operation 3 is listed. The list queries
 * add a computed flg_republishable_job column whose disc-type test comes from
 * getDiscTypeCompareCondition. They fetch pageSize rows per page and copy each positional result
 * row into a View_job_list. The count methods repeat the matching list filters, and
 * retrieveJobListWithRepub post-processes a fetched page to set each job's repubFlag.
 */
package renverio.struts.dao;

import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import renverio.struts.bean.View_job_list;
import renverio.struts.resource.Constants;

import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.hibernate.type.Type;

/**
 * Reads job records from the View_job_list view for the job list screens.
 * 
 */
public class ViewJobListDAO {	
	/**
	 * Gives access to the mode and flag values (SECURITY, EJECTION, REPUBLISHABLE, ORIGJOB, disc
	 * types) that are spliced into query text and compared against results.
	 */
	private static final Constants cons = new Constants();
	private static final SettingsDAO sd = new SettingsDAO();
	private static final UserDAO ud = new UserDAO();
	/**
	 * Rows per page for every paged query. Pages are 1-based, so the first row offset is
	 * pageSize*(pageNo-1); for example, pageNo 3 starts at row 40 and returns at most rows 40 to
	 * 59.
	 */
	private static int pageSize=20;
	
	/**
	 * Returns one page of jobs for the main list. ordby is inserted right after the where clause
	 * and is continued with ", vjl.create_time desc, ...", so it must be an " order by <column>
	 * <dir>" fragment. For example, " order by vjl.job_name asc" yields "... job_operation!=3
	 * order by vjl.job_name asc, vjl.create_time desc, vjl.job_name asc, ...".
	 */
	public View_job_list[] RetrieveList(int user_id,int authval,int pageNo,String ordby) throws ParseException{
		
		List<View_job_list> jobs = new ArrayList<View_job_list>();
		Session session = null;
		List tmpJobs = null;
		String query ="";

		String authquery = "";
		String add = "";
		// The column order here fixes the positions read back from each result row: indexes 0 to
		// 19 are these columns and index 20 is the computed column appended after them.
		String add1 = "Select publish_job_id, published_time, publish_status, job_name, spool_size, flg_delete, publisher_id, publisher_login_name, " 
			+ "publisher_full_name, wf_approver_id, wf_proxy_id, wf_approved, create_time, disk_type, job_type, publication_id, basic_job_id, "
			+ "print_mode, job_operation, flg_republished, ";
		// The mode is read on every call, so a changed setting takes effect on the next page
		// request.
		Integer opmode = sd.retrieveOpMode();
			if(opmode!=cons.SECURITY && opmode!=cons.EJECTION){
				// The CASE yields 0 when the status is 6 or 7, the view's own flag equals
				// REPUBLISHABLE, flg_republished equals ORIGJOB, and the job is either type 2 or a
				// disk type in the enabled set. Every other row yields 1.
				add="(Case When( (vjl.publish_status =7 OR vjl.publish_status = 6)" 
				+" AND " 
				+" vjl.flg_republishable_job ="+cons.REPUBLISHABLE+" AND "
				+"vjl.flg_republished ="+cons.ORIGJOB+" "
				+" AND ((vjl.job_type = 2)"
				+ "OR ( vjl.disk_type in "
				+ getDiscTypeCompareCondition()
				+ " AND " 
				+" (vjl.job_type != 2) ) )"
				+")Then 0 Else 1 End) as flg_republishable_job ";
				// Outside SECURITY and EJECTION modes, no per-user filter is applied; only deleted
				// rows and job_operation 3 are excluded.
				authquery=" from View_job_list vjl where vjl.flg_delete=0 and vjl.job_operation!=3"+ordby+", vjl.create_time desc, vjl.job_name asc, vjl.publish_status asc, vjl.publisher_login_name asc ";
			}else{
				// Same CASE as the non-restricted branch, plus a publisher_id test, so only the
				// caller's own jobs can come out as 0 in these modes.
				add="(Case When( (vjl.publish_status =7 OR vjl.publish_status = 6)" 
				+" AND " 
				+" vjl.flg_republishable_job ="+cons.REPUBLISHABLE+" AND "
				+"vjl.flg_republished ="+cons.ORIGJOB+" "
				+" AND vjl.publisher_id ="+user_id+""
				+" AND ((vjl.job_type = 2)"
				+ "OR ( vjl.disk_type in "
				+ getDiscTypeCompareCondition()
				+ " AND " 
				+" (vjl.job_type != 2) ) )"
				+")Then 0 Else 1 End) as flg_republishable_job ";
				
				// authval selects the row filter. PUBLISHER and APPROVER get user-specific where
				// clauses, and any other value lists all jobs and also replaces the CASE built
				// above.
				switch (authval){
					case Constants.PUBLISHER :
						authquery = " from View_job_list vjl where vjl.flg_delete=0 and vjl.publisher_id ="+user_id+" and vjl.job_operation!=3"+ordby+", vjl.create_time desc, vjl.job_name asc, vjl.publish_status asc, vjl.publisher_login_name asc ";
						break;
					case Constants.APPROVER :
						// An approver sees their own jobs, jobs in status 2 where they are the
						// approver or proxy, and jobs they approved that are at status 4 or
						// higher.
						authquery = " from View_job_list vjl where vjl.flg_delete=0 and (vjl.publisher_id ="+user_id+""
								+" OR ((vjl.wf_approver_id ="+user_id+" OR vjl.wf_proxy_id ="+user_id+")"
								+" and vjl.publish_status =2)"
								+" OR ((vjl.wf_approved ="+user_id+""
								+" and vjl.publish_status>=4) "
								+" OR (vjl.wf_approver_id ="+user_id+""
								+" and vjl.wf_approved ="+user_id+""
								+" and vjl.publish_status =4 )"
								+  "     ))and vjl.job_operation!=3"+ordby+", vjl.create_time desc, vjl.job_name asc, vjl.publish_status asc, vjl.publisher_login_name asc ";
						break;
					default :
						// all jobs are listed, so the republishable column does not depend on the publisher
						add="(Case When( (vjl.publish_status =7 OR vjl.publish_status = 6)" 
						+" AND " 
						+" vjl.flg_republishable_job ="+cons.REPUBLISHABLE+" AND "
						+"vjl.flg_republished ="+cons.ORIGJOB+" "
						+" AND  ((vjl.job_type = 2)"
						+ "OR ( vjl.disk_type in "
						+ getDiscTypeCompareCondition()
						+ " AND " 
						+" (vjl.job_type != 2) ) )"
						+")Then 0 Else 1 End) as flg_republishable_job ";
						authquery = " from View_job_list vjl where vjl.flg_delete=0 and vjl.job_operation!=3"+ordby+", vjl.create_time desc, vjl.job_name asc, vjl.publish_status asc, vjl.publisher_login_name asc ";
				}
			}
		// The final text is the fixed columns, then the CASE column, then the from/where/order
		// clause chosen above.
		query = add1+add+authquery;

		session = HibernateSessionFactory.currentSession();
		View_job_list[] vjList = null;
		try {
			// The offset and limit give database-side paging, so only one page of rows is loaded.
			tmpJobs = session.createQuery(query).setFirstResult(pageSize*(pageNo-1)).setMaxResults(pageSize).list();
			Iterator iter = tmpJobs.iterator();
			int x = 0;
			// The array is sized to the returned row count, so a fully processed page has no empty
			// slots.
			vjList = new View_job_list[tmpJobs.size()];
                while (iter.hasNext()){
                	// Each row is an Object[] in select order. The casts must match the mapped
                	// types; for example, spool_size arrives as BigInteger and create_time as
                	// Timestamp.
                	Object obj[] = (Object[]) iter.next();
                	vjList[x] = new View_job_list();
                	vjList[x].setPublish_job_id((Integer)obj[0]);
                	vjList[x].setPublished_time((Date)obj[1]);
                	vjList[x].setPublish_status((Integer)obj[2]);
                	vjList[x].setJob_name((String)obj[3]);
                	vjList[x].setSpool_size((BigInteger)obj[4]);
                	vjList[x].setFlg_delete((Integer)obj[5]);
                	vjList[x].setPublisher_id((Integer)obj[6]);
                	vjList[x].setPublisher_login_name((String)obj[7]);
                	vjList[x].setPublisher_full_name((String)obj[8]);
                	vjList[x].setWf_approver_id((Integer)obj[9]);
                	vjList[x].setWf_proxy_id((Integer)obj[10]);
                	vjList[x].setWf_approved((Integer)obj[11]);
                	vjList[x].setCreate_time((Timestamp)obj[12]);
                	vjList[x].setDisk_type((Integer)obj[13]);
                	vjList[x].setJob_type((Integer)obj[14]);
                	vjList[x].setPublication_id((String)obj[15]);
                	vjList[x].setBasic_job_id((Integer)obj[16]);
                	vjList[x].setPrint_mode((Integer)obj[17]);
                	vjList[x].setJob_operation((Integer)obj[18]);
                	vjList[x].setFlg_republished((Integer)obj[19]);
                	// Index 20 is the CASE result, not the stored view column of the same name.
                	vjList[x].setFlg_republishable_job((Integer)obj[20]);
                	                	
                	x++;
                	}
			} catch (Exception e) {
				// On failure the stack trace is printed and the rollback is attempted. vjList is
				// then returned as null if the query failed, or with unfilled null slots if a cast
				// failed partway through the loop.
				e.printStackTrace();
				tmpJobs = Collections.emptyList();
				session.getTransaction().rollback();		
			}
			return vjList;
	}
	
	/**
	 * Decodes the disc type to conform to disc type set in settings table<br>
	 * like CDMR,DVD etc. Then dynamically creates a case condition based on the values.
	 * 
	 * @return String - The condition that can be used in Case statement when conditioning sql
	 * */
	private String getDiscTypeCompareCondition()
	{
		// STACKER1 must hold an integer string because it is parsed directly. A blank STACKER2 is
		// read as 0, which matches none of the disc types tested below and so adds nothing.
		int stSettingVals[] ={Integer.parseInt(sd.retrieveSettingVal("STACKER1", "PUBLISH_MODE")),sd.retrieveSettingVal("STACKER2", "PUBLISH_MODE").trim().equals("") ? 0 : Integer.parseInt(sd.retrieveSettingVal("STACKER2", "PUBLISH_MODE"))};
		// Keys are disc type constants and values are their string forms. Using a map removes
		// duplicates, so two stackers both set to DVD give three entries rather than six.
		HashMap enableDiscTypeMap = new HashMap();
		// Only three stacker modes are recognised. CDMR enables itself; DVD enables DVD, DVDMR and
		// DVDPR; DVDDL enables DVDDL, DVDMRDL and DVDPRDL. Any other value enables nothing.
		for(int i = 0; i < stSettingVals.length;i++)
		{ if(stSettingVals[i]==cons.CDMR)
		{enableDiscTypeMap.put(cons.CDMR, cons.CDMR.toString());
		}else if(stSettingVals[i]==cons.DVD){
			enableDiscTypeMap.put(cons.DVD,cons.DVD.toString());
			enableDiscTypeMap.put(cons.DVDMR,cons.DVDMR.toString());
			enableDiscTypeMap.put(cons.DVDPR,cons.DVDPR.toString());
		}else if(stSettingVals[i]==cons.DVDDL){
			enableDiscTypeMap.put(cons.DVDDL,cons.DVDDL.toString());
			enableDiscTypeMap.put(cons.DVDMRDL,cons.DVDMRDL.toString());
			enableDiscTypeMap.put(cons.DVDPRDL,cons.DVDPRDL.toString());
		}
		}
		String compareCondition = "("; //If no value cant create case condition
		Iterator iter = enableDiscTypeMap.keySet().iterator();
		// The loop takes a key before checking hasNext. At least one stacker must therefore be set
		// to a recognised mode; otherwise next() on the empty key set throws
		// NoSuchElementException.
		do
		{
			// Entries are joined with commas in HashMap iteration order, which has no effect on an
			// IN list. For example, one DVD stacker yields a parenthesised list of three values.
			compareCondition +=enableDiscTypeMap.get(iter.next());
			if (iter.hasNext())
			{
				compareCondition+=",";
			}
		}
		while(iter.hasNext());
		
	   compareCondition += ")";
	   return compareCondition;
	}

		//************ User Search Method *********************	
	public View_job_list[] RetrieveSearchList(int user_id, int search_type,
			String s_target,int stat, int authval, int pageNo,
			String orderByColumn, String sortOrderStr)  throws ParseException {

		String search_target = "";
		// A null s_target leaves the target empty, so the like pattern becomes "%%" and only the
		// other filters narrow the rows.
		if (s_target != null){
			UtilityDAO utd = new UtilityDAO();
			search_target = utd.convertoUTF8(s_target);
		}
		Integer opmode = sd.retrieveOpMode();
		// Computed once here because both the HQL select and the SQL projection embed the same
		// disc-type list.
		String discTypeConditionStr = getDiscTypeCompareCondition(); 

		// To Access all records of published job
		Session session = HibernateSessionFactory.currentSession();
		// The "vjl" alias lets the criteria use the same qualified property names (vjl.job_name,
		// vjl.create_time) that the order map holds.
		Criteria crit = session.createCriteria(View_job_list.class,"vjl").setCacheable(true);
		// Maps each stored status to a sort rank used only when ordering by publish_status. For
		// example, status 6 sorts as 10 and status 8 as 7, and a status outside 1 to 12 yields
		// null.
		String statusDecodeStr = "(case when vjl.publish_status = 1 then 1 when vjl.publish_status = 2 then 2 when vjl.publish_status = 3 then 3 " +
				"when vjl.publish_status = 4 then 4 when vjl.publish_status = 5 then 5 when vjl.publish_status = 6 then 10 when vjl.publish_status = 7 then 12 " +
				"when vjl.publish_status = 8 then 7 when vjl.publish_status = 9 then 6 when vjl.publish_status = 10 then 9 " +
				"when vjl.publish_status = 11 then 8 when vjl.publish_status = 12 then 11 end) ";
		String q = "";
		String multipleAssTmp = "" ;	
			
		//special character checking Start
		if(search_target.contains("\\"))
		{
			// The regex "\\\\" matches one backslash, and the replacement "\\\\\\\\" writes two.
			search_target = search_target.replaceAll("\\\\", "\\\\\\\\");			
		}
		if(search_target.contains("%"))
		{
			search_target = search_target.replaceAll("%", "\\\\%");			
		}
		if(search_target.contains("_"))
		{
			search_target = search_target.replaceAll("_", "\\\\_");			
		}
		if(search_target.contains("'"))
		{
			search_target = search_target.replaceAll("'", "\\\\'");			
		}
		//special character checking End
		
		q = "%" + search_target + "%";
		
		String flgRepubJobColumn = "";
		String authquery = "";
		
		if(opmode!=cons.SECURITY && opmode!=cons.EJECTION){
			// Column names are left unqualified here so the same text works both in the HQL select
			// and as the raw SQL projection in the criteria branch.
			flgRepubJobColumn="(Case When( (publish_status =7 OR publish_status = 6)" 
			+" AND " 
			+" flg_republishable_job ="+cons.REPUBLISHABLE+" AND "
			+"flg_republished ="+cons.ORIGJOB+" "
			+" AND ((job_type = 2)"
			+ "OR ( disk_type in "
			+ discTypeConditionStr
			+ " AND " 
			+" (job_type != 2) ) )"
			+")Then 0 Else 1 End) as flg_republishable_job  ";
			// Each authquery starts with AND because it is appended after the search predicate and
			// the optional status test.
			authquery ="AND vjl.flg_delete=0 and vjl.job_operation!=3";
		}else{
			flgRepubJobColumn="(Case When( (publish_status =7 OR publish_status = 6)" 
			+" AND " 
			+" flg_republishable_job ="+cons.REPUBLISHABLE+" AND "
			+"flg_republished ="+cons.ORIGJOB+" "
			+" AND publisher_id ="+user_id+""
			+" AND ((job_type = 2)"
			+ "OR ( disk_type in "
			+ discTypeConditionStr
			+ " AND " 
			+" (job_type != 2) ) )"
			+")Then 0 Else 1 End) as flg_republishable_job ";
			// In these modes the criteria receives the same authority filter as the HQL text, so
			// both paths return the same rows.
			switch(authval){
			case Constants.PUBLISHER:
				crit.add(Expression.eq("vjl.publisher_id", user_id));
				authquery="AND (vjl.publisher_id ="+user_id+") AND (vjl.flg_delete=0) and vjl.job_operation!=3";
				break;
			case Constants.APPROVER:
				// own jobs, jobs waiting for this approver or proxy, and jobs approved by this user
				crit.add(Expression.or(Expression.eq("vjl.publisher_id", user_id),
						Expression.or(Expression.and(Expression.eq("vjl.publish_status", 2),
										Expression.or(Expression.eq("vjl.wf_approver_id", user_id),
												Expression.eq("vjl.wf_proxy_id", user_id))),
								Expression.or(Expression.and(Expression.eq("vjl.wf_approved", user_id),
												Expression.ge("vjl.publish_status", 4)),
										Expression.and(Expression.and(Expression.eq("vjl.wf_approved", user_id),
														Expression.eq("vjl.publish_status", 4)),
												Expression.eq("vjl.wf_approver_id", user_id))))));
				// HQL twin of the criteria expression above, using the same four alternatives.
				authquery=" AND vjl.flg_delete=0 and (vjl.publisher_id ="+user_id+""
						+" OR ((vjl.wf_approver_id ="+user_id+" OR vjl.wf_proxy_id ="+user_id+")"
						+" and vjl.publish_status =2)"
						+" OR ((vjl.wf_approved ="+user_id+""
						+" and vjl.publish_status >=4) "
						+" OR (vjl.wf_approver_id ="+user_id+""
						+" and vjl.wf_approved ="+user_id+""
						+" and vjl.publish_status =4 )"
						+  "     )) and vjl.job_operation!=3";
				break;
			default:
				// Authorities other than PUBLISHER and APPROVER see all jobs, so the CASE drops
				// the publisher_id test again.
				flgRepubJobColumn="(Case When( (publish_status =7 OR publish_status = 6)" 
				+" AND " 
				+" flg_republishable_job ="+cons.REPUBLISHABLE+" AND "
				+"flg_republished ="+cons.ORIGJOB+" "
				+" AND ((job_type = 2)"
				+ "OR ( disk_type in "
				+ discTypeConditionStr
				+ " AND " 
				+" (job_type != 2) ) )"
				+")Then 0 Else 1 End) as flg_republishable_job ";
				authquery="AND vjl.flg_delete=0 and vjl.job_operation!=3";
			}
		}
		// Deletion and job_operation filters are added to the criteria on every path.
		crit.add(Expression.eq("vjl.flg_delete",0));
		crit.add(Expression.ne("vjl.job_operation",3));			
	    // Uses the same column order as RetrieveList, so indexes 0 to 20 below match; the computed
	    // column is select position 21.
	    String selectStatement = "Select publish_job_id, published_time, publish_status, job_name, spool_size, flg_delete, publisher_id, publisher_login_name, publisher_full_name, wf_approver_id, wf_proxy_id, wf_approved, create_time, disk_type, job_type, publication_id, basic_job_id, print_mode, job_operation, flg_republished, "
			+flgRepubJobColumn;
		String queryString ="";
		// To Access specific records only
		switch (search_type) {
		case 1:
			// The date part of create_time is compared with the bound :search_date string.
			queryString = selectStatement +"from View_job_list vjl where (date(vjl.create_time)=:search_date) ";
			break;
		case 2:
			queryString = selectStatement + "from View_job_list vjl where (vjl.job_name like :search ) ";
			// The criteria receives the same pattern that the HQL path binds to :search.
			crit.add(Restrictions.like("vjl.job_name", q));			
			break;
		case 3:			
			multipleAssTmp = "vjl.publication_id";
			queryString = selectStatement + "from View_job_list vjl where (" +multipleAssTmp +" like :search) ";
			crit.add(Restrictions.like("vjl.publication_id", q));
			break;
		case 4 :			
			multipleAssTmp = "vjl.publisher_login_name";
			queryString = selectStatement + "from View_job_list vjl where (" +multipleAssTmp + " like :search) ";
			crit.add(Restrictions.like("vjl.publisher_login_name", q));
			break;
		case 5 :
			queryString = selectStatement + "from View_job_list vjl where (vjl.publisher_full_name like :search ) ";
			crit.add(Restrictions.like("vjl.publisher_full_name", q));
			break;
		}
		
		if (stat != 0) {			
			// stat 0 means any status; otherwise both paths filter on that exact status.
			queryString +="AND (vjl.publish_status ="+stat+") ";	
			crit.add(Expression.eq("vjl.publish_status", stat));
		}
		
		// Create time is added as a secondary sort column unless it is the sort column itself.
		
		LinkedHashMap orderMap = new LinkedHashMap();
		
		// "21" is passed through as an ordinal, which sorts by select position 21, the computed
		// flg_republishable_job column.
		if (orderByColumn.equals("21")) {
			orderMap.put("21", sortOrderStr);
			orderMap.put("vjl.create_time", "desc");
		} else if (orderByColumn.equals("publish_status")) {
			// The CASE text itself is the sort key, so statuses are ordered by rank rather than by
			// stored value.
			orderMap.put(statusDecodeStr, sortOrderStr);
			orderMap.put("vjl.create_time", "desc");
		} else if (orderByColumn.equals("create_time")) {
			orderMap.put("vjl.create_time", sortOrderStr);
		}else {
			orderMap.put("vjl."+orderByColumn, sortOrderStr);
			orderMap.put("vjl.create_time", "desc");
		}
		
		// For example, orderByColumn "job_name" with "asc" yields " order by vjl.job_name
		// asc,vjl.create_time desc".
		String orderByString = " order by ";
		
		Iterator iter = orderMap.keySet().iterator();
		// Every branch above puts at least one key in the map, so taking a key before checking
		// hasNext is valid here.
		do 
		{
			String columnName = (String) iter.next();
			orderByString += columnName + " " + orderMap.get(columnName);
			if (iter.hasNext()) {
				orderByString += ",";
			}
		} while (iter.hasNext());

		// authquery follows the search and status predicates and precedes the order clause, which
		// is why it starts with AND.
		queryString += authquery +orderByString;
		List jobList = null;
		boolean notUseCriteria = false;
		// These three cases need HQL text: the date() comparison, the ordinal "21" and the CASE
		// status rank cannot be expressed as criteria property orders here.
		notUseCriteria = search_type == 1 || orderByColumn.equals("21")
				|| orderByColumn.equals("publish_status");
		View_job_list[] returnViewJobs = null;
		if (notUseCriteria) {
			try {
				session.beginTransaction();
				Query query = session.createQuery(queryString);
				// Only the date search uses :search_date; every other search type has a :search
				// parameter.
				if (search_type != 1)	
				{
					query.setString("search", q);	
				} 
				else
				{
					query.setString("search_date", search_target);
				}
										
				// Paged the same way as RetrieveList, using pageSize and a 1-based pageNo.
				jobList = query.setFirstResult(pageSize*(pageNo-1)).setMaxResults(pageSize).list();
               
				int x = 0;
				returnViewJobs = new View_job_list[jobList.size()];
				Iterator iter1 = jobList.iterator();

				while (iter1.hasNext()) {
					Object obj[] = (Object[]) iter1.next();
					returnViewJobs[x] = new View_job_list();
					returnViewJobs[x].setPublish_job_id((Integer) obj[0]);
					returnViewJobs[x].setPublished_time((Date) obj[1]);
					returnViewJobs[x].setPublish_status((Integer) obj[2]);
					returnViewJobs[x].setJob_name((String) obj[3]);
					returnViewJobs[x].setSpool_size((BigInteger) obj[4]);
					returnViewJobs[x].setFlg_delete((Integer) obj[5]);
					returnViewJobs[x].setPublisher_id((Integer) obj[6]);
					returnViewJobs[x]
							.setPublisher_login_name((String) obj[7]);
					returnViewJobs[x]
							.setPublisher_full_name((String) obj[8]);
					returnViewJobs[x]
							.setWf_approver_id((Integer) obj[9]);
					returnViewJobs[x].setWf_proxy_id((Integer) obj[10]);
					returnViewJobs[x].setWf_approved((Integer) obj[11]);
					returnViewJobs[x].setCreate_time((Timestamp) obj[12]);
					returnViewJobs[x].setDisk_type((Integer) obj[13]);
					returnViewJobs[x].setJob_type((Integer) obj[14]);
					returnViewJobs[x].setPublication_id((String) obj[15]);
					returnViewJobs[x].setBasic_job_id((Integer) obj[16]);
					returnViewJobs[x].setPrint_mode((Integer) obj[17]);
					returnViewJobs[x].setJob_operation((Integer) obj[18]);
					returnViewJobs[x].setFlg_republished((Integer) obj[19]);
					returnViewJobs[x].setFlg_republishable_job((Integer) obj[20]);
					x++;
				}

			} catch (Exception e) {
				e.printStackTrace();
				// A failed query or cast gives an empty array instead of null.
				returnViewJobs = new View_job_list[0];
				session.getTransaction().rollback();
			}

		} else {

			try {
				// Each alias matches a View_job_list property name so aliasToBean can call the
				// matching setter.
				ProjectionList p = Projections.projectionList();
				p.add(Projections.property("publish_job_id").as(
						"publish_job_id"));
				p.add(Projections.property("published_time").as(
						"published_time"));
				p.add(Projections.property("publish_status").as(
						"publish_status"));
				p.add(Projections.property("job_name").as("job_name"));
				p.add(Projections.property("spool_size").as("spool_size"));
				p.add(Projections.property("flg_delete").as("flg_delete"));
				p
						.add(Projections.property("publisher_id").as(
								"publisher_id"));
				p.add(Projections.property("publisher_login_name").as(
						"publisher_login_name"));
				p.add(Projections.property("publisher_full_name").as(
						"publisher_full_name"));
				p.add(Projections.property("wf_approver_id").as(
						"wf_approver_id"));
				p.add(Projections.property("wf_proxy_id")
						.as("wf_proxy_id"));
				p.add(Projections.property("wf_approved")
						.as("wf_approved"));
				p.add(Projections.property("create_time").as("create_time"));
				p.add(Projections.property("disk_type").as("disk_type"));
				p.add(Projections.property("job_type").as("job_type"));
				p.add(Projections.property("publication_id").as(
						"publication_id"));
				p.add(Projections.property("basic_job_id").as(
						"basic_job_id"));
				p.add(Projections.property("print_mode").as("print_mode"));
				p.add(Projections.property("job_operation").as(
						"job_operation"));
				Projection prop = Projections.property("flg_republishable_job");
				// The computed column is inserted as raw SQL and typed as INTEGER under the bean
				// property name flg_republishable_job.
				Projection sql = Projections.sqlProjection(flgRepubJobColumn,
						new String[] { "flg_republishable_job" },
						new Type[] { Hibernate.INTEGER });
				p.add(prop).add(sql);
				// A sort value containing "asc" sorts ascending; anything else sorts descending.
				iter = orderMap.keySet().iterator();
				while (iter.hasNext()) {
					String columnName = (String) iter.next();
					if (((String) orderMap.get(columnName)).contains("asc")) {
						crit.addOrder(Order.asc(columnName));
					} else {
						crit.addOrder(Order.desc(columnName));
					}
				}
				crit.setProjection(p);
				crit.setResultTransformer(Transformers
						.aliasToBean(View_job_list.class));
				session.beginTransaction();	
				// Criteria paging uses the same offset formula as the HQL path.
				jobList = crit.setFirstResult(pageSize*(pageNo-1)).setMaxResults(pageSize).list();
                
				List<View_job_list> jobs = new ArrayList<View_job_list>();
				Iterator<View_job_list> iter2 = jobList.iterator();
				while (iter2.hasNext()) {
					View_job_list vjl = iter2.next();
					jobs.add(vjl);
				}

				// A failed criteria query returns an empty array, as the HQL path does.
				returnViewJobs = jobs.toArray(new View_job_list[0]);
			} catch (Exception e) {
				e.printStackTrace();
				returnViewJobs = new View_job_list[0];
				session.getTransaction().rollback();
			}
		}

		return returnViewJobs;
		
	}

	//************ Delete List Method *********************
	public View_job_list[] RetrieveDeleteList(int pageNo,String ordby)
			throws ParseException {

		List<View_job_list> jobs = new ArrayList<View_job_list>();
		jobs.clear();
		Session session = null;
		String query = "";
	
		session = HibernateSessionFactory.currentSession();
		// Sorting by spool size is redirected to ordinal 9, the computed spool_size column. For
		// example, " order by vjl.spool_size desc" becomes " order by 9  desc".
		if (ordby.contains("order by vjl.spool_size")) {
			ordby = ordby.replace("vjl.spool_size", "9 ");
		}
		String add1 = "Select publish_job_id, publisher_full_name, publisher_login_name, job_name, create_time, job_type, print_mode, flg_republished, ";
		String add  ="(Case When (flg_republished = 0) Then spool_size Else 0 End) as spool_size ";

	    	// ordby must be an " order by ..." fragment, because the fixed tiebreakers are
	    	// appended after it with a leading comma.
	    	query = add1+add+" from View_job_list vjl where vjl.flg_delete=0 and "+ "vjl.publish_status=7"+ordby+", vjl.create_time desc, vjl.job_name asc, vjl.publish_status asc, vjl.publisher_login_name asc ";
		    

		List tmpJobs = null;
		View_job_list[] vjList = null;

		try {
			tmpJobs = session.createQuery(query).setFirstResult(pageSize*(pageNo-1)).setMaxResults(pageSize).list();
			vjList = new View_job_list[tmpJobs.size()];
			int x = 0;
			Iterator iter = tmpJobs.iterator();
			while (iter.hasNext()) {
				Object obj[] = (Object[]) iter.next();
				vjList[x] = new View_job_list();
				vjList[x].setPublish_job_id((Integer) obj[0]);
				vjList[x].setPublisher_full_name((String) obj[1]);
				vjList[x].setPublisher_login_name((String) obj[2]);
				vjList[x].setJob_name((String) obj[3]);
				// create_time is read as a Date and rewrapped as a Timestamp. A null create_time
				// throws here and ends in the catch below.
				Date convertedDate = (Date) obj[4];
				Timestamp tl = new Timestamp(convertedDate.getTime());
				vjList[x].setCreate_time(tl);
				vjList[x].setJob_type((Integer) obj[5]);
				vjList[x].setPrint_mode((Integer) obj[6]);
				vjList[x].setFlg_republished((Integer) obj[7]);
				// Index 8 is the CASE result: the stored size for an original job, and 0
				// otherwise.
				vjList[x].setSpool_size((BigInteger) obj[8]);
				x++;
			}

			// Application Date Conversion Start
			SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy H:mm:ss");
			Calendar cal = Calendar.getInstance();
			for (int a = 0; a < vjList.length; a++) {
				Date create_t = vjList[a].getCreate_time();
				// Formatting and reparsing with "MM-dd-yyyy H:mm:ss" drops the milliseconds; for
				// example, 10:15:30.250 becomes 10:15:30.000. The result is stored in
				// adj_create_time while create_time keeps the full value.
				Date std = format.parse(format.format(create_t));
				cal.setTime(std);
				vjList[a].setAdj_create_time(cal.getTime());
			}
			// Application Date Conversion  Ends

			return vjList;
		} catch (Exception e) {

			// On failure the trace is printed and vjList is returned as is: null if the query
			// failed, or partly filled if the failure came during conversion.
			e.printStackTrace();

		}

		return vjList;
	}

	// ************ Delete List Search Method *********************
	public View_job_list[] RetrieveSearchDeleteList(int search_type,String s_target, int spooldata,int pageNo,String ordby,String sortype)throws  ParseException {

		List<View_job_list> jobs = new ArrayList<View_job_list>();
		Session session = null;
		Transaction tx = null;
		String query = "";
		String spoolQ = "";
		String search_target = "";
		UtilityDAO utd = new UtilityDAO();
		if (s_target != null)
			search_target = utd.convertoUTF8(s_target);
		// To Access all records of published job
		session = HibernateSessionFactory.currentSession();
		Criteria crit = session.createCriteria(View_job_list.class);
		
		String q = "";
		String add  ="";
		String add1 = "Select publish_job_id, publisher_full_name, publisher_login_name, job_name, create_time, job_type, print_mode, flg_republished, ";
		 add  ="(Case When (flg_republished = 0) Then spool_size Else 0 End) as spool_size ";
	
		BigInteger bi_zero = new BigInteger("0");
		// spooldata 1 keeps spooled original jobs (size above 0, flg_republished 0). spooldata 2
		// keeps empty or republished jobs. Any other value keeps sizes of 0 or more with
		// flg_republished 0 or 1.
		switch (spooldata) {
		case 1:
			crit.add(Expression.gt("spool_size", bi_zero));
			spoolQ = "(vjl.spool_size >"	+ bi_zero
					+ ") AND vjl.flg_republished=0 ";
			crit.add(Expression.eq("flg_republished", 0));
			break;
		case 2:
			crit.add(Expression.or(Expression.eq("spool_size", bi_zero),
					Expression.eq("flg_republished", 1)));
			spoolQ = "(vjl.spool_size =" + bi_zero
					+ " OR vjl.flg_republished=1 )";
			break;
		default:
			crit.add(Expression.or(Expression.eq("spool_size", bi_zero),
					Expression.gt("spool_size", bi_zero)));
			spoolQ = "(vjl.spool_size =" + bi_zero + " OR vjl.spool_size>"
					+ bi_zero + ") AND (vjl.flg_republished=0 OR vjl.flg_republished=1 ) ";
			crit.add(Expression.or(Expression.eq("flg_republished", 0),
					Expression.eq("flg_republished", 1)));
			break;
		}
		crit.add(Expression.eq("flg_delete", 0));
		crit.add(Expression.eq("publish_status", 7));
		
		String flg_rep_sort = "";
		String last_query = "";
		
		// For a non-date search sorted by an ordinary column, only the like pattern is needed. The
		// other case prepares the HQL path.
		if (!(search_type == 1) && !(ordby.equals("spool_size"))) {

			//special character checking Start
			if(search_target.contains("\\"))
			{
				search_target = search_target.replaceAll("\\\\", "\\\\\\\\");			
			}
			if(search_target.contains("%"))
			{
				search_target = search_target.replaceAll("%", "\\\\%");			
			}
			if(search_target.contains("_"))
			{
				search_target = search_target.replaceAll("_", "\\\\_");			
			}
			if(search_target.contains("'"))
			{
				search_target = search_target.replaceAll("'", "\\\\'");			
			}
			//special character checking End
			
			q = "%" + search_target + "%";
		}else{

			// A spool_size sort becomes ordinal 9, and flg_rep_sort records that the HQL path is
			// used; any other column is qualified with "vjl.".
			if(ordby.contains("spool_size")){
				ordby = ordby.replace("spool_size", "9");
				flg_rep_sort="9";
			}else{
				ordby = "vjl."+ordby;
			
			}
		    	
		    	// For example, ordby "9" and sortype "desc" give "order by 9 desc, vjl.create_time
		    	// desc, vjl.job_name asc, ...".
		    	last_query ="AND "+spoolQ+" and vjl.publish_status=7 order by "+ordby +" "+ sortype +", vjl.create_time desc, vjl.job_name asc, vjl.publisher_login_name asc, vjl.spool_size asc ";
				Date sdate;
				String FORMAT_DATE = "yyyy-MM-dd";
				try {
					SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE);
					sdate = sdf.parse(search_target);
				} catch (Exception err) {
				}
				
				// Starts as the date query; for a spool sort with search type 2 or 4, it is
				// replaced below by a name query that shares last_query.
				query = add1+add+"from View_job_list vjl where vjl.flg_delete=0 AND " +"(date(vjl.create_time)=:search_date) "+last_query; 
			
			
		}
		// A spool sort with a non-date search skipped the escaping in the first branch, so the
		// pattern is built here.
		if(flg_rep_sort.equals("9") && !(search_type == 1)){
			//special character checking Start
			if(search_target.contains("\\"))
			{
				search_target = search_target.replaceAll("\\\\", "\\\\\\\\");			
			}
			if(search_target.contains("%"))
			{
				search_target = search_target.replaceAll("%", "\\\\%");			
			}
			if(search_target.contains("_"))
			{
				search_target = search_target.replaceAll("_", "\\\\_");			
			}
			if(search_target.contains("'"))
			{
				search_target = search_target.replaceAll("'", "\\\\'");			
			}
			//special character checking End
			
			q = "%" + search_target + "%";
		}
		if (search_type == 2) {
			if(flg_rep_sort.equals("9")){
				// The HQL path uses like, while the criteria path below uses the case-insensitive
				// ilike.
				query = add1+add+"from View_job_list vjl where vjl.flg_delete=0 AND "+"(vjl.job_name like :search ) "+last_query;
			}else{
				crit.add(Restrictions.ilike("job_name", q));
			}
			
		}		
		if (search_type == 4) {
			if(flg_rep_sort.equals("9")){
				query = add1+add+"from View_job_list vjl where vjl.flg_delete=0 AND "+"(vjl.publisher_login_name like :search ) "+last_query;
			}else{
				crit.add(Restrictions.ilike("publisher_login_name", q));
			}
			
		}
				
		List tmpJobs = null;
		View_job_list[] vjList = null;
		// The HQL path is taken for a date search or a spool sort. A spool sort with search_type 1
		// still uses the date query and binds :search_date.
		if (search_type == 1 || flg_rep_sort.equals("9")) {
			
			session.beginTransaction();
		try {	
			if(flg_rep_sort.equals("9") && !(search_type == 1)){
				// Non-date HQL queries have only the :search parameter.
				tmpJobs = session.createQuery(query).setString("search", q)
					.setFirstResult(pageSize*(pageNo-1)).setMaxResults(pageSize).list();
			}else{
				tmpJobs = session.createQuery(query).setString("search_date", search_target)
					.setFirstResult(pageSize*(pageNo-1)).setMaxResults(pageSize).list();
			}
				
			vjList = new View_job_list[tmpJobs.size()];
			int x = 0;
			Iterator iter = tmpJobs.iterator();
			while (iter.hasNext()) {
				Object obj[] = (Object[]) iter.next();
				vjList[x] = new View_job_list();
				vjList[x].setPublish_job_id((Integer) obj[0]);				
                vjList[x].setPublisher_full_name((String) obj[1]);
                vjList[x].setPublisher_login_name((String) obj[2]);
                vjList[x].setJob_name((String) obj[3]);
				Date convertedDate = (Date) obj[4];
				Timestamp tl = new Timestamp(convertedDate.getTime());
				vjList[x].setCreate_time(tl);
				vjList[x].setJob_type((Integer) obj[5]);
				vjList[x].setPrint_mode((Integer) obj[6]);
				vjList[x].setFlg_republished((Integer) obj[7]);
				vjList[x].setSpool_size((BigInteger) obj[8]);
                x++;
			}
			} catch (Exception e) {

				// On failure vjList remains null, or partly filled if the failure came during
				// conversion.
				tmpJobs = Collections.emptyList();
				session.getTransaction().rollback();
			}
		}
		else{
			try{
		// In this path ordby is still a plain View_job_list property name, used as the primary
		// order with fixed tiebreakers after it.
		if(sortype.contains("asc")){
			crit.addOrder(Order.asc(ordby));			
		}else{
			crit.addOrder(Order.desc(ordby));
		}
			crit.addOrder(Order.desc("create_time"));	
			crit.addOrder(Order.asc("job_name"));
			crit.addOrder(Order.asc("publish_status"));
			crit.addOrder(Order.asc("spool_size"));
			session.beginTransaction();
            // The criteria has no projection, so each result is already a mapped View_job_list
            // entity.
            tmpJobs=crit.setFirstResult(pageSize*(pageNo-1)).setMaxResults(pageSize).list();
            Iterator iter = tmpJobs.iterator();
            while (iter.hasNext()) {                
                jobs.add((View_job_list)(iter.next()));
            }            
            vjList = jobs.toArray(new View_job_list[0]);
               
			} catch (Exception e) {
				tmpJobs = Collections.emptyList();
				session.getTransaction().rollback();
			}
		}
		
		return vjList;

	}

	// retrieve user specific job count
	public Long CountJobMode(int user_id, int stat_mode) {
		Session session = null;
		Transaction tx = null;

		session = HibernateSessionFactory.currentSession();
		String query = "SELECT COUNT(*) FROM View_job_list vjl  WHERE vjl.publisher_id ="
			+ user_id
			+ " AND vjl.flg_delete=0 AND vjl.publish_status="+stat_mode;

		// COUNT(*) comes back as a Long and is unboxed into countrec.
		long countrec = (Long) session.createQuery(query).uniqueResult();
		return countrec;

	}
	
	// ---------------------Delete flag of a job-------------------------------------

	public Integer delflagJob(int pub_id) {
		Integer flag = 0;
		Session session = null;
		Transaction tx = null;

		session = HibernateSessionFactory.currentSession();
		String query = "SELECT vjl.flg_delete FROM View_job_list vjl WHERE vjl.publish_job_id ="
				+ pub_id;
		flag = (Integer) session.createQuery(query).uniqueResult();
		return flag;
	}
	
	/**
	 * Returns the publisher id of one job, or null when the id matches no row.
	 */
	public Integer getJobPublisherID(int pub_id) {
		Integer flag = 0;
		Session session = null;
		Transaction tx = null;

		session = HibernateSessionFactory.currentSession();
		String query = "SELECT vjl.publisher_id FROM View_job_list vjl WHERE vjl.publish_job_id ="
				+ pub_id;
		flag = (Integer) session.createQuery(query).uniqueResult();
		return flag;
	}
	
	/**
	 * Counts undeleted jobs in status 2, outside job_operation 3, whose assigned approver is the
	 * user.
	 */
	public Long countJobApprover(int user_id) {
		Session session = null;
		Transaction tx = null;

		session = HibernateSessionFactory.currentSession();
		long countrec = 0;
		String query = "SELECT COUNT(*) FROM View_job_list vjl  WHERE vjl.flg_delete =0 AND vjl.publish_status=2"
				+ " AND vjl.job_operation!=3"
				+ " AND vjl.wf_approver_id="+ user_id;
		countrec = (Long) session.createQuery(query).uniqueResult();
		return countrec;

	}
	
	/**
	 * Proxy version of countJobApprover: it matches wf_proxy_id instead of wf_approver_id.
	 */
	public Long countJobProxy(int user_id) {
		Session session = null;
		Transaction tx = null;

		session = HibernateSessionFactory.currentSession();
		long countrec = 0;
		String query = "SELECT COUNT(*) FROM View_job_list vjl  WHERE vjl.flg_delete =0 AND vjl.publish_status=2"
				+ " AND vjl.job_operation!=3"
				+ " AND vjl.wf_proxy_id="+ user_id;
		countrec = (Long) session.createQuery(query).uniqueResult();
		return countrec;

	}

	
	// ---------------------Count republishable jobs-------------------------------------
		public Long countJobRepublishable(int user_id,int authval ) {
			
			Integer opmode = sd.retrieveOpMode();
			String custQuery="";
			if(opmode!=cons.SECURITY && opmode!=cons.EJECTION){
				custQuery="SELECT COUNT(*)  from View_job_list vjl where "
					+"vjl.flg_delete=0 and vjl.job_operation!=3"
					+" AND (vjl.publish_status = 7 OR vjl.publish_status = 6) AND"
					+" vjl.flg_republishable_job= 0  AND vjl.flg_republished=0 AND "
					
					+" (vjl.job_type=2 OR (vjl.disk_type in "
					+ getDiscTypeCompareCondition()
					+" AND vjl.job_type!=2)) "
					
					+" AND vjl.flg_republished=0";
				
						
			}else{
				switch (authval){
	    		
					case Constants.PUBLISHER :
							custQuery="SELECT COUNT(*)  from View_job_list vjl where "
									+"vjl.flg_delete=0 and vjl.publisher_id ="+user_id+" and vjl.job_operation!=3"
									+" AND (vjl.publish_status = 7 OR vjl.publish_status = 6) AND"
									+" (vjl.flg_republishable_job= 0  AND vjl.publisher_id = "+ user_id + ") AND "
									
									+" (vjl.job_type=2 OR (vjl.disk_type in"
									+ getDiscTypeCompareCondition()
									+" AND vjl.job_type!=2)) "
									
									+" AND vjl.flg_republished=0";
					break;
					case Constants.APPROVER :
							// The approver filter is ANDed with publisher_id equal to the user, so
							// only the approver's own jobs are counted.
							custQuery=" SELECT COUNT(*) from View_job_list vjl where vjl.flg_delete=0 and (vjl.publisher_id ="+user_id+""
									+" OR ((vjl.wf_approver_id ="+user_id+" OR vjl.wf_proxy_id ="+user_id+")"
									+" and vjl.publish_status =2)"
									+" OR ((vjl.wf_approved ="+user_id+""
									+" and vjl.publish_status>=4) "
									+" OR (vjl.wf_approver_id ="+user_id+""
									+" and vjl.wf_approved ="+user_id+""
									+" and vjl.publish_status =4 )"
									+  "     ))and vjl.job_operation!=3"
									+" AND (vjl.publish_status = 7 OR vjl.publish_status = 6) AND"
									+" (vjl.flg_republishable_job= 0  AND vjl.publisher_id = "+ user_id + ") AND "
									
									+" (vjl.job_type=2 OR (vjl.disk_type in "
									+ getDiscTypeCompareCondition()
									+" AND vjl.job_type!=2))"
									
									+" AND vjl.flg_republished=0 ";
						
					break;
					default :
							custQuery="SELECT COUNT(*) FROM View_job_list vjl   WHERE vjl.flg_delete =0 and vjl.job_operation!=3"
									+" AND (vjl.publish_status = 7 OR vjl.publish_status = 6) AND"
									+" vjl.flg_republishable_job= 0  AND " 
									
									+" (vjl.job_type=2 OR (vjl.disk_type in "
									+ getDiscTypeCompareCondition()
									+" AND vjl.job_type!=2)) "
									
									+"  AND vjl.flg_republished=0";
					}
				}
				String query = custQuery;
				long countrec = 0;
				Session session = HibernateSessionFactory.currentSession();
			try {
				session.beginTransaction();
				// On failure the stack trace is printed, the rollback is attempted, and 0 is
				// returned.
				countrec = (Long) session.createQuery(query).uniqueResult();
					        
			} catch (Exception e) {
			e.printStackTrace();
			session.getTransaction().rollback();
	}
	return countrec;

}
		
	// ---------------------Set republish flag of jobs-------------------------------------	
				
	public View_job_list[] retrieveJobListWithRepub(View_job_list vj[], int userid){
	   		
		Integer opmode = sd.retrieveOpMode();
		long cnt_approver = ud.getNumberOfApprover();
		Integer stacker1 = 0;
		Integer stacker2 = 0;
		PublishJobDAO pjd = new PublishJobDAO();
		// A blank stacker setting leaves 0, which disk_type.equals then compares against.
		if(!sd.retrieveSettingVal("STACKER1", "PUBLISH_MODE").trim().equals("")){
		stacker1 = Integer.parseInt(sd.retrieveSettingVal("STACKER1", "PUBLISH_MODE"));}
		if(!(sd.retrieveSettingVal("STACKER2", "PUBLISH_MODE").trim().equals(""))){
		stacker2 = Integer.parseInt(sd.retrieveSettingVal("STACKER2", "PUBLISH_MODE"));}
		Integer pubstat = 0;
		for(int x=0;x<vj.length;x++){
			Integer pid = vj[x].getPublish_job_id();
			String pd = pid.toString();
			if(pjd.jobExists(pd)){
				pubstat = pjd.retrievePublishStatus(vj[x].getPublish_job_id());
				vj[x].setPublish_status(pubstat);
				// Only COMPLETED and WAITOTAKE jobs can become republishable; every other status
				// is marked NOTREPUBLISHABLE at once.
				if(vj[x].getPublish_status()!=Constants.COMPLETED && vj[x].getPublish_status()!= Constants.WAITOTAKE){
					vj[x].setRepubFlag(cons.NOTREPUBLISHABLE);
				}else{
					// && binds tighter than ||, so this reads as (SECURITY with at least one
					// approver and the flag set) or (EJECTION with the flag set).
					if((opmode==cons.SECURITY && cnt_approver>0 && vj[x].getFlg_republishable_job()==cons.REPUBLISHABLE.intValue()) 
							|| opmode==cons.EJECTION && vj[x].getFlg_republishable_job()==cons.REPUBLISHABLE.intValue()){
						if(vj[x].getPublisher_id()==userid){
							// Print jobs skip the disc check. Other jobs need a disk type exactly
							// equal to one stacker's mode, so DVDMR on a DVD stacker passes the
							// SQL IN list but not this test.
							if(vj[x].getJob_type()==Constants.PRINT){
								vj[x].setRepubFlag(cons.REPUBLISHABLE);
							}else{
								if(vj[x].getDisk_type().equals(stacker1) || vj[x].getDisk_type().equals(stacker2)){		
									if(vj[x].getJob_type()!=Constants.PRINT){
										vj[x].setRepubFlag(cons.REPUBLISHABLE);
									}else{
										vj[x].setRepubFlag(cons.NOTREPUBLISHABLE);
									}
								}else{
									vj[x].setRepubFlag(cons.NOTREPUBLISHABLE);
								}
							}
						}else{
							// This reached only for jobs published by someone else, and repeats
							// the STANDARD/BATCH/EXTERNAL rules that apply when the secure branch
							// is not taken.
							if(opmode==cons.STANDARD || opmode==cons.BATCH || opmode==cons.EXTERNAL){
								if(vj[x].getFlg_republishable_job()==cons.REPUBLISHABLE.intValue()){
										if(vj[x].getJob_type()==Constants.PRINT){
											vj[x].setRepubFlag(cons.REPUBLISHABLE);
										}else{
											if(vj[x].getDisk_type().equals(stacker1) || vj[x].getDisk_type().equals(stacker2)){		
												if(vj[x].getJob_type()!=Constants.PRINT){
													vj[x].setRepubFlag(cons.REPUBLISHABLE);
												}else{
													vj[x].setRepubFlag(cons.NOTREPUBLISHABLE);
												}
											}else{
												vj[x].setRepubFlag(cons.NOTREPUBLISHABLE);
											}
										}
								}else{
									vj[x].setRepubFlag(cons.NOTREPUBLISHABLE);
								}
							}else{
								vj[x].setRepubFlag(cons.NOTREPUBLISHABLE);
							}
						}
					}else if(opmode==cons.STANDARD || opmode==cons.BATCH || opmode==cons.EXTERNAL){
						if(vj[x].getFlg_republishable_job()==cons.REPUBLISHABLE.intValue()){
							if(vj[x].getJob_type()==Constants.PRINT){
								vj[x].setRepubFlag(cons.REPUBLISHABLE);
							}else{
								if(vj[x].getDisk_type().equals(stacker1) || vj[x].getDisk_type().equals(stacker2)){		
									if(vj[x].getJob_type()!=Constants.PRINT){
										vj[x].setRepubFlag(cons.REPUBLISHABLE);
									}else{
										vj[x].setRepubFlag(cons.NOTREPUBLISHABLE);
									}
								}else{
									vj[x].setRepubFlag(cons.NOTREPUBLISHABLE);
								}
							}
						}else{
							vj[x].setRepubFlag(cons.NOTREPUBLISHABLE);
						}
					}else{
						vj[x].setRepubFlag(cons.NOTREPUBLISHABLE);
					}
				}
			}
		}
	
		return vj;
		
}

	// ---------------------Job Basic Job Registered Module-------------------------------------	
	public Long countBasicJobRegistered(int bid) {
		Session session = null;
		Transaction tx = null;

		session = HibernateSessionFactory.currentSession();
		long countrec = 0;
		String query = "SELECT COUNT(*) FROM View_job_list vjl  WHERE vjl.flg_delete =0 AND vjl.publish_status=1"
				+ " AND vjl.basic_job_id="+ bid;
		countrec = (Long) session.createQuery(query).uniqueResult();
		return countrec;

	}
	
	// ---------------------Job Basic Job ID Module-------------------------------------	
	public Long countBasicJobID(int bid) {
		Session session = null;
		Transaction tx = null;

		session = HibernateSessionFactory.currentSession();
		long countrec = 0;
		String query = "SELECT COUNT(*) FROM View_job_list vjl  WHERE vjl.flg_delete =0 "
				+ " AND vjl.basic_job_id="+ bid;
		countrec = (Long) session.createQuery(query).uniqueResult();
		return countrec;

	}
	
	// ---------------------Job List Assign Completed by Basic Job ID Module-------------------------------------	
	public Long countBasicJobIDCompleted(int bid) {
		Session session = null;
		Transaction tx = null;

		session = HibernateSessionFactory.currentSession();
		long countrec = 0;
		String query = "SELECT COUNT(*) FROM View_job_list vjl  WHERE vjl.flg_delete =0 AND "
				+ "(vjl.publish_status=7 OR vjl.publish_status=7)"
				+ " AND vjl.basic_job_id="+ bid;
		countrec = (Long) session.createQuery(query).uniqueResult();
		return countrec;

	}
	
	// ---------------------Job List Count-------------------------------------
	public Long CountJobList(int by, int user_id, int authval,int opmode,int search_type,
					String s_target,int stat) {
		
		Session session = null;
	    Transaction tx = null;
	    session = HibernateSessionFactory.currentSession();
	    long countrec = 0;
	    String query ="";
	    if(by==0){
				if(opmode!=cons.SECURITY && opmode!=cons.EJECTION){
					query="SELECT COUNT(*) from View_job_list vjl where vjl.flg_delete=0 and vjl.job_operation!=3";
				}else{
						switch (authval){
			    		
							case Constants.PUBLISHER :
									query=" SELECT COUNT(*) from View_job_list vjl where vjl.flg_delete=0 and vjl.publisher_id ="+user_id+" and vjl.job_operation!=3";
							break;
							case Constants.APPROVER :
									query="SELECT COUNT(*) from View_job_list vjl where vjl.flg_delete=0 and (vjl.publisher_id ="+user_id+""
											+" OR ((vjl.wf_approver_id ="+user_id+" OR vjl.wf_proxy_id ="+user_id+")"
											+" and vjl.publish_status =2)"
											+" OR ((vjl.wf_approved ="+user_id+""
											+" and vjl.publish_status>=4) "
											+" OR (vjl.wf_approver_id ="+user_id+""
											+" and vjl.wf_approved ="+user_id+""
											+" and vjl.publish_status =4 )"
											+  "     ))and vjl.job_operation!=3";
							break;
							default :
									query="SELECT COUNT(*) from View_job_list vjl where vjl.flg_delete=0 and vjl.job_operation!=3";
						}
				}
				// COUNT(*) is unboxed directly; this path has no try/catch.
				countrec = (Long) session.createQuery(query).uniqueResult();
	    }else{
		        String authquery ="";

		        UtilityDAO  utd = new UtilityDAO();
		        Criteria crit = session.createCriteria(View_job_list.class).setCacheable(true);
		    	String q = "";
		    	String search_target = "";
		    	if (s_target != null)
		    	search_target = utd.convertoUTF8(s_target);
		    	if(opmode!=cons.SECURITY && opmode!=cons.EJECTION){
		    		authquery="AND vjl.flg_delete=0 and vjl.job_operation!=3";
		    	}else{
		    					// The authority filter goes to both the criteria and the HQL
		    					// fragment, as in RetrieveSearchList.
		    					switch (authval){
		    					case Constants.PUBLISHER :
		    							crit.add(Expression.eq("publisher_id", user_id));
		    							authquery="AND (vjl.publisher_id ="+user_id+") AND (vjl.flg_delete=0) and vjl.job_operation!=3";
		    					break;
		    					case Constants.APPROVER :
		    							// own jobs, jobs waiting for this approver or proxy, and jobs approved by this user
		    							crit.add(Expression.or(Expression.eq("publisher_id", user_id),
		    									Expression.or(Expression.and(Expression.eq("publish_status", 2),
		    													Expression.or(Expression.eq("wf_approver_id", user_id),
		    															Expression.eq("wf_proxy_id", user_id))),
		    											Expression.or(Expression.and(Expression.eq("wf_approved", user_id),
		    															Expression.ge("publish_status", 4)),
		    													Expression.and(Expression.and(Expression.eq("wf_approved", user_id),
		    																	Expression.eq("publish_status", 4)),
		    															Expression.eq("wf_approver_id", user_id))))));
		    							authquery=" AND vjl.flg_delete=0 and (vjl.publisher_id ="+user_id+""
		    									+" OR ((vjl.wf_approver_id ="+user_id+" OR vjl.wf_proxy_id ="+user_id+")"
		    									+" and vjl.publish_status =2)"
		    									+" OR ((vjl.wf_approved ="+user_id+""
		    									+" and vjl.publish_status >=4) "
		    									+" OR (vjl.wf_approver_id ="+user_id+""
		    									+" and vjl.wf_approved ="+user_id+""
		    									+" and vjl.publish_status =4 )"
		    									+  "     )) and vjl.job_operation!=3";
		    					break;
		    					default : authquery="AND vjl.flg_delete=0 and vjl.job_operation!=3";
		    					}
	    	}
				
		    	crit.add(Expression.eq("flg_delete",0));
		    	crit.add(Expression.ne("job_operation",3));
		    	// Escaping runs before the switch, so a date search also binds the escaped string;
		    	// dates made of digits and hyphens are unchanged by it.
		    	if(search_target.contains("\\"))
		    	{
						search_target = search_target.replaceAll("\\\\", "\\\\\\\\");			
					}
		    	if(search_target.contains("%"))
					{
						search_target = search_target.replaceAll("%", "\\\\%");			
					}
					if(search_target.contains("_"))
					{
						search_target = search_target.replaceAll("_", "\\\\_");			
					}
					if(search_target.contains("'"))
					{
						search_target = search_target.replaceAll("'", "\\\\'");			
					}
		    	switch (search_type) {
		    	case 1:
		    		Date sdate;
		    		String FORMAT_DATE = "yyyy-MM-dd";
		    		try {
		    			SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE);
		    			sdate = sdf.parse(search_target);
		    		} catch (Exception err) {
		    		}
		    		
		    	    // The status test sits between the date predicate and authquery, which is why
		    	    // authquery starts with AND.
		    	    if (stat != 0) {
		    	    query = "SELECT COUNT(*) from View_job_list vjl where (date(vjl.create_time)=:search_date) AND (vjl.publish_status ="+stat+") "+authquery;
		    	    } else {
		    	    query = "SELECT COUNT(*) from View_job_list vjl where (date(vjl.create_time)=:search_date) "+authquery;
		    	    }break;
		    	case 2:
		    		q = "%" + search_target + "%";
		    		crit.add(Restrictions.like("job_name", q));
		    		if (stat != 0) {
		    	   	crit.add(Expression.eq("publish_status", stat));
		    	    }break;
		    	case 3:
		     		q = "%" + search_target + "%";
		     		crit.add(Restrictions.like("publication_id", q));
		     		if (stat != 0) {
		    		crit.add(Expression.eq("publish_status", stat));
		    	    }break;
		    	case 4 : q = "%" + search_target + "%";
		    		crit.add(Restrictions.like("publisher_login_name", q));
		    		if (stat != 0) {
		    	   	crit.add(Expression.eq("publish_status", stat));
		    	    }break;
		    	case 5 : q = "%" + search_target + "%";
		    		crit.add(Restrictions.like("publisher_full_name", q));
		    		if (stat != 0) {
		    	   	crit.add(Expression.eq("publish_status", stat));
		    	    }break;
		    	// A search_type outside 1 to 5 applies a simpler authority test: for an approver,
		    	// this is own jobs or jobs where they are approver or proxy, in any status.
		    	default:
		    		if (authval == Constants.PUBLISHER)
		    		{crit.add(Expression.eq("publisher_id", user_id));}
		    		if (authval == Constants.APPROVER)
		    		{crit.add(
		       		 		Expression.or(Expression.or(Expression.eq("publisher_id", user_id),
		       		 		Expression.eq("wf_approver_id", user_id)),
		       		 		Expression.eq("wf_proxy_id", user_id)));
		    		}
		    		
		    	}
		    	if (search_type == 1) {
		    		
		    		try {
		    	    countrec = (Long) session.createQuery(query).setString("search_date", search_target).uniqueResult();
		    	    		    		 
		    	    } catch (Exception e) {
		    	    e.printStackTrace();
		    	    // A failed date count reports 1.
		    	    countrec = 1;
		    	    }
		    	    } else {
			    	    crit.add(Expression.eq("flg_delete", 0));
		    	    
	    		    try {
	    	    	// rowCount replaces the selected columns, so the list holds one number, which
	    	    	// is read back through its string form.
	    	    	crit.setProjection(Projections.rowCount());
	    	    	String txt = crit.list().get(0) + "";
	    	    	countrec = Long.parseLong(txt);
	    		    } catch (Exception e) {
	    	    	e.printStackTrace();
	    	    	// A failed criteria count also reports 1.
	    	    	countrec = 1;
	    		    }

		    	    }
		       }
		       return countrec;
		}
	
	    //******************** Count jobs in Delete folder****************************************
	public Long CountJobDelList(int by, int search_type,String s_target, int spooldata) {
				Session session = null;
				Transaction tx = null;
				
				session = HibernateSessionFactory.currentSession();
				long countrec = 0;
				String query = "";
			
				if (by == 0) {
					query = "Select COUNT(publish_job_id) from View_job_list vjl where vjl.flg_delete=0 and vjl.publish_status=7";
					countrec = (Long) session.createQuery(query).uniqueResult();				
				} else {
					String spoolQ = "";
					String search_target = "";
					UtilityDAO utd = new UtilityDAO();
					if (s_target != null)
						search_target = utd.convertoUTF8(s_target);

					Criteria crit = session.createCriteria(View_job_list.class);
					
					String q = "";
					BigInteger bi_zero = new BigInteger("0");
					switch (spooldata) {
					case 1:						
						crit.add(Expression.gt("spool_size", bi_zero));
						// Each spoolQ fragment starts with an operator because the date query
						// wraps it as "(vjl.spool_size " + spoolQ + ")". For example, spooldata 1
						// gives "(vjl.spool_size >0 AND vjl.flg_republished=0 )".
						spoolQ =">"+bi_zero+" AND vjl.flg_republished=0 ";
						break;
					case 2:
						crit.add(Expression
								.or(Expression.eq("spool_size", bi_zero),
										Expression.eq("flg_republished", 1)));
						spoolQ ="="+bi_zero+"OR vjl.flg_republished=1";
						break;
					default:
						crit
								.add(Expression.or(Expression.eq("spool_size",
										bi_zero), Expression.gt("spool_size",
										bi_zero)));
						spoolQ ="="+bi_zero+" OR vjl.spool_size>"+bi_zero + " AND (vjl.flg_republished=0 OR vjl.flg_republished=1 ) ";
						break;
					}
				
					crit.add(Expression.eq("flg_delete", 0));
					crit.add(Expression.eq("publish_status", 7));
					
					// the date is bound before the special characters are escaped
					String search_date = search_target;
					if (search_type == 1) {
						Date sdate;
						String FORMAT_DATE = "yyyy-MM-dd";
						try {
							SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE);
						    sdate = sdf.parse(search_target);
						} catch (Exception err) {
						}
						// Only a date search uses this HQL count; search types 2 and 4 use the
						// criteria instead.
						query = "SELECT COUNT(*) from View_job_list vjl where vjl.flg_delete=0 AND " +"(date(vjl.create_time)=:search_date) "+"AND (vjl.spool_size "+spoolQ+") "+"and vjl.publish_status=7";
					}
					
					if(search_target.contains("\\"))
					{
						search_target = search_target.replaceAll("\\\\", "\\\\\\\\");			
					}
					if(search_target.contains("%"))
					{
						search_target = search_target.replaceAll("%", "\\\\%");			
					}
					if(search_target.contains("_"))
					{
						search_target = search_target.replaceAll("_", "\\\\_");			
					}
					if(search_target.contains("'"))
					{
						search_target = search_target.replaceAll("'", "\\\\'");			
					}
					if (search_type == 2) {
						q = "%" + search_target + "%";
						crit.add(Restrictions.like("job_name", q));
						
					}
					// Search types other than 1, 2 and 4 count only by spool, deletion and status
					// filters.
					if (search_type == 4) {
						q = "%" + search_target + "%";
						crit.add(Restrictions.like("publisher_login_name", q));
						
					}
					List tmpJobs = null;
					
					if (search_type == 1) {
					
					try {
					session.beginTransaction();	
					// The unescaped copy taken before escaping is bound here, so the date string
					// reaches the query unchanged.
					countrec = (Long) session.createQuery(query).setString("search_date", search_date).uniqueResult();
					} catch (Exception e) {
					e.printStackTrace();
					countrec = 1;
					}
				
					} else {
					try {
					
					crit.setProjection(Projections.rowCount());
					String txt = crit.list().get(0) + "";
					countrec = Long.parseLong(txt);
					} catch (Exception e) {
					e.printStackTrace();
					// A failed count reports 1, as in CountJobList.
					countrec = 1;
					}
					}
				}
				return countrec;
	  }

}
