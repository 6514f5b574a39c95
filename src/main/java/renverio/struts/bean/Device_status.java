/*
 * Plain holder for a device status record: an id plus maintenance and web application status
 * codes, each with a getter and setter and no validation.
 */
package renverio.struts.bean;

public class Device_status {

    private int device_status_id;
    private int status_of_maintenance;
    private int status_of_webapp;
     
   public int getDevice_status_id() {
		return device_status_id;
	}



	public void setDevice_status_id(int device_status_id) {
		this.device_status_id = device_status_id;
	}



	public int getStatus_of_maintenance() {
		return status_of_maintenance;
	}



	public void setStatus_of_maintenance(int status_of_maintenance) {
		this.status_of_maintenance = status_of_maintenance;
	}



	public int getStatus_of_webapp() {
		return status_of_webapp;
	}



	public void setStatus_of_webapp(int status_of_webapp) {
		this.status_of_webapp = status_of_webapp;
	}



 
}
