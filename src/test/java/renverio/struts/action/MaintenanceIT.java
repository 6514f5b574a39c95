/*
 * Drives the data-maintenance, device-maintenance and inspection-log pages of the running web app
 * over HTTP as an administrator, then checks the database rows, files and downloads behind them.
 * Each test starts from a reset database that holds one administrator, whose id later has to match
 * the log rows. A backup is read back by unzipping the download into a map from entry name to
 * text, and the same bytes are posted back to restore it. Work that the app finishes in the
 * background is awaited by polling the device status in a bounded sleep loop.
 */
package renverio.struts.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Test;

import renverio.struts.WebTestSupport;

/** Data maintenance (backup, restore, factory reset, operation log), device maintenance and the inspection log. */
public class MaintenanceIT extends WebTestSupport {
	/**
	 * Id returned by createAdmin, compared with ext_id1 of the log rows the actions write.
	 */
	private int admin;

	@Before
	public void reset() throws Exception {
		// Each test needs an empty database, so the ids and counts asserted below start from known
		// values.
		resetDb();
		admin = createAdmin("admin01", "secret1");
	}

	/** Entries of a zip download: name -> UTF-8 text. */
	private static Map<String, String> unzip(byte[] zip) throws Exception {
		// Builds the map from entry name to UTF-8 text. If two entries share a name, the later one
		// replaces the earlier.
		Map<String, String> m = new HashMap<String, String>();
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		// getNextEntry positions the stream on the next entry, and readAllBytes then reads only up
		// to that entry's end.
		for (ZipEntry e; (e = in.getNextEntry()) != null;)
			m.put(e.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
		return m;
	}

	/**
	 * Stores a finished job whose file list lives at listPath, so a backup has a job row, a
	 * publish row and an extra file to carry. publisher_id 2 is the user id that the backup shows
	 * for the publisher created first in the test.
	 */
	private static void insertCompletedJob(String listPath) throws Exception {
		update("INSERT INTO basic_job (basic_job_id, job_name, job_id, title, disc_data_size, write_data_size, file_list_file_path,"
				+ " publisher_name) VALUES (41, 'Monthly report', 'J41', 'Report', 1000, '1 KB', ?, 'user0001')", listPath);
		update("INSERT INTO publish_job (publish_job_id, basic_job_id, publisher_id, create_time, update_time, publish_count,"
				+ " publish_status, flg_publish_ready, publish_success_count, status_factor, flg_registered_list, job_operation)"
				+ " VALUES (42, 41, 2, '2026-03-04 05:06:07.25', now(), 3, 7, 1, 3, 2, 1, 1)");
	}

	@Test
	public void backupRestoredGivesBackUsersSettingsAndJobs() throws Exception {
		createUser("user0001", "secret2", 0, null, null);
		// The file sits in the upload tree, so the backup must add it as the zip entry
		// job41/filelist.xml.
		File list = new File("/srv/www/uploads/job41/filelist.xml");
		list.getParentFile().mkdirs();
		Files.write(list.toPath(), "<files><file>a.txt</file></files>".getBytes(StandardCharsets.UTF_8));
		insertCompletedJob(list.getPath());
		setSetting("DEVICE", "NAME", "BACKEDUP01");
		login("admin01", "secret1");
		Response page = get("dataMaintenance.do");
		// The page must offer both the backup link and the upload field named theFile that
		// restore.do reads.
		assertTrue(page.body.contains("backup.do") && page.body.contains("name=\"theFile\""));

		Response backup = get("backup.do");
		assertEquals(200, backup.code);
		assertTrue(backup.header("Content-disposition").matches("attachment; filename=\\d{12}backup\\.dat"));
		// Each CSV row is written with every value in double quotes, which is why the checks below
		// look for quoted, comma-separated runs.
		Map<String, String> files = unzip(backup.bytes);
		assertTrue(files.get("USERS.CSV").contains("\"2\",\"user0001\",\"" + md5("secret2") + "\""));
		assertTrue(files.get("SETTINGS.CSV").contains("\"DEVICE\",\"NAME\",\"BACKEDUP01\""));
		assertTrue(files.get("BASIC_JOB.CSV").contains("\"41\",\"Monthly report\",\"J41\""));
		assertTrue(files.get("PUBLISH_JOB.CSV").contains("\"42\",\"41\",\"2\","));
		assertEquals("1.10", files.get("VERSION.INF"));
		assertEquals("<files><file>a.txt</file></files>", files.get("job41/filelist.xml"));
		// Maintenance status is 0 again once the backup has been served.
		assertEquals(0, count("SELECT status_of_maintenance FROM device_status WHERE device_status_id = 1"));

		// Wipes the jobs, the user, the setting and the list file, so every value found after the
		// restore can only have come from the backup.
		update("DELETE FROM publish_job");
		update("DELETE FROM basic_job");
		update("DELETE FROM users WHERE login_name = 'user0001'");
		setSetting("DEVICE", "NAME", "CHANGED01");
		list.delete();
		Response r = postMultipart("restore.do", "theFile", "backup.dat", backup.bytes);
		assertTrue(r.toString(), r.redirectsTo("/resultViewMessage.do"));
		assertTrue(follow(r).body.contains(msg("msg.display.msg-189")));
		// The restore finishes in the background. This waits at most 100 × 100 ms = 10 s for the
		// maintenance status to return to 0.
		for (int i = 0; i < 100 && count("SELECT status_of_maintenance FROM device_status WHERE device_status_id = 1") != 0; i++)
			Thread.sleep(100);
		assertEquals(0, count("SELECT status_of_maintenance FROM device_status WHERE device_status_id = 1"));
		// count yields the integer in the first column, so a result of 2 shows that the user came
		// back with the same user_id the backup held, and with the same password hash.
		assertEquals(2, count("SELECT user_id FROM users WHERE login_name = 'user0001' AND passwd = ?", md5("secret2")));
		assertEquals("BACKEDUP01", setting("DEVICE", "NAME"));
		assertEquals(1, count("SELECT count(*) FROM basic_job WHERE basic_job_id = 41 AND job_name = 'Monthly report'"));
		// priority is not in the insert, yet the restored row must have 5. The timestamp with
		// fraction must come back exactly.
		assertEquals(1, count("SELECT count(*) FROM publish_job WHERE basic_job_id = 41 AND publisher_id = 2 AND publish_count = 3"
				+ " AND create_time = '2026-03-04 05:06:07.25' AND status_factor = 2 AND flg_registered_list = 1 AND job_operation = 1"
				+ " AND priority = 5"));
		assertEquals("<files><file>a.txt</file></files>", new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8));
		// The restore writes one log row with detail 144 for the administrator who ran it.
		assertEquals(1, count("SELECT count(*) FROM logs WHERE detail_id = 144 AND ext_id1 = ?", admin));
		list.delete();
		list.getParentFile().delete();
	}

