package renverio.struts.action;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import renverio.struts.bean.Basic_job;
import renverio.struts.dao.BasicJobDAO;
import renverio.struts.dao.DeviceStatusDAO;
import renverio.struts.dao.DiskImageFilesDAO;
import renverio.struts.dao.LabelFilesDAO;
import renverio.struts.dao.PublishJobDAO;
import renverio.struts.resource.Constants;

/**
 * Delete the spooled data of jobs and, optionally, the job information of the
 * specified publish jobs. A basic job is only deleted when all of its publish
 * jobs are complete. Only a single deletion process runs at a time.
 */
public class DeleteJob implements Runnable {
	/**
	 * Values for the bSpoolOnly argument of setParameter.
	 */
	public static final boolean PARAM_SPOOL_ONLY = true;
	public static final boolean PARAM_SPOOL_AND_JOBINFO = false;

	public static final String PROGRESS_TOTAL_SIZE = new String("totalSize");
	public static final String PROGRESS_COMPLETION_SIZE = new String("completeSize");
	public static final String PROGRESS_DELETING_SIZE = new String("deletingSize");

	public static final int THRESHOLD = -1;

	private static final BigInteger DIV_1MB       = new BigInteger( "1048576"); // 1024*1024
	/**
	 * Map key that groups republished publish jobs. It is not a basic_job id, so flag updates and
	 * spool deletion always skip it.
	 */
	private static final Integer REPUBLISH_BID    = new Integer(-1);
	private static final int DEFAULT_ESTIMATE_SIZE= 1024;  // MByte
	/**
	 * Until this many MByte are completed, getProgress assumes a speed of DEFAULT_ESTIMATE_SIZE
	 * MByte per second.
	 */
	private static final int RELIABILE_SIZE       = DEFAULT_ESTIMATE_SIZE * 2; // MByte

	private static DeleteJob instance = new DeleteJob();

	/** array of publish_job.id */
	private String[] publishJobIds = null;
	/** flag to specify deletion only spool */
	private boolean bSpoolOnly = true;
	/** flag to specify whether this process exec job deleting or not */
	private boolean bExecDelete = false;
	private long startTime = 0L;
	private long individualStartTime   = 0L;
	private long individualFinishTime  = 0L;
	private int prevResponseProgress = 0;

	private DeleteJob() {
	}

	public static DeleteJob getInstance() {
		return instance;
	}

	/**
	 * Ignored while a deletion runs, so the running deletion keeps its targets. A null
	 * publishJobIds targets every spooled basic job.
	 */
	public void setParameter( String[] publishJobIds, boolean bSpoolOnly) {
		if( bExecDelete){	// only a single delete-process exec.
			return;
		}
		this.publishJobIds = publishJobIds;
		this.bSpoolOnly = bSpoolOnly;
	}

	/**
	 * Get the total spool size (MByte) of the target basic jobs for deletion.
	 */
	public int getTargetSpooledSize(){
		HashMap jobIdsMap = null;
		BasicJobDAO basicJobDao = new BasicJobDAO();

		jobIdsMap = getTargetBasicJobIdsMap();
		// The republish key is not a basic_job id and has no spool of its own.
		jobIdsMap.remove( REPUBLISH_BID);
		int[] primJobIds = new int[jobIdsMap.size()];
		Iterator iter = jobIdsMap.keySet().iterator();
		for(int i = 0; iter.hasNext(); i++ ){
			primJobIds[i] = ((Integer) iter.next()).intValue();
		}

		int targetSize = 0;
		Basic_job[] basicJobs = basicJobDao.retrieveTargetJobs( primJobIds);
		for(int j = 0; j < basicJobs.length; j++){
			// Integer division truncates each job separately, e.g. 1572864 bytes counts as 1 MByte
			// and a job under 1 MByte counts as 0.
			targetSize += basicJobs[j].getSpool_size().divide( DIV_1MB).intValue();
		}
		return targetSize;
	}

