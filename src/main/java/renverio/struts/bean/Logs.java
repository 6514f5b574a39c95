package renverio.struts.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Log record: numeric ids for storage plus string fields for display.
 */
public class Logs implements Serializable {

 private int log_id;    
 private int log_type;
 private int event_id;  
 private int detail_id;
 private Date log_time;
 private String log_time_str;
 /**
  * Integer fields are null until set. Their setters take int, so once set they can never return to
  * null.
  */
 private Integer ext_id1;
 private Integer ext_id2;
 private String ext_info;

 /**
  * These display strings are stored separately from the ids. Nothing here derives them or keeps
  * them in step.
  */
 private String ext1_str;
 private String ext2_str;
 private String msg_log;
 private String extinfo_str;
 private String ext1_str2;
 private String log_type_string;
 

    
    /**
	 * @return the log_id
	 */
	public int getLog_id() {
		return log_id;
	}

	/**
	 * @param log_id the log_id to set
	 */
	public void setLog_id(int log_id) {
		this.log_id = log_id;
	}
	
	
    
	/**
	 * @return the log_type
	 */
	public int getLog_type() {
		return log_type;
	}

	/**
	 * @param log_type the log_type to set
	 */
	public void setLog_type(int log_type) {
		this.log_type = log_type;
	}

	 
	/**
	 * @return the event_id
	 */
	public int getEvent_id() {
		return event_id;
	}

	/**
	 * @param event_id the event_id to set
	 */
	public void setEvent_id(int event_id) {
		this.event_id = event_id;
	}
	
	
    /**
	 * @return the detail_id
	 */
	public int getDetail_id() {
		return detail_id;
	}

	/**
	 * @param detail_id the detail_id to set
	 */
	public void setDetail_id(int detail_id) {
		this.detail_id = detail_id;
	}
    
	
	/**
	 * @return the log_time
	 */
	public Date getLog_time() {
		return log_time;
	}

	/**
	 * @param log_time the log_time to set
	 */
	public void setLog_time(Date log_time) {
		this.log_time = log_time;
	}
	
	/**
	 * The bean property is log_timeStr, not log_time_str. This value is not derived from log_time,
	 * so both must be set.
	 */
	public String getLog_timeStr() {
		return log_time_str;
	}
	
	public void setLog_timeStr(String log_time_str) {
		this.log_time_str = log_time_str;
	}
	
	/**
	 * @return the ext_id1
	 */
	public Integer getExt_id1() {
		return ext_id1;
	}

	/**
	 * @param ext_id1 the ext_id1 to set
	 */
	public void setExt_id1(int ext_id1) {
		this.ext_id1 = ext_id1;
	}
	
	
	/**
	 * @return the ext_id2
	 */
	public Integer getExt_id2() {
		return ext_id2;
	}

	/**
	 * @param ext_id2 the ext_id2 to set
	 */
	public void setExt_id2(int ext_id2) {
		this.ext_id2 = ext_id2;
	}

	
	/**
	 * @return the ext_info
	 */
	public String getExt_info() {
		return ext_info;
	}

	/**
	 * @param ext_info the ext_info to set
	 */
	public void setExt_info(String ext_info) {
		this.ext_info = ext_info;
	}

	
	/**
	 * @return the ext1_str
	 */
	public String getExt1_str() {
		return ext1_str;
	}

	/**
	 * @param ext1_str the ext1_str to set
	 */
	public void setExt1_str(String ext1_str) {
		this.ext1_str = ext1_str;
	}
	
	
	/**
	 * @return the ext2_str
	 */
	public String getExt2_str() {
		return ext2_str;
	}

	/**
	 * @param ext2_str the ext2_str to set
	 */
	public void setExt2_str(String ext2_str) {
		this.ext2_str = ext2_str;
	}

	

	/**
	 * @return the msg_log
	 */
	public String getMsg_log() {
		return msg_log;
	}

	/**
	 * @param msg_log the msg_log to set
	 */
	public void setMsg_log(String msg_log) {
		this.msg_log = msg_log;
	}
	
	
	/**
	 * @return the extinfo_str
	 */
	public String getExtinfo_str() {
		return extinfo_str;
	}

	/**
	 * @param extinfo_str the extinfo_str to set
	 */
	public void setExtinfo_str(String extinfo_str) {
		this.extinfo_str = extinfo_str;
	}
	
	
	/**
	 * @return the ext1_str2
	 */
	public String getExt1_str2() {
		return ext1_str2;
	}

	/**
	 * @param ext1_str2 the ext1_str2 to set
	 */
	public void setExt1_str2(String ext1_str2) {
		this.ext1_str2 = ext1_str2;
	}
	
	/**
	 * @return the log_type_string
	 */
	public String getLog_type_string() {
		return log_type_string;
	}

	/**
	 * @param log_type_string the log_type_string to set
	 */
	public void setLog_type_string(String log_type_string) {
		this.log_type_string = log_type_string;
	}

    
	
	
	
}
