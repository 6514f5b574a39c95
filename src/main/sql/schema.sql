-- renverio_db schema (tables, views, sequences and the login function the web app uses)

CREATE TABLE users (
	user_id integer PRIMARY KEY,
	login_name varchar(16) NOT NULL,
	passwd varchar(32) NOT NULL,
	login_error_count integer NOT NULL DEFAULT 0,
	account_locked integer NOT NULL DEFAULT 0,
	account_locked_time timestamp,
	last_login_time timestamp,
	ad_login_name varchar(16),
	ad_passwd varchar(32),
	ad_login_error_count integer NOT NULL DEFAULT 0,
	ad_account_locked integer NOT NULL DEFAULT 0,
	ad_account_locked_time timestamp,
	ad_last_login_time timestamp,
	passwd_update_time timestamp NOT NULL DEFAULT now(),
	flg_send_expire_email integer NOT NULL DEFAULT 0,
	authority integer NOT NULL DEFAULT 0,
	full_name varchar(128),
	email_address varchar(256),
	create_time timestamp DEFAULT now(),
	update_time timestamp DEFAULT now(),
	flg_delete integer NOT NULL DEFAULT 0
);

CREATE TABLE basic_job (
	basic_job_id serial PRIMARY KEY,
	job_name varchar(256),
	job_id varchar(256),
	publication_id varchar(256),
	load_stacker integer NOT NULL DEFAULT 0,
	eject_stacker integer NOT NULL DEFAULT 0,
	job_create_time integer NOT NULL DEFAULT 0,
	disk_type integer NOT NULL DEFAULT 0,
	write_type integer NOT NULL DEFAULT 0,
	title varchar(256),
	file_system integer NOT NULL DEFAULT 0,
	job_type integer NOT NULL DEFAULT 0,
	write_confirmation integer NOT NULL DEFAULT 0,
	write_speed integer NOT NULL DEFAULT 0,
	write_data_size varchar(64),
	disc_data_size bigint,
	specific_data_size integer NOT NULL DEFAULT 0,
	finalize integer NOT NULL DEFAULT 0,
	ink_dry_time integer NOT NULL DEFAULT 0,
	print_mode integer NOT NULL DEFAULT 0,
	file_list_file_path varchar(1024),
	flg_delete_data integer NOT NULL DEFAULT 0,
	flg_republishable_job integer NOT NULL DEFAULT 0,
	spool_size bigint NOT NULL DEFAULT 0,
	flg_delete integer NOT NULL DEFAULT 0,
	publisher_name varchar(256)
);

CREATE TABLE publish_job (
	publish_job_id serial PRIMARY KEY,
	basic_job_id integer NOT NULL,
	publisher_id integer NOT NULL,
	create_time timestamp DEFAULT now(),
	published_time timestamp,
	update_time timestamp,
	publish_count integer NOT NULL DEFAULT 0,
	publish_type integer NOT NULL DEFAULT 0,
	publish_status integer NOT NULL DEFAULT 0,
	status_factor integer NOT NULL DEFAULT 0,
	publish_result integer NOT NULL DEFAULT 0,
	ext_result integer NOT NULL DEFAULT 0,
	flg_publish_ready integer NOT NULL DEFAULT 0,
	publish_success_count integer NOT NULL DEFAULT 0,
	publish_error_count integer NOT NULL DEFAULT 0,
	publish_out_count integer NOT NULL DEFAULT 0,
	wf_requested_time timestamp,
	wf_result_time timestamp,
	wf_requested_reason varchar(1024),
	wf_denied_reason varchar(1024),
	wf_distribution varchar(1024),
	wf_approver_id integer,
	wf_proxy_id integer,
	wf_approved integer NOT NULL DEFAULT 0,
	flg_delete integer NOT NULL DEFAULT 0,
	flg_registered_list integer NOT NULL DEFAULT 0,
	job_operation integer NOT NULL DEFAULT 0,
	process_time integer NOT NULL DEFAULT 0,
	flg_republished integer NOT NULL DEFAULT 0,
	priority integer NOT NULL DEFAULT 50,
	publish_ready_time timestamp
);

