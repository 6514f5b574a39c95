package renverio.struts.bean;

import org.apache.struts.action.ActionForm;

/**
 * Extends ActionForm so Struts can fill it from request parameters. It adds no reset or validate
 * logic.
 */
public class Log_detail extends ActionForm {


    private int detail_id;
    private String log_message;
   
    	 
	/**
	 * @return int detail_id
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
	 * @return the log_message
	 */
	public String getLog_message() {
		return log_message;
	}

	/**
	 * @param log_message the log_message to set
	 */
	public void setLog_message(String log_message) {
		this.log_message = log_message;
	}

	
	

	
}
