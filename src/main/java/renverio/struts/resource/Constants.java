/*
 * Holds the application's shared static values: section and key names for system, network, mail,
 * time and version settings; numeric codes for jobs, disks, users, publish states, priorities and
 * stacker operations; MIME types, folders and action paths; and three lookup maps from code names
 * to numbers. publishStatus is the only method and turns a publish status number into a key
 * string. The maps are filled by static initializer blocks when the class loads, so they are
 * complete before any caller reads them.
 */
package renverio.struts.resource;

import java.util.HashMap;

public class Constants {
	public static final int EXPIRATIONFORADMIN = 360; 
	public static final int EXPIRATIONFORUSER = 60; 
	public static final int GETACTUALDURATION = 60000; 
	public static final int USERLIMIT = 100;
	public static final int ADDUSERBYRESTORE = 0; 
	public static final int ADDUSERBYCSV = 1; 
	/**
	 * Section names; NETWORKSETTING, TIMESETTING and the separately declared NETWORK and TTIME
	 * share values, so either name reaches the same section.
	 */
	public static final String SYSTEMSETTING = "SYSTEM";
    public static final String MAILSETTING = "MAIL";
    public static final String NETWORKSETTING = "NETWORK";
    public static final String TIMESETTING = "TIME";
    
    //System Settings
	public static final String SNAME = "NAME"; 
	public static final String SMODE = "MODE"; 
	public static final String STACKER1 = "STACKER1"; 
	public static final String STACKER2 = "STACKER2"; 
	public static final String STACKER3 = "STACKER3"; 
	public static final String JOBSUSPEND="JOB_SUSPEND";
	public static final String SDRIVE = "DRIVE_USED"; 
	public static final String SRETRY = "RETRY_COUNT_WRITE_ERROR"; 
	public static final String SMARK  = "PRINT_ERROR_DISK_MARK";
	public static final String SDEVICE = "DEVICE"; 
	public static final String SPUB = "PUBLISH_MODE"; 
	public static final String SDRVE = "DRIVE";
	public static final String SPRINTER = "PRINTER"; 
	
	/**
	 * Same value as NETWORKSETTING above.
	 */
	public static final String NETWORK = "NETWORK";
	//Network Settings
	public static final String NMAC ="MAC_ADDRESS";
	public static final String NIPADDSETTING ="IP_ADDRESS_SETTING";
	public static final String NIPADD ="IP_ADDRESS";
	public static final String NSUBNET ="SUBNET_MASK";
	public static final String NGATEWAY ="DEFAULT_GATEWAY";
	public static final String NDNSSERVER ="DNS_SERVER_SETTING";
	public static final String NDNS1 ="DNS1";
	public static final String NDNS2 ="DNS2";
	public static final String NDNS3 ="DNS3";
	public static final String NHOSTSETTING ="GET_HOSTNAME_SETTING";
	public static final String NHOSTNAME ="HOST_NAME";
	public static final String NDOMAIN ="DOMAIN_NAME";
	public static final String NREGISTDNS ="REGIST_DNS";
	public static final String NDIRREGIST ="DIRECT_REGIST_DNS";
	
	/**
	 * Fourteen network key names in a fixed order; code that walks this array sees them in exactly
	 * this sequence.
	 */
	public static final String[] NKEYNAMES = {NMAC, NIPADDSETTING, NIPADD, NSUBNET, NGATEWAY, NDNSSERVER, 
		NDNS1, NDNS2, NDNS3, NHOSTSETTING, NHOSTNAME, NDOMAIN, NREGISTDNS, NDIRREGIST};
	
