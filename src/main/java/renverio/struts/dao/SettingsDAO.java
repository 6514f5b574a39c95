package renverio.struts.dao;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import renverio.struts.bean.Certificate;
import renverio.struts.bean.MailSettings;
import renverio.struts.bean.NetworkSettings;
import renverio.struts.bean.Settings;
import renverio.struts.bean.SystemSettings;
import renverio.struts.bean.TimeSettings;
import renverio.struts.resource.Constants;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Each setting is one row identified by section_name and key_name, with a string value and an
 * update time. Readers turn a null value into "" or a numeric or boolean default. Writers load or
 * build rows through sessions obtained from HibernateSessionFactory.currentSession().
 */
public class SettingsDAO {

	/**
	 * This method is to update system settings
	 * @param s
	 * @return true if system settings has successfully updated, false otherwise.
	 */
	 public boolean updateSystem(SystemSettings s)
	   {
		   Session session = null;
		   Transaction tx = null;
		   Date date = new Date();

           // Each entry is {section_name, key_name, new value}, and rows are applied in this
           // order. A null STACKER2 is stored as "0"; every other value is stored as given. These
           // nine keys are the ones retrieveBackupSettings collects by key name, so a key added
           // here must also be added there to survive a backup and restore.
           String[][] sectionKeyValue = {	{ "DEVICE", "NAME", s.getDevName() },
											{ "PUBLISH_MODE", "MODE", s.getMode() },
											{ "PUBLISH_MODE", "STACKER1", s.getStacker1() },
											{ "PUBLISH_MODE", "STACKER2", (s.getStacker2() != null? s.getStacker2() : "0") },
											{ "PUBLISH_MODE", "STACKER3", s.getStacker3() },
											{ "PUBLISH_MODE", "JOB_SUSPEND", s.getJobSuspendStr() },
											{ "DRIVE", "DRIVE_USED", s.getDriveUsed() },
											{ "DRIVE", "RETRY_COUNT_WRITE_ERROR", s.getCountErr() },
											{ "PRINTER", "PRINT_ERROR_DISK_MARK", s.getErrorMark() },
                                       };

		   // Each row is written in its own transaction, so the method is not atomic. If the fifth
		   // row fails, rows one to four stay committed, false is returned, and rows six to nine
		   // keep their old values.
		   for(int i = 0; i < sectionKeyValue.length; i++) {
			   session =  HibernateSessionFactory.currentSession();
		       // Clearing the session before the get makes it read the row from the database
		       // instead of returning an instance cached by an earlier call on the same session.
		       session.clear();
			   tx = session.beginTransaction();
			   try {

		           Settings newSet = new Settings();
	               newSet.setSection_name(sectionKeyValue[i][0]);
	               newSet.setKey_name(sectionKeyValue[i][1]);
	               // Settings doubles as its own composite identifier. A transient instance that
	               // holds only section_name and key_name is the lookup key for get. get returns
	               // null when no such row exists, so every key in the table above must already be
	               // present. A missing row makes the next line throw NullPointerException, which
	               // the HibernateException handler does not catch.
	               Settings x = (Settings)session.get(Settings.class,
	    			   newSet);
	               x.setValue(sectionKeyValue[i][2]);
	               x.setUpdate_time(date);
	               session.update(x);
	               tx.commit();
	   			} catch(HibernateException e) {
	   		  		e.printStackTrace();
	   		  		return false;

	   	  		}
		   }
		   // Reached only after all nine rows have been committed.
		   return true;
	   }

	 /**
	 * This method is to retrieve all network settings
	 * @return an array of network settings in Settings form.
	 */
	public Settings[] retrieveNetwork()
	   {
		   	List set = new ArrayList();
			Session session = null;
			Constants constants = new Constants();
			session =  HibernateSessionFactory.currentSession();
			// Returns every row of the NETWORK section, ordered by key name ascending; the array
			// is empty when the section has no rows.
			String query = "from Settings s where s.section_name ='" +
			    "NETWORK" + "' ORDER BY key_name ASC";

				List tmpSet = session.createQuery(query).list();

			   Iterator iter = tmpSet.iterator();
			   while(iter.hasNext()) {
				set.add((Settings)iter.next());
			   }
			return (Settings[])set.toArray(new Settings[0]);
	   }

	/**
	 * This method is to update network settings
	 * @param n
	 * @return true if network settings has successfully updated, otherwise false.
	 */
	 public boolean updateNetwork(NetworkSettings n, String[] valz, String[] keyz)
	   {
		   Session session = null;

		   Transaction tx = null;
		   Date date = new Date();
		   Constants constants = new Constants();

		   // Index 0 of valz and keyz is skipped and updating starts at index 1. keyz must be at
		   // least as long as valz, since keyz[i] is paired with valz[i]; with valz of length 4,
		   // indices 1, 2 and 3 are written. Every key is looked up under the NETWORK section.
		   for(int i = 1; i < valz.length; i++) {

			   session =  HibernateSessionFactory.currentSession();
			   // Each key is committed in its own transaction, so a failure part way through
			   // leaves the earlier keys updated and returns false.
			   tx = session.beginTransaction();
			   try {

		           Settings newSet = new Settings();
	               newSet.setSection_name("NETWORK");
	               newSet.setKey_name(keyz[i]);
	               Settings x = (Settings)session.get(Settings.class,
	    			   newSet);
	               x.setValue(valz[i]);
	               x.setUpdate_time(date);
	               session.update(x);
	               tx.commit();
	   			} catch(HibernateException e) {
	   		  		e.printStackTrace();
	   		  		return false;

	   	  		}
		   }

		   return true;
	   }

