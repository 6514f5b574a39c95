package renverio.struts.bean;

import java.io.Serializable;

/**
 * Path entry for a job's label files, ordered by seq_no.
 */
public class Label_files implements Serializable {
   

    private int seq_no;    
    private String label_file_path;
    private Basic_job basic_job;
    
    
    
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
	 * @return the label_file_path
	 */
	public String getLabel_file_path() {
		return label_file_path;
	}

	/**
	 * @param label_file_path the label_file_path to set
	 */
	public void setLabel_file_path(String label_file_path) {
		this.label_file_path = label_file_path;
	}

	
	/**
	 * @return the basic_job
	 */
	public Basic_job getBasic_job() {
		return basic_job;
	}

	/**
	 * @param basic_job the basic_job to set
	 */
	public void setBasic_job(Basic_job basic_job) {
		// Setting basic_job does not add this entry to that job's Label_files set. Each side must
		// be set separately.
		this.basic_job = basic_job;
	}

    
    
    
}