	public static final String MEMAIL = "EMAIL";
	//Mail Settings
	public static final String MSENDEMAIL = "SEND_EMAIL";
	public static final String MSENDEMAILLANG = "SEND_EMAIL_LANGUAGE";
	public static final String MSMTPADD = "SMTP_SERVER_ADDRESS";
	public static final String MSMTPPORT = "SMTP_SERVER_PORT";
	public static final String MPOPADD = "POP_SERVER_ADDRESS";
	public static final String MPOPPORT = "POP_SERVER_PORT";
	public static final String MSENDER = "SENDER_NAME";
	public static final String MADDRESS = "SENDER_EMAIL_ADDRESS";
	public static final String MAUTH = "EMAIL_AUTHENTICATION";
	public static final String MAUTHUSER = "AUTHENTICATION_USER";
	public static final String MAUTHPASS = "AUTHENTICATION_PASSWORD";
	public static final String MLEVEL = "SEND_LEVEL";
	public static final String MPUB = "PUBLISH_DISK";
	public static final String MWORK = "WORKFLOW";
	public static final String MINK = "INK";
	public static final String MSTACKER = "STACKER";
	public static final String MHARDWARE = "HARDWARE";
	public static final String MSECURITY = "SECURITY";
	/**
	 * Same string as MSENDER, so both constants name one key; only this one appears in MKEYNAMES.
	 */
	public static final String MSENDERNAME = "SENDER_NAME";
	
	/**
	 * Fifteen mail key names; MSENDEMAIL, MSENDER, MLEVEL and MSTACKER are not included.
	 */
	public static final String[] MKEYNAMES = {MSENDEMAILLANG, MSMTPADD, MSMTPPORT,
		MPOPADD, MPOPPORT, MADDRESS, MAUTH, MAUTHUSER, MAUTHPASS, MPUB, MWORK,
		MINK, MSECURITY, MHARDWARE, MSENDERNAME};
	/**
	 * Also fifteen entries, lining up by position with MKEYNAMES: the first nine keys sit under
	 * EMAIL, PUBLISH_DISK through HARDWARE under SEND_EMAIL, and SENDER_NAME under EMAIL again;
	 * both arrays must change together to stay aligned.
	 */
	public static final String[] MSECNAMES = {MEMAIL,MEMAIL,MEMAIL,MEMAIL,MEMAIL,MEMAIL,MEMAIL,MEMAIL,MEMAIL,MSENDEMAIL,MSENDEMAIL,MSENDEMAIL,MSENDEMAIL,MSENDEMAIL,MEMAIL};
	
	//Time Settings
	public static final String TTIME = "TIME";
	public static final String TSETTING = "SETTING";
	public static final String TNTP = "NTP_SERVER";
	public static final String TDIFF = "TIME_DIFFERENCE";
	public static final String TSUMMER = "SUMMER_TIME";
	public static final String TNTPSETTING = "NTP_SETTING";
	
	/**
	 * Five time keys in this order; TMANUALKEYNAMES below is the subset without the two NTP keys.
	 */
	public static final String[] TKEYNAMES = {TNTP, TNTPSETTING, TSETTING, TSUMMER, TDIFF};
	public static final String[] TMANUALKEYNAMES = {TSETTING, TDIFF, TSUMMER};
	
	
	//Users
	public static final String EDITUSER = "edit";
	public static final String CHANGEPWD = "changePwd";
	public static final String DELETEUSER = "deleteUser";
	
	//NMS
	public static final Integer INFORMATION = 1;
	public static final Integer WARNING = 2;
	public static final Integer ERROR = 3;
	
	//Version Info
	public static final String VERSIONINFO = "VERSION";
	/**
	 * VVERSION and VERSIONINFO hold the same string.
	 */
	public static final String VVERSION = "VERSION";
	public static final String VAUTOLOADER = "AUTO_LOADER";
	public static final String VDRIVE1 = "DRIVE1";
	public static final String VDRIVE2 = "DRIVE2";
	public static final String VPRINTER = "PRINTER";
	public static final String VSECURITY = "SECURITY";
	public static final String VSERVER = "SERVER";
	public static final String VWEBAPP = "WEBAPP";
	/**
	 * Seven version keys; VVERSION and VSERIAL are outside this list.
	 */
	public static final String[] VKEYNAMES = {VAUTOLOADER, VDRIVE1, VDRIVE2, VPRINTER, VSECURITY, VSERVER, VWEBAPP};
	