	/**
	 * Get the estimated progress of the running deletion.
	 * @return int progress
	 *         <pre>
	 *         -1 : NoDeletingStatus(execute() is non running)
	 *         0-99 : Deleting Status
	 *         </pre>
	 */
	public int getProgress(){
		// no deletion is running
		if( !bExecDelete){	
			return( -1);	
		}

		// Flag 12 marks the job being deleted and 13 a finished one, as set by deleteSpooledData
		// and deleteSpecifiedJobs.
		BasicJobDAO basicJobDao = new BasicJobDAO();
		Basic_job[] basicJobs = basicJobDao.retrieveSpoolDeletingJobs();

		int totalSize = 0;
		int completionSize = 0;
		int deletingSize = 0;
		for(int i = 0; i < basicJobs.length; i++){
			switch( basicJobs[i].getFlg_republishable_job()){
			case Constants.REPUBLISH_DELETING:
				deletingSize += basicJobs[i].getSpool_size().divide( DIV_1MB).intValue();
				break;
			case Constants.REPUBLISH_DELETE_COMPLETION:
				completionSize += basicJobs[i].getSpool_size().divide( DIV_1MB).intValue();
				break;
			default:
				break;
			}
			totalSize += basicJobs[i].getSpool_size().divide( DIV_1MB).intValue();
		}

		// Estimate the size deleted in the current job from the deletion speed so far.
		long currentTime = System.currentTimeMillis();
		// Below RELIABILE_SIZE the measured speed is not used. Above it, e.g. 3000 MByte finished
		// 10 s after start gives 300 MByte/s. The divisor is at least 1 s.
		int deletableSizePerSec = (completionSize < RELIABILE_SIZE) ?
				DEFAULT_ESTIMATE_SIZE :
				completionSize / Math.max(1, (int) ((individualFinishTime - startTime) / 1000));
		// calculate estimate deleted size, not beyond the size being deleted
		int estimateDeletedSize =
			deletableSizePerSec * (int) ((currentTime - individualStartTime) / 1000);
		// Example: total 4000, completed 1000, deleting 2000, 1 s into the current job gives 1024
		// * 1 = 1024. The progress below is then 100 * 2024 / 4000 = 50.
		estimateDeletedSize = estimateDeletedSize < deletingSize ?
				estimateDeletedSize : deletingSize;

		totalSize = ( totalSize == 0) ? 1 : totalSize; // does not allow zero-division
		int progressRatio = 100 * (completionSize + estimateDeletedSize) / totalSize;
		// never go back from the previous response, and clip to 99% while deleting
		progressRatio =
			( prevResponseProgress > progressRatio) ? prevResponseProgress : progressRatio;
		// 100 is kept for after the deletion has finished.
		progressRatio =
			( bExecDelete && (100 <= progressRatio)) ? 99 : progressRatio;
		// bExecDelete is read again because execute() on another thread may have cleared it since
		// the check at the top.
		progressRatio = ( bExecDelete) ? progressRatio : 100;

		// Remembered so that later calls never report less.
		prevResponseProgress = progressRatio;
		return progressRatio;
	}

	/** Call an internal deleting method. */
	public void run() {
		execute();
	}

	/**
	 * Run the deletion. The target basic jobs are first marked with flag 11,
	 * each one is marked 12 while its spool is deleted and 13 when finished,
	 * and the spool of every target basic job is deleted at the end.
	 */
	public synchronized void execute() {
		DeviceStatusDAO devStat = new DeviceStatusDAO();
		try {
			devStat.setDeviceStatus( Constants.JOBDELETING);
			preExecute();

			// Job rows are deleted only when ids are given and spool-only is off. Otherwise only
			// spool data is deleted, for the given ids or for all spooled jobs.
			if( null != publishJobIds && !bSpoolOnly){
				deleteSpecifiedJobs( publishJobIds);	// delete individual publish_job
			}
			else{
				deleteSpooledData();					// delete entire spooled data
			}
		}
		finally {
			devStat.setDeviceStatus(Constants.NOSTATUS);// reset device status
			postExecute();
		}
	}

