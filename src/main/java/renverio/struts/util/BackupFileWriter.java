/*
 * Dumps settings, users, basic jobs and publish jobs into a timestamped working directory as UTF-8
 * CSV files, copies each basic job's file list into it, adds a version file, and then zips the
 * directory into a .dat file. A caller builds the writer, hands over each record array through the
 * add overloads, and calls write. An array that is never added stays empty and produces a CSV with
 * only a header row. Both the directory and zip names are fixed at construction, so write always
 * targets the same paths. The operating mode and version string are read from SettingsDAO during
 * write, not taken from the caller.
 */
package renverio.struts.util;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import renverio.struts.bean.Basic_job;
import renverio.struts.bean.Publish_job;
import renverio.struts.bean.Settings;
import renverio.struts.bean.Users;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.ZipUtility;

public class BackupFileWriter{
	/**
	 * Working directory that collects every backup file before zipping; nothing here removes it,
	 * so it stays on disk after write returns.
	 */
	private String backupCreateDirName;
	private String backupZipFileName;
	/**
	 * Empty arrays by default, so a category never passed to add still gets a header row instead
	 * of failing on a null length.
	 */
	private Settings[] settings=new Settings[0];
	private Users[] users=new Users[0];
	private Basic_job[] basicJobs=new Basic_job[0];
	private Publish_job[] publishJobs=new Publish_job[0];

	/**
	 * Entry names inside the working directory, and therefore inside the zip.
	 */
	protected static String FILE_BASIC_JOB 		= "BASIC_JOB.CSV";
	protected static String FILE_PUBLISH_JOB 	= "PUBLISH_JOB.CSV";
	protected static String FILE_SETTINGS 		= "SETTINGS.CSV";
	protected static String FILE_USERS 			= "USERS.CSV";
	protected static String FILE_VERSION 		= "VERSION.INF";
	
	public BackupFileWriter(int publishMode, String fileLocation){
		// Twelve-digit timestamp down to the second, so two writers created within the same second
		// share names and overwrite each other's output.
		String subName = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
		// fileLocation is joined without a separator, so it must end with one for the backup to
		// land inside that folder; for example, "/backups/" gives "/backups/<12 digits>backup".
		backupCreateDirName = fileLocation + subName + "backup";
		backupZipFileName 	= fileLocation + subName + "backup.dat";
	}

	/**
	 * Each add overload stores the array reference as given and replaces any earlier one; the
	 * array must not be null, because the writers loop over its length.
	 */
	public void add(Settings[] settings){
		this.settings = settings;
	}
	
	public void add(Users[] users){
		this.users = users;
	}
	
	/**
	 * copyXmlFile later writes back into these same Basic_job objects, so the caller's elements
	 * see that change.
	 */
	public void add(Basic_job[] basicJobs){
		this.basicJobs = basicJobs;
	}
	
	public void add(Publish_job[] publishJobs){
		this.publishJobs = publishJobs;
	}
	/**
	 * Creates the backup file.
	 * @return The filename of the new backup zip file.
	 * @throws Exception
	 */
	public String write() throws Exception {
		// The result of mkdir is ignored. If the directory already exists, the files are
		// overwritten. If it cannot be created, the first FileOutputStream below throws.
		new File(backupCreateDirName).mkdir();
		SettingsDAO settingsDao = new SettingsDAO();
		
		// write basic job data
		writeBasicJobData(backupCreateDirName + "/" + FILE_BASIC_JOB);
		
		// write publish job data
		writePublishJobData(backupCreateDirName + "/" + FILE_PUBLISH_JOB);
		
		// write xml files
		copyXmlFile(backupCreateDirName);
		
		// write settings
		writeSettingData(backupCreateDirName + "/" + FILE_SETTINGS);
		
		// write users
		writeUserData(settingsDao.retrieveOpMode(), backupCreateDirName + "/" + FILE_USERS);
		
		// write version
		writeVersionData(settingsDao.retrieveSettingVal("SERVER", "VERSION"), backupCreateDirName + "/" + FILE_VERSION);

		// create zip
		ZipUtility zipUtil = new ZipUtility(backupCreateDirName, backupZipFileName);
		// Zipping comes last so that the archive contains every file written above.
		zipUtil.zip();
		
		// The returned path is the .dat name fixed in the constructor.
		return backupZipFileName;
	}
	
	// users
	// column names
	private static final String USERID 		= "user_id";
	private static final String LOGIN 		= "login_name";
	private static final String PASS 		= "passwd";
	private static final String ADLOGIN 	= "ad_login_name";	
	private static final String ADPASS 		= "ad_passwd";
	private static final String FULLNAME 	= "full_name";
	private static final String EMAILAD 	= "email";
	private static final String AUTH 		= "authority";
	private static final String FLGDELETE 	= "flg_delete";