	public static final String VSERIAL = "SERIAL";
	
	public static final int ISSUE = 0;
	public static final int WRITE = 1;
	public static final int PRINT = 2;
	/**
	 * Raw HashMap from a job type's name to its boxed code, e.g. get("WRITE") returns 1; an
	 * unknown name returns null.
	 */
	public static final HashMap jobTypesMap = new HashMap();
	static{
		jobTypesMap.put("ISSUE", new Integer(ISSUE));
		jobTypesMap.put("WRITE", new Integer(WRITE));
		jobTypesMap.put("PRINT", new Integer(PRINT));
	}
	
	public static final int DATADVD = 1;
	public static final int DATACD = 2;
	public static final int MUSICCD = 3;
	public static final int ENHANCEDM = 4;
	public static final int VIDEOCD = 5;
	public static final int COPYWTYPE = 6;
	public static final int VIDEODVD = 7;
	
	/**
	 * Maps each write type's name to its code, e.g. "VIDEODVD" gives 7.
	 */
	public static final HashMap writeTypesMap = new HashMap();
	static{
		writeTypesMap.put("DATADVD", new Integer(DATADVD));
		writeTypesMap.put("DATACD", new Integer(DATACD));
		writeTypesMap.put("MUSICCD", new Integer(MUSICCD));
		writeTypesMap.put("ENHANCEDM", new Integer(ENHANCEDM));
		writeTypesMap.put("VIDEOCD", new Integer(VIDEOCD));
		writeTypesMap.put("COPYWTYPE", new Integer(COPYWTYPE));
		writeTypesMap.put("VIDEODVD", new Integer(VIDEODVD));
	}
	
	public static final Integer OUTPUTSTACK = 0;
	public static final Integer CDMR = 1;
	public static final Integer DVDMR = 2;
	public static final Integer DVDMRDL = 3;
	public static final Integer DVDPR = 4;
	public static final Integer DVDPRDL = 5;
	public static final Integer DVD = 6;
	public static final Integer DVDDL = 7;
	
	/**
	 * OUTPUTSTACK has no entry, so get("OUTPUTSTACK") returns null while the other seven names
	 * return 1 through 7.
	 */
	public static HashMap diskTypesMap = new HashMap();
	static{
		diskTypesMap.put("CDMR", CDMR);
		diskTypesMap.put("DVDMR", DVDMR);
		diskTypesMap.put("DVDMRDL", DVDMRDL);
		diskTypesMap.put("DVDPR", DVDPR);
		diskTypesMap.put("DVDPRDL", DVDPRDL);
		diskTypesMap.put("DVD", DVD);
		diskTypesMap.put("DVDDL", DVDDL);
	}
	
	
	//SubJobType
	public static final int NONE = 0;
	public static final int VERIFY = 1;
	public static final int COMPARE= 2;
	
	//User Authorities
	public static final int PUBLISHER = 0;
	public static final int ADMINISTRATOR = 1;
	public static final int APPROVER = 2;  
	public static final int ADMINAPPROVER = 3;
	