	private void preExecute() {
		bExecDelete = true;
		startTime = System.currentTimeMillis();		// get first time when execute method called
		individualStartTime = startTime;
		individualFinishTime = startTime;
		prevResponseProgress = 0;
	}

	/**
	 * Restores the defaults, so a run started without setParameter deletes only the spool of all
	 * spooled jobs.
	 */
	private void postExecute(){
		bExecDelete = false;
		publishJobIds = null;
		bSpoolOnly = true;
		startTime = 0L;
		individualStartTime = 0L;
		individualFinishTime = 0L;
		prevResponseProgress = 0;
	}

	/** Delete all data which spooled. */
	private void deleteSpooledData(){
		BasicJobDAO basicJobDao = new BasicJobDAO();
		DiskImageFilesDAO diskFileDao = new DiskImageFilesDAO();
		LabelFilesDAO labelFileDao = new LabelFilesDAO();

		HashMap jobIdsMap = getTargetBasicJobIdsMap();
		jobIdsMap.remove( REPUBLISH_BID);
		// Every target is flagged before any deletion starts, not one at a time.
		updateRepublishCondition( jobIdsMap, Constants.REPUBLISH_DELETE_RESERVATION);	// tentative blocking with flag..

		Iterator iter = jobIdsMap.keySet().iterator();
		for( ;iter.hasNext();) {
			Integer targetBasicJobId = (Integer) iter.next();
			basicJobDao.updateRepublishCondition(targetBasicJobId, Constants.REPUBLISH_DELETING);
			// Restarted per job so that getProgress estimates from the start of the current job.
			individualStartTime = System.currentTimeMillis();
			// Jobs whose spool is already deleted are still flagged 12 and then 13, so they count
			// as completed.
			if( !basicJobDao.isSpoolDeleted( targetBasicJobId)){
				deleteFiles( diskFileDao.retrievePath(targetBasicJobId));
				deleteFiles( labelFileDao.retrievePath(targetBasicJobId));
			}
			basicJobDao.updateRepublishCondition(targetBasicJobId, Constants.REPUBLISH_DELETE_COMPLETION);
			individualFinishTime = System.currentTimeMillis();
		}
		// delete the spool of each target basic job
		for( iter=jobIdsMap.keySet().iterator(); iter.hasNext();) {
			// Runs only after every target has been flagged 13.
			basicJobDao.DeleteSpool( (Integer) iter.next());
		}
	}

	/**
	 * Delete the basic_job row and publish_job rows related to a single basic_job row.
	 */
	private void deleteSpecifiedJobs( String[] specifiedJobIds) {
		BasicJobDAO basicJobDao = new BasicJobDAO();
		HashMap jobIdsMap = getTargetBasicJobIdsMap();
		updateRepublishCondition( jobIdsMap, Constants.REPUBLISH_DELETE_RESERVATION);	// tentative blocking.

		PublishJobDAO publishJobDao = new PublishJobDAO();
		DiskImageFilesDAO diskFileDao = new DiskImageFilesDAO();
		LabelFilesDAO labelFileDao = new LabelFilesDAO();

		for( Iterator basicIdIter=jobIdsMap.keySet().iterator(); basicIdIter.hasNext();) {
			Integer basicJobId = (Integer) basicIdIter.next();
			// Publish jobs under the republish key are deleted too, and only then is the key
			// skipped, because it has no basic_job row.
			for( Iterator publishIdIter=((ArrayList) jobIdsMap.get( basicJobId)).iterator(); publishIdIter.hasNext();) {
				publishJobDao.DeleteJob( (String) publishIdIter.next());
			}
			if( basicJobId.equals( REPUBLISH_BID)){
				continue;
			}

			basicJobDao.updateRepublishCondition(basicJobId, Constants.REPUBLISH_DELETING);
			individualStartTime = System.currentTimeMillis();
			if( !basicJobDao.isSpoolDeleted( basicJobId)){
				deleteFiles( diskFileDao.retrievePath( basicJobId));
				deleteFiles( labelFileDao.retrievePath( basicJobId));
			}
			// Removes the job's XML file and its directory.
			deleteFileAndParentDirectory( basicJobDao.getXML( basicJobId));

			basicJobDao.DeleteJob( basicJobId);
			basicJobDao.updateRepublishCondition(basicJobId, Constants.REPUBLISH_DELETE_COMPLETION);
			individualFinishTime = System.currentTimeMillis();
		}
		// delete the spool of each target basic job
		jobIdsMap.remove( REPUBLISH_BID);
		for( Iterator basicIdIter=jobIdsMap.keySet().iterator(); basicIdIter.hasNext();) {
			basicJobDao.DeleteSpool( (Integer) basicIdIter.next());
		}
	}

