/*
 * Integration tests of the job pages and job operations against the running web app, built on
 * WebTestSupport's cookie-keeping HTTP client and JDBC helpers. Each test first resets the
 * database and creates one admin and one publisher, then writes jobs straight into basic_job and
 * publish_job. It drives the pages over HTTP and checks the outcome three ways: the redirect
 * target or message text, the rows left in the database, and files on disk or mails in GreenMail.
 * Settings rows such as PUBLISH_MODE are changed mid-test, so later requests see the new mode
 * without a restart.
 */
package renverio.struts.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;

import renverio.struts.WebTestSupport;

/** Job list, search, detail, file list and the job operations, with jobs written into the database as the device does. */
public class JobIT extends WebTestSupport {
	/**
	 * User ids of the admin and the publisher created by reset; tests pass them as publisher_id
	 * and approver ids.
	 */
	int admin, pub;

	@Before
	public void reset() throws Exception {
		// Must run before the users are created, because resetDb deletes every row, and createUser
		// picks max(user_id)+1 from what is left.
		resetDb();
		admin = createAdmin("admin01", "secret1");
		pub = createUser("pub01", "secret2", 0, null, null);
		// The full name is what search type 5 ("Paula") and the detail page ("Paula Publisher")
		// look for.
		update("UPDATE users SET full_name = 'Paula Publisher' WHERE user_id = ?", pub);
	}

	/** A job as the device writes it: a basic_job and a publish_job row; returns publish_job_id. The device always names a
	 *  file list (the code reads the path unchecked); a null fileList gives a path with no file. */
	static int job(String name, int publisher, int status, String fileList) throws Exception {
		// count() reads the id from RETURNING, so the insert and id lookup are one statement;
		// publication_id becomes "PUB-" plus the name, e.g. "PUB-beta", which search type 3
		// matches.
		int bid = count("INSERT INTO basic_job (job_name, publication_id, load_stacker, disk_type, write_type, job_type, write_data_size,"
				+ " spool_size, file_list_file_path) VALUES (?, ?, 1, 1, 2, 1, '1048576', 2097152, ?) RETURNING basic_job_id",
				name, "PUB-" + name, fileList != null ? fileList : "/srv/www/uploads/none/" + name + ".xml");
		// Inserted after basic_job so it can reference bid; publish_count 1 and flg_publish_ready
		// 1 are the same for every test job.
		return count("INSERT INTO publish_job (basic_job_id, publisher_id, publish_status, publish_count, flg_publish_ready)"
				+ " VALUES (?, ?, ?, 1, 1) RETURNING publish_job_id", bid, publisher, status);
	}

	int status(int id) throws Exception {
		// count() turns the status into an int, with 0 when the job row does not exist.
		return count("SELECT publish_status FROM publish_job WHERE publish_job_id = ?", id);
	}

	/** POST jobOperation.do; returns the response. */
	Response op(String op, int id, String... more) throws Exception {
		// Fixed pairs come first, then the extra pairs; op("republishjob", 5, "publish_count",
		// "3") posts op=republishjob&publish_job_id=5&publish_count=3.
		String[] nv = new String[4 + more.length];
		nv[0] = "op"; nv[1] = op; nv[2] = "publish_job_id"; nv[3] = String.valueOf(id);
		System.arraycopy(more, 0, nv, 4, more.length);
		return post("jobOperation.do", nv);
	}

	void assertMessage(Response r, String key) throws Exception {
		// Errors are shown by redirecting to the message page, so the text is only in the page
		// fetched by follow.
		assertTrue(r.toString(), r.redirectsTo("/resultViewMessage.do"));
		// msg() reads the English bundle, so this holds only while acceptLanguage stays en-US.
		assertTrue(key, follow(r).body.contains(msg(key)));
	}

	/** Subjects of the mails GreenMail holds for an address ("" when none). */
	static String mails(String address) throws Exception {
		// Retries up to 20 times, 250 ms apart, about 5 s in all, while the GreenMail endpoint
		// refuses connections; the first successful read is returned as raw JSON.
		for (int i = 0; i < 20; i++) {
			try (InputStream in = new URL("http://127.0.0.1:18080/api/user/" + address + "/messages/").openStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} catch (java.io.IOException e) {
				Thread.sleep(250);
			}
		}
		// Reached only when every attempt failed, so callers' contains("\"subject\"") checks then
		// fail.
		return "";
	}