	//Publish Status
	public static final int APPLY = 0;
	public static final int REGISTERED = 1;
	public static final int APPLIED = 2;
	public static final int DENIED = 3;
	public static final int APPROVED = 4;
	public static final int PUBLISHING = 5;
	public static final int WAITOTAKE = 6;
	public static final int COMPLETED = 7;
	public static final int SUSPENDED = 8;
	public static final int PAUSING = 9;
	public static final int STANDBY = 10;
	public static final int RECOVERING = 11;
	public static final int CANCELING = 12;
	/**
	 * These three reuse the values of DENIED, APPLIED and REGISTERED, so a bare number cannot tell
	 * them apart; publishStatus maps 3 to "data.denied".
	 */
	public static final int CANCELLED_JOB = 3;
	public static final int EJECTING_DISC = 2;
	public static final int OPERATING_LCD = 1;
	
	
	/**
	 * Maps a publish status number to a key string, e.g. 5 (PUBLISHING) gives "data.publishing".
	 */
	public static String publishStatus(Integer stat){
		String statDef = "";
		// Switching on an Integer unboxes it, so a null argument throws NullPointerException
		// before any case is tried.
		switch(stat){
			case REGISTERED:	statDef = "data.registered";
					break;				
			case APPLIED:	statDef = "data.waitapproval";
					break;				
			case DENIED:	statDef = "data.denied";
					break;				
			case APPROVED:	statDef = "data.waitpublish";
					break;				
			case PUBLISHING:	statDef = "data.publishing";
					break;				
			case WAITOTAKE:	statDef = "data.waitpickup";
					break;				
			case COMPLETED:	statDef = "data.completed";
					break;			
			case SUSPENDED:	statDef = "data.stopped";
					break;
			case PAUSING: statDef = "data.pausing";
					break;
			case STANDBY: statDef = "data.standby";			
					break;
			case RECOVERING: statDef = "data.recovering";
					break;
			case CANCELING: statDef = "data.canceling";
					break;
			// APPLY (0) and any unlisted value, such as 13 or -1, fall through to this key.
			default:	statDef = "button.apply";
		}
		return statDef;
	}
	
	//Priority	
	public static final Integer STANDARD = 1;
	public static final Integer EXTERNAL = 2;
	public static final Integer BATCH = 4;
	public static final Integer SECURITY = 8;
	public static final Integer EJECTION = 16;
	public static final Integer EJECTIONMINUS = 128;
	public static final Integer SECURITYMINUS = 64;
	
	public static final Integer EAUTH_NONE = 0;
	public static final Integer POPB4SMTP = 1;
	public static final Integer APOPB4SMTP = 2;
	public static final Integer SMTPAUTH_PLAIN = 3;
	public static final Integer SMTPAUTH_LOGIN = 4;
	public static final Integer SMTPAUTH_DIGEST = 5;
	
	public static final String SLASH = "/";
	
	//Folders
	public static final String TEMPFOLDER = "temp/"; 
	public static final String UPLOADFOLDER = "uploads/";
	public static final String DAT = "application/octet-stream";
	public static final String ZIP = "application/zip";
	public static final String XML = "application/xml";
	public static final String TEXT = "text/plain";
	public static final String DER = "application/x-x509-ca-cert";
	public static final String PEM = "application/x-x509-server-cert";
	public static final String AUDIOXSL = "filelist/audio_xsl.xsl";
	public static final String VIDEOXSL = "filelist/video_xsl.xsl";
	public static final String RESTOREZIP = "restore.zip";
	public static final String SMARTFILE = "smartinfo.txt";
	
	//Certificate
	public static final String CERTIFICATE = "CERTIFICATE";
	public static final String CACERTIFICATE = "CA_CERTIFICATE";
	public static final String SERVERCERTIFICATE = "SERVER_CERTIFICATE";
	public static final String CCITY = "CITY";
	public static final String CCOUNTRY = "COUNTRY";
	public static final String CDEPARTMENT = "DEPARTMENT";
	public static final String CISSUETO = "ISSUETO";
	public static final String CORGANIZATION = "ORGANIZATION";
	public static final String CPERIOD = "PERIOD";
	public static final String CSTATE = "STATE";
	
	//Operation Log
	public static final String LOG = "LOG";
	public static final String PROCLOG = "PROC_LOG";
	public static final String OPLOGZIP = "operationLog.zip";
	
	//LoadStacker
	public static final Integer LOADSTACKER_STACKER1 = 1;
	public static final Integer LOADSTACKER_STACKER2 = 2;
	public static final Integer LOADSTACKER_AUTO = 7;
	
	//EjectStacker
	public static final Integer EJECT_STACKER_STACKER3 = 3;
	public static final Integer EJECT_STACKER_STACKER4 = 2;
	
