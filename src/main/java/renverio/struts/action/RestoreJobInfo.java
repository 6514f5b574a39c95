package renverio.struts.action;

import java.io.File;

import renverio.struts.bean.Basic_job;
import renverio.struts.bean.Publish_job;
import renverio.struts.dao.BasicJobDAO;
import renverio.struts.dao.DeviceStatusDAO;
import renverio.struts.dao.MovingFile;
import renverio.struts.dao.PublishJobDAO;
import renverio.struts.resource.Constants;

public class RestoreJobInfo implements Runnable {
	private static RestoreJobInfo instance = new RestoreJobInfo();
	
	private Basic_job[] basicJobs = null;
	private Publish_job[] publishJobs = null;
	private String[]  xmlFiles = null;
	
	private RestoreJobInfo() {
	}

	public static RestoreJobInfo getInstance() {
		return instance;
	}
	
	public void setParameter(Basic_job[] basicJobs, Publish_job[] publishJobs, String[] xmlFiles)
	{
		this.basicJobs  = basicJobs;
		this.publishJobs = publishJobs;
		this.xmlFiles    = xmlFiles;
	}
	
	/**
	 * Steps run in this order. An exception stops the remaining steps and is printed, but the
	 * work files are always removed and the device status reset.
	 */
	public void run(){
		DeviceStatusDAO deviceStatusDao = new DeviceStatusDAO();
		try {
			// clear spool area..(delete all data under /home/uploads..)
			clearSpoolArea();
			
			// restore basic_job(s), xml files(xxx.xml)
			restoreBasicJobAndXmlFiles(basicJobs, xmlFiles);
			
			//restore publish_job(s)
			restorePublishJob(publishJobs);

		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			deleteWorkFile(xmlFiles);
			deviceStatusDao.setDeviceStatus(Constants.NOSTATUS);
		}
	}
	
	private void clearSpoolArea() throws Exception
	{
		File leftFiles = new File("/home/uploads/");
		File[] remFiles = leftFiles.listFiles();
		
		if(remFiles != null)
		{
			for(int x = 0; x < remFiles.length; x++)
			{
				if(remFiles[x].exists())
				{
					MovingFile.delete(remFiles[x]);
				}
			}
		}
	}
	
	private void restoreBasicJobAndXmlFiles(Basic_job[] targetBasicJob, String[] targetXmlFiles) throws Exception
	{
		int x = 0;
		
		BasicJobDAO basicJobDao = new BasicJobDAO();
		long max_basic_job_id = 0;
		
		//restore basic_job(s)
		//get the max value of basic_job_id
		for(x = 0; x < targetBasicJob.length; x++)
		{
			if( max_basic_job_id < targetBasicJob[x].getBasic_job_id().intValue())
			{
				max_basic_job_id = targetBasicJob[x].getBasic_job_id().intValue();
			}
		}
		// The sequence is restarted at one above the highest restored id so that new ids do not
		// collide, e.g. ids 3 and 7 restart it at 8. An empty array restarts it at 1.
		basicJobDao.restartSeq(max_basic_job_id + 1);

		basicJobDao.InsertMany(targetBasicJob);

		//restore xml files(xxx.xml)
		for(x = 0; x < targetBasicJob.length; x++)
		{
			// get target xml file, location(dir) and file name
			String listFileName = targetBasicJob[x].getFile_list_file_path();
			/*
			 *  split the value of "file_list_file_path" by "/": the last element of the split array is the file name
			 *  and the second to last element is the directory name
			 */
			if(listFileName == null || listFileName.equals("")) continue;
			
			// For "a/b/list.xml" this gives fileName "list.xml" and directoryName "b".
			String[] splitedListFileName = listFileName.split("/");
			String fileName = splitedListFileName[splitedListFileName.length-1];
			String directoryName = splitedListFileName[splitedListFileName.length-2];
			
			//judge whether a target xml file in a work dir have same parent directory name and xml file name or not
			for(int i = 0; i < targetXmlFiles.length; i++)
			{
				File restoreXmlFile = new File(targetXmlFiles[i]);
				File restoreXmlDir = new File(restoreXmlFile.getParent());
				
				// Matches on the parent directory name and file name only. The first match is
				// copied.
				if(restoreXmlDir.getName().equals(directoryName) && restoreXmlFile.getName().equals(fileName))
				{	
					//create a directory in /srv/www/uploads/ with the same name as the xml file's parent directory
					File restoreDestDir = new File("/srv/www/uploads/" + directoryName + "/");
					restoreDestDir.mkdir();
				
					//create a xml file in /srv/www/uploads/
										
					File srcFile = new File(targetXmlFiles[i]);
					File destFile = new File("/srv/www/uploads/" + directoryName + "/" + fileName);
					MovingFile.copyFile(srcFile, destFile);
									
					break;
				}
			}	
		}
	}
	
	private void restorePublishJob(Publish_job[] targetPubliJob) throws Exception
	{
		int x = 0;
		PublishJobDAO publishJobDao = new PublishJobDAO();
		long max_publish_job_id = 1;
		
		// Set to 1 before the insert, then to one above the highest restored id. An empty array
		// leaves it at 1.
		publishJobDao.restartSeq(max_publish_job_id);
		
		max_publish_job_id = 0;
		for( x = 0; x < targetPubliJob.length; x++)
		{
			if( max_publish_job_id < targetPubliJob[x].getPublish_job_id())
			{
				max_publish_job_id = targetPubliJob[x].getPublish_job_id();
			}
		}
		
		publishJobDao.InsertMany(targetPubliJob);
		
		max_publish_job_id = max_publish_job_id + 1;
		publishJobDao.restartSeq(max_publish_job_id);
	}
	
	/**
	 * Each directory is removed only when it is empty after its XML file is deleted. Any exception
	 * ends the loop silently.
	 */
	private void deleteWorkFile(String[] targetXmlFiles)
	{
		try {
			for(int i = 0; i < targetXmlFiles.length; i++)
			{
				File xmlFile = new File(targetXmlFiles[i]);
				xmlFile.delete();
				File xmlDir = new File(xmlFile.getParent());
				xmlDir.delete();	
			}
		}
		catch( Exception e)
		{	
		}	
	}
}