	@Test
	public void busyDeviceBadFilesAndOtherUsersAreRefused() throws Exception {
		login("admin01", "secret1");
		Response backup = get("backup.do");
		// With maintenance status 2, each of the three actions must refuse with its own message
		// key.
		update("UPDATE device_status SET status_of_maintenance = 2");
		String[][] busy = { { "backup.do", "msg.data.msg-123" }, { "restore.do", "msg.data.msg-134" },
				{ "factoryReset.do", "msg.data.msg-145" } };
		for (String[] b : busy) {
			// Restore is a multipart post, so it reuses the backup taken at the start, while the
			// device was idle. The other two actions are plain GETs.
			Response r = b[0].equals("restore.do") ? postMultipart(b[0], "theFile", "b.dat", backup.bytes) : get(b[0]);
			assertTrue(b[0], r.redirectsTo("/resultViewMessage.do") && follow(r).body.contains(msg(b[1])));
		}
		update("UPDATE device_status SET status_of_maintenance = 0");
		// A publish job with status 5 and the ready flag set is enough to get each action refused
		// with a second set of messages.
		update("INSERT INTO basic_job (basic_job_id) VALUES (1)");
		update("INSERT INTO publish_job (publish_job_id, basic_job_id, publisher_id, publish_status, flg_publish_ready)"
				+ " VALUES (1, 1, ?, 5, 1)", admin);
		busy = new String[][] { { "backup.do", "msg.data.msg-120" }, { "restore.do", "msg.data.msg-130" },
				{ "factoryReset.do", "msg.data.msg-141" } };
		for (String[] b : busy) {
			Response r = b[0].equals("restore.do") ? postMultipart(b[0], "theFile", "b.dat", backup.bytes) : get(b[0]);
			assertTrue(b[0], r.redirectsTo("/resultViewMessage.do") && follow(r).body.contains(msg(b[1])));
		}
		// Clears the job so the file checks that follow reach their own refusals and not the job
		// refusal.
		update("DELETE FROM publish_job");
		// not a backup; a backup that lacks the logged-in user
		Response r = postMultipart("restore.do", "theFile", "x.dat", "not a zip".getBytes(StandardCharsets.UTF_8));
		assertTrue(follow(r).body.contains(msg("msg.data.msg-326")));
		createAdmin("admin02", "secret2");
		login("admin02", "secret2");
		// The backup was taken by the first administrator, so for the second one the restore fails
		// with msg-337.
		r = postMultipart("restore.do", "theFile", "b.dat", backup.bytes);
		assertTrue(follow(r).body.contains(msg("msg.user.msg-337")));
		// factory reset through the device stand-in (it answers 0 = done; the action then leaves for sendError)
		assertTrue(get("factoryReset.do").redirectsTo("/sendError.do"));
		// a publisher may neither back up nor reset
		createUser("user0001", "secret3", 0, null, null);
		newSession();
		login("user0001", "secret3");
		assertTrue(get("backup.do").redirectsTo("/sendError.do"));
		assertTrue(get("factoryReset.do").redirectsTo("/sendError.do"));
		assertTrue(get("downloadOperationLog.do").redirectsTo("/sendError.do"));
		// After the publisher's three refused requests, exactly two log rows with detail 122 must
		// exist.
		assertEquals(2, count("SELECT count(*) FROM logs WHERE detail_id = 122"));
	}

