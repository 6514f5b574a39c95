package renverio.struts.bean;

import java.io.Serializable;

/**
 * pos_1 and pos_2 read 0 until set, with no range check. publish_job is null until set.
 */
public class Disk implements Serializable {
   

    private int seq_no;    
    private int disk_status;
    private int pos_1;    
    private int pos_2;
    private Publish_job publish_job;
    
    
    
    
    
	/**
	 * @return the seq_no
	 */
	public int getSeq_no() {
		return seq_no;
	}

	/**
	 * @param seq_no the seq_no to set
	 */
	public void setSeq_no(int seq_no) {
		this.seq_no = seq_no;
	}

	
	/**
	 * @return int pos_1
	 */
	public int getPos_1() {
		return pos_1;
	}

	/**
	 * @param int pos_1 the pos_1 to set
	 */
	public void setPos_1(int pos_1) {
		this.pos_1 = pos_1;
	}

	
	/**
	 * @return int pos_2
	 */
	public int getPos_2() {
		return pos_2;
	}

	/**
	 * @param int pos_2 the pos_2 to set
	 */
	public void setPos_2(int pos_2) {
		this.pos_2 = pos_2;
	}
	
	
	
	/**
	 * @return the disk_status
	 */
	public int getDisk_status() {
		return disk_status;
	}

	/**
	 * @param disk_status the disk_status to set
	 */
	public void setDisk_status(int disk_status) {
		this.disk_status = disk_status;
	}

	
	/**
	 * @return the publish_job
	 */
	public Publish_job getPublish_job() {
		return publish_job;
	}

	/**
	 * @param publish_job the publish_job to set
	 */
	public void setPublish_job(Publish_job publish_job) {
		// Stores the reference as given. Nothing here adds this disk to the job's own collections.
		this.publish_job = publish_job;
	}

    
    
    
}