	@Test
	public void listSortPageAndSearch() throws Exception {
		// With the 19 zeta jobs there are 21 jobs, enough to spill onto a second page, so the
		// pager shows "1 / 2".
		int a = job("alpha", admin, 7, null), b = job("beta", pub, 1, null);
		for (int i = 0; i < 19; i++)
			job("zeta" + i, admin, 7, null);
		login("admin01", "secret1");
		Response list = get("jobList.do");
		assertEquals(200, list.code);
		assertTrue(list.body.contains("jobDetail.do?pub=" + b) && list.body.contains("1 / 2") && list.body.contains("jobList.do?&page=2"));
		assertTrue(get("jobList.do?&page=2").body.contains("2 / 2"));
		Response byName = get("jobList.do?sort=job_name&lastsort=create_time&sc=desc");
		// Sorting by job_name puts alpha before beta, so alpha's link appears first in the body.
		assertTrue(byName.body.indexOf("pub=" + a + "\"") < byName.body.indexOf("pub=" + b + "\""));
		byName = get("jobList.do?sort=job_name&lastsort=job_name&sc=asc");
		// When sort equals lastsort with sc=asc the order is expected to reverse, which moves
		// alpha off the first page.
		assertFalse(byName.body.contains("pub=" + a + "\""));
		for (String col : new String[] { "publish_status", "21", "publisher_login_name" })
			assertEquals(col, 200, get("jobList.do?sort=" + col + "&lastsort=create_time&sc=desc").code);
		// Only listed columns are accepted; an unknown sort column such as flg_delete leads to the
		// error page instead of a list.
		assertTrue(get("jobList.do?sort=flg_delete&lastsort=create_time&sc=desc").redirectsTo("/sendError.do"));

		// Each pair is search type and target: 2 a part of the job name, 3 the publication id, 4
		// the publisher login, 5 the full name; only beta, owned by pub01, must match.
		String[][] searches = { { "2", "bet" }, { "3", "PUB-beta" }, { "4", "pub01" }, { "5", "Paula" } };
		for (String[] s : searches) {
			Response r = post("jobSearchList.do", "search_type", s[0], "search_target", s[1], "stat", "0");
			assertTrue(s[0], r.body.contains("pub=" + b + "\"") && !r.body.contains("pub=" + a + "\""));
		}
		// stat 7 restricts to status 7, so beta, created with status 1, drops out even though its
		// name matches.
		assertFalse(post("jobSearchList.do", "search_type", "2", "search_target", "beta", "stat", "7").body.contains("pub=" + b + "\""));
		get("versionInformation.do"); // sets d_pat: en-US is Month/Day/Year
		java.time.LocalDate d = java.time.LocalDate.now();
		Response byDate = post("jobSearchList.do", "search_type", "1", "search_target", "", "stat", "1",
				"sday", "" + d.getMonthValue(), "smonth", "" + d.getDayOfMonth(), "syear", "" + d.getYear());
		// stat 1 with today's date keeps only beta; alpha has status 7.
		assertTrue(byDate.body.contains("pub=" + b + "\"") && !byDate.body.contains("pub=" + a + "\""));
		// sorting the search result keeps the criteria from the session
		assertTrue(get("jobSearchList.do?sort=job_name&lastsort=create_time&sc=desc").body.contains("pub=" + b + "\""));
		// A date in 2007 is refused with msg-020.
		assertMessage(post("jobSearchList.do", "search_type", "1", "search_target", "", "stat", "0", "sday", "1", "smonth", "1", "syear", "2007"),
				"msg.setting.msg-020");
		// A blank day field is refused with msg-022.
		assertMessage(post("jobSearchList.do", "search_type", "1", "search_target", "", "stat", "0", "sday", "", "smonth", "1", "syear", "2026"),
				"msg.setting.msg-022");
	}

