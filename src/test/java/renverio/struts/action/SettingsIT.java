/*
 * Posts the administrator's settings forms through the running web app and checks the stored
 * settings, the log rows and the error pages that result. Each test resets the database and logs
 * in as a fresh administrator. Forms are built as ordered maps, so one valid base form can be
 * posted again with one or two fields changed. Refusals are checked by a single helper that
 * follows the redirect to the message page and requires the web-app status to be back at 0. A
 * variant of it also checks that a second request, made while the first message is still unread,
 * leaves each with its own text. Account-lock mail is checked through the mail server's HTTP API.
 */
package renverio.struts.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import renverio.struts.WebTestSupport;

/**
 * The administrator's settings through the running web app: system, mail, network and time settings, the server
 * certificate (create, download, upload), and the account-lock mail reaching the mail server.
 */
public class SettingsIT extends WebTestSupport {

	/**
	 * User id of the logged-in administrator, checked against log rows and the authority column.
	 */
	private int adminId;

	@Before
	public void reset() throws Exception {
		resetDb();
		// Authority 1 makes this user the administrator who can reach every settings page.
		adminId = createUser("admin01", "secret1", 1, null, null);
		login("admin01", "secret1");
	}

	/** POSTs path with the fields of base, changed by name/value pairs. */
	Response post(String path, Map<String, String> base, String... changes) throws Exception {
		// The LinkedHashMap keeps the base order. A change to an existing name overwrites it in
		// place, and a new name is appended. For example, base (do, devName, drive=1) with changes
		// ("drive","4") posts do, devName, drive=4.
		Map<String, String> m = new LinkedHashMap<String, String>(base);
		// changes must come as name/value pairs. An odd length runs past the array end.
		for (int i = 0; i < changes.length; i += 2)
			m.put(changes[i], changes[i + 1]);
		// Flattens the map back into the name, value, name, value form the inherited post takes.
		String[] nv = new String[m.size() * 2];
		int i = 0;
		for (Map.Entry<String, String> e : m.entrySet()) {
			nv[i++] = e.getKey();
			nv[i++] = e.getValue();
		}
		return post(path, nv);
	}

	/** Like post(path, base, changes), expecting the error flow with a page that shows text. */
	void refused(String path, Map<String, String> base, String text, String... changes) throws Exception {
		Response r = post(path, base, changes);
		// Every refusal leaves through a redirect to the message page, never through a redisplayed
		// form.
		assertTrue(text + ": " + r, r.redirectsTo("/resultViewMessage.do"));
		assertTrue(text, follow(r).body.contains(text));
		// The action has to reset the web-app status to 0 even when it refuses, or later posts
		// would find it still set.
		assertEquals(text, 0, count("SELECT status_of_webapp FROM device_status"));
	}

	/** Like refused, while another session is refused on the same page with otherText before this one reads its message. */
	void refusedBesideAnother(String path, Map<String, String> base, String text, String[] changes, String otherText,
			String... otherChanges) throws Exception {
		// Posts this session's changes first, then hands the response, the login and a deferred
		// post of otherChanges to keepsOwnMessage.
		keepsOwnMessage(post(path, base, changes), text, "admin01", "secret1", () -> post(path, base, otherChanges), otherText);
	}

