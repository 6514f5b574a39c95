/*
 * Shows the detail page of one publish job. The job id is taken from the session, the form or the
 * "pub" parameter, in that order, then checked against the user's authority, the operation mode
 * and the job's workflow roles. A job with operation 3 or a delete flag goes to the error page
 * with ERR-0023. For a viewable job, the bean, the approvers, the duplicate basic-job count and
 * several message-resource keys go into the request. The private helpers turn raw fields into
 * display values: a byte size, then either a playing time in minutes and seconds for music/video
 * CDs or an MB/GB size for other types. The DAO fields are static, so every request through this
 * action shares the same instances.
 */
package renverio.struts.action;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.bean.Users;
import renverio.struts.bean.View_job_detail;
import renverio.struts.dao.PublishJobDAO;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.dao.UtilityDAO;
import renverio.struts.dao.ViewJobDetailDAO;
import renverio.struts.dao.ViewJobListDAO;
import renverio.struts.form.jobDetailForm;
import renverio.struts.resource.Constants;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class jobDetailAction extends BaseAction{
	private static final String SUCCESS = "success";
	private static final String ERROR = "error";
	private static final String ERRORFOUND = "sendError";

	private static final String KEY_MIN  = "MIN";
	private static final String KEY_SEC  = "SEC";
	private static final String KEY_DATASIZE  = "DATASIZE";
	private static final String KEY_SIZESTR  = "SIZESTR";
	
	private static final ViewJobListDAO vjl = new ViewJobListDAO();
	private static final ViewJobDetailDAO vd = new ViewJobDetailDAO(); 
	private static final SettingsDAO sd = new SettingsDAO(); 
	private static final UserDAO ud = new UserDAO();

	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
			
		HttpSession session = request.getSession();
		// Resets the expiry marker and last_path on every detail view.
		session.setAttribute("sessionExpired", 0);
		session.removeAttribute("last_path");
		
		// initialize variables			
		Integer publishJobId = getRequestPublishJobId((jobDetailForm)form, request); 
		
		// 0 is what getRequestPublishJobId returns when no source holds a usable id.
		if (0 == publishJobId.intValue()) {
			return mapping.findForward(ERRORFOUND);
		}
		Integer userId = (Integer) session.getAttribute("userid");
		
		if (!isValidPublishJobId(userId, publishJobId)) {
			return mapping.findForward(ERRORFOUND);
		}

		View_job_detail jobDetail = vd.Retrieve(publishJobId);
		// An operation value of 3 or any nonzero delete flag makes the job unavailable. last_path
		// is pointed at jobList.do, and any earlier message list is replaced by one holding only
		// ERR-0023.
		if ((jobDetail.getJob_operation() == 3) || 
				(jobDetail.getFlg_delete() != 0)) {
			session.setAttribute("last_path", "jobList.do");
			session.removeAttribute("message");
			ArrayList msgs = new ArrayList();
			msgs.add("ERR-0023");
			session.setAttribute("message", msgs);
			return mapping.findForward(ERROR);
		}
	
		session.setAttribute("curMode", new Integer(sd.retrieveOpMode()));

		((jobDetailForm)form).setJob(jobDetail);
		request.setAttribute("jdv", jobDetail);

		if (jobDetail.getWf_approved() != null) {
			request.setAttribute("approvedby_info", ud.RetrieveInfo(jobDetail.getWf_approved()));
		}

		Users[] approvers = ud.getApprovers();
		request.setAttribute("approvers", approvers);
		request.setAttribute("cnt_approver", approvers.length);

		// How many jobs share this job's basic_job_id.
		long cnt_Bid = vjl.countBasicJobID(jobDetail.getBasic_job_id());
		request.setAttribute("cnt_Bid", cnt_Bid);

		session.setAttribute("dk_type", jobDetail.getWrite_type());

		if (jobDetail.getPublish_status() != null) {
			request.setAttribute("stat_def", Constants.publishStatus(jobDetail.getPublish_status()));
		}

		request.setAttribute("jobtype_def", getJobTypeResourceKey(jobDetail));

		// The original write type is kept because the override below changes the bean, and
		// calcDataSize still needs the original to pick its formula. A missing file-list file
		// turns any job except VIDEODVD into a copy job with no list path.
		int writetype_org = jobDetail.getWrite_type();
		File fileList = new File(jobDetail.getFile_list_file_path());
		if (!fileList.exists() && writetype_org != Constants.VIDEODVD) {
			jobDetail.setFile_list_file_path(null);
			jobDetail.setWrite_type(Constants.COPYWTYPE);
		}

		Integer writetype = jobDetail.getWrite_type();
		if (writetype != null) {
			request.setAttribute("writetype_def", getWriteTypeResourceKey(jobDetail.getWrite_type()));

			double dataSize = calcDataSize(jobDetail, writetype_org);
			// Music and video CDs are shown as a playing time; every other write type is shown as
			// a byte size.
			if ((writetype.intValue() == Constants.MUSICCD) ||
				(writetype.intValue() == Constants.VIDEOCD)) {
				HashMap dataSizeMap = calcRecordingTime(jobDetail.getWrite_type(), dataSize);
				request.setAttribute("datasize", dataSizeMap.get(KEY_DATASIZE));
				request.setAttribute("bytesize", dataSizeMap.get(KEY_MIN));
				request.setAttribute("bytesec", dataSizeMap.get(KEY_SEC));
			} else {
				HashMap dataSizeMap = calcRecordingSize(jobDetail.getDisk_type(), jobDetail.getWrite_type(), dataSize);
				request.setAttribute("datasize", dataSizeMap.get(KEY_DATASIZE));
				request.setAttribute("bytesize", dataSizeMap.get(KEY_SIZESTR));
			}
		}

		jobDetail.setStr_write_speed(convertWriteSpeed(jobDetail.getWrite_speed()));

		if (jobDetail.getWrite_confirmation() != null) {
			request.setAttribute("write_ver", getWriteVerifyResourceKey(jobDetail.getWrite_confirmation()));
		}

		// Both stacker PUBLISH_MODE settings are parsed as integers, so a non-numeric setting
		// throws NumberFormatException out of execute.
		request.setAttribute("discTypeMatching", 
					isRepublishableConbination(jobDetail.getDisk_type(), sd.retrieveSettingVal("STACKER1", "PUBLISH_MODE"), sd.retrieveSettingVal("STACKER2", "PUBLISH_MODE")));

		request.setAttribute("writetype", Constants.writeTypesMap);
		request.setAttribute("disktype", Constants.diskTypesMap);
		request.setAttribute("jobtype", Constants.jobTypesMap);
			
		session.setAttribute("republishable", Constants.REPUBLISHABLE);
		return mapping.findForward(SUCCESS);		
	}

	/**
	 * 引数のform, requestからpublish_job_idを取得します.
	 * @param form
	 * @param request
	 * @return publish_job_id
	 */
	private Integer getRequestPublishJobId(jobDetailForm form, HttpServletRequest request) {
		Integer pubIdForRepublish = null;
		Integer pubIdFromJobList = null;
		
		Integer pubId = new Integer(0);
		HttpSession session = request.getSession();
		
		// The id left in the session for a republish wins, then the form's id, then the "pub"
		// parameter; a null or zero value moves on to the next source. A missing or non-numeric
		// pub throws NumberFormatException. The finally block removes publish_job_id and reproduce
		// on every path, so a republish id serves one request only.
		try {
			// 再出力時、セッションのパブリッシュIDを取得する
			pubIdForRepublish = (Integer) session.getAttribute("publish_job_id");
			if ( (pubIdForRepublish != null) && (pubIdForRepublish.intValue() != 0) ) {
				return pubIdForRepublish;
			}
		
			// 「ジョブリスト～一般ユーザ設定」からパブリッシュIDを取得する
			pubIdFromJobList = form.getPublish_job_id();
			if ( (pubIdFromJobList != null) && (pubIdFromJobList.intValue() != 0) ) {
				return pubIdFromJobList;
			}
			
			// 指定URLを直接ジャンプした場合
			pubId = new Integer(request.getParameter("pub"));
			if ( (pubId != null) && (pubId.intValue() != 0) ) {
				return pubId;
			}
		} finally {
			// セッションのパブリッシュIDをクリアする
			session.removeAttribute("publish_job_id");
			session.removeAttribute("reproduce");
		}
		
		// Reached only when pub parses to 0.
		return new Integer(0);
	}

	/**
	 * 引数のユーザが引数のジョブを表示できるかどうか判定します.
	 * @param userId
	 * @param publishJobId
	 * @return true=表示許可
	 */
	private boolean isValidPublishJobId(Integer userId, Integer publishJobId) {
		
		/* 
		 * パラメータチェック
		 */
		if ((null == userId) || (0 >= userId.intValue()) ||
			(null == publishJobId) || (0 >= publishJobId.intValue())) {
			// Null or non-positive ids are refused before any database lookup.
			return false;
		}
		
		/*
		 * DB存在チェック
		 */
		PublishJobDAO publishJobDao = new PublishJobDAO();
		if (!publishJobDao.jobExists(publishJobId.toString())) {
			return false;
		}
		
		/*
		 * 管理者の場合はチェックなし
		 */
		if (hasAuthority(userId, Constants.ADMINISTRATOR)) {
			// Administrators see every existing job.
			return true;
		}

		/*
		 * 標準出力モード、外部出力モード、バッチ出力モードの場合はチェックなし
		 */
		int publishMode = sd.retrieveOpMode();
		// In these three operation modes any logged-in user may view any existing job; the role
		// checks below apply only in the other modes.
		if (publishMode == Constants.STANDARD ||
			publishMode == Constants.EXTERNAL ||
			publishMode == Constants.BATCH) {
			return true;
		}
		
		/*
		 * 認証者、代理承認者、承認者、出力ユーザの場合は表示許可
		 */
		PublishJobDAO pjd = new PublishJobDAO();
		int jobStatus = pjd.retrievePublishStatus(publishJobId);
		
		ViewJobDetailDAO vd = new ViewJobDetailDAO(); 
		View_job_detail jobDetail = vd.Retrieve(publishJobId);
		
		// Missing workflow ids become 0, which never equals the positive userId checked above, so
		// equals needs no null check.
		Integer approverId = (jobDetail.getWf_approver_id()!=null) ? jobDetail.getWf_approver_id():new Integer(0);
		Integer proxyApproverId = (jobDetail.getWf_proxy_id()!=null) ? jobDetail.getWf_proxy_id():new Integer(0);
		Integer approvedId = (jobDetail.getWf_approved()!=null) ? jobDetail.getWf_approved():new Integer(0);
		
		// (1)認証待ち状態の場合、認証者、代理承認者は許可.
		if (jobStatus == Constants.APPLIED &&
			(approverId.equals(userId) || proxyApproverId.equals(userId))
			) {
			return true;
		}
		
		// (2)出力対象ジョブを認証した場合、認証者は許可.
		if ((jobStatus >= Constants.APPROVED) && approvedId.equals(userId)) {
			return true;
		}
		
		// (3)出力ユーザは許可
		if (jobDetail.getPublisher_id().equals(userId)) {
			return true;
		}

		return false;
	}

	/**
	 * 引数の2つの出力先トレイに、再出力可能なディスクタイプが
	 * セットされているかどうか判定します.
	 *
	 * @param discType
	 * @param st1DiscTypeStr
	 * @param st2DiscTypeStr
	 * @return true=再出力可能
	 */
	private Boolean isRepublishableConbination(Integer discType, String st1DiscTypeStr, String st2DiscTypeStr) {
		// An exact match with either stacker's disc type succeeds. Otherwise these DVD pairs count
		// as compatible: a DVD job with a DVDMR or DVDPR stacker, a DVDDL job with DVDMRDL or
		// DVDPRDL, and the reverse pairs.
		boolean confirmResult = false;
		Integer st1DiscType = new Integer(st1DiscTypeStr);
		Integer st2DiscType = new Integer(st2DiscTypeStr);
		
		if (   discType.equals(st1DiscType)   || discType.equals(st2DiscType)) {
			confirmResult = true;
		} else {
			if (discType.equals(Constants.DVD)) {
				if (st1DiscType.equals(Constants.DVDMR) || st1DiscType.equals(Constants.DVDPR) ||
						st2DiscType.equals(Constants.DVDMR) || st2DiscType.equals(Constants.DVDPR)) {
					confirmResult = true;
				}
			} else if (discType.equals(Constants.DVDDL)) {
				if (st1DiscType.equals(Constants.DVDMRDL) || st1DiscType.equals(Constants.DVDPRDL) ||
						st2DiscType.equals(Constants.DVDMRDL) || st2DiscType.equals(Constants.DVDPRDL)) {
					confirmResult = true;
				}
			} else if ((st1DiscType.equals(Constants.DVD) || st2DiscType.equals(Constants.DVD)) &&
					(discType.equals(Constants.DVDMR) || discType.equals(Constants.DVDPR))) {
				confirmResult = true;
			} else if (st1DiscType.equals(Constants.DVDDL) || st2DiscType.equals(Constants.DVDDL)) {
				if (discType.equals(Constants.DVDMRDL) || discType.equals(Constants.DVDPRDL)) {
					confirmResult = true;
				}
			}
		}
		return new Boolean(confirmResult);
	}

	/**
	 * 引数のView_job_detailから、ジョブタイプを取得します.
	 * @param jobDetail
	 * @return ジョブタイプ
	 */
	private String getJobTypeResourceKey(View_job_detail jobDetail) {
		String resourceKey = "";
		
		// Print modes 4 through 9 map straight to their own keys and take precedence over
		// job_type. Any other mode falls through to the job_type switch, where unknown types
		// become data.issue.
		switch (jobDetail.getPrint_mode()) {
			case 5:
				resourceKey = "data.nozzlecheck";
				return resourceKey;
			case 6:
			case 7:
				resourceKey = "data.prnheadalign";
				return resourceKey;
			case 8:
			case 9:
				resourceKey = "data.prnposcorrect";
				return resourceKey;
			case 4:
				resourceKey = "data.cleaning";
				return resourceKey;
		}
		
		switch (jobDetail.getJob_type()) {
			case Constants.WRITE:
				resourceKey = "data.write";
				break;
			case Constants.PRINT:
				resourceKey = "data.print";
				break;
			default:
				resourceKey = "data.issue";
				break;
		}
		
		return resourceKey;
	}

	/**
	 * 引数の出力タイプから、出力タイプの文字列を取得します.
	 * @param writeType
	 * @return 出力タイプの文字列
	 */
	private String getWriteTypeResourceKey(Integer writeType) {
		String resourceKey = "";
		
		// The Integer is unboxed for the switch, and execute calls this only with a non-null type.
		// The default case sits mid-list but still runs only when no case matches, giving
		// label.disctype.datadvd.
		switch(writeType) {
		case Constants.VIDEODVD:
			resourceKey = "label.disctype.videodvd"; 
			break;
	
		case Constants.COPYWTYPE:
			resourceKey = "label.disctype.copy";
			break;
	
		default:
			resourceKey = "label.disctype.datadvd";
			break;
	
		case Constants.ENHANCEDM:
			resourceKey = "label.disctype.enhancedm";
			break;
	
		case Constants.VIDEOCD:
			resourceKey = "label.disctype.videocd";
			break;
	
		case Constants.MUSICCD:
			resourceKey = "label.disctype.musiccd";
			break;
	
		case Constants.DATACD:
			resourceKey = "label.disctype.datacd";
			break;
		}
	
		return resourceKey;
	}

	/**
	 * 引数の書き込み検証フラグから、書き込み検証フラグの文字列を取得します.
	 * @param writeVerify
	 * @return 書き込み検証フラグの文字列
	 */
	private String getWriteVerifyResourceKey(Integer writeVerify) {
		String resourceKey = "";
		
		// 0 maps to data.none; any other value maps to data.compare.
		if (writeVerify.intValue() == 0) {
			resourceKey = "data.none";
		} else {
			resourceKey = "data.compare";
		}
		
		return resourceKey;
	}

	/**
	 * 引数の書き込み速度から、書き込み速度の文字列を取得します.
	 * @param writeSpeed
	 * @return 書き込み速度の文字列
	 */
	private String convertWriteSpeed(Integer writeSpeed) {
		String writeSpeedString = "";
		double tmp_ws = 0.0;
		String tmp_str_ws = "";
		DecimalFormat df = new DecimalFormat("#.#");

		// Speeds are stored in tenths. When the integer part is even, "#.#" drops a zero fraction;
		// when it is odd, the raw double text is used instead. So 40 gives "4", 45 gives "4.5", 50
		// gives "5.0" and 55 gives "5.5"; null or non-positive gives "0".
		if (writeSpeed != null && writeSpeed.intValue() > 0) {
			tmp_str_ws = writeSpeed + "";
			double db_ws = Double.parseDouble(tmp_str_ws);

			if(writeSpeed.intValue()/10%2 == 0){
				tmp_ws = db_ws/10.0;
				writeSpeedString = df.format(tmp_ws);
			}else{
				tmp_ws = db_ws/10.0;
				writeSpeedString = df.format(tmp_ws);
				writeSpeedString = tmp_ws+"";
			}
		} else {
			writeSpeedString = "0";
		}

		return writeSpeedString;
	}

	/**
	 * 引数の各データから、出力サイズを算出します.
	 * @param jobDetail
	 * @param originalWriteType
	 * @return 出力サイズ
	 */
	private double calcDataSize(View_job_detail jobDetail, int originalWriteType) {
		double dataSize = 0.0;
		long writeDataSize = 0;
		// An absent or empty write size counts as 0. specific_data_size must be non-null because
		// longValue is called on it.
		if ((jobDetail.getWrite_data_size() != null) && (!jobDetail.getWrite_data_size().equals(""))) {
			writeDataSize = Long.parseLong(jobDetail.getWrite_data_size());
		}
		long specificDataSize = jobDetail.getSpecific_data_size().longValue();
		
		switch (jobDetail.getWrite_type()) {
			case Constants.MUSICCD:
			case Constants.VIDEOCD:
				dataSize = specificDataSize;
				break;
			case Constants.ENHANCEDM:
				// These products and divisions are long arithmetic and truncate before conversion
				// to double. For example, 2336 write bytes and 2352 specific bytes give 2048 +
				// 2048, and then 24117248 is added.
				dataSize = writeDataSize*2048/2336 + specificDataSize*2048/2352;
				dataSize = dataSize + 24117248;
				
				break;
			case Constants.DATACD:
			case Constants.VIDEODVD:
			case Constants.DATADVD:
				dataSize = writeDataSize;
				break;
			case Constants.COPYWTYPE:
				// A copy job on CDMR picks its formula from the write type as it was before the
				// override in execute; copies on other disc types use the write size.
				if (jobDetail.getDisk_type().intValue() == Constants.CDMR) {
					if((originalWriteType == Constants.DATACD) ||
							(originalWriteType == Constants.DATADVD) || (originalWriteType == Constants.VIDEODVD)) {
						dataSize = writeDataSize;
					} else if ((originalWriteType == Constants.MUSICCD) || (originalWriteType == Constants.VIDEOCD)) {
						dataSize = specificDataSize*2048/2352;
					} else {
						dataSize = specificDataSize + writeDataSize;
						// Here the division is done in double, so nothing is truncated.
						dataSize = (dataSize*2048)/2448;
					}
				} else {
					dataSize = writeDataSize;
				}
				
				break;
	
			// Any other write type yields 0.
			default:
				break;
		}
		
		return dataSize;
	}

	/**
	 * 引数のデータから、[録音時間, 分, 秒]情報を算出します.
	 * @param writeType
	 * @param dataSize
	 * @return [録音時間, 分, 秒]情報
	 */
	private HashMap calcRecordingTime(Integer writeType, double dataSize) {
		// Scales bytes by 2048/2352 for music CDs or 2048/2336 otherwise, then converts them to
		// minutes against 737280000 bytes per 80 minutes. For a music CD of 846720000 bytes the
		// scaled size is exactly 737280000, giving 80.0 minutes. The value is formatted to one
		// decimal, and the tenth is multiplied by 6 to give seconds, so seconds are always
		// multiples of 6: 12.5 minutes gives "12" and "30".
		long dv = (writeType.equals(Integer.valueOf(Constants.MUSICCD))) ? 2352:2336;
		double miniteValue = dataSize*2048/dv*80/737280000.0;
		
		// 画面に表示するための整形をします。
		DecimalFormat formatter = new DecimalFormat("00.0");
		String[] arrMinAndSec = formatter.format(miniteValue).split("\\.");
		String miniteStr = arrMinAndSec[0];
		// 1/10分を秒に変換する
		int secondValue = Integer.parseInt(arrMinAndSec[1]) * 6;
		
		formatter = new DecimalFormat("00");
		String secondStr = formatter.format(secondValue);
	
		HashMap resultMap = new HashMap();
		// DATASIZE holds the unrounded minute value, not a byte count.
		resultMap.put(KEY_DATASIZE, new Double(miniteValue));
		resultMap.put(KEY_MIN, miniteStr);
		resultMap.put(KEY_SEC, secondStr);
	
		return resultMap;
	}

	/**
	 * 引数のディスクタイプからMbyte,Gbyteの値を取得して、
	 * 引数のデータから[データサイズ, サイズ文字列]を算出する.
	 *
	 * @param discType
	 * @param writeType
	 * @param dataSize
	 * @return HashMap [データサイズ, サイズ文字列]
	 */
	private HashMap calcRecordingSize(Integer discType, Integer writeType, double dataSize) {
		int Mbyte = 0;
		int Gbyte = 0;
		int bType = 0;
		// CDMR discs use binary units (1024^2, 1024^3) and bType 1 for convertByte; every other
		// disc uses decimal units and bType 0.
		if (discType.intValue() == Constants.CDMR) {
			bType = 1;
			Mbyte = 1024*1024;
			Gbyte = 1024*1024*1024;
		}else{
			Mbyte = 1000*1000;
			Gbyte = 1000*1000*1000;
		}
		
		double roundDataSize = 0;
		
		// DVD-type writes and copies on non-CDMR discs are reported in GB, and everything else in
		// MB. A DVD copy of 4700000000 bytes gives 4.7.
		if (writeType.intValue() == Constants.VIDEODVD || 
			writeType.intValue() == Constants.DATADVD ||
			(writeType.intValue() == Constants.COPYWTYPE && discType != Constants.CDMR)) {
			roundDataSize = dataSize/Gbyte;
		} else {
			roundDataSize = dataSize/Mbyte;
		}
		
		// 画面に表示する文字列を取得する
		UtilityDAO util = new UtilityDAO();
		// The display string comes from convertByte, using the unit base chosen above.
		String dataSizeStr = util.convertByte(dataSize, bType);
	
		HashMap resultMap = new HashMap();
		resultMap.put(KEY_DATASIZE, new Double(roundDataSize));
		resultMap.put(KEY_SIZESTR, dataSizeStr);
	
		return resultMap;
	}
}