	@Test
	public void operationLogDeviceMaintenanceAndSmartInformation() throws Exception {
		login("admin01", "secret1");
		Response log = get("downloadOperationLog.do");
		assertEquals("application/zip", log.header("Content-Type"));
		// The proclog entry of the zip must match, byte for byte as text, the file that the
		// LOG/PROC_LOG setting names.
		String proclog = new String(Files.readAllBytes(new File(setting("LOG", "PROC_LOG")).toPath()), StandardCharsets.UTF_8);
		assertEquals(proclog, unzip(log.bytes).get("proclog"));

		// Sets the counters the page reads. The page must show two percentages, the raw counts,
		// and the print count with a thousands separator (12345 as 12,345).
		update("UPDATE maintenance SET count_of_tray_drv1 = 15000, count_of_writing_drv2 = 321, time_of_writing_dvd_drv2 = 1620000,"
				+ " published_dvdplusr = 77, count_of_print = 12345");
		Response page = get("deviceMaintenance.do");
		assertEquals(200, page.code);
		assertTrue(page.body, page.body.contains("50 %") && page.body.contains("90 %") && page.body.contains("15000")
				&& page.body.contains("321") && page.body.contains("77") && page.body.contains("12,345"));
		assertTrue(page.body.contains("smartInformation.do"));
		Response smart = get("smartInformation.do");
		assertTrue(smart.header("Content-Type").startsWith("text/plain"));
		assertTrue(smart.header("Content-disposition").startsWith("attachment; filename="));
		assertTrue(smart.body.startsWith("SMART information (stand-in"));
	}