	/**
	 * Same pairing rule as the post helper. A name given twice keeps its last value.
	 */
	static Map<String, String> form(String... nv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < nv.length; i += 2)
			m.put(nv[i], nv[i + 1]);
		return m;
	}

	@Test
	public void systemSettingModeChangeToSecurityDeletesSpoolAndMakesSaverApprover() throws Exception {
		Response page = get("systemSetting.do?do=showSettings");
		assertTrue(page.toString(), page.code == 200 && page.body.contains("name=\"devName\""));
		// The temporary file plays the spool image of job 900. The mode change must delete it from
		// disk.
		File spool = File.createTempFile("spool", ".iso");
		// 5242880 is 5 × 1024 × 1024, and it must fall to 0 once the spool is cleared.
		update("INSERT INTO basic_job (basic_job_id, job_name, spool_size) VALUES (900, 'j', 5242880)");
		update("INSERT INTO disk_image_files (basic_job_id, seq_no, disk_image_file_path) VALUES (900, 1, ?)", spool.getPath());
		Response r = post("systemSetting.do", "do", "saveSettings", "devName", "Publisher-7", "mode", "8", "stacker1", "6",
				"jobSuspend", "true", "drive", "2", "error", "3", "mark", "1");
		assertTrue(r.toString(), r.redirectsTo("/systemSetting.do?do=showSettings"));
		assertEquals("8", setting("PUBLISH_MODE", "MODE"));
		// Stackers 2 and 3 were not sent, yet they must read 0 and 999. jobSuspend "true" is
		// stored as 1, and WORKFLOW mail turns on as 1.
		assertEquals("Publisher-7 6 0 999 1 2 3 1 1", setting("DEVICE", "NAME") + " " + setting("PUBLISH_MODE", "STACKER1") + " "
				+ setting("PUBLISH_MODE", "STACKER2") + " " + setting("PUBLISH_MODE", "STACKER3") + " "
				+ setting("PUBLISH_MODE", "JOB_SUSPEND") + " " + setting("DRIVE", "DRIVE_USED") + " "
				+ setting("DRIVE", "RETRY_COUNT_WRITE_ERROR") + " " + setting("PRINTER", "PRINT_ERROR_DISK_MARK") + " "
				+ setting("SEND_EMAIL", "WORKFLOW"));
		// After the switch to mode 8, the saving administrator's authority must be 3.
		assertEquals(3, count("SELECT authority FROM users WHERE user_id = ?", adminId));
		assertEquals(1, count("SELECT count(*) FROM logs WHERE detail_id = 137 AND ext_id1 = ?", adminId));
		// The spool is deleted in the background. This waits at most 50 × 200 ms = 10 s.
		for (int i = 0; i < 50 && count("SELECT spool_size FROM basic_job WHERE basic_job_id = 900") != 0; i++)
			Thread.sleep(200);
		assertEquals(0, count("SELECT spool_size FROM basic_job WHERE basic_job_id = 900"));
		assertFalse(spool.exists());
		assertTrue(get("systemSetting.do?do=showSettings").body.contains("value=\"Publisher-7\""));
	}

	@Test
	public void systemSettingRefusals() throws Exception {
		// Valid base form in mode 1. Each refusal below changes at most one or two of its fields.
		Map<String, String> ok = form("do", "saveSettings", "devName", "Dev", "mode", "1", "stacker1", "1", "drive", "1", "error", "0");
		// The name is 33 characters long.
		refused("systemSetting.do", ok, msg("ERR-0012"), "devName", "123456789012345678901234567890123");
		refused("systemSetting.do", ok, msg("ERR-0012"), "drive", "4");
		update("UPDATE device_status SET status_of_maintenance = 1");
		// With maintenance status 1, this session's plain post gets msg-174, while the second
		// session's bad drive gets ERR-0012.
		refusedBesideAnother("systemSetting.do", ok, msg("msg.setting.msg-174"), new String[0], msg("ERR-0012"), "drive", "4");
		update("UPDATE device_status SET status_of_maintenance = 0");
		// Stacker value 2 is refused here, in mode 1.
		refused("systemSetting.do", ok, msg("ERR-0012"), "stacker1", "2");
		update("UPDATE device_status SET status_of_maintenance = 2"); // backing up
		// With maintenance status 2, even the unchanged valid form is refused.
		refused("systemSetting.do", ok, msg("msg.setting.msg-173"));
		refused("systemSetting.do", ok, msg("msg.setting.msg-200_p"), "mode", "4");
		// None of the refusals above stored anything, so the mode is still 1.
		assertEquals("1", setting("PUBLISH_MODE", "MODE"));
		// publishers reach none of the settings
		createUser("user0001", "secret2", 0, null, null);
		newSession();
		login("user0001", "secret2");
		// A publisher asking to show any of the four pages is sent to sendError.
		for (String p : new String[] { "systemSetting", "mailSetting", "networkSetting", "timeSetting" })
			assertTrue(p, get(p + ".do?do=showSettings").redirectsTo("/sendError.do"));
		assertTrue(get("downloadServerCertificate.do").redirectsTo("/sendError.do"));
	}

	@Test
	public void mailSettingSavesAndChecksFields() throws Exception {
		assertTrue(get("mailSetting.do?do=showSettings").body.contains("value=\"renverio@localhost\""));
		// Valid base form. Each refusal that follows breaks one field of it, and the field decides
		// the message.
		Map<String, String> ok = form("do", "saveSettings", "language", "4", "smtpServer", "mail.example.test", "smtpPort", "2525",
				"address", "device@example.test", "senderName", "Device", "authorization", "1", "accountAuth", "acc",
				"passwordAuth", "pw", "popServer", "pop.example.test", "popPort", "110", "workflow", "1", "sendSecurity", "1");
		refused("mailSetting.do", ok, msg("msg.setting.msg-027"), "smtpServer", "mail_1");
		refused("mailSetting.do", ok, msg("msg.setting.msg-328"), "smtpServer", "224.1.1.1");
		refused("mailSetting.do", ok, msg("msg.setting.msg-264"), "smtpPort", "65536");
		refused("mailSetting.do", ok, msg("msg.setting.msg-028"), "address", "device");
		refused("mailSetting.do", ok, msg("msg.setting.msg-265"), "accountAuth", " ");
		refused("mailSetting.do", ok, msg("msg.setting.msg-266"), "passwordAuth", "");
		refused("mailSetting.do", ok, msg("msg.setting.msg-268"), "accountAuth", "\u00e9t\u00e9");
		refused("mailSetting.do", ok, msg("msg.setting.msg-262"), "popServer", "pop..x");
		refused("mailSetting.do", ok, msg("msg.setting.msg-329"), "popServer", "0.1.2.3");
		refused("mailSetting.do", ok, msg("msg.setting.msg-264"), "popPort", "x");
		refused("mailSetting.do", ok, msg("ERR-0014"), "authorization", "6");
		// Two bad posts in one test: a bad server in this session and a bad port in the second.
		refusedBesideAnother("mailSetting.do", ok, msg("msg.setting.msg-027"), new String[] { "smtpServer", "mail_1" },
				msg("msg.setting.msg-264"), "smtpPort", "65536");
		// After all the refusals, the stored SMTP server is still the initial one.
		assertEquals("127.0.0.1", setting("EMAIL", "SMTP_SERVER_ADDRESS"));
		Response r = post("mailSetting.do", ok);
		assertTrue(r.toString(), r.redirectsTo("/mailSetting.do?do=showSettings"));
		// PUBLISH_DISK and INK read 0 because the form does not send them. The authentication
		// password is stored as entered.
		assertEquals("4 mail.example.test 2525 device@example.test Device 1 acc pw pop.example.test 110 0 1 1 0",
				String.join(" ", setting("EMAIL", "SEND_EMAIL_LANGUAGE"), setting("EMAIL", "SMTP_SERVER_ADDRESS"),
						setting("EMAIL", "SMTP_SERVER_PORT"), setting("EMAIL", "SENDER_EMAIL_ADDRESS"), setting("EMAIL", "SENDER_NAME"),
						setting("EMAIL", "EMAIL_AUTHENTICATION"), setting("EMAIL", "AUTHENTICATION_USER"),
						setting("EMAIL", "AUTHENTICATION_PASSWORD"), setting("EMAIL", "POP_SERVER_ADDRESS"),
						setting("EMAIL", "POP_SERVER_PORT"), setting("SEND_EMAIL", "PUBLISH_DISK"), setting("SEND_EMAIL", "WORKFLOW"),
						setting("SEND_EMAIL", "SECURITY"), setting("SEND_EMAIL", "INK")));
		// A successful save also returns the web-app status to 0.
		assertEquals(0, count("SELECT status_of_webapp FROM device_status"));
	}

	@Test
	public void accountLockMailReachesAdministrators() throws Exception {
		setSetting("SEND_EMAIL", "SECURITY", "1");
		setSetting("NETWORK", "DNS1", "127.0.0.1"); // MailJNI then asks DNS through JNDI first
		update("UPDATE users SET email_address = 'admin01@example.test', full_name = 'Ad Min' WHERE user_id = ?", adminId);
		createUser("user0002", "secret2", 0, null, null);
		String api = "http://127.0.0.1:18080/api/";
		// Empties the mail server, so only mail caused by this test can match.
		assertEquals(200, post(api + "mail/purge").code);
		newSession();
		// Five failed logins must lock the account, which the next line checks.
		for (int i = 0; i < 5; i++)
			post("login.do", "username", "user0002", "password", "wrong");
		assertEquals(1, count("SELECT account_locked FROM users WHERE login_name = 'user0002'"));
		Response mail = get(api + "user/admin01@example.test/messages/");
		// Mail is sent in the background. This polls the mailbox at most 25 × 200 ms = 5 s for the
		// subject.
		for (int i = 0; i < 25 && !mail.body.contains("Account locked"); i++) {
			Thread.sleep(200);
			mail = get(api + "user/admin01@example.test/messages/");
		}
		// The subject is the device name in square brackets, followed by the lock text.
		assertTrue(mail.toString(), mail.body.contains("\"subject\":\"[" + setting("DEVICE", "NAME") + "] Account locked\""));
		// The body names the locked user twice, with two spaces before the bracket.
		assertTrue(mail.body.contains("user0002  (user0002)"));
	}

	@Test
	public void networkSettingManualAddressIsAppliedAndChecked() throws Exception {
		Response page = get("networkSetting.do?do=showSettings");
		assertTrue(page.toString(), page.body.contains("00:00:00:00:00:00"));
		// Valid manual-address form. Each row of cases breaks one field of it.
		Map<String, String> ok = form("do", "saveSettings", "mac", "00:00:00:00:00:00", "ipMethod", "0", "dnsMethod", "1",
				"hostMethod", "1", "ipAdd", "192.168.10.5", "subnet", "255.255.255.0", "defGateway", "192.168.10.1",
				"DNS1", "192.168.10.2", "DNS2", "", "DNS3", "", "host", "renverio-01", "domain", "example.test", "register", "1");
		// Each row holds the field, the bad value and the key of the message expected for it.
		String[][] cases = { { "ipAdd", "", "msg.setting.msg-203" }, { "ipAdd", "192.168.10", "msg.setting.msg-206" },
				{ "ipAdd", "127.0.0.1", "msg.setting.msg-307" }, { "subnet", "", "msg.setting.msg-204" },
				{ "subnet", "255.255.255.256", "msg.setting.msg-208" }, { "subnet", "255.0.255.0", "msg.setting.msg-308" },
				{ "defGateway", "192.168.x.1", "msg.setting.msg-210" }, { "defGateway", "192.168.11.1", "msg.setting.msg-309" },
				{ "defGateway", "224.0.0.1", "msg.setting.msg-309" }, { "DNS3", "192.168.10.2", "msg.setting.msg-215" },
				{ "DNS2", "1.2.3", "msg.setting.msg-212" }, { "DNS2", "127.0.0.53", "msg.setting.msg-327" },
				{ "host", "", "msg.setting.msg-276" }, { "host", "r", "msg.setting.msg-311" },
				{ "host", "renverio-", "msg.setting.msg-313" }, { "host", "1234", "msg.setting.msg-317" },
				{ "host", "1renverio", "msg.setting.msg-315" }, { "host", "ren_verio", "msg.setting.msg-216" },
				{ "domain", "x", "msg.setting.msg-312" }, { "domain", "-example", "msg.setting.msg-314" },
				{ "domain", "1234", "msg.setting.msg-318" }, { "domain", "1example", "msg.setting.msg-316" },
				{ "domain", "exa_mple", "msg.setting.msg-217" } };
		for (String[] c : cases)
			refused("networkSetting.do", ok, msg(c[2]).replace("{0}", "244"), c[0], c[1]);
		refusedBesideAnother("networkSetting.do", ok, msg("msg.setting.msg-203"), new String[] { "ipAdd", "" },
				msg("msg.setting.msg-204"), "subnet", "");
		// No refusal got as far as storing the address.
		assertEquals("127.0.0.1", setting("NETWORK", "IP_ADDRESS"));
		assertEquals(0, count("SELECT count(*) FROM logs WHERE detail_id = 141"));
		Response r = post("networkSetting.do", ok);
		assertTrue(r.toString(), r.redirectsTo("/networkSetting.do?do=showSettings"));
		// DNS2 and DNS3 were sent empty and only DNS1 is checked. DIRECT_REGIST_DNS reads 0
		// because it is not sent.
		assertEquals("0 0 0 192.168.10.5 255.255.255.0 192.168.10.1 192.168.10.2 renverio-01 example.test 1 0",
				String.join(" ", setting("NETWORK", "IP_ADDRESS_SETTING"), setting("NETWORK", "DNS_SERVER_SETTING"),
						setting("NETWORK", "GET_HOSTNAME_SETTING"), setting("NETWORK", "IP_ADDRESS"), setting("NETWORK", "SUBNET_MASK"),
						setting("NETWORK", "DEFAULT_GATEWAY"), setting("NETWORK", "DNS1"), setting("NETWORK", "HOST_NAME"),
						setting("NETWORK", "DOMAIN_NAME"), setting("NETWORK", "REGIST_DNS"), setting("NETWORK", "DIRECT_REGIST_DNS")));
		// Exactly one log row with detail 141 appears, written for the administrator.
		assertEquals(1, count("SELECT count(*) FROM logs WHERE detail_id = 141 AND ext_id1 = ?", adminId));
	}

	@Test
	public void timeSettingManualAndNtp() throws Exception {
		Response page = get("timeSetting.do?do=showSettings"); // also sets d_pat: en gives month/day/year
		assertTrue(page.toString(), page.body.contains("London") && page.body.contains("name=\"year\""));
		// Manual time in zone 11 with daylight saving on. With the month/day/year order noted
		// above, the fields hold month 2 and day 29.
		Map<String, String> manual = form("do", "saveSettings", "setting", "0", "ntp_setting", "0", "ntpServer", "",
				"timezone", "11", "dst", "1", "day", "2", "month", "29", "year", "2028", "hour", "10", "minute", "30");
		Response r = post("timeSetting.do", manual);
		assertTrue(r.toString(), r.redirectsTo("/timeSetting.do?do=showSettings"));
		// Only the mode, the zone and the daylight-saving flag are kept as settings.
		assertEquals("0 11 1", setting("TIME", "SETTING") + " " + setting("TIME", "TIME_DIFFERENCE") + " " + setting("TIME", "SUMMER_TIME"));
		assertEquals(1, count("SELECT count(*) FROM logs WHERE detail_id = 142"));
		// With daylight saving on, the page shows the zone's dst_on text.
		assertTrue(get("timeSetting.do?do=showSettings").body.contains(
				(String) query("SELECT dst_on FROM timezone WHERE timezone_id = 11")));
		refused("timeSetting.do", manual, msg("msg.setting.msg-024"), "hour", "25");
		refused("timeSetting.do", manual, msg("msg.setting.msg-025"), "minute", "60");
		refused("timeSetting.do", manual, msg("ERR-0015"), "day", "13");
		refused("timeSetting.do", manual, msg("ERR-0015"), "timezone", "99");
		// impossible dates pass the action's checks and are refused by SetTimeJNI: the old zone is restored
		refused("timeSetting.do", manual, msg("ERR-0015"), "day", "2", "month", "30", "timezone", "12");
		refused("timeSetting.do", manual, msg("ERR-0015"), "hour", "24", "timezone", "12");
		refused("timeSetting.do", manual, msg("ERR-0015"), "year", "2007", "timezone", "12");
		refusedBesideAnother("timeSetting.do", manual, msg("msg.setting.msg-024"), new String[] { "hour", "25" },
				msg("msg.setting.msg-025"), "minute", "60");
		// The refusals with zone 12 left the stored zone at 11.
		assertEquals("11", setting("TIME", "TIME_DIFFERENCE"));

		// NTP form in zone 12. No date or time fields are needed.
		Map<String, String> ntp = form("do", "saveSettings", "setting", "1", "ntp_setting", "0", "ntpServer", "ntp.example.test",
				"timezone", "12");
		refused("timeSetting.do", ntp, msg("msg.setting.msg-015"), "ntpServer", "");
		refused("timeSetting.do", ntp, msg("msg.setting.msg-017"), "ntpServer", "ntp example");
		refused("timeSetting.do", ntp, msg("msg.setting.msg-330"), "ntpServer", "224.1.1.1");
		r = post("timeSetting.do", ntp);
		assertTrue(r.toString(), r.redirectsTo("/timeSetting.do?do=showSettings"));
		// SUMMER_TIME reads 0 because the NTP form does not send dst.
		assertEquals("1 ntp.example.test 0 12 0", String.join(" ", setting("TIME", "SETTING"), setting("TIME", "NTP_SERVER"),
				setting("TIME", "NTP_SETTING"), setting("TIME", "TIME_DIFFERENCE"), setting("TIME", "SUMMER_TIME")));
		assertEquals(1, count("SELECT count(*) FROM logs WHERE detail_id = 143"));
	}

	@Test
	public void createDownloadAndUploadCertificate() throws Exception {
		assertTrue(get("createCertificate.do?do=showCertificate").body.contains("name=\"publishto\""));
		// Kept so the test can check that creating a certificate replaced the CA certificate too.
		byte[] oldCa = get("downloadCACertificate.do").bytes;
		Map<String, String> ok = form("do", "saveCertificate", "duration", "2", "country", "JP", "state", "Tokyo",
				"city", "Shinagawa-ku", "organization", "Example Org.", "unit", "Dev (1)", "publishto", "renverio.example.test");
		// Creation also ends on the message page, with msg-239_a. The helper checks only the
		// redirect, the text and the web-app status, so it fits this success path as well.
		refused("createCertificate.do", ok, msg("msg.certificate.msg-239_a"));
		// The subject fields are stored as settings. The city and organization are not checked
		// here.
		assertEquals("2 JP Tokyo Dev (1) renverio.example.test", String.join(" ", setting("CERTIFICATE", "PERIOD"),
				setting("CERTIFICATE", "COUNTRY"), setting("CERTIFICATE", "STATE"), setting("CERTIFICATE", "DEPARTMENT"),
				setting("CERTIFICATE", "ISSUETO")));
		assertEquals(1, count("SELECT count(*) FROM logs WHERE detail_id = 145"));

		Response ca = get("downloadCACertificate.do");
		assertEquals("application/x-x509-ca-cert", ca.header("Content-Type"));
		assertEquals("attachment; filename=ca.crt", ca.header("Content-disposition"));
		assertTrue(ca.body.startsWith("-----BEGIN CERTIFICATE-----"));
		assertFalse(Arrays.equals(oldCa, ca.bytes));
		Response server = get("downloadServerCertificate.do");
		assertEquals("application/x-x509-server-cert", server.header("Content-Type"));
		// The server certificate differs from the CA one, so the upload below makes a visible
		// change.
		assertTrue(server.body.startsWith("-----BEGIN CERTIFICATE-----") && !server.body.equals(ca.body));

		// Uploading the CA PEM as the server certificate must succeed, after which the server
		// download equals it byte for byte.
		Response r = postMultipart("uploadCertificate.do", "theFile", "mine.pem", ca.bytes);
		assertTrue(r.toString(), r.redirectsTo("/resultViewMessage.do") && follow(r).body.contains(msg("msg.certificate.msg-240_a")));
		assertArrayEquals(ca.bytes, get("downloadServerCertificate.do").bytes);
		assertEquals(1, count("SELECT count(*) FROM logs WHERE detail_id = 146"));
		// Text that is not a certificate is refused with msg-300, and the stored certificate stays
		// as it was.
		r = postMultipart("uploadCertificate.do", "theFile", "junk.pem", "no certificate".getBytes());
		assertTrue(follow(r).body.contains(msg("msg.certificate.msg-300")));
		assertArrayEquals(ca.bytes, get("downloadServerCertificate.do").bytes);
	}

	@Test
	public void certificateFieldChecks() throws Exception {
		get("createCertificate.do?do=showCertificate");
		// State and city may be empty. Each of the other fields has its own refusals.
		Map<String, String> ok = form("do", "saveCertificate", "duration", "1", "country", "JP", "state", "", "city", "",
				"organization", "Org", "unit", "Unit", "publishto", "host");
		String[][] cases = { { "duration", "6", "ERR-0016" }, { "country", " ", "msg.certificate.msg-226" },
				{ "country", "JPN", "msg.certificate.msg-250" }, { "country", "J1", "msg.certificate.msg-249" },
				{ "state", "T{", "msg.certificate.msg-251" }, { "city", "C;", "msg.certificate.msg-252" },
				{ "organization", "", "msg.certificate.msg-227" }, { "organization", "O&", "msg.certificate.msg-253" },
				{ "unit", "", "msg.certificate.msg-228" }, { "unit", "U&", "msg.certificate.msg-254" },
				{ "publishto", "", "msg.certificate.msg-324" }, { "publishto", "a b", "msg.certificate.msg-325" } };
		for (String[] c : cases)
			refused("createCertificate.do", ok, msg(c[2]), c[0], c[1]);
		refusedBesideAnother("createCertificate.do", ok, msg("msg.certificate.msg-226"), new String[] { "country", " " },
				msg("msg.certificate.msg-227"), "organization", "");
		// The organization setting is still empty because none of the posts in this test stored
		// anything.
		assertEquals("", setting("CERTIFICATE", "ORGANIZATION"));
	}
}
