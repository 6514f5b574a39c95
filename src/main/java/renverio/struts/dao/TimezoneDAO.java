/*
 * Reads Timezone rows through the Hibernate session returned by
 * HibernateSessionFactory.currentSession(). It serves full ordered lists, one row by id, an
 * existence check, comma-joined id lists selected by the DST columns, and the text of one named
 * column. Each public method takes the current session for its own query, so calls need no
 * particular order. A HibernateException is printed and swallowed, so callers get null, an empty
 * string or false instead of an exception. getTimezoneText checks the requested column name
 * against Hibernate's mapping metadata before putting it into a query.
 */
package renverio.struts.dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import renverio.struts.bean.Timezone;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.metadata.ClassMetadata;

public class TimezoneDAO {
	
	/**
	 * Returns every Timezone sorted by its order property, ascending, copied from the query list
	 * into a typed array; if the query throws, the array is still null when returned.
	 */
	public Timezone[] retrieve()
    {
        List   timezones = new ArrayList();
        Session session = null;
        Timezone[] t =null;
        session = HibernateSessionFactory.currentSession();
        
        String query ="from Timezone t order by t.order ASC";
        
        try {
            List tmpT = session.createQuery(query).list();
            Iterator iter = tmpT.iterator();
            while (iter.hasNext()) timezones.add((Timezone) iter.next());
            // The session is closed before the array is built; toArray only copies references that
            // are already in the list.
            session.close();
            t = (Timezone[])timezones.toArray(new  Timezone[0]);
            
        } catch (HibernateException e) {
            e.printStackTrace();
        }
        return t;
    }
	
	/**
	 * Looks up one Timezone by timezone_id. uniqueResult yields null when no row matches, and that
	 * null replaces the new Timezone created above, so callers must check for null. The blank
	 * instance comes back only when the query throws.
	 */
	public Timezone RetrieveTimeZoneInfo(int timezone_id)
    {
        Timezone timezone = new Timezone();
        
        Session session = null;
        
        
        session = HibernateSessionFactory.currentSession();
        
        try{
            String query = "from Timezone tz where tz.timezone_id ="+timezone_id;
            Query q =session.createQuery(query);
            // Limiting the result to one row keeps uniqueResult from failing if several rows share
            // the id.
            q.setMaxResults(1);
            timezone = (Timezone) q.uniqueResult();
            
        }catch(HibernateException e){
            e.printStackTrace();
        }
        session.close();
        return timezone;
    }
	
	/**
	 * Builds a comma-separated list of timezone_id values, in ascending order, for rows where the
	 * WHERE clause tests dst_on for null or empty and dst_off for non-null or non-empty. For ids
	 * 3, 7 and 9 the loop appends "3,", then "7,", then "9", giving "3,7,9"; when no rows match,
	 * the result is an empty string.
	 */
	public String retrieveDefaultOff()
    {
        List   timezones = new ArrayList();
        Session session = null;
        Integer[] t =null;
        session = HibernateSessionFactory.currentSession();
        
        String query ="select t.timezone_id from Timezone t WHERE (t.dst_on = NULL OR t.dst_on = '') AND (dst_off != NULL OR dst_off !='' ) order by t.order ASC";
        
        try {
            List tmpT = session.createQuery(query).list();
            Iterator iter = tmpT.iterator();
            while (iter.hasNext()) timezones.add((Integer) iter.next());
            session.close();
            t = (Integer[])timezones.toArray(new  Integer[0]);
            
        } catch (HibernateException e) {
            e.printStackTrace();
        }
        
        String out="";
        for(int x=0; x<t.length;x++){
            // Only the element at the last index is appended without a trailing comma.
            if (x == t.length-1){
                out+=t[x];
            }
            else{
                out+=(t[x]+",");
            }
            
        }
        return out;
    }
	
	/**
	 * Joins ids in the same way as retrieveDefaultOff, with the roles of dst_on and dst_off
	 * swapped in the WHERE clause.
	 */
	public String retrieveDefaultOn()
    {
        List   timezones = new ArrayList();
        Session session = null;
        Integer[] t =null;
        session = HibernateSessionFactory.currentSession();
        
        String query ="select t.timezone_id from Timezone t WHERE (t.dst_off = NULL OR t.dst_off = '') AND (dst_on != NULL OR dst_on !='' ) order by t.order ASC";
        
        try {
            List tmpT = session.createQuery(query).list();
            Iterator iter = tmpT.iterator();
            while (iter.hasNext()) timezones.add((Integer) iter.next());
            session.close();
            t = (Integer[])timezones.toArray(new  Integer[0]);
            
        } catch (HibernateException e) {
            e.printStackTrace();
        }
        
        String out="";
        for(int x=0; x<t.length;x++){
            if (x == t.length-1){
                out+=t[x];
            }
            else{
                out+=(t[x]+",");
            }
            
        }
        return out;
    }
	
	/**
	 * Returns the value of the Timezone property named by dst for row tzID. It returns null when
	 * dst is not a mapped property, when no row matches, or when the query throws. The property
	 * name is spliced into the select clause, which is why it is checked against the mapping
	 * first; the id is passed as a bound parameter.
	 */
	public String getTimezoneText(int tzID, String dst)
    {
		String txt = null;
        Timezone timezone = new Timezone();
        Session session = null;
        session = HibernateSessionFactory.currentSession();
        

        try{
            if (isTimezoneProperty(session, dst)) {
                String query = "select tz."+dst+" from Timezone tz where tz.timezone_id = :tzID";
                Query q =session.createQuery(query);
                q.setInteger("tzID", tzID);
                q.setMaxResults(1);
                // dst must name a string-typed property, because the single result is cast to
                // String.
                txt = (String) q.uniqueResult();
            }
            
        }catch(HibernateException e){
            e.printStackTrace();
        }
        session.close();
        return txt;
    }
	
	/**
	 * True only when name is non-null and exactly matches, case included, one of the property
	 * names Hibernate maps for Timezone; if there is no metadata for the class, the result is
	 * false.
	 */
	private boolean isTimezoneProperty(Session session, String name)
    {
        ClassMetadata meta = session.getSessionFactory().getClassMetadata(Timezone.class);
        return name != null && meta != null && Arrays.asList(meta.getPropertyNames()).contains(name);
    }
	
	/**
	 * Counts the rows with this id and reports whether any exist; a HibernateException also gives
	 * false, so a failed query reads the same as an absent id.
	 */
	public boolean tzIDExists(int timezone_id){
        boolean result=false;
        long count =0;
        Session session = null;
        session = HibernateSessionFactory.currentSession();
        String query ="select count(*) from Timezone tz where tz.timezone_id ="+timezone_id;
        try {
            // count(*) comes back as a Long, which is unboxed into count.
            count =(Long) session.createQuery(query).uniqueResult();
            if (count>0){
                
                result=true;
            }
            
        } catch (HibernateException e) {
            e.printStackTrace();
            result=false;
        }
        return result;
    }

}
