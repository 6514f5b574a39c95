package renverio.struts.bean;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Set;

/**
 * Serializable job record. The int fields read 0 until set, and the object fields read null.
 */
public class Basic_job implements Serializable{
	
	/**
	 * Integer rather than int, so it can be null where every int field here cannot.
	 */
	private Integer basic_job_id;
	private String job_name; 
	private int disk_type; 
	private String title; 
	private int file_system;
	private int job_type; 
	private int write_confirmation; 
	private int write_speed;
	private int ink_dry_time;
	private String file_list_file_path;
	private int flg_delete_data;
	private int flg_republishable_job;
	/**
	 * spool_size and disc_data_size are BigInteger. They stay null until set, so callers must
	 * check before arithmetic.
	 */
	private BigInteger spool_size; 
	/**
	 * Raw Sets: element types are not checked at compile time. Any object can be added.
	 */
	private Set Publish_job; 
	private Set Disk_image_files; 
	private Set Label_files;
	private int flg_delete;
	private String job_id;
	private int load_stacker;
	private int eject_stacker;
	private int job_create_time;
	private int write_type;
	/**
	 * write_data_size is held as a String and disc_data_size as a BigInteger. Nothing here
	 * converts between them or keeps them consistent.
	 */
	private String write_data_size;
	private BigInteger disc_data_size;
	private int specific_data_size;
	private int finalize;
	private int print_mode;
	private String publication_id;
	private String publisher_name;

	
	
	/**
	 * @return Integer basic_job_id
	 */
	public Integer getBasic_job_id() {
		// Unboxing a never-set id into int throws NullPointerException.
		return basic_job_id;
	}

	/**
	 * @param basic_job_id the basic_job_id to set
	 */
	public void setBasic_job_id(Integer basic_job_id) {
		this.basic_job_id = basic_job_id;
	}

	/**
	 * @return String job_name
	 */
	public String getJob_name() {
		return job_name;
	}

