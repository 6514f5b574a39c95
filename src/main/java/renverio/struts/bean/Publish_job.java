/*
 * Holds one output job record: its timestamps, status codes, counts, approval workflow data and
 * links to a basic job, a set of disks and up to three user records. Every field is read and
 * written through a matching getter and setter with no checks or side effects, so status, flags
 * and counts stay consistent only if the caller sets them together. Date, Set and Users fields are
 * stored by reference, and their getters return that same object, so changes made through a
 * returned object show in this bean. Instances are Serializable, and every object held in these
 * fields must also serialize for the whole job to serialize.
 */
package renverio.struts.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * ジョブテーブルのすべての項目を含むデータ型
 * 動作：Publish_jobテーブルより情報を取得
 * 更新：Publish_jobテーブルへ情報を格納
 *
 */

public class Publish_job  implements Serializable{

    /**
     * A new instance starts with priority 0, not this value, so a caller that wants normal
     * priority must call setPriority(PRIORITY_NOMAL).
     */
    public static final int PRIORITY_NOMAL = 5;// ジョブの優先順位：通常
    /**
     * Primary key; 0 on a new instance until set.
     */
    private int publish_job_id;// ジョブ情報ID（プライマリキー）
    /**
     * Date fields start null, so code reading published_time or publish_ready_time on a job where
     * they were never set must handle null.
     */
    private Date create_time;// 登録日時
    private Date published_time;// 出力完了時刻
    private Date update_time;// 更新日テーブル更新日
    /**
     * publish_success_count, publish_error_count and publish_out_count are not checked against
     * publish_count; for example, a count of 3 with 5 successes is stored as readily as 2
     * successes and 1 error.
     */
    private int publish_count;// ジョブの出力回数
    private int publish_type;// 出力種別
    private int publish_status;// 出力状態
    private int publish_result;// 出力結果
    private int ext_result;// 拡張出力結果
    /**
     * The flg_ fields are plain ints, so any value, not only 0 or 1, is accepted.
     */
    private int flg_publish_ready;// 出力準備完了状態フラグ
    private int publish_success_count;// 出力成功部数
    private int publish_error_count;// 出力失敗部数
    private int publish_out_count;// 出力中部数
    /**
     * The approval fields are independent of wf_approved; setting that flag does not fill in the
     * request or result times or the comments.
     */
    private Date wf_requested_time;// 承認依頼日時
    private Date wf_result_time;// 承認処理日時
    private String wf_requested_reason;// 承認依頼時のコメント
    private String wf_denied_reason;// 承認却下時のコメント
    private String wf_distribution; // 承認依頼後の配信状態
    /**
     * Raw Set, so no element type is enforced and readers must cast elements; the field name
     * starts with a capital, yet getDisk and setDisk make the bean property disk.
     */
    private Set Disk;//ディスクテーブルとのリレーション
    private int flg_delete;// ジョブ削除フラグ
    private Basic_job basic_job;// 基本ジョブテーブルとのリレーション
    /**
     * Despite the _id suffix, these three fields hold whole Users objects and are null until set.
     */
    private Users publisher_id;// 出力ユーザテーブルとのリレーション
    private Users wf_approver_id;// 承認者ユーザテーブルとのリレーション
    private Users wf_proxy_id;// 代行者ユーザテーブルとのリレーション
    private int wf_approved;// 承認出力フラグ
    private int job_operation;// ジョブ動作種別
    private int status_factor;// 公開、削除フラグ要因
    private int flg_registered_list;// COMPLETEリストへの登録フラグ
    private Date publish_ready_time;// 出力準備完了時刻
    private int process_time;//トレイ回収または取り出し処理に要する時間（秒単位）
    private int flg_republished;//再出力フラグ
    private int priority;//ジョブの優先順位

    public int getPublish_job_id() {
        return publish_job_id;
    }

