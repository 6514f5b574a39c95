/*
 * Carries one entry of a job list between the data layer and the Struts view as a plain JavaBean.
 * Each private field is stored and returned unchanged through a matching getter and setter pair,
 * with no validation, derived values or shared state. The JavaBean property names that tools see
 * come from the accessor names, and for two fields these differ from the field names.
 */
package renverio.struts.bean;

import java.io.Serializable;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Implements Serializable with no other logic. Each field type used here (String, Date, Timestamp,
 * BigInteger, boxed and primitive numbers) is itself serializable, so any new field must keep that
 * true for the bean to serialize.
 */
public class View_job_list implements Serializable{

	/**
	 * The int fields here and below (publish_job_id, publish_status, flg_republishable_job,
	 * publisher_id, repubFlag, priority) start at 0 and can never be null. Every Integer field
	 * starts as null until set, so code that unboxes an Integer getter must handle null.
	 */
	private int publish_job_id;  // jobid
	private Date published_time;   // 開始日時
	private int publish_status; 	//状態
	private String job_name;     //ジョブ名
	private int flg_republishable_job;//再発行可否フラグ
	private BigInteger spool_size;  //スプールサイズ
	private Integer flg_delete;    //削除下記フラグ
	private int publisher_id;		//発行者id
	private String publisher_login_name;
	private String publisher_full_name;//発行者フルネーム
	private Integer wf_approver_id; //wf承認者
	private Integer wf_proxy_id;	//wf承認場代理承認者
	private Integer wf_approved;	//wf承認済み
	/**
	 * Timestamp extends Date, so create_time and publishReadyTime keep nanosecond precision, while
	 * published_time and adj_create_time accept any Date, including a Timestamp.
	 */
	private Timestamp create_time; //ジョブが作成された日時
	private int repubFlag;

	private Integer disk_type; //ディスクタイプ
	private Integer job_type;
	private String publication_id;		//発行id
	private Integer basic_job_id;			//ベースジョブid

	private Date adj_create_time; //作成日時

	private Integer print_mode;
	private Integer job_operation;
	private Integer flg_republished;
    /**
     * Separate from repubFlag and flg_republished, and nothing in this class links the three. Its
     * accessors are getFlgRepub and setFlgRepub despite the capitalized field name.
     */
    private Integer FlgRepub;
    private int priority;
    /**
     * Exposed through getPublish_ready_time and setPublish_ready_time, so its bean property name
     * is publish_ready_time. Likewise, publishReady is exposed as the property flg_publish_ready.
     */
    private Timestamp publishReadyTime;
    private Integer publishReady;


	public int getPublish_job_id() {
		return publish_job_id;
	}
	public void setPublish_job_id(int publish_job_id) {
		this.publish_job_id = publish_job_id;
	}
	/**
	 * Getters and setters pass Date and Timestamp references straight through without copying, so
	 * changing a returned or supplied object also changes this bean.
	 */
	public Date getPublished_time() {
		return published_time;
	}
	public void setPublished_time(Date published_time) {
		this.published_time = published_time;
	}
	public String getJob_name() {
		return job_name;
	}
	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}
	public int getPublish_status() {
		return publish_status;
	}
	public void setPublish_status(int publish_status) {
		this.publish_status = publish_status;
	}
	public int getPublisher_id() {
		return publisher_id;
	}
	public void setPublisher_id(int publisher_id) {
		this.publisher_id = publisher_id;
	}
	public BigInteger getSpool_size() {
		return spool_size;
	}
	public void setSpool_size(BigInteger spool_size) {
		this.spool_size = spool_size;
	}
	public int getFlg_republishable_job() {
		return flg_republishable_job;
	}
	public void setFlg_republishable_job(int flg_republishable_job) {
		this.flg_republishable_job = flg_republishable_job;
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
	public Integer getWf_approver_id() {
		return wf_approver_id;
	}
	public void setWf_approver_id(Integer wf_approver_id) {
		this.wf_approver_id = wf_approver_id;
	}
	public Integer getWf_proxy_id() {
		return wf_proxy_id;
	}
	public void setWf_proxy_id(Integer wf_proxy_id) {
		this.wf_proxy_id = wf_proxy_id;
	}
	public Integer getFlg_delete() {
		return flg_delete;
	}
	public void setFlg_delete(Integer flg_delete) {
		this.flg_delete = flg_delete;
	}
	public Integer getWf_approved() {
		return wf_approved;
	}
	public void setWf_approved(Integer wf_approved) {
		this.wf_approved = wf_approved;
	}
	public Timestamp getCreate_time() {
		return create_time;
	}
	public void setCreate_time(Timestamp create_time) {
		this.create_time = create_time;
	}
	public int getRepubFlag() {
		return repubFlag;
	}
	public void setRepubFlag(int repubFlag) {
		this.repubFlag = repubFlag;
	}
	public Integer getDisk_type() {
		return disk_type;
	}
	public void setDisk_type(Integer disk_type) {
		this.disk_type = disk_type;
	}
	public Integer getJob_type() {
		return job_type;
	}
	public void setJob_type(Integer job_type) {
		this.job_type = job_type;
	}
	public String getPublication_id() {
		return publication_id;
	}
	public void setPublication_id(String publication_id) {
		this.publication_id = publication_id;
	}
	public Integer getBasic_job_id() {
		return basic_job_id;
	}
	public void setBasic_job_id(Integer basic_job_id) {
		this.basic_job_id = basic_job_id;
	}
	public Date getAdj_create_time() {
		return adj_create_time;
	}
	public void setAdj_create_time(Date adj_create_time) {
		this.adj_create_time = adj_create_time;
	}
	public Integer getPrint_mode() {
		return print_mode;
	}
	/**
	 * The setter takes int while getPrint_mode returns Integer. The value autoboxes on store, so
	 * print_mode is null only before the first call and can never be reset to null.
	 */
	public void setPrint_mode(int print_mode) {
		this.print_mode = print_mode;
	}
	public Integer getJob_operation() {
		return job_operation;
	}
	public void setJob_operation(Integer job_operation) {
		this.job_operation = job_operation;
	}

	public Integer getFlg_republished() {
		return flg_republished;
	}
	public void setFlg_republished(Integer flg_republished) {
		this.flg_republished = flg_republished;
	}
	public Integer getFlgRepub() {
		return FlgRepub;
	}
	public void setFlgRepub(Integer flgRepub) {
		this.FlgRepub = flgRepub;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public Timestamp getPublish_ready_time() {
		return publishReadyTime;
	}
	public void setPublish_ready_time(Timestamp publishReadyTime) {
		this.publishReadyTime = publishReadyTime;
	}
	public Integer getFlg_publish_ready() {
		return publishReady;
	}
	public void setFlg_publish_ready(Integer publishReady) {
		this.publishReady = publishReady;
	}

}