	/**
	 * Get the map for target Basic_job.id which will be deleted from all or passed ids.
	 * @return HashMap key..basic_job.id, value..list of publish_job.id (null when all jobs are targeted)
	 */
	private HashMap getTargetBasicJobIdsMap(){
		HashMap jobIdsMap = new HashMap();
		if( null == publishJobIds){			// pass all jobs for deletion.
			BasicJobDAO basicJobDao = new BasicJobDAO();
			Integer[] basicJobIds = basicJobDao.retrieveSpooledJobIds();
			for(int i = 0; i < basicJobIds.length; i++){
				jobIdsMap.put( basicJobIds[i], null);
			}
		}
		else{
			PublishJobDAO publishJobDao = new PublishJobDAO();
			ArrayList publishJobIdList = new ArrayList();
			Integer basicJobId = null;

			for(int i = 0; i < publishJobIds.length; i++){
				if( !publishJobDao.jobExists( publishJobIds[i])){
					continue;
				}
				if( !publishJobDao.jobIsComplete( publishJobIds[i])){	// skip incomplete jobs
					continue;
				}

				if( publishJobDao.jobIsRepublished( publishJobIds[i])){ // handle republish job
					basicJobId = REPUBLISH_BID;
				}
				else{
					basicJobId = new Integer( publishJobDao.RetrieveBasicID( publishJobIds[i]));
					if( !publishJobDao.jobAllComplete( basicJobId)){	// skip while other publish jobs are not complete
						continue;
					}
				}

				// set the deletion publish job id to an map of the target basic_job id.
				publishJobIdList = (ArrayList) jobIdsMap.get( basicJobId);
				if( null == publishJobIdList){
					publishJobIdList = new ArrayList();
					publishJobIdList.add( publishJobIds[i]);
					jobIdsMap.put( basicJobId, publishJobIdList);
				}
				else{
					publishJobIdList.add( publishJobIds[i]);
				}
			}
		}
		return( jobIdsMap);
	}

	/**
	 * Delete the files which exist.
	 */
	private void deleteFiles( String[] targetFileNames){
		File targetFile = null;
		for(int i = 0; i < targetFileNames.length; i++){
			try{
				targetFile = new File( targetFileNames[i]);
				if( targetFile.exists()){ targetFile.delete(); }
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Delete a file and its parent directory. 
	 */
	private void deleteFileAndParentDirectory( String fileName){
		try{
			File targetFile = new File( fileName);
			if( targetFile.exists()){
				// The parent is taken before the file is deleted. File.delete removes a directory
				// only when it is empty, so a directory holding other files stays.
				File targetDir = new File( targetFile.getParent());
				targetFile.delete();
				targetDir.delete();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The republish key is skipped because it is not a basic_job id.
	 */
	private void updateRepublishCondition( HashMap jobIdsMap, int condition){
		BasicJobDAO basicJobDao = new BasicJobDAO();
		for ( Iterator iter=jobIdsMap.keySet().iterator(); iter.hasNext();) {
			Integer basicJobId = (Integer) iter.next();
			if( basicJobId.equals( REPUBLISH_BID)){
				continue;
			}
			basicJobDao.updateRepublishCondition(basicJobId, condition);
		}
	}
}
