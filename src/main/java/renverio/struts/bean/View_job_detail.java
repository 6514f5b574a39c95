/*
 * Holds the detail of one publish job as a flat mutable JavaBean. It covers identifiers,
 * publisher, approver and proxy ids and names, media and write settings, publish counters, status
 * and result codes, and several timestamps. Every accessor stores or returns its field unchanged,
 * and nothing is computed, checked or kept in step between fields. Most numeric fields are wrapper
 * types that start as null, yet many of their setters take primitives. Once set through such a
 * setter, the field cannot be cleared back to null. The class declares Serializable for Java
 * serialization.
 */
package renverio.struts.bean;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;

/**
 * The implicit no-argument constructor leaves the Integer, Long, BigInteger, String and Date
 * fields null and the primitive int fields at 0.
 */
public class View_job_detail implements Serializable {
	/**
	 * Integer ids read back as null until they are set. A caller that unboxes a result such as
	 * getPublish_job_id() into an int gets a NullPointerException while the field is still null.
	 */
	private Integer publish_job_id;
	private Integer basic_job_id;
	/**
	 * Among the Integer fields, only publisher_id, wf_approver_id, wf_proxy_id and flg_republished
	 * have setters that also take Integer, so only these four can be set back to null.
	 */
	private Integer publisher_id;
	/**
	 * Publisher, approver and proxy each appear both as an id and as login name and full name
	 * strings. The bean does not link them, so changing an id leaves the names as they were.
	 */
	private String publisher_login_name;
	private String publisher_full_name;
	private Date create_time;
	private Date published_time;
	private Date update_time;
	private String job_name;
	/**
	 * job_id is a String, separate from the Integer publish_job_id and basic_job_id, and the bean
	 * keeps no relation between the three.
	 */
	private String job_id;
	private Integer load_stacker;
	private Integer eject_stacker;
	/**
	 * job_create_time is an Integer while create_time and published_time are Dates. No conversion
	 * between the two kinds happens in this class.
	 */
	private Integer job_create_time;
	private Integer disk_type;
	private Integer write_type;
	private String title;
	private Integer file_system;
	private Integer job_type;
	private Integer write_confirmation;
	private Integer write_speed;
	/**
	 * Data size appears in three forms: write_data_size as a String, disc_data_size as a
	 * BigInteger and specific_data_size as an Integer. None of them is derived from another here.
	 */
	private String write_data_size;
	private BigInteger disc_data_size;
	private Integer specific_data_size;
	private Integer finalize;
	private Integer ink_dry_time;
	private Integer print_mode;
	private String file_list_file_path;
	private Integer flg_delete_data;
	private Integer flg_republishable_job;
	/**
	 * spool_size is a Long set through a long parameter, so it is null only before its first set.
	 * For example, setSpool_size(5000000000L) stores a value that would not fit in an int.
	 */
	private Long spool_size;
	private Integer publish_count;
	private Integer publish_type;
	private Integer publish_status;
	private Integer status_factor;
	private Integer publish_result;
	private Integer ext_result;
	private Integer flg_publish_ready;
	/**
	 * The success, error and out counters are stored independently, and nothing here ties their
	 * sum to publish_count.
	 */
	private Integer publish_success_count;
	private Integer publish_error_count;
	private Integer publish_out_count;
	private Date wf_requested_time;
	private Date wf_result_time;
	private String wf_requested_reason;
	private String wf_denied_reason;
	private String wf_distribution;
	private Integer wf_approver_id;
	private String wf_approver_login_name;
	private String wf_approver_full_name;
	private Integer wf_proxy_id;
	private String wf_proxy_login_name;
	private String wf_proxy_full_name;
	private Integer wf_approved;
	private Date adj_create_time;
	/**
	 * job_operation, process_time, flg_delete and priority are primitive ints, so they read back
	 * as 0 rather than null when never set.
	 */
	private int job_operation;
	private int process_time;
	private Date publish_ready_time;
	private String publisher_name;
	private int flg_delete;
	/**
	 * str_write_speed is a separate String that this class never builds from write_speed. Setting
	 * one leaves the other unchanged.
	 */
	private String str_write_speed;
	private Integer flg_republished;
	private int priority;
	
	
	public String getStr_write_speed() {
		return str_write_speed;
	}
	public void setStr_write_speed(String str_write_speed) {
		this.str_write_speed = str_write_speed;
	}
	public Integer getPublish_job_id() {
		return publish_job_id;
	}
	/**
	 * Takes an int and autoboxes it into the Integer field, so this setter can never store null.
	 */
	public void setPublish_job_id(int publish_job_id) {
		this.publish_job_id = publish_job_id;
	}
	public Integer getBasic_job_id() {
		return basic_job_id;
	}
	public void setBasic_job_id(int basic_job_id) {
		this.basic_job_id = basic_job_id;
	}
	public Integer getPublisher_id() {
		return publisher_id;
	}
	/**
	 * Takes an Integer, so a null argument is stored as given and clears the publisher id.
	 */
	public void setPublisher_id(Integer publisher_id) {
		this.publisher_id = publisher_id;
	}
	public Date getCreate_time() {
		return create_time;
	}
	public void setCreate_time(Date create_time) {
		this.create_time = create_time;
	}
	public Date getPublished_time() {
		return published_time;
	}
	public void setPublished_time(Date published_time) {
		this.published_time = published_time;
	}
	public Date getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(Date update_time) {
		this.update_time = update_time;
	}
	public Integer getPublish_count() {
		return publish_count;
	}
	public void setPublish_count(int publish_count) {
		this.publish_count = publish_count;
	}
	public Integer getPublish_type() {
		return publish_type;
	}
	public void setPublish_type(int publish_type) {
		this.publish_type = publish_type;
	}
	public Integer getPublish_status() {
		return publish_status;
	}
	public void setPublish_status(int publish_status) {
		this.publish_status = publish_status;
	}
	public Integer getPublish_result() {
		return publish_result;
	}
	public void setPublish_result(int publish_result) {
		this.publish_result = publish_result;
	}
	public Integer getFlg_publish_ready() {
		return flg_publish_ready;
	}
	public void setFlg_publish_ready(int flg_publish_ready) {
		this.flg_publish_ready = flg_publish_ready;
	}
	public Integer getPublish_success_count() {
		return publish_success_count;
	}
	public void setPublish_success_count(int publish_success_count) {
		this.publish_success_count = publish_success_count;
	}
	public Integer getPublish_error_count() {
		return publish_error_count;
	}
	public void setPublish_error_count(int publish_error_count) {
		this.publish_error_count = publish_error_count;
	}
	public Integer getPublish_out_count() {
		return publish_out_count;
	}
	public void setPublish_out_count(int publish_out_count) {
		this.publish_out_count = publish_out_count;
	}
	/**
	 * Returns the Long wrapper, which stays null until setSpool_size is first called.
	 */
	public Long getSpool_size() {
		return spool_size;
	}
	public void setSpool_size(long spool_size) {
		this.spool_size = spool_size;
	}
	public Date getWf_requested_time() {
		return wf_requested_time;
	}
	public void setWf_requested_time(Date wf_requested_time) {
		this.wf_requested_time = wf_requested_time;
	}
	public String getWf_requested_reason() {
		return wf_requested_reason;
	}
	public void setWf_requested_reason(String wf_requested_reason) {
		this.wf_requested_reason = wf_requested_reason;
	}
	public String getWf_denied_reason() {
		return wf_denied_reason;
	}
	public void setWf_denied_reason(String wf_denied_reason) {
		this.wf_denied_reason = wf_denied_reason;
	}
	public String getWf_distribution() {
		return wf_distribution;
	}
	public void setWf_distribution(String wf_distribution) {
		this.wf_distribution = wf_distribution;
	}
	public Integer getWf_approver_id() {
		return wf_approver_id;
	}
	public void setWf_approver_id(Integer wf_approver_id) {
		this.wf_approver_id = wf_approver_id;
	}
	public Integer getWf_approved() {
		return wf_approved;
	}
	/**
	 * Takes an int, so wf_approved cannot be reset to null through this setter. The value is
	 * stored apart from wf_approver_id and wf_result_time.
	 */
	public void setWf_approved(int wf_approved) {
		this.wf_approved = wf_approved;
	}
	public Integer getWf_proxy_id() {
		return wf_proxy_id;
	}
	public void setWf_proxy_id(Integer wf_proxy_id) {
		this.wf_proxy_id = wf_proxy_id;
	}
	public String getPublisher_login_name() {
		return publisher_login_name;
	}
	public void setPublisher_login_name(String publisher_login_name) {
		this.publisher_login_name = publisher_login_name;
	}
	public String getPublisher_full_name() {
		return publisher_full_name;
	}
	public void setPublisher_full_name(String publisher_full_name) {
		this.publisher_full_name = publisher_full_name;
	}
	public String getJob_name() {
		return job_name;
	}
	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}
	public Integer getDisk_type() {
		return disk_type;
	}
	public void setDisk_type(int disk_type) {
		this.disk_type = disk_type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Integer getFile_system() {
		return file_system;
	}
	public void setFile_system(int file_system) {
		this.file_system = file_system;
	}
	public Integer getJob_type() {
		return job_type;
	}
	public void setJob_type(int job_type) {
		this.job_type = job_type;
	}
	public Integer getWrite_confirmation() {
		return write_confirmation;
	}
	public void setWrite_confirmation(int write_confirmation) {
		this.write_confirmation = write_confirmation;
	}
	public Integer getWrite_speed() {
		return write_speed;
	}
	public void setWrite_speed(int write_speed) {
		this.write_speed = write_speed;
	}
	public Integer getInk_dry_time() {
		return ink_dry_time;
	}
	public void setInk_dry_time(int ink_dry_time) {
		this.ink_dry_time = ink_dry_time;
	}
	public String getFile_list_file_path() {
		return file_list_file_path;
	}
	public void setFile_list_file_path(String file_list_file_path) {
		this.file_list_file_path = file_list_file_path;
	}
	public Integer getFlg_delete_data() {
		return flg_delete_data;
	}
	public void setFlg_delete_data(int flg_delete_data) {
		this.flg_delete_data = flg_delete_data;
	}
	public Integer getFlg_republishable_job() {
		return flg_republishable_job;
	}
	public void setFlg_republishable_job(int flg_republishable_job) {
		this.flg_republishable_job = flg_republishable_job;
	}
	public Date getWf_result_time() {
		return wf_result_time;
	}
	public void setWf_result_time(Date wf_result_time) {
		this.wf_result_time = wf_result_time;
	}
	public String getWf_approver_login_name() {
		return wf_approver_login_name;
	}
	public void setWf_approver_login_name(String wf_approver_login_name) {
		this.wf_approver_login_name = wf_approver_login_name;
	}
	public String getWf_approver_full_name() {
		return wf_approver_full_name;
	}
	public void setWf_approver_full_name(String wf_approver_full_name) {
		this.wf_approver_full_name = wf_approver_full_name;
	}
	public String getWf_proxy_login_name() {
		return wf_proxy_login_name;
	}
	public void setWf_proxy_login_name(String wf_proxy_login_name) {
		this.wf_proxy_login_name = wf_proxy_login_name;
	}
	public String getWf_proxy_full_name() {
		return wf_proxy_full_name;
	}
	public void setWf_proxy_full_name(String wf_proxy_full_name) {
		this.wf_proxy_full_name = wf_proxy_full_name;
	}
	public String getJob_id() {
		return job_id;
	}
	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}
	public Integer getLoad_stacker() {
		return load_stacker;
	}
	public void setLoad_stacker(int load_stacker) {
		this.load_stacker = load_stacker;
	}
	public Integer getEject_stacker() {
		return eject_stacker;
	}
	public void setEject_stacker(int eject_stacker) {
		this.eject_stacker = eject_stacker;
	}
	public Integer getJob_create_time() {
		return job_create_time;
	}
	public void setJob_create_time(int job_create_time) {
		this.job_create_time = job_create_time;
	}
	public Integer getWrite_type() {
		return write_type;
	}
	public void setWrite_type(int write_type) {
		this.write_type = write_type;
	}
	public String getWrite_data_size() {
		return write_data_size;
	}
	public void setWrite_data_size(String write_data_size) {
		this.write_data_size = write_data_size;
	}
	/**
	 * Returns the stored BigInteger reference. Because BigInteger is immutable, the result cannot
	 * be used to change this bean's value.
	 */
	public BigInteger getDisc_data_size() {
		return disc_data_size;
	}
	public void setDisc_data_size(BigInteger disc_data_size) {
		this.disc_data_size = disc_data_size;
	}
	public Integer getSpecific_data_size() {
		return specific_data_size;
	}
	public void setSpecific_data_size(int specific_data_size) {
		this.specific_data_size = specific_data_size;
	}
	/**
	 * getFinalize is an ordinary property getter for the finalize field. It has no relation to
	 * Object.finalize(), which has a different name.
	 */
	public Integer getFinalize() {
		return finalize;
	}
	public void setFinalize(int finalize) {
		this.finalize = finalize;
	}
	public Integer getPrint_mode() {
		return print_mode;
	}
	public void setPrint_mode(int print_mode) {
		this.print_mode = print_mode;
	}
	public Integer getStatus_factor() {
		return status_factor;
	}
	public void setStatus_factor(int status_factor) {
		this.status_factor = status_factor;
	}
	public Integer getExt_result() {
		return ext_result;
	}
	public void setExt_result(int ext_result) {
		this.ext_result = ext_result;
	}
	public Date getAdj_create_time() {
		return adj_create_time;
	}
	public void setAdj_create_time(Date adj_create_time) {
		this.adj_create_time = adj_create_time;
	}
	
	public int getJob_operation() {
		return job_operation;
	}
	public void setJob_operation(int job_operation) {
		this.job_operation = job_operation;
	}
	public int getProcess_time() {
		return process_time;
	}
	public void setProcess_time(int process_time) {
		this.process_time = process_time;
	}
	public String getPublisher_name() {
		return publisher_name;
	}
	public void setPublisher_name(String publisher_name) {
		this.publisher_name = publisher_name;
	}
	public int getFlg_delete() {
		return flg_delete;
	}
	public void setFlg_delete(int flg_delete) {
		this.flg_delete = flg_delete;
	}
	public Date getPublish_ready_time() {
		return publish_ready_time;
	}
	public void setPublish_ready_time(Date publish_ready_time) {
		this.publish_ready_time = publish_ready_time;
	}
	/**
	 * flg_republished is distinct from flg_republishable_job. The two flags are stored separately,
	 * and nothing here sets one from the other.
	 */
	public Integer getFlg_republished() {
		return flg_republished;
	}
	/**
	 * Accepts an Integer, so unlike most flag setters in this class it can store null.
	 */
	public void setFlg_republished(Integer flg_republished) {
		this.flg_republished = flg_republished;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
}