	@Test
	public void inspectionLogOfTodayOfAChosenDayAndItsDownload() throws Exception {
		// Publish mode 8 opens the inspection log. Mode 1, set at the end, closes it again.
		setSetting("PUBLISH_MODE", "MODE", "8");
		login("admin01", "secret1");
		// event 14 names the user's authentication ID, which admin01 does not have
		update("INSERT INTO logs (log_type, event_id, detail_id, log_time, ext_id1, ext_id2) VALUES (1, 14, 133, now(), ?, ?)", admin, admin);
		// The text contains an empty pair of brackets because the administrator has no
		// authentication ID.
		String registered = "User admin01 (authentication ID ) was registered by admin01.";
		Response page = get("inspectionLog.do");
		assertTrue(page.body, page.body.contains("User admin01 logged in.") && page.body.contains("Information")
				&& page.body.contains(registered));
		update("INSERT INTO logs (log_type, event_id, detail_id, log_time, ext_id1, ext_id2) VALUES"
				+ " (2, 12, 122, now() - interval '10 days', ?, 0)", admin);
		// Asks the database for the date ten days back, so the search uses the same calendar day
		// the row was written with.
		String day = (String) query("SELECT to_char(now() - interval '10 days', 'MM DD YYYY')");
		String[] mdy = day.split(" ");
		// en-US: d_pat 3, so the fields hold month, day, year
		page = post("inspectionLogSearch.do", "sday", mdy[0], "smonth", mdy[1], "syear", mdy[2]);
		assertTrue(page.body.contains("User admin01 tried an operation without administrator authority.")
				&& page.body.contains("Warning") && !page.body.contains("logged in."));
		// A search for a day far back is refused with msg-020, on the page that follows the
		// redirect.
		Response r = post("inspectionLogSearch.do", "sday", "1", "smonth", "1", "syear", "2007");
		assertTrue(follow(r).body.contains(msg("msg.setting.msg-020")));

		// a text from the device with a dollar sign, then a row whose user id is 0
		update("INSERT INTO logs (log_type, event_id, detail_id, log_time, ext_id1, ext_id2, ext_info) VALUES (2, 81, 122, now(), 0, 0, 'costs $1')");
		update("INSERT INTO logs (log_type, event_id, detail_id, log_time, ext_id1, ext_id2) VALUES (2, 12, 122, now() + interval '1 second', 0, 0)");
		Response zip = get("downloadInspectionLog.do");
		assertEquals("application/zip", zip.header("Content-Type"));
		// The zip is read as holding a single CSV; only the first entry is used.
		String csv = unzip(zip.bytes).values().iterator().next();
		assertTrue(csv, csv.contains("\"Warning\",\"User admin01 tried an operation without administrator authority.\"")
				&& csv.contains("\"Information\",\"User admin01 logged in.\"") && csv.contains(registered));
		// The ext_info text, with its dollar sign, shows up literally in place of a user name. A
		// user id of 0 shows as XXXXX.
		assertTrue(csv, csv.contains("User costs $1 tried") && csv.contains("User XXXXX tried"));

		// a French browser gets its times with French month names, whatever the server's locale
		acceptLanguage = "fr";
		// Compares with today's French month abbreviation, which the page must show for that
		// Accept-Language.
		assertTrue(get("inspectionLog.do").body.contains(new SimpleDateFormat("MMM", Locale.FRENCH).format(new Date())));
		setSetting("PUBLISH_MODE", "MODE", "1");
		assertTrue(get("inspectionLog.do").redirectsTo("/sendError.do"));
		assertTrue(get("downloadInspectionLog.do").redirectsTo("/sendError.do"));
	}
}