	  /** This method is to update e-mail settings
	   * @param m
	   * @return true if e-mail settings has successfully updated, otherwise false.
	   */
	 public boolean updateMail(MailSettings m)
	   {
		   Session session = null;
		   Transaction tx = null;
		   Date date = new Date();
		   Constants constants = new Constants();

		   String smtpport = "";
		   if(m.getSmtpServer() != null && !m.getSmtpServer().equals("")) {
			   smtpport = m.getSmtpPort();
		   }

		   String account_auth = "";
		   String password_auth = "";
		   // When authorization equals EAUTH_NONE, the account and password are stored as empty
		   // strings, overwriting any previously saved values.
		   if(m.getAuthorization().equals(Constants.EAUTH_NONE.toString())) {

		   } else {
			   account_auth = m.getAccountAuth();
		   	   password_auth = m.getPasswordAuth();
		    }

		    String popserver = "";
		    String popport = "";
		    // POP server and port are kept only for POPB4SMTP or APOPB4SMTP; for any other
		    // authorization they are stored as empty strings.
		    if(m.getAuthorization().equals(Constants.POPB4SMTP.toString()) || m.getAuthorization().equals(Constants.APOPB4SMTP.toString())) {
		   	   popserver = m.getPopServer();
		   	   popport = m.getPopPort();
		    }

		    String sender_email = "";
		    String sender_name = "";
		    // A null sender address or sender name is stored as an empty string rather than null.
		    if(m.getAddress() != null)
		    	sender_email = m.getAddress();
		    if(m.getSenderName() != null)
		    	sender_name = m.getSenderName();

            // The order of these fifteen values matters. vals[i] is stored under section
            // secNames[i] and key keyNames[i], so MSECNAMES and MKEYNAMES must list their entries
            // in exactly this order and hold at least fifteen each.
            String[] vals = {
					m.getLanguage(), m.getSmtpServer(), smtpport, popserver, popport, sender_email,
					m.getAuthorization(), account_auth, password_auth, m.getPublish(),
					m.getWorkflow(), m.getInk(), m.getSendSecurity(), m.getHardware(),
					sender_name
                    };

            String[] keyNames = constants.MKEYNAMES;
            String[] secNames = constants.MSECNAMES;

		   // As in updateSystem, each value is committed separately, so a failure leaves the
		   // earlier rows updated and the later ones unchanged.
		   for(int i = 0; i < vals.length; i++) {
			   session =  HibernateSessionFactory.currentSession();
		       session.clear();
			   tx = session.beginTransaction();
			   try {

		           Settings newSet = new Settings();
	               newSet.setSection_name(secNames[i]);
	               newSet.setKey_name(keyNames[i]);
	               Settings x = (Settings)session.get(Settings.class,
	    			   newSet);
	               x.setValue(vals[i]);
	               x.setUpdate_time(date);
	               session.update(x);
	               tx.commit();
	   			} catch(HibernateException e) {
	   		  		e.printStackTrace();
	   		  		return false;

	   	  		}
		   }

		   return true;
	   }