	@Test
	public void detailAndFileListDownload() throws Exception {
		Path dir = Files.createTempDirectory("joblist");
		Path xml = dir.resolve("list.xml");
		Files.write(xml, "<?xml version=\"1.0\"?><files><file>a.txt</file></files>".getBytes(StandardCharsets.UTF_8));
		// noList points at a file never written, so its detail page must offer no download link.
		int withList = job("withlist", pub, 7, xml.toString()), noList = job("nolist", pub, 7, dir.resolve("gone.xml").toString());
		login("pub01", "secret2");
		Response page = get("jobDetail.do?pub=" + withList);
		assertEquals(200, page.code);
		// Status 7 shows as "Completed", and the page offers menuXML.do because the list file
		// exists.
		assertTrue(page.body.contains("withlist") && page.body.contains("Paula Publisher") && page.body.contains("Completed")
				&& page.body.contains("menuXML.do"));
		// menuXML.do takes no job id, so it serves the list of the job whose detail page this
		// session viewed last.
		Response file = get("menuXML.do");
		assertEquals(200, file.code);
		assertTrue(file.header("Content-Type").startsWith("application/xml"));
		// The download must match the file on disk byte for byte, read as UTF-8.
		assertEquals(new String(Files.readAllBytes(xml), StandardCharsets.UTF_8), file.body);
		assertFalse(get("jobDetail.do?pub=" + noList).body.contains("menuXML.do"));
		// An id far beyond the jobs made here is answered with the error page, not an empty
		// detail.
		assertTrue(get("jobDetail.do?pub=99999").redirectsTo("/sendError.do"));
		// in SECURITY mode a publisher sees only own jobs
		setSetting("PUBLISH_MODE", "MODE", "8");
		// The job belongs to the admin, so in mode 8 the publisher is sent to the error page.
		assertTrue(get("jobDetail.do?pub=" + job("other", admin, 7, null)).redirectsTo("/sendError.do"));
	}

	@Test
	public void publishRegisteredJobAndPublishFinishedJobAgain() throws Exception {
		int reg = job("registered", pub, 1, null), done = job("done", pub, 7, null);
		login("pub01", "secret2");
		Response page = get("jobDetail.do?pub=" + reg);
		// A registered job (status 1) offers republish and cancel, but not reproduce or apply.
		assertTrue(page.body.contains("value=\"republishjob\"") && page.body.contains("value=\"canceljob\"")
				&& !page.body.contains("value=\"reproducejob\"") && !page.body.contains("value=\"applyjob\""));
		assertTrue(op("republishjob", reg, "publish_count", "3").redirectsTo("/jobList.do"));
		// Republishing moves the job to status 4 and stores the requested count 3 in place of the
		// 1 that job() wrote.
		assertEquals(4, status(reg));
		assertEquals(3, count("SELECT publish_count FROM publish_job WHERE publish_job_id = ?", reg));

		page = get("jobDetail.do?pub=" + done);
		assertTrue(page.body.contains("value=\"reproducejob\"") && !page.body.contains("value=\"canceljob\""));
		Response r = op("reproducejob", done);
		assertTrue(r.toString(), r.redirectsTo("/jobDetail.do"));
		// The copy is the newest publish_job row, so the highest id identifies it.
		int copy = count("SELECT max(publish_job_id) FROM publish_job");
		// The copy shares the original's basic_job, starts at status 1 and carries flg_republished
		// 1.
		assertEquals(1, count("SELECT count(*) FROM publish_job WHERE publish_job_id = ? AND publish_status = 1 AND flg_republished = 1"
				+ " AND basic_job_id = (SELECT basic_job_id FROM publish_job WHERE publish_job_id = ?)", copy, done));
		page = follow(r);
		// The redirect opens the copy's detail page, which holds its id in a value attribute and
		// shows "Registered".
		assertTrue(page.body.contains("value=\"" + copy + "\"") && page.body.contains("Registered"));
	}

	@Test
	public void cancelByAdminMailsThePublisher() throws Exception {
		// A fresh address per run keeps mails from earlier runs out of this mailbox.
		String addr = "pub" + System.nanoTime() + "@localhost";
		update("UPDATE users SET email_address = ? WHERE user_id = ?", addr, pub);
		// Turns on workflow mail, without which no mail is sent on cancel.
		setSetting("SEND_EMAIL", "WORKFLOW", "1");
		int reg = job("tocancel", pub, 1, null);
		login("admin01", "secret1");
		assertTrue(op("canceljob", reg).redirectsTo("/jobList.do"));
		// After cancelling, job_operation holds 3.
		assertEquals(3, count("SELECT job_operation FROM publish_job WHERE publish_job_id = ?", reg));
		assertFalse(get("jobList.do").body.contains("tocancel"));
		// A cancelled job is hidden from the list, and opening its detail gives ERR-0023.
		assertMessage(get("jobDetail.do?pub=" + reg), "ERR-0023");
		// GreenMail's JSON has a "subject" key only when the mailbox holds at least one message.
		assertTrue(mails(addr).contains("\"subject\""));
	}