	/**
	 * Receives the operating mode read in write, not the constructor argument. The header and each
	 * row must list the same columns in the same order, nine or seven depending on that mode.
	 */
	private void writeUserData(int publishMode, String fileName) throws Exception{
		CSVWriter writer = new CSVWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));
		
		// modes above 4 also carry the AD login columns
		if(publishMode>4){
			String[] header = new String[]{
					USERID,LOGIN,PASS,ADLOGIN,ADPASS,FULLNAME,EMAILAD,AUTH,FLGDELETE};
			writer.writeNext(header);
			
			for (int i = 0; i < users.length; i++) {
				// Column order must match the header above; passwords are written exactly as the
				// getters return them.
				String[] entries = new String[]{users[i].getUser_id().toString(),
												users[i].getLogin_name(),
												users[i].getPasswd(),
												users[i].getAd_login_name(),
												users[i].getAd_passwd(),
												users[i].getFull_name(),
												users[i].getEmail_address(),
												Integer.toString(users[i].getAuthority()),
												Integer.toString(users[i].getFlg_delete())};
				writer.writeNext(entries);
			}
		} else {
			String[] header = new String[]{USERID,LOGIN,PASS,FULLNAME,EMAILAD,AUTH,FLGDELETE};
			writer.writeNext(header);

			for (int i = 0; i < users.length; i++) {
				String[] entries = new String[]{users[i].getUser_id().toString(),
												users[i].getLogin_name(),
												users[i].getPasswd(),
												users[i].getFull_name(),
												users[i].getEmail_address(),
												Integer.toString(users[i].getAuthority()),
												Integer.toString(users[i].getFlg_delete())};
				writer.writeNext(entries);
			}
		}
		
		writer.close();
	}
	
	// settings
	// column names
	private static final String SECTION = "section_name";
	private static final String KEY 	= "key_name";
	private static final String VALUE 	= "value";
	
	/**
	 * Writes one row per setting under a three-column header. CSVWriter's default settings quote
	 * every field, so commas or line breaks in values are kept intact.
	 */
	private void writeSettingData(String fileName) throws Exception{
		CSVWriter writer = new CSVWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));

		String[] header = new String[]{
				SECTION,KEY,VALUE};
		writer.writeNext(header);

		for (int i = 0; i < settings.length; i++) {
			String[] entries = new String[]{settings[i].getSection_name(),
											settings[i].getKey_name(),
											settings[i].getValue()};
			writer.writeNext(entries);
		}

		writer.close();
	}
	
	// basic job
	// column names
	private static final String BJOBID 			= "basic_job_id";
	private static final String BJOBNAME 		= "job_name";
	private static final String BJOBID2 		= "job_id";
	private static final String BPUBID			= "publication_id";
	private static final String BLOADSTACKER 	= "load_stacker";
	private static final String BEJECTSTACKER 	= "eject_stacker";
	private static final String BJOBCREATETIME 	= "job_create_time";
	private static final String BDISKTYPE 		= "disk_type";
	private static final String BWRITETYPE 		= "write_type";
	private static final String BTITLE 			= "title";
	private static final String BFILESYS 		= "file_system";
	private static final String BJOBTYPE 		= "job_type";
	private static final String BWRITECON 		= "write_confirmation";
	private static final String BWRITESPEED 	= "write_speed";
	private static final String BWRITEDATASIZE 	= "write_data_size";
	private static final String BDISCDATASIZE 	= "disc_data_size";
	private static final String BSPECIFIC 		= "specific_data_size";
	private static final String BFINALIZE 		= "finalize";
	private static final String BINKDRYTIME 	= "ink_dry_time";
	private static final String BPRINTMODE 		= "print_mode";
	private static final String BFILELIST 		= "file_list_file_path";
	private static final String BFLGDELETEDATA 	= "flg_delete_data";
	private static final String BFLGREPUB 		= "flg_republishable_job";
	private static final String BSPOOL 			= "spool_size";
	private static final String BFLGDELETE 		= "flg_delete";
	private static final String BPUBLISHERNAME 	= "publisher_name";
	
	/**
	 * Writes 24 columns per basic job. The header names and the entries array are matched only by
	 * position, so adding a column means editing both at the same index.
	 */
	private void writeBasicJobData(String fileName) throws Exception{
		CSVWriter writer = new CSVWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));

		String[] header = new String[]{
				BJOBID,BJOBNAME,BJOBID2,BPUBID,BLOADSTACKER,BEJECTSTACKER,
				BJOBCREATETIME,BDISKTYPE,BWRITETYPE,BTITLE,BFILESYS,BJOBTYPE,
				BWRITECON,BWRITESPEED,BWRITEDATASIZE,BDISCDATASIZE,BSPECIFIC,
				BFINALIZE,BINKDRYTIME,BPRINTMODE,BFILELIST,BFLGDELETEDATA,
				BFLGDELETE,BPUBLISHERNAME};
		writer.writeNext(header);

		String discdatasize;
		for (int i = 0; i < basicJobs.length; i++) {
			// String concatenation accepts whatever type the getter returns; a null object would
			// appear as the text null rather than an empty cell.
			discdatasize=""+basicJobs[i].getDisc_data_size();
			String[] entries = new String[]{
				Integer.toString(basicJobs[i].getBasic_job_id()),
				basicJobs[i].getJob_name(),
                basicJobs[i].getJob_id(), 
                basicJobs[i].getPublication_id(),
				Integer.toString(basicJobs[i].getLoad_stacker()), 
				Integer.toString(basicJobs[i].getEject_stacker()),
				Integer.toString(basicJobs[i].getJob_create_time()), 
				Integer.toString(basicJobs[i].getDisk_type()),
				Integer.toString(basicJobs[i].getWrite_type()), 
				basicJobs[i].getTitle(),
				Integer.toString(basicJobs[i].getFile_system()), 
				Integer.toString(basicJobs[i].getJob_type()),
				Integer.toString(basicJobs[i].getWrite_confirmation()), 
				Integer.toString(basicJobs[i].getWrite_speed()),
				basicJobs[i].getWrite_data_size(), 
				discdatasize,
                Integer.toString(basicJobs[i].getSpecific_data_size()),
				Integer.toString(basicJobs[i].getFinalize()), 
				Integer.toString(basicJobs[i].getInk_dry_time()),
				Integer.toString(basicJobs[i].getPrint_mode()), 
				basicJobs[i].getFile_list_file_path(),
				Integer.toString(basicJobs[i].getFlg_delete_data()), 
				Integer.toString(basicJobs[i].getFlg_delete()),
				basicJobs[i].getPublisher_name()};
			writer.writeNext(entries);
		}
		writer.close();
	}
	
	// publish job
	// column names
	private static final String PJOBID 			= "publish_job_id";
	private static final String PPUBID 			= "publisher_id";
	private static final String PCREATETIME 	= "create_time";
	private static final String PPUBTIME 		= "published_time";
	private static final String PUPDATETIME 	= "update_time";
	private static final String PCOUNT 			= "publish_count";
	private static final String PTYPE 			= "publish_type";
	private static final String PSTAT 			= "publish_status";
	private static final String PSTATFACTOR		= "status_factor";
	private static final String PRESULT 		= "publish_result";
	private static final String PEXTRESULT 		= "ext_result";
	private static final String PFLGPUBRDY 		= "flg_publish_ready";
	private static final String PSUCCESS 		= "publish_success_count";
	private static final String PERROR 			= "publish_error_count";
	private static final String POUT 			= "publish_out_count";
	private static final String PWTIME 			= "wf_requested_time";
	private static final String PWRESULT 		= "wf_result_time";
	private static final String PWREASON 		= "wf_requested_reason";
	private static final String PWDENIED 		= "wf_denied_reason";
	private static final String PDIST 			= "wf_distribution";
	private static final String PAPPROVER 		= "wf_approver_id";
	private static final String PPROXY 			= "wf_proxy_id";
	private static final String PAPPROVED 		= "wf_approved";
	private static final String PFLGDEL 		= "flg_delete";
	private static final String PFLGREGLIST 	= "flg_registered_list";
	private static final String PJOBOPERATION 	= "job_operation";
	private static final String PPROCTIME 		= "process_time";

	/**
	 * Writes 28 columns, matched to the header by position. The second column reuses the basic job
	 * name basic_job_id and holds the id of the linked Basic_job, which ties each row to
	 * BASIC_JOB.CSV.
	 */
	private void writePublishJobData(String fileName) throws Exception{
		CSVWriter writer = new CSVWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));

		String[] header = new String[]{
				PJOBID,BJOBID,PPUBID,PCREATETIME,PPUBTIME,PUPDATETIME,PCOUNT,
				PTYPE,PSTAT,PSTATFACTOR,PRESULT,PEXTRESULT,PFLGPUBRDY,
				PSUCCESS,PERROR,POUT,PWTIME,PWRESULT,PWREASON,PWDENIED,PDIST,
				PAPPROVER,PPROXY,PAPPROVED,PFLGDEL,PFLGREGLIST,PJOBOPERATION,PPROCTIME};

		writer.writeNext(header);

		// "ss.SSS" is seconds and milliseconds and "Z" is the numeric zone offset. Anything
		// reading this file back must parse with the same pattern. The instance
		// is local because SimpleDateFormat is not thread-safe.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
		// Optional fields (published and workflow times, reasons, distribution, approver and
		// proxy) become empty cells when null. Create and update times, the linked basic job and
		// the publisher are dereferenced without a check, so they must be set.
		for (int i = 0; i < publishJobs.length; i++) {
			String[] entries = new String[]{
				Integer.toString(publishJobs[i].getPublish_job_id()),
				Integer.toString(publishJobs[i].getBasic_job().getBasic_job_id()),
				Integer.toString(publishJobs[i].getPublisher_id().getUser_id()),
				formatter.format(publishJobs[i].getCreate_time()),
                (null == publishJobs[i].getPublished_time()?"":formatter.format(publishJobs[i].getPublished_time())),
                formatter.format(publishJobs[i].getUpdate_time()),
				Integer.toString(publishJobs[i].getPublish_count()),
				Integer.toString(publishJobs[i].getPublish_type()),
				Integer.toString(publishJobs[i].getPublish_status()),
				Integer.toString(publishJobs[i].getStatus_factor()),
				Integer.toString(publishJobs[i].getPublish_result()),
				Integer.toString(publishJobs[i].getExt_result()),
				Integer.toString(publishJobs[i].getFlg_publish_ready()),
				Integer.toString(publishJobs[i].getPublish_success_count()),
				Integer.toString(publishJobs[i].getPublish_error_count()),
				Integer.toString(publishJobs[i].getPublish_out_count()),
                (null == publishJobs[i].getWf_requested_time()?"":formatter.format(publishJobs[i].getWf_requested_time())),
                (null == publishJobs[i].getWf_result_time()?"":formatter.format(publishJobs[i].getWf_result_time())),
				(null == publishJobs[i].getWf_requested_reason()?"":publishJobs[i].getWf_requested_reason()),
                (null == publishJobs[i].getWf_denied_reason()?"":publishJobs[i].getWf_denied_reason()),
                (null == publishJobs[i].getWf_distribution()?"":publishJobs[i].getWf_distribution()),
                (null == publishJobs[i].getWf_approver_id()?"":Integer.toString(publishJobs[i].getWf_approver_id().getUser_id())),
                (null == publishJobs[i].getWf_proxy_id()?"":Integer.toString(publishJobs[i].getWf_proxy_id().getUser_id())),
				Integer.toString(publishJobs[i].getWf_approved()),
				Integer.toString(publishJobs[i].getFlg_delete()),
				Integer.toString(publishJobs[i].getFlg_registered_list()),
				Integer.toString(publishJobs[i].getJob_operation()),
				Integer.toString(publishJobs[i].getProcess_time())};
			writer.writeNext(entries);
		}

		writer.close();
	}
	
	/**
	 * For each basic job whose file list exists, copies the list byte for byte into a subfolder
	 * named after the list's parent folder. For example, a list at /lists/jobA/files.xml lands at
	 * <backup>/jobA/files.xml. A missing list instead has its path cleared to null on the bean.
	 */
	private void copyXmlFile(String destDirectoryRoot) throws Exception {
		for (int i = 0; i < basicJobs.length; i++) {
			File xmlFile = new File(basicJobs[i].getFile_list_file_path());
			
			if (xmlFile.exists()) {
				File destDirectory = new File(destDirectoryRoot + "/" + xmlFile.getParentFile().getName() + "/");
				// mkdir creates only one level and its result is ignored; a folder already made
				// for an earlier job is simply reused.
				destDirectory.mkdir();
				
				FileInputStream isSourceFile 	= new FileInputStream(xmlFile);
				FileOutputStream osDestFile 	= new FileOutputStream(new File(destDirectory.getPath() + "/" + xmlFile.getName()));
				// Copies in 1 KB chunks. read returns -1 at end of file and may return fewer bytes
				// than the buffer holds, which is why write uses readSize.
				byte[] buffer 					= new byte[1024];
				int readSize 					= 0;
				
				while( ( readSize = isSourceFile.read(buffer) ) != -1){
					osDestFile.write(buffer,0,readSize);
				}
				
				isSourceFile.close();
				osDestFile.close();
			} else {
				basicJobs[i].setFile_list_file_path(null);
			}
		}
	}
	
	/**
	 * Writes the version text as the whole file, with no newline, using FileWriter's platform
	 * default charset rather than the UTF-8 used for the CSVs.
	 */
	private void writeVersionData(String versionStr, String fileName) throws Exception{
		FileWriter writer = new FileWriter(fileName);
		writer.write(versionStr);
		writer.close();
	}
}