	  /**This method is to update time & timezone settings
	   *
	   * @param t
	   * @return true if time & timezone settings has successfully updated, otherwise false.
	   */
	 public boolean updateTime(TimeSettings t)
	   {
		   Session session = null;
		   Transaction tx = null;
		   Date date = new Date();
		   Constants constants = new Constants();

		   String dst = "0";
		   dst = t.getDst();

		   String ntp_stg = t.getNtp_setting();
		   String stg = t.getSetting();

		   // A null NTP server is stored as an empty string.
		   String ntp = "";
		   if(t.getNtpServer() != null) {
			   ntp = t.getNtpServer();
			   if(ntp.equals("1") && ntp.equals("1"))
				   ntp = "";
		   }

		   // t.getSetting() must not be null. The value "1" writes five TIME keys named by
		   // TKEYNAMES. Any other value writes three keys named by TMANUALKEYNAMES, and the NTP
		   // server and NTP setting values are not written in that branch.
		   if(t.getSetting().equals("1")) {

			   // vals[i] is stored under TIME and keyNames[i], so TKEYNAMES must list its keys in
			   // the order ntp, ntp_stg, stg, dst, time zone.
			   String[] vals = {
					   ntp, ntp_stg, stg, dst, t.getTimezone()
						};
			    String[] keyNames = constants.TKEYNAMES;

				   for(int i = 0; i < vals.length; i++) {
					   session =  HibernateSessionFactory.currentSession();
					   tx = session.beginTransaction();
					   try {

				           Settings newSet = new Settings();
			               newSet.setSection_name("TIME");
			               newSet.setKey_name(keyNames[i]);
			               Settings x = (Settings)session.get(Settings.class,
			    			   newSet);
			               x.setValue(vals[i]);
			               x.setUpdate_time(date);
			               session.update(x);
			               tx.commit();
			   			} catch(HibernateException e) {
			   		  		e.printStackTrace();
			   		  		return false;

			   	  		}
				   }
		   } else {

			   // The order here differs from the branch above: setting, then time zone, then dst
			   // last. TMANUALKEYNAMES must follow this order.
			   String[] vals = {
					   t.getSetting(), t.getTimezone(), dst
					};
			    String[] keyNames = constants.TMANUALKEYNAMES;

				   for(int i = 0; i < vals.length; i++) {
					   session =  HibernateSessionFactory.currentSession();
					   tx = session.beginTransaction();
					   try {

				           Settings newSet = new Settings();
			               newSet.setSection_name("TIME");
			               newSet.setKey_name(keyNames[i]);
			               Settings x = (Settings)session.get(Settings.class,
			    			   newSet);
			               x.setValue(vals[i]);
			               x.setUpdate_time(date);
			               session.update(x);
			               tx.commit();
			   			} catch(HibernateException e) {
			   		  		e.printStackTrace();
			   		  		return false;

			   	  		}
				   }

		   }//end else


		   return true;
	   }

	/**
	 * This method is to retrieve publishing mode
	 * @return an integer value of publish mode
	 */
	public int retrieveOpMode() {

		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "0";

		session =  HibernateSessionFactory.currentSession();
		String query = "from Settings s where s.section_name='" + "PUBLISH_MODE" + "' AND s.key_name='" + "MODE" + "'";

		try {
			Query q = session.createQuery(query);
			// With at most one result requested, uniqueResult does not fail on duplicate rows and
			// returns one of them. If no row matches, it returns null and the next line throws
			// NullPointerException, which is not caught here.
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "0";
		} catch (HibernateException e) { }
		session.close();
		// A null value or a HibernateException yields 0. A value that is not a decimal integer
		// makes parseInt throw NumberFormatException. For example, a stored "2" returns 2.
		return Integer.parseInt(val);

	}