CREATE TABLE disk (
	publish_job_id integer NOT NULL,
	seq_no integer NOT NULL,
	disk_status integer NOT NULL DEFAULT 0,
	pos_1 integer NOT NULL DEFAULT 0,
	pos_2 integer NOT NULL DEFAULT 0,
	PRIMARY KEY (publish_job_id, seq_no)
);

CREATE TABLE disk_image_files (
	basic_job_id integer NOT NULL,
	seq_no integer NOT NULL,
	disk_image_file_path varchar(1024),
	PRIMARY KEY (basic_job_id, seq_no)
);

CREATE TABLE label_files (
	basic_job_id integer NOT NULL,
	seq_no integer NOT NULL,
	label_file_path varchar(1024),
	PRIMARY KEY (basic_job_id, seq_no)
);

CREATE TABLE logs (
	log_id serial PRIMARY KEY,
	log_type integer NOT NULL DEFAULT 1,
	event_id integer NOT NULL DEFAULT 0,
	detail_id integer NOT NULL DEFAULT 0,
	log_time timestamp NOT NULL DEFAULT now(),
	ext_id1 integer NOT NULL DEFAULT 0,
	ext_id2 integer NOT NULL DEFAULT 0,
	ext_info varchar(1024)
);

CREATE TABLE log_detail (
	detail_id integer PRIMARY KEY,
	log_message varchar(64) NOT NULL
);

CREATE TABLE settings (
	section_name varchar(64) NOT NULL,
	key_name varchar(64) NOT NULL,
	value varchar(1024) NOT NULL DEFAULT '',
	update_time timestamp DEFAULT now(),
	PRIMARY KEY (section_name, key_name)
);

CREATE TABLE maintenance (
	maintenance_id integer PRIMARY KEY,
	count_of_tray_drv1 integer NOT NULL DEFAULT 0,
	count_of_writing_drv1 integer NOT NULL DEFAULT 0,
	time_of_writing_cd_drv1 integer NOT NULL DEFAULT 0,
	time_of_writing_dvd_drv1 integer NOT NULL DEFAULT 0,
	count_of_tray_drv2 integer NOT NULL DEFAULT 0,
	count_of_writing_drv2 integer NOT NULL DEFAULT 0,
	time_of_writing_cd_drv2 integer NOT NULL DEFAULT 0,
	time_of_writing_dvd_drv2 integer NOT NULL DEFAULT 0,
	published_cdminusr integer NOT NULL DEFAULT 0,
	published_dvdminusr integer NOT NULL DEFAULT 0,
	published_dvdplusr integer NOT NULL DEFAULT 0,
	published_dvdminusrdl integer NOT NULL DEFAULT 0,
	published_dvdplusrdl integer NOT NULL DEFAULT 0,
	count_of_print integer NOT NULL DEFAULT 0
);

CREATE TABLE device_status (
	device_status_id integer PRIMARY KEY,
	status_of_ald bigint NOT NULL DEFAULT 0,
	status_of_stk2 integer NOT NULL DEFAULT 0,
	status_of_device integer NOT NULL DEFAULT 0,
	status_of_menu_operation integer NOT NULL DEFAULT 0,
	status_of_maintenance integer NOT NULL DEFAULT 0,
	status_of_webapp integer NOT NULL DEFAULT 0
);

CREATE TABLE timezone (
	timezone_id integer PRIMARY KEY,
	"order" integer NOT NULL DEFAULT 0,
	dst_on varchar(64) NOT NULL DEFAULT '',
	dst_off varchar(64) NOT NULL DEFAULT '',
	resource varchar(64) NOT NULL DEFAULT ''
);

CREATE VIEW view_device_status AS
	SELECT device_status_id, status_of_ald, status_of_stk2, status_of_device,
		status_of_menu_operation, status_of_maintenance, status_of_webapp
	FROM device_status;

CREATE VIEW view_job_list AS
	SELECT pj.publish_job_id, pj.published_time, pj.publish_status, pj.flg_delete, pj.publisher_id,
		pj.wf_approver_id, pj.wf_proxy_id, pj.wf_approved, pj.create_time, pj.basic_job_id,
		pj.job_operation, pj.flg_republished, pj.priority, pj.publish_ready_time, pj.flg_publish_ready,
		bj.job_name, bj.flg_republishable_job, bj.spool_size, bj.disk_type, bj.job_type,
		bj.publication_id, bj.print_mode,
		u.login_name AS publisher_login_name, u.full_name AS publisher_full_name
	FROM publish_job pj
	JOIN basic_job bj ON bj.basic_job_id = pj.basic_job_id
	LEFT JOIN users u ON u.user_id = pj.publisher_id;