	@Test
	public void securityWorkflowApplyDenyApprove() throws Exception {
		setSetting("PUBLISH_MODE", "MODE", "8");
		setSetting("SEND_EMAIL", "WORKFLOW", "1");
		int appr = createUser("appr01", "secret3", 2, null, null);
		String apprAddr = "appr" + System.nanoTime() + "@localhost", pubAddr = "pub" + System.nanoTime() + "@localhost";
		// an approver imported without a full name
		update("UPDATE users SET email_address = ?, full_name = NULL WHERE user_id = ?", apprAddr, appr);
		update("UPDATE users SET email_address = ? WHERE user_id = ?", pubAddr, pub);
		int id = job("secret", pub, 1, null);

		login("pub01", "secret2");
		Response page = get("jobDetail.do?pub=" + id);
		assertTrue(page.body.contains("value=\"applyjob\"") && page.body.contains("<option value=\"" + appr + "\">")
				&& !page.body.contains("value=\"republishjob\""));
		// wf_proxy_id 0 is sent with a real approver id; the request must succeed.
		Response r = op("applyjob", id, "wf_approver_id", "" + appr, "wf_proxy_id", "0", "wf_requested_reason", "for the meeting",
				"wf_distribution", "team");
		assertTrue(r.toString(), r.redirectsTo("/jobList.do"));
		// Applying sets status 2, records the chosen approver and mails them.
		assertEquals(2, status(id));
		assertEquals(appr, count("SELECT wf_approver_id FROM publish_job WHERE publish_job_id = ?", id));
		assertTrue(mails(apprAddr).contains("\"subject\""));

		newSession();
		login("appr01", "secret3");
		page = get("jobDetail.do?pub=" + id);
		assertTrue(page.body.contains("value=\"approvejob\"") && page.body.contains("value=\"denyjob\"") && page.body.contains("for the meeting"));
		// Denying with an empty reason is refused with msg-109 and leaves the job unchanged.
		assertMessage(op("denyjob", id, "wf_denied_reason", ""), "msg.job.msg-109");
		int other = job("other", pub, 1, null);
		update("UPDATE publish_job SET wf_approver_id = ? WHERE publish_job_id = ?", appr, other);
		// The first op is sent in the approver's current session before keepsOwnMessage swaps
		// cookies; approving other, still at status 1, shows msg-108 in the second session, and
		// this session must still read msg-109.
		keepsOwnMessage(op("denyjob", id, "wf_denied_reason", ""), msg("msg.job.msg-109"), "appr01", "secret3", () -> op("approvejob", other),
				msg("msg.job.msg-108"));
		// With a reason, denial succeeds: the reason is stored, the job returns to status 1 and
		// the publisher is mailed.
		assertTrue(op("denyjob", id, "wf_denied_reason", "not now").redirectsTo("/jobList.do"));
		assertEquals("not now", query("SELECT wf_denied_reason FROM publish_job WHERE publish_job_id = ?", id));
		assertEquals(1, status(id));
		assertTrue(mails(pubAddr).contains("\"subject\""));
		// Approval after denial is refused with msg-108 because the job is back at status 1.
		assertMessage(op("approvejob", id), "msg.job.msg-108");

		// Puts the job back to status 2 directly, so approval can be tested without applying
		// again.
		update("UPDATE publish_job SET publish_status = 2 WHERE publish_job_id = ?", id);
		assertTrue(op("approvejob", id).redirectsTo("/jobList.do"));
		assertEquals(4, status(id));
		// wf_approved holds the approving user's id.
		assertEquals(appr, count("SELECT wf_approved FROM publish_job WHERE publish_job_id = ?", id));
	}