	//Republish Status
	public static final Integer REPUBLISHABLE = 0;
	public static final Integer NOTREPUBLISHABLE = 1;
	/**
	 * REPUBLISHED equals NOTREPUBLISHABLE and ORIGJOB equals REPUBLISHABLE, so these values
	 * overlap by number.
	 */
	public static final Integer REPUBLISHED = 1;
	public static final Integer ORIGJOB = 0;
	
	//Republish Reservation Status
	public static final int PRIORITY_NORMAL = 50;
	public static final int REPUBLISH_OK = 0;
    public static final int REPUBLISH_NG = 1;
	public static final int REPUBLISH_DELETE_RESERVATION = 11;
	public static final int REPUBLISH_DELETING = 12;
	public static final int REPUBLISH_DELETE_COMPLETION = 13;
    
	//UTC Type
	public static final Integer UTC_WESTERNEUROPE = 10;
	public static final String DSTOFF = "dst_off";
	public static final String DSTON = "dst_on";
	
	//action paths
	public static final String SHOW_NETWORK_PATH = "networkSetting.do?do=showSettings";
	public static final String SHOW_TIME_PATH = "timeSetting.do?do=showSettings";
	public static final String SHOW_SETTING_PATH = "systemSetting.do?do=showSettings";
	public static final String SHOW_MAIL_PATH = "mailSetting.do?do=showSettings";
	public static final String SHOW_JOBLIST_PATH = "jobList.do";
	public static final String SHOW_JOBSEARCH_PATH = "jobSearchList.do";
	public static final String SHOW_JOBDELETE_PATH = "jobDeleteList.do";
    public static final String SHOW_JOBSEARCHDELETE_PATH = "jobSearchDeleteList.do";
	public static final String SHOW_USERLIST_PATH = "userList.do";
	public static final String SHOW_INSPECTLOG_PATH = "inspectionLog.do";
	public static final String SHOW_INSPECTLOGSEARCH_PATH = "inspectionLogSearch.do";
	public static final String SHOW_USERADD_PATH = "showUserAdd.do";
	public static final String SHOW_USERIMPORT_PATH = "showUserImport.do";
	public static final String SHOW_LOGIN_PATH = "index.do";
	public static final String SHOW_CHANGEPWD_PATH = "changePassword.do?do=showUser";
	public static final String SHOW_USER_EDIT = "userEdit.do";
	public static final String SHOW_USER_CHANGEPWD = "changePassword.do";
	public static final String SHOW_USER_INFO_PATH = "userInformation.do";
	public static final String SHOW_CERTIFICATE_PATH = "createCertificate.do?do=showCertificate";
	public static final String SHOW_DATAMAINTENANCE_PATH = "dataMaintenance.do";
	public static final String SHOW_ACTIVATIONKEY_PATH = "showActivation.do";
		
    /**
     * Hex 0x10 is the single bit 16.
     */
    public static final Integer ALD_OPEN = 0x10;
    /**
     * 0x80000000 sets only the sign bit, so this Integer holds -2147483648 and sorts below every
     * other int.
     */
    public static final Integer DISK_STACKER2 = 0x80000000;
    public static final Integer BACKINGUP = 2;
    public static final Integer RESTORATION = 1;
    public static final Integer FACTORYRESETTING = 3;
    public static final Integer JOBDELETING = 4;
    public static final Integer NOSTATUS = 0;
    /**
     * Hex 0x00800000 is the single bit 8388608.
     */
    public static final Integer SECU_PHYSI_LOCK = 0x00800000;
    public static final Integer SEARCH_FLAG = 1;
	public static final String TEMPSERVCERT = "tempServCert.cer";
	public static final String SETON = "1";
	public static final Integer EDIT_SETTING = 1;
	public static final Integer EDIT_NETWORK = 2;
	public static final Integer EDIT_TIME = 3;
	public static final Integer EDIT_MAIL = 4;
	
	/**
	 * Absolute folder paths, also ending in a slash so file names can be appended directly.
	 */
	public static final String FILELISTFOLDER = "/srv/www/uploads/";
	public static final String SPOOLFOLDER = "/home/uploads/";
	
}