    public void setPublish_job_id(int publish_job_id) {
        this.publish_job_id = publish_job_id;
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

    public int getPublish_count() {
        return publish_count;
    }

    public void setPublish_count(int publish_count) {
        this.publish_count = publish_count;
    }

    public int getPublish_type() {
        return publish_type;
    }

    public void setPublish_type(int publish_type) {
        this.publish_type = publish_type;
    }

    public int getPublish_status() {
        return publish_status;
    }

    public void setPublish_status(int publish_status) {
        this.publish_status = publish_status;
    }

    public int getPublish_result() {
        return publish_result;
    }

    public void setPublish_result(int publish_result) {
        this.publish_result = publish_result;
    }

    public int getExt_result() {
        return ext_result;
    }

    public void setExt_result(int ext_result) {
        this.ext_result = ext_result;
    }

    public int getFlg_publish_ready() {
        return flg_publish_ready;
    }

    public void setFlg_publish_ready(int flg_publish_ready) {
        this.flg_publish_ready = flg_publish_ready;
    }

    public int getPublish_success_count() {
        return publish_success_count;
    }

    public void setPublish_success_count(int publish_success_count) {
        this.publish_success_count = publish_success_count;
    }

    public int getPublish_error_count() {
        return publish_error_count;
    }

    public void setPublish_error_count(int publish_error_count) {
        this.publish_error_count = publish_error_count;
    }

    public int getPublish_out_count() {
        return publish_out_count;
    }
    public void setPublish_out_count(int publish_out_count) {
        this.publish_out_count = publish_out_count;
    }

    public Date getWf_requested_time() {
        return wf_requested_time;
    }

    public void setWf_requested_time(Date wf_requested_time) {
        this.wf_requested_time = wf_requested_time;
    }

    public Date getWf_result_time() {
        return wf_result_time;
    }

    public void setWf_result_time(Date wf_result_time) {
        this.wf_result_time = wf_result_time;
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

    public Set getDisk() {
        return Disk;
    }

    /**
     * Stores the given Set itself, so later changes the caller makes to that Set are seen through
     * getDisk.
     */
    public void setDisk(Set disk) {
        Disk = disk;
    }

    public int getFlg_delete() {
        return flg_delete;
    }

    public void setFlg_delete(int flg_delete) {
        this.flg_delete = flg_delete;
    }

    /**
     * Returns the linked Basic_job object itself, or null if none was set.
     */
    public Basic_job getBasic_job() {
        return basic_job;
    }

    public void setBasic_job(Basic_job basic_job) {
        this.basic_job = basic_job;
    }

    public Users getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(Users publisher_id) {
        this.publisher_id = publisher_id;
    }

    public Users getWf_approver_id() {
        return wf_approver_id;
    }

    public void setWf_approver_id(Users wf_approver_id) {
        this.wf_approver_id = wf_approver_id;
    }

    public Users getWf_proxy_id() {
        return wf_proxy_id;
    }

    public void setWf_proxy_id(Users wf_proxy_id) {
        this.wf_proxy_id = wf_proxy_id;
    }

    public int getWf_approved() {
        return wf_approved;
    }

    public void setWf_approved(int wf_approved) {
        this.wf_approved = wf_approved;
    }

    public int getStatus_factor() {
        return status_factor;
    }

    public void setStatus_factor(int status_factor) {
        this.status_factor = status_factor;
    }

    public int getJob_operation() {
        return job_operation;
    }

    public void setJob_operation(int job_operation) {
        this.job_operation = job_operation;
    }

    public int getFlg_registered_list() {
        return flg_registered_list;
    }

    public void setFlg_registered_list(int flg_registered_list) {
        this.flg_registered_list = flg_registered_list;
    }

    public Date getPublish_ready_time() {
        return publish_ready_time;
    }

    public void setPublish_ready_time(Date publish_ready_time) {
        this.publish_ready_time = publish_ready_time;
    }

    public int getProcess_time() {
        return process_time;
    }

    public void setProcess_time(int process_time) {
        this.process_time = process_time;
    }

    public int getFlg_republished() {
        return flg_republished;
    }

    public void setFlg_republished(int flg_republished) {
        this.flg_republished = flg_republished;
    }

    public int getPriority() {
        return priority;
    }
    /**
     * Accepts any int; nothing here limits the range or compares it with PRIORITY_NOMAL.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

}