	@Test
	public void statusAndModeRules() throws Exception {
		int done = job("done", pub, 7, null), reg = job("reg", pub, 1, null), waiting = job("waiting", pub, 6, null);
		login("pub01", "secret2");
		// A completed job (status 7) cannot be cancelled: msg-104.
		assertMessage(op("canceljob", done), "msg.job.msg-104");
		// Under the seed mode, reproduce is refused with msg-255 for status 1 and for status 6.
		assertMessage(op("reproducejob", reg), "msg.job.msg-255");
		assertMessage(op("reproducejob", waiting), "msg.job.msg-255");
		// A blank count gives msg-233; with the seed mode, 1001 gives msg-244.
		assertMessage(op("republishjob", reg, "publish_count", ""), "msg.job.msg-233");
		assertMessage(op("republishjob", reg, "publish_count", "1001"), "msg.job.msg-244");
		assertMessage(op("applyjob", reg, "wf_approver_id", "" + admin, "wf_proxy_id", "0"), "ERR-0003"); // not SECURITY
		// An unknown op goes to the error page.
		assertTrue(op("nosuchop", reg).redirectsTo("/sendError.do"));
		// None of the refused operations changed the registered job.
		assertEquals(1, status(reg));
		setSetting("PUBLISH_MODE", "MODE", "8");
		// In mode 8, approver id 0 means none chosen: msg-113.
		assertMessage(op("applyjob", reg, "wf_approver_id", "0", "wf_proxy_id", "0"), "msg.job.msg-113"); // no approver chosen
		setSetting("PUBLISH_MODE", "MODE", "4");
		// The accepted count depends on the mode: 101 is refused with msg-256 in mode 4, and 51
		// with msg-243 in mode 16.
		assertMessage(op("republishjob", reg, "publish_count", "101"), "msg.job.msg-256");
		// in SECURITY/EJECTION a job waiting for pickup may be published again, but only by its publisher or an admin
		setSetting("PUBLISH_MODE", "MODE", "16");
		assertTrue(get("jobDetail.do?pub=" + waiting).body.contains("value=\"reproducejob\""));
		assertMessage(op("republishjob", reg, "publish_count", "51"), "msg.job.msg-243");
		createUser("pub02", "secret4", 0, null, null);
		newSession();
		login("pub02", "secret4");
		// pub02 does not own the waiting job, so reproduce is refused.
		assertTrue(op("reproducejob", waiting).redirectsTo("/sendError.do"));
		assertTrue(op("canceljob", reg).redirectsTo("/resultViewMessage.do"));
		// The cancel attempt by pub02 only shows a message; job_operation stays 0.
		assertEquals(0, count("SELECT job_operation FROM publish_job WHERE publish_job_id = ?", reg));
	}