	/**
	 * This method is to retrieve the settings of drive used
	 * @return an integer value of drive used, indicating which to be used
	 */
	public int retrieveDriverUsed() {

		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "0";

		session =  HibernateSessionFactory.currentSession();
		String query = "from Settings s where s.section_name='" + "DRIVE" + "' AND s.key_name='" + "DRIVE_USED" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "0";
		} catch (HibernateException e) { }
		session.close();
		// Same rules as retrieveOpMode, for DRIVE/DRIVE_USED. getSettingDriveUsed reads the same
		// row but returns it as a string.
		return Integer.parseInt(val);

	}

	/**
	 * This method is to retrieve the backup settings from the settings table
	 * @return an array of Settings
	 */
	public Settings[] retrieveBackupSettings() {
		Session session =  HibernateSessionFactory.currentSession();

		// Rows are selected either by section, taking all of EMAIL, SEND_EMAIL and TIME, or by key
		// name in any section. The key list matches the nine keys written by updateSystem. Because
		// those key names are matched without a section, a row with one of them in any other
		// section is included too. Sorting by section and then key gives the backup a fixed order.
		String query = "FROM Settings " +
						"WHERE section_name IN ('EMAIL','SEND_EMAIL','TIME') " +
						"OR key_name IN ('NAME','MODE','STACKER1','STACKER2','STACKER3'," +
						"'DRIVE_USED','RETRY_COUNT_WRITE_ERROR','PRINT_ERROR_DISK_MARK','JOB_SUSPEND') " +
						"ORDER BY section_name, key_name";

		List settingList = session.createQuery(query).list();

		// An empty array is returned when no row matches.
		return (Settings[])settingList.toArray(new Settings[0]);
	}

	/**
	 * This method is to restore the settings table based on the settings fetched from backup file
	 * @param restoreSettings an array containing backup settings fetched from backup file
	 */
	public void restoreSettings(Settings[] restoreSettings) {

		Session session = HibernateSessionFactory.currentSession();
		// All restored rows go through one transaction and one commit, unlike the per-row
		// transactions of the update methods. Only a HibernateException from commit is caught
		// here. One thrown by saveOrUpdate or flush inside the loop propagates to the caller.
		Transaction tx = session.beginTransaction();

		// Every restored row gets this same update time, taken once before the loop.
		// getRestoreSetting does not copy the backup's own update time.
		Date updateTime = new Date();
		for (int i = 0; i < restoreSettings.length; i++) {

			Settings setting = getRestoreSetting(restoreSettings[i]);
			setting.setUpdate_time(updateTime);

			session.saveOrUpdate(setting);

	        // i % 20 == 0 is already true at i = 0, so the first flush happens after the first
	        // row, then after every twentieth. With 45 rows the session flushes at indices 0, 20
	        // and 40, and the last four rows are written by commit. Flushing and then clearing
	        // keeps the session's first-level cache from holding the whole backup.
	        if (i % 20 == 0) {
	            session.flush();
	            session.clear();
	        }
		}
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
	 * This method is to get the restore settings, checking key_name and section_name value
	 * to get the correct value restored.
	 * @param targetSetting the backup setting
	 * @return modified settings to be saved in database.
	 */
	private Settings getRestoreSetting(Settings targetSetting) {
		// A fresh Settings is built instead of saving the backup instance, so only section, key
		// and value are carried over. The objects in the caller's array are not passed to the
		// session.
		Settings setting = new Settings();
		setting.setSection_name(targetSetting.getSection_name());
		setting.setKey_name(targetSetting.getKey_name());


		// Only STACKER1 and STACKER2 under PUBLISH_MODE are rewritten; STACKER3 and every other
		// row keep their backed-up value. For these two keys the value must not be null, since
		// equals is called on it.
		if ((targetSetting.getSection_name().equals("PUBLISH_MODE"))
				&& (targetSetting.getKey_name().equals("STACKER1")
				|| targetSetting.getKey_name().equals("STACKER2"))) {

			// DVDMR and DVDPR both become DVD, DVDMRDL and DVDPRDL both become DVDDL, and any
			// other stacker value is restored unchanged.
			if (targetSetting.getValue().equals(Constants.DVDMR.toString())
				|| targetSetting.getValue().equals(Constants.DVDPR.toString())) {
				setting.setValue(Constants.DVD.toString());
			} else if (targetSetting.getValue().equals(Constants.DVDMRDL.toString())
				|| targetSetting.getValue().equals(Constants.DVDPRDL.toString())) {
				setting.setValue(Constants.DVDDL.toString());
			}else {
				setting.setValue(targetSetting.getValue());
			}

		}else {
			setting.setValue(targetSetting.getValue());
		}

		return setting;
	}

	/**
	 * This method is to delete all settings from the table "settings"
	 */
	public void delete() {
		// Removes every Settings row in every section, not only the rows retrieveBackupSettings
		// collects.
		Session session = null;

		session = HibernateSessionFactory.currentSession();
		Transaction tx = null;
		tx = session.beginTransaction();

		String query = "delete from Settings";

		// The bulk HQL delete runs directly against the database and bypasses objects already
		// loaded in the session. An exception here is not caught and propagates to the caller.
		session.createQuery(query).executeUpdate();

		try {
			tx.commit();

		} catch (HibernateException e) {
			e.printStackTrace();
		}
		session.close();
	}

	/**
	 * This method is to retrieve the device name
	 * @return String device name
	 */
	public String retrieveDeviceName() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();
		// The single-row getters from here on share one pattern. They read one section/key row,
		// return "" when its value is null or a HibernateException occurs, and close the session
		// before returning. The row must exist, since a null result reaches getValue.
		String query = "from Settings s where s.section_name='" + "DEVICE" + "' AND s.key_name='" + "NAME" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();
		return val;

	}


	/**
	 * This method is to retrieve the setting from the table of settings by specifying the key_name and section_name
	 * @param param key name
	 * @param sectparam section name
	 * @return String setting value
	 */
	public String retrieveSettingVal(String param, String sectparam) {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		UtilityDAO utildao = new UtilityDAO();

		session = HibernateSessionFactory.currentSession();
		// Section and key are bound as named parameters instead of being concatenated into the
		// HQL. Note the argument order: key name first, section name second. Any
		// HibernateException yields "".
		String query = "from Settings s  where " +
						"s.section_name=:section AND" +
						" s.key_name=:key ";
		try {
			Query q = session.createQuery(query);
			q.setString("section", sectparam);
			q.setString("key", param);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) {
			val = "";
		}
		session.close();

		return val;
	}

	/**
	 * This method is to retrive the CA certificate of the device
	 * @return Full CA certififcate of the device
	 */
	public String retrieveCACertificate() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();
		String query = "from Settings s where s.section_name='" + "CERTIFICATE" + "' AND s.key_name='" + "CA_CERTIFICATE" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;
	}

	/**
	 * This method is to retrieve the server certificate of the device
	 * @return full server certificate of the device
	 */
	public String retrieveServerCertificate() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();
		String query = "from Settings s where s.section_name='" + "CERTIFICATE" + "' AND s.key_name='" + "SERVER_CERTIFICATE" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to retrieve the operation log setting
	 * @return String operation log setting
	 */
	public String retrieveOperationLog() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();
		String query = "from Settings s where s.section_name='" + "LOG" + "' AND s.key_name='" + "PROC_LOG" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to retrieve the email language
	 * @return String email language setting
	 */
	public String getEmailLanguage() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();
		String query = "from Settings s where s.section_name='" + "EMAIL"
			+ "' AND s.key_name='" + "SEND_EMAIL_LANGUAGE" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to retrieve the email smtp server
	 * @return String smtp server address of email settings
	 */
	public String getEmailSMTP() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();
		String query = "from Settings s where s.section_name='"
			+ "EMAIL"
			+ "' AND s.key_name='" + "SMTP_SERVER_ADDRESS" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to retrieve the smtp port
	 * @return String smtp server port of email settings
	 */
	public String getEmailSMTPPort() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();
		String query = "from Settings s where s.section_name='"
			+ "EMAIL" + "' AND s.key_name='"
			+ "SMTP_SERVER_PORT" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get the current pop server
	 * @return String pop server of email settings
	 */
	public String getEmailPop() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();
		String query = "from Settings s where s.section_name='"
			+ "EMAIL" + "' AND s.key_name='" + "POP_SERVER_ADDRESS" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get the current pop port
	 * @return String pop server port of email settings
	 */
	public String getEmailPopPort() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();
		String query = "from Settings s where s.section_name='"
			+ "EMAIL" + "' AND s.key_name='" + "POP_SERVER_PORT" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get the sender email address
	 * @return String sender email address
	 */
	public String getEmailSenderEmail() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"EMAIL" + "' AND s.key_name='" +
						"SENDER_EMAIL_ADDRESS" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get sender's name of email settings
	 * @return String sender's name of email settings
	 */
	public String getEmailSenderName() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"EMAIL" + "' AND s.key_name='" +
						"SENDER_NAME" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get current authentication of email settings
	 * @return String authentication method of email settings
	 */
	public String getEmailAuthentication() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();
		String query = "from Settings s where s.section_name='" +
						"EMAIL" + "' AND s.key_name='" +
						"EMAIL_AUTHENTICATION" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get account for SMTP Authentication of email settings
	 * @return String account for SMTP authentication of email settings
	 */
	public String getEmailAuthAccount() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();
		String query = "from Settings s where s.section_name='" +
						"EMAIL" + "' AND s.key_name='" +
						"AUTHENTICATION_USER" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get password for SMTP Authetication of email settings
	 * @return String password for SMTP authentication of email settings
	 */
	public String getEmailAuthPassword() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();
		String query = "from Settings s where s.section_name='" +
						"EMAIL" + "' AND s.key_name='" +
						"AUTHENTICATION_PASSWORD" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get email settings for publish disk option
	 * @return String disk publish setting for email options
	 */
	public String getEmailPublishDisk() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"SEND_EMAIL" + "' AND s.key_name='" +
						"PUBLISH_DISK" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get send operation for hardware of email options
	 * @return String hardware for email options
	 */
	public String getEmailHardware() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"SEND_EMAIL" + "' AND s.key_name='" +
						"HARDWARE" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get email ink setting
	 * @return String ink email setting
	 */
	public String getEmailInk() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"SEND_EMAIL" + "' AND s.key_name='" +
						"INK" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get workflow setting for email options
	 * @return String workflow of email settings
	 */
	public String getEmailWorkflow() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"SEND_EMAIL" + "' AND s.key_name='" +
						"WORKFLOW" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get security setting for e-mail
	 * @return String security of email settings
	 */
	public String getEmailSecurity() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"SEND_EMAIL" + "' AND s.key_name='" +
						"SECURITY" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get stacker setting
	 * @param stackerKeyName the stacker key name
	 * @return String stacker setting
	 */
	public String getStackerSetting(String stackerKeyName) {
		String val = "";
		// get setting
		String queryStr = "from Settings s where "
			+ "s.section_name='PUBLISH_MODE' "
			+ "AND s.key_name=:keyName";
		Session session = HibernateSessionFactory.currentSession();

		try {
			Query query = session.createQuery(queryStr);
			// Only rows under PUBLISH_MODE are searched, and the key name is bound as a parameter.
			query.setString("keyName", stackerKeyName);
			query.setMaxResults(1);
			Settings settings = (Settings)query.uniqueResult();
			if (settings.getValue()!= null) {
				val = settings.getValue();
			} else {
				val = "";
			}
		} catch (HibernateException e) { }
		session.close();

		return val;
	}

	/**
	 * This method is to get the job suspend setting
	 * @return True if equal to 1 or not set, otherwise false
	 */
	public boolean getSettingJobSuspend(){
		// The result defaults to true. A null value or a HibernateException both give true.
		// Otherwise only a stored value of exactly "1" gives true, so "0", "" or " 1" give false.
		boolean val = true;

		try {
			Session session = HibernateSessionFactory.currentSession();
			Constants constants = new Constants();

			Query q = session.createQuery("from Settings s where s." +
					"section_name='"+ "PUBLISH_MODE" +"' AND s." +
					"key_name='"+"JOB_SUSPEND"+"'");
			q.setMaxResults(1);

			Settings settings = new Settings();
			settings = (Settings)q.uniqueResult();

			if (settings.getValue()!= null) {
				val = settings.getValue().toString().equals("1");
			}
			else {
				val = true;
			}

			session.close();
		}catch(HibernateException e){

		}
		return val;
	}

	/**
	 * This method is to get setting of drive number used
	 * @return String drive used setting
	 */
	public String getSettingDriveUsed() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"DRIVE" + "' AND s.key_name='" +
						"DRIVE_USED" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;
	}

	/**
	 * This method is to get count error
	 * @return String count error of settings
	 */
	public String getSettingCountError() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		// The retry count is read from RETRY_COUNT_WRITE_ERROR in the DRIVE section, the value
		// updateSystem writes from getCountErr.
		String query = "from Settings s where s.section_name='" +
						"DRIVE" + "' AND s.key_name='" +
						"RETRY_COUNT_WRITE_ERROR" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get setting of error disk mark
	 * @return String error disk mark of settings
	 */
	public String getSettingDiskMark() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		// The disk mark setting lives in the PRINTER section, the value updateSystem writes from
		// getErrorMark.
		String query = "from Settings s where s.section_name='" +
						"PRINTER" + "' AND s.key_name='" +
						"PRINT_ERROR_DISK_MARK" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get setting version auto loader
	 * @return String veersion auto loader of settings
	 */
	public String getVersionAutoLoader() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"VERSION" + "' AND s.key_name='" +
						"AUTO_LOADER" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get version from drive 1
	 * @return String version from drive 1
	 */
	public String getVersionDrive1() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"VERSION" + "' AND s.key_name='" +
						"DRIVE1" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get version from drive 2
	 * @return String version from drive 2
	 */
	public String getVersionDrive2() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"VERSION" + "' AND s.key_name='" +
						"DRIVE2" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * this method is to get version from current printer used
	 * @return String version from current printer used on settings
	 */
	public String getVersionPrinter() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"VERSION" + "' AND s.key_name='" +
						"PRINTER" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get security version from settings
	 * @return String security version from settings
	 */
	public String getVersionSecurity() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"VERSION" + "' AND s.key_name='" +
						"SECURITY" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get server version
	 * @return String server version
	 */
	public String getVersionServer() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"VERSION" + "' AND s.key_name='" +
						"SERVER" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get web application version from settings
	 * @return String web application version from settings
	 */
	public String getVersionWebApp() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"VERSION" + "' AND s.key_name='" +
						"WEBAPP" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get MAC address
	 * @return String MAC address from network settings
	 */
	public String getNetworkMAC() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"NETWORK" + "' AND s.key_name='" +
						"MAC_ADDRESS" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get ip address method
	 * @return String IP address method from network settings
	 */
	public String getNetworkIPMethod() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		// The address method is kept under IP_ADDRESS_SETTING, separate from the address itself in
		// IP_ADDRESS.
		String query = "from Settings s where s.section_name='" +
						"NETWORK" + "' AND s.key_name='" +
						"IP_ADDRESS_SETTING" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get IP address settings
	 * @return String IP address from network settings
	 */
	public String getNetworkIPAddress() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"NETWORK" + "' AND s.key_name='" +
						"IP_ADDRESS" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get subnet mask
	 * @return String subnet mask from network settings
	 */
	public String getNetworkSubnet() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"NETWORK" + "' AND s.key_name='" +
						"SUBNET_MASK" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get default gateway
	 * @return String default gateway from network settings
	 */
	public String getNetworkGateway() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"NETWORK" + "' AND s.key_name='" +
						"DEFAULT_GATEWAY" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get DNS method
	 * @return String dns method from network settings
	 */
	public String getNetworkDNSMethod() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"NETWORK" + "' AND s.key_name='" +
						"DNS_SERVER_SETTING" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get first DNS
	 * @return String first DNS from network settings
	 */
	public String getNetworkDNS1() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"NETWORK" + "' AND s.key_name='" +
						"DNS1" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get second DNS
	 * @return String network second DNS from network settings
	 */
	public String getNetworkDNS2() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"NETWORK" + "' AND s.key_name='" +
						"DNS2" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get third DNS
	 * @return String third DNS from network settings
	 */
	public String getNetworkDNS3() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"NETWORK" + "' AND s.key_name='" +
						"DNS3" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get hostname method
	 * @return String hostname method from network settings
	 */
	public String getNetworkHostMethod() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		// The host name method is kept under GET_HOSTNAME_SETTING, separate from HOST_NAME.
		String query = "from Settings s where s.section_name='" +
						"NETWORK" + "' AND s.key_name='" +
						"GET_HOSTNAME_SETTING" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get the hostname of network settings
	 * @return String hostname from network settings
	 */
	public String getNetworkHost() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"NETWORK" + "' AND s.key_name='" +
						"HOST_NAME" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get domain name of network settings
	 * @return String domain name from network settings
	 */
	public String getNetworkDomain() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();
		String query = "from Settings s where s.section_name='" +
						"NETWORK" + "' AND s.key_name='" +
						"DOMAIN_NAME" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get registration DNS
	 * @return String registration DNS from netowrk settings
	 */
	public String getNetworkDNSRegister() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();
		// REGIST_DNS and DIRECT_REGIST_DNS are two distinct keys; getNetworkDirRegister reads the
		// second.
		String query = "from Settings s where s.section_name='" +
						"NETWORK" + "' AND s.key_name='" +
						"REGIST_DNS" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get the direct DNS registration setting
	 * @return String direct DNS registration setting from network settings
	 */
	public String getNetworkDirRegister() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"NETWORK" + "' AND s.key_name='" +
						"DIRECT_REGIST_DNS" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get NTP server from current settings
	 * @return String NTP server from time settings
	 */
	public String getTimeNtpServer() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"TIME" + "' AND s.key_name='" +
						"NTP_SERVER" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get ntp setting
	 * @return String ntp setting from time settings
	 */
	public String getTimeNtpSetting() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"TIME" + "' AND s.key_name='" +
						"NTP_SETTING" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get time settings
	 * @return String time settings from time settings
	 */
	public String getTimeSetting() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"TIME" + "' AND s.key_name='" +
						"SETTING" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is used to get the summer time setting from time settings
	 * @return String summer time setting from time settings
	 */
	public String getTimeDST() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		// The summer time flag is stored under key SUMMER_TIME.
		String query = "from Settings s where s.section_name='" +
						"TIME" + "' AND s.key_name='" +
						"SUMMER_TIME" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get timezone from settings
	 * @return String timezone from settings
	 */
	public String getTimeTimeZone() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		// The time zone is read from key TIME_DIFFERENCE.
		String query = "from Settings s where s.section_name='" +
						"TIME" + "' AND s.key_name='" +
						"TIME_DIFFERENCE" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get activation code setting
	 * @return String activation code from settings
	 */
	public String getActivationCode() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		// The activation code is the SERIAL key of the VERSION section.
		String query = "from Settings s where s.section_name='" +
						"VERSION" + "' AND s.key_name='" +
						"SERIAL" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to generate all certificate settings including city, country, department, organization,
	 * certificate period, state and isuing to.
	 * @param c
	 * @return true if all settings were successfully saved, otherwise false.
	 */
	public boolean makeCertificate(Certificate c)
	{
		boolean result = false;
		Session session = null;
		Transaction tx = null;
		Date date = new Date();
		Constants constants = new Constants();
		session =  HibernateSessionFactory.currentSession();
		// All seven certificate rows are saved in one transaction. result becomes true only when
		// commit succeeds; if commit throws, false is returned.
		tx = session.beginTransaction();

		Settings a = new Settings();
        a.setSection_name("CERTIFICATE");
        a.setKey_name("CITY");
        a.setValue(c.getCity());
        a.setUpdate_time(date);
        // Rows are built from c and handed to saveOrUpdate without a prior get, unlike the update
        // methods that load the row first.
        session.saveOrUpdate(a);

        Settings b = new Settings();
        b.setSection_name("CERTIFICATE");
        b.setKey_name("COUNTRY");
        b.setValue(c.getCountry());
        b.setUpdate_time(date);
        session.saveOrUpdate(b);

        Settings d = new Settings();
        d.setSection_name("CERTIFICATE");
        d.setKey_name("DEPARTMENT");
        // The organizational unit is stored under key DEPARTMENT, which getCertUnit reads back.
        d.setValue(c.getUnit());
        d.setUpdate_time(date);
        session.saveOrUpdate(d);

        Settings f = new Settings();
        f.setSection_name("CERTIFICATE");
        f.setKey_name("ORGANIZATION");
        f.setValue(c.getOrganization());
        f.setUpdate_time(date);
        session.saveOrUpdate(f);

        Settings g = new Settings();
        g.setSection_name("CERTIFICATE");
        g.setKey_name("PERIOD");
        // c.getDuration() must not be null. The period is stored as its decimal string, e.g. 365
        // becomes "365", and getCertPeriod returns it as a string.
        Integer dur = c.getDuration();
        String duration = dur.toString();
        g.setValue(duration);
        g.setUpdate_time(date);
        session.saveOrUpdate(g);

        Settings h = new Settings();
        h.setSection_name("CERTIFICATE");
        h.setKey_name("STATE");
        h.setValue(c.getState());
        h.setUpdate_time(date);
        session.saveOrUpdate(h);

        Settings i = new Settings();
        i.setSection_name("CERTIFICATE");
        i.setKey_name("ISSUETO");
        // getPublishto() is stored under key ISSUETO, which getCertIssueTo reads back.
        i.setValue(c.getPublishto());
        i.setUpdate_time(date);
        session.saveOrUpdate(i);


		try {
			tx.commit();
			result = true;
		} catch (HibernateException e) {
			e.printStackTrace();
		}
		session.close();
		return result;
	}

	/**
	 * This method is to update the operation mode
	 * @param op
	 * @return true if success, otherwise false.
	 */
	public boolean updateOpMode(int op){

		Session session = null;

		Transaction tx = null;
		Date date = new Date();
		Constants constants = new Constants();

		Integer opmode = op;
		// The mode is stored as its decimal string, e.g. op 3 becomes "3", which retrieveOpMode
		// parses back with Integer.parseInt.
		String mode = opmode.toString();


		session =  HibernateSessionFactory.currentSession();
		// Clearing first makes get read the current PUBLISH_MODE/MODE row rather than a cached
		// instance.
		session.clear();
		tx = session.beginTransaction();
		try {

	           Settings newSet = new Settings();
             newSet.setSection_name("PUBLISH_MODE");
             newSet.setKey_name("MODE");
             Settings x = (Settings)session.get(Settings.class,
  			   newSet);
             x.setValue(mode);
             x.setUpdate_time(date);
             session.update(x);
             tx.commit();
 			} catch(HibernateException e) {
 		  		e.printStackTrace();
 		  		return false;

 	  		}
		return true;
	}

	/**
	 * This method is to get city from certificate settings
	 * @return String city from certificate certificate setting
	 */
	public String getCertCity() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"CERTIFICATE" + "' AND s.key_name='" +
						"CITY" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get country from certificate setttings
	 * @return String country from certificate settings
	 */
	public String getCertCountry() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"CERTIFICATE" + "' AND s.key_name='" +
						"COUNTRY" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get organization from certificate settings
	 * @return String organization from certificate settings
	 */
	public String getCertOrganization() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"CERTIFICATE" + "' AND s.key_name='" +
						"ORGANIZATION" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get organization unit from certificate settings
	 * @return String organization unit from certificate settings
	 */
	public String getCertUnit() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"CERTIFICATE" + "' AND s.key_name='" +
						"DEPARTMENT" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get state settings of certificate setting
	 * @return String state setting of certificate
	 */
	public String getCertState() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"CERTIFICATE" + "' AND s.key_name='" +
						"STATE" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get certificate period from certificate settings
	 * @return String period of certificate settings
	 */
	public String getCertPeriod() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();
		String query = "from Settings s where s.section_name='" +
						"CERTIFICATE" + "' AND s.key_name='" +
						"PERIOD" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to get issued to parameter from certificate settings
	 * @return String issueto parameter of certificate settings
	 */
	public String getCertIssueTo() {
		Settings settings = new Settings();
		Session session = null;

		Transaction tx = null;
		Constants constants = new Constants();
		String val = "";

		session = HibernateSessionFactory.currentSession();

		String query = "from Settings s where s.section_name='" +
						"CERTIFICATE" + "' AND s.key_name='" +
						"ISSUETO" + "'";

		try {
			Query q = session.createQuery(query);
			q.setMaxResults(1);
			settings = (Settings)q.uniqueResult();
			if(settings.getValue()!= null)
				val = settings.getValue().toString();
			else
				val = "";
		} catch (HibernateException e) { }
		session.close();

		return val;

	}

	/**
	 * This method is to set settings for email workflow
	 * @param val
	 * @return True if successfully saved, otherwise false.
	 */
	public boolean setWorkFlow(String val){
		boolean result = false;

		Session session = null;
		Transaction tx = null;
		Date date = new Date();
		Constants constants = new Constants();

		session =  HibernateSessionFactory.currentSession();
		tx = session.beginTransaction();

		Settings newSet = new Settings();
		newSet.setSection_name("SEND_EMAIL");
		newSet.setKey_name("WORKFLOW");
		// The SEND_EMAIL/WORKFLOW row must already exist; a null from get makes setValue throw
		// NullPointerException outside the try. The session is closed only after a successful
		// commit.
		Settings x = (Settings)session.get(Settings.class, newSet);
		x.setValue(val);
		x.setUpdate_time(date);
		session.update(x);

		try {
			tx.commit();
			session.close();
			result = true;
		} catch (HibernateException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * This method is to update the send level of e-mail settings
	 * @param val
	 * @return true if successful, otherwise false.
	 */
	public boolean setSendLevel(String val)
	{
		boolean result = false;

		Session session = null;
		Transaction tx = null;
		Date date = new Date();
		Constants constants = new Constants();

		session =  HibernateSessionFactory.currentSession();
		tx = session.beginTransaction();

		Settings newSet = new Settings();
		newSet.setSection_name("SEND_EMAIL");
		newSet.setKey_name("SEND_LEVEL");
		// The SEND_EMAIL/SEND_LEVEL row must already exist, with the same rules as setWorkFlow.
		// The session is closed only when commit succeeds.
		Settings x = (Settings)session.get(Settings.class, newSet);
		x.setValue(val);
		x.setUpdate_time(date);
		session.update(x);

		try {
			tx.commit();
			session.close();
			result = true;
		} catch (HibernateException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

}