CREATE VIEW view_job_detail AS
	SELECT pj.publish_job_id, pj.basic_job_id, pj.publisher_id, pj.create_time, pj.published_time,
		pj.update_time, pj.publish_count, pj.publish_type, pj.publish_status, pj.status_factor,
		pj.publish_result, pj.ext_result, pj.flg_publish_ready, pj.publish_success_count,
		pj.publish_error_count, pj.publish_out_count, pj.wf_requested_time, pj.wf_result_time,
		pj.wf_requested_reason, pj.wf_denied_reason, pj.wf_distribution, pj.wf_approver_id,
		pj.wf_proxy_id, pj.wf_approved, pj.job_operation, pj.process_time, pj.publish_ready_time,
		pj.flg_delete, pj.flg_republished, pj.priority,
		u.login_name AS publisher_login_name, u.full_name AS publisher_full_name,
		bj.job_name, bj.job_id, bj.load_stacker, bj.eject_stacker, bj.job_create_time, bj.disk_type,
		bj.write_type, bj.title, bj.file_system, bj.job_type, bj.write_confirmation, bj.write_speed,
		bj.write_data_size, bj.disc_data_size, bj.specific_data_size, bj.finalize, bj.ink_dry_time,
		bj.print_mode, bj.file_list_file_path, bj.flg_delete_data, bj.flg_republishable_job,
		bj.spool_size, bj.publisher_name,
		a.login_name AS wf_approver_login_name, a.full_name AS wf_approver_full_name,
		p.login_name AS wf_proxy_login_name, p.full_name AS wf_proxy_full_name
	FROM publish_job pj
	JOIN basic_job bj ON bj.basic_job_id = pj.basic_job_id
	LEFT JOIN users u ON u.user_id = pj.publisher_id
	LEFT JOIN users a ON a.user_id = pj.wf_approver_id
	LEFT JOIN users p ON p.user_id = pj.wf_proxy_id;

-- Login check. p_mode 0 = web credentials (the only mode the web app uses).
-- Returns 1 success, 0 success after an expired lock, -1 unknown user, -2 wrong password,
-- -3 password older than 180 days (modes 8, 16, 64, 128), -4 locked, -5 locked by this failure.
CREATE FUNCTION renverio_login(p_mode integer, p_name varchar, p_passwd varchar) RETURNS integer AS $$
DECLARE
	u users%ROWTYPE;
	unlocked boolean := false;
BEGIN
	SELECT * INTO u FROM users WHERE lower(login_name) = lower(p_name) AND flg_delete = 0
		ORDER BY user_id LIMIT 1;
	IF NOT FOUND THEN
		RETURN -1;
	END IF;
	IF u.account_locked = 1 THEN
		IF u.account_locked_time > now() - interval '30 minutes' THEN
			RETURN -4;
		END IF;
		UPDATE users SET account_locked = 0, account_locked_time = NULL, login_error_count = 0
			WHERE user_id = u.user_id;
		u.login_error_count := 0;
		unlocked := true;
	END IF;
	IF u.passwd IS DISTINCT FROM p_passwd THEN
		IF u.login_error_count + 1 >= 5 THEN
			UPDATE users SET login_error_count = u.login_error_count + 1, account_locked = 1,
				account_locked_time = now() WHERE user_id = u.user_id;
			RETURN -5;
		END IF;
		UPDATE users SET login_error_count = u.login_error_count + 1 WHERE user_id = u.user_id;
		RETURN -2;
	END IF;
	UPDATE users SET login_error_count = 0, last_login_time = now() WHERE user_id = u.user_id;
	IF current_date - u.passwd_update_time::date >= 180 AND EXISTS (SELECT 1 FROM settings
			WHERE section_name = 'PUBLISH_MODE' AND key_name = 'MODE' AND value IN ('8', '16', '64', '128')) THEN
		RETURN -3;
	END IF;
	IF unlocked THEN
		RETURN 0;
	END IF;
	RETURN 1;
END;
$$ LANGUAGE plpgsql;