	/**
	 * @param job_name the job_name to set
	 */
	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}

	/**
	 * @return int disk_type
	 */
	public int getDisk_type() {
		return disk_type;
	}

	/**
	 * @param int disk_type the disk_type to set
	 */
	public void setDisk_type(int disk_type) {
		this.disk_type = disk_type;
	}
	
	
	/**
	 * @return String title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param String title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return int file_system
	 */
	public int getFile_system() {
		return file_system;
	}

	/**
	 * @param int file_system the file_system to set
	 */
	public void setFile_system(int file_system) {
		this.file_system = file_system;
	}

	/**
	 * @return int job_type
	 */
	public int getJob_type() {
		return job_type;
	}

	/**
	 * @param job_type the job_type to set
	 */
	public void setJob_type(int job_type) {
		this.job_type = job_type;
	}
	
	
	/**
	 * @return int write_confirmation
	 */
	public int getWrite_confirmation() {
		return write_confirmation;
	}

	/**
	 * @param int write_confirmation the write_confirmation to set
	 */
	public void setWrite_confirmation(int write_confirmation) {
		this.write_confirmation = write_confirmation;
	}
	
	
	/**
	 * @return int write_speed
	 */
	public int getWrite_speed() {
		return write_speed;
	}

	/**
	 * @param int write_speed the write_speed to set
	 */
	public void setWrite_speed(int write_speed) {
		this.write_speed = write_speed;
	}

	/**
	 * @return int ink_dry_time
	 */
	public int getInk_dry_time() {
		return ink_dry_time;
	}

	/**
	 * @param int ink_dry_time the ink_dry_time to set
	 */
	public void setInk_dry_time(int ink_dry_time) {
		this.ink_dry_time = ink_dry_time;
	}
	
	
	/**
	 * @return String file_list_file_path
	 */
	public String getFile_list_file_path() {
		return file_list_file_path;
	}

	/**
	 * @param String file_list_file_path the file_list_file_path to set
	 */
	public void setFile_list_file_path(String file_list_file_path) {
		this.file_list_file_path = file_list_file_path;
	}
	
	
	/**
	 * @return int flg_delete_data
	 */
	public int getFlg_delete_data() {
		return flg_delete_data;
	}

	/**
	 * @param int flg_delete_data the flg_delete_data to set
	 */
	public void setFlg_delete_data(int flg_delete_data) {
		this.flg_delete_data = flg_delete_data;
	}

	
	/**
	 * @return int flg_republishable_job
	 */
	public int getFlg_republishable_job() {
		return flg_republishable_job;
	}

	/**
	 * @param int flg_republishable_job the flg_republishable_job to set
	 */
	public void setFlg_republishable_job(int flg_republishable_job) {
		this.flg_republishable_job = flg_republishable_job;
	}
	
	
	/**
	 * @return BigInteger spool_size
	 */
	public BigInteger getSpool_size() {
		return spool_size;
	}

	/**
	 * @param BigInteger spool_size the spool_size to set
	 */
	public void setSpool_size(BigInteger spool_size) {
		this.spool_size = spool_size;
	}

	
	
	/**
	 * @return Set Publish_job
	 */
	public Set getPublish_job() {
		// Returns the stored set itself, not a copy. Changes made through it alter this job.
		return Publish_job;
	}

	/**
	 * @param Set Publish_job the Publish_job to set
	 */
	public void setPublish_job(Set Publish_job) {
		// Keeps the caller's set by reference. Later changes by the caller show up here.
		this.Publish_job = Publish_job;
	}
	
	
	/**
	 * @return Set Disk_image_files
	 */
	public Set getDisk_image_files() {
		// Same sharing as Publish_job: the stored set is returned without copying.
		return Disk_image_files;
	}

	/**
	 * @param Set Disk_image_files the Disk_image_files to set
	 */
	public void setDisk_image_files(Set Disk_image_files) {
		this.Disk_image_files = Disk_image_files;
	}
	
	
	/**
	 * @return Set Label_files
	 */
	public Set getLabel_files() {
		// Same sharing as Publish_job: the stored set is returned without copying.
		return Label_files;
	}

	/**
	 * @param Set Label_files the Label_files to set
	 */
	public void setLabel_files(Set Label_files) {
		this.Label_files = Label_files;
	}
	
	
	/**
	 * @return int flg_delete
	 */
	public int getFlg_delete() {
		return flg_delete;
	}

	/**
	 * @param int flg_delete the flg_delete to set
	 */
	public void setFlg_delete(int flg_delete) {
		this.flg_delete = flg_delete;
	}


	/**
	 * @return String job_id
	 */
	public String getJob_id() {
		return job_id;
	}

	/**
	 * @param String job_id the job_id to set
	 */
	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}

	/**
	 * @return int load_stacker
	 */
	public int getLoad_stacker() {
		return load_stacker;
	}

	/**
	 * @param int load_stacker the load_stacker to set
	 */
	public void setLoad_stacker(int load_stacker) {
		this.load_stacker = load_stacker;
	}
	

	/**
	 * @return int eject_stacker
	 */
	public int getEject_stacker() {
		return eject_stacker;
	}

	/**
	 * @param int eject_stacker the eject_stacker to set
	 */
	public void setEject_stacker(int eject_stacker) {
		this.eject_stacker = eject_stacker;
	}
	
	
	/**
	 * @return int job_create_time
	 */
	public int getJob_create_time() {
		return job_create_time;
	}

	/**
	 * @param int job_create_time the job_create_time to set
	 */
	public void setJob_create_time(int job_create_time) {
		this.job_create_time = job_create_time;
	}
	
	
	/**
	 * @return int write_type
	 */
	public int getWrite_type() {
		return write_type;
	}

	/**
	 * @param int write_type the write_type to set
	 */
	public void setWrite_type(int write_type) {
		this.write_type = write_type;
	}
	
	
	/**
	 * @return String write_data_size
	 */
	public String getWrite_data_size() {
		return write_data_size;
	}

	/**
	 * @param String write_data_size the write_data_size to set
	 */
	public void setWrite_data_size(String write_data_size) {
		this.write_data_size = write_data_size;
	}
	
	
	/**
	 * @return BigInteger disc_data_size
	 */
	public BigInteger getDisc_data_size() {
		return disc_data_size;
	}

	/**
	 * @param BigInteger disc_data_size the disc_data_size to set
	 */
	public void setDisc_data_size(BigInteger disc_data_size) {
		this.disc_data_size = disc_data_size;
	}

	
	/**
	 * @return int specific_data_size
	 */
	public int getSpecific_data_size() {
		return specific_data_size;
	}

	/**
	 * @param int specific_data_size the specific_data_size to set
	 */
	public void setSpecific_data_size(int specific_data_size) {
		this.specific_data_size = specific_data_size;
	}
	
	
	/**
	 * @return int finalize
	 */
	public int getFinalize() {
		return finalize;
	}

	/**
	 * @param int finalize the finalize to set
	 */
	public void setFinalize(int finalize) {
		this.finalize = finalize;
	}
	
	/**
	 * @return int print_mode
	 */
	public int getPrint_mode() {
		return print_mode;
	}

	/**
	 * @param int print_mode the print_mode to set
	 */
	public void setPrint_mode(int print_mode) {
		this.print_mode = print_mode;
	}
	
	/**
	 * @return String publication_id
	 */
	public String getPublication_id() {
		return publication_id;
	}

	/**
	 * @param String publication_id the publication_id to set
	 */
	public void setPublication_id(String publication_id) {
		this.publication_id = publication_id;
	}
	
	/**
	 * @return String publisher_name
	 */
	public String getPublisher_name() {
		return publisher_name;
	}

	/**
	 * @param String publisher_name the publisher_name to set
	 */
	public void setPublisher_name(String publisher_name) {
		this.publisher_name = publisher_name;
	}
}