	@Test
	public void deleteSpoolAndJobs() throws Exception {
		// The images sit directly in dir; the list file gets its own directory, so deleting a
		// job's spool and job can remove that directory.
		Path dir = Files.createTempDirectory("spool"), listDir = Files.createDirectory(dir.resolve("list"));
		Path img1 = Files.write(dir.resolve("a.img"), new byte[] { 1 }), img2 = Files.write(dir.resolve("b.img"), new byte[] { 2 });
		Path xml = Files.write(listDir.resolve("list.xml"), "<files/>".getBytes(StandardCharsets.UTF_8));
		int a = job("spoolA", pub, 7, null), b = job("spoolB", pub, 7, xml.toString()), reg = job("notdone", pub, 1, null);
		// Assumes b's basic_job received the next id after a's, as the two inserts run back to
		// back.
		int bidA = count("SELECT basic_job_id FROM publish_job WHERE publish_job_id = ?", a), bidB = bidA + 1;
		// Links each image file to its basic job, so the deletion thread knows which files to
		// remove.
		update("INSERT INTO disk_image_files VALUES (?, 1, ?), (?, 1, ?)", bidA, img1.toString(), bidB, img2.toString());

		login("pub01", "secret2");
		// Publishers may neither open the delete list nor post deletions.
		assertTrue(get("jobDeleteList.do").redirectsTo("/sendError.do"));
		assertTrue(post("jobDelete.do", "op", "deletespool", "sel_ckbox", "" + a).redirectsTo("/sendError.do"));
		newSession();
		login("admin01", "secret1");
		Response list = get("jobDeleteList.do");
		// The delete list shows the completed jobs but not the registered one.
		assertTrue(list.body.contains("spoolA") && list.body.contains("spoolB") && !list.body.contains("notdone"));
		assertTrue(get("jobDeleteList.do?sort=spool_size&lastsort=create_time&sc=desc").body.contains("spoolA"));
		get("versionInformation.do");
		Response found = post("jobSearchDeleteList.do", "search_type", "2", "search_target", "spoolB", "spooldata", "1");
		assertTrue(found.body.contains("spoolB") && !found.body.contains("spoolA"));
		java.time.LocalDate d = java.time.LocalDate.now(); // en-US: Month/Day/Year
		found = post("jobSearchDeleteList.do", "search_type", "1", "search_target", "", "spooldata", "0", "sday", "" + d.getMonthValue(),
				"smonth", "" + d.getDayOfMonth(), "syear", "" + d.getYear());
		assertTrue(found.body.contains("spoolA") && found.body.contains("spoolB"));
		// Under en-US the sday field holds the month, so 13 is an invalid month: msg-022.
		assertMessage(post("jobSearchDeleteList.do", "search_type", "1", "search_target", "", "spooldata", "0", "sday", "13", "smonth", "1",
				"syear", "2020"), "msg.setting.msg-022");
		// a blank field is reported like a wrong one, and each session reads its own message
		keepsOwnMessage(post("jobSearchDeleteList.do", "search_type", "1", "search_target", "", "spooldata", "0", "sday", "", "smonth", "1",
				"syear", "2020"), msg("msg.setting.msg-022"), "admin01", "secret1", () -> {
					get("versionInformation.do");
					// The second session is new and has no date pattern yet, so it loads
					// versionInformation.do first.
					return post("jobSearchDeleteList.do", "search_type", "1", "search_target", "", "spooldata", "0", "sday", "1", "smonth", "1",
							"syear", "2007");
				}, msg("msg.setting.msg-020"));

		// reg is selected too, but is expected to stay untouched; the answer is a progress page
		// while a background thread deletes.
		Response r = post("jobDelete.do", "op", "deletespool", "sel_ckbox", a + "," + reg);
		assertEquals(200, r.code);
		assertTrue(r.body.contains("id=\"progress\""));
		// Deletion is asynchronous, so the checks below wait until the row shows the result.
		waitFor("SELECT count(*) FROM basic_job WHERE basic_job_id = ? AND spool_size = 0 AND flg_republishable_job = 1", bidA);
		assertFalse(Files.exists(img1));
		assertEquals(0, count("SELECT spool_size FROM basic_job WHERE basic_job_id = ?", bidA));
		// Deleting only the spool leaves the publish_job row undeleted.
		assertEquals(0, count("SELECT flg_delete FROM publish_job WHERE publish_job_id = ?", a));
		// spooldata 2 finds spoolA now that its spool is gone.
		assertTrue(post("jobSearchDeleteList.do", "search_type", "2", "search_target", "spool", "spooldata", "2").body.contains("spoolA"));

		assertEquals(200, post("jobDelete.do", "op", "deletespooljob", "sel_ckbox", "" + b).code);
		waitFor("SELECT count(*) FROM basic_job WHERE basic_job_id = ? AND flg_delete = 1 AND flg_republishable_job = 1", bidB);
		// deletespooljob removes the image and the list file's directory.
		assertFalse(Files.exists(img2) || Files.exists(listDir));
		// Both the publish_job and basic_job rows are flagged deleted, and the job leaves the
		// delete list.
		assertEquals(1, count("SELECT flg_delete FROM publish_job WHERE publish_job_id = ?", b));
		assertEquals(1, count("SELECT flg_delete FROM basic_job WHERE basic_job_id = ?", bidB));
		assertFalse(get("jobDeleteList.do").body.contains("spoolB"));
		// The registered job selected in the first deletion was never flagged.
		assertEquals(0, count("SELECT flg_delete FROM publish_job WHERE publish_job_id = ?", reg));

		// while another deletion runs, the list shows the progress page and a new deletion is refused
		update("UPDATE device_status SET status_of_maintenance = 4");
		// status_of_maintenance 4 makes the list show the progress page and refuse new deletions
		// with msg-094.
		assertTrue(get("jobDeleteList.do").body.contains("id=\"progress\""));
		assertMessage(post("jobDelete.do", "op", "deletespool", "sel_ckbox", "" + a), "msg.job.msg-094");
		update("UPDATE device_status SET status_of_maintenance = 0");
		// deleteall is not an accepted op here: error page.
		assertTrue(post("jobDelete.do", "op", "deleteall", "sel_ckbox", "" + a).redirectsTo("/sendError.do"));
	}

	/** Waits until the deletion thread has reached the given state (a count query giving 1) and has reset the device status. */
	void waitFor(String sql, int id) throws Exception {
		// Polls up to 100 times, 100 ms apart, about 10 s in all; on timeout it returns silently,
		// and the asserts after it fail instead.
		for (int i = 0; i < 100 && (count(sql, id) != 1 || count("SELECT status_of_maintenance FROM device_status") != 0); i++)
			Thread.sleep(100);
	}
}
