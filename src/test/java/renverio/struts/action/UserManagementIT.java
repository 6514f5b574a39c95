/*
 * Drives the user-management pages over HTTP through WebTestSupport, logging in as the seeded
 * administrator or publisher and checking redirects, page text and rows in the users and logs
 * tables. Before each test, reset calls resetDb and then creates one administrator and one
 * publisher, whose ids the tests put into URLs and SQL parameters. Forms that need the Struts
 * token are first loaded through token, and refused actions are checked with assertMessage, which
 * follows the redirect to the message page. Some tests set PUBLISH_MODE/MODE to 8 first, so the
 * forms carry the extra ad_login_name, ad_passwd and approver fields.
 */
package renverio.struts.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

import renverio.struts.WebTestSupport;

/** The account jobs from the user list and the menu: list, own information, add, import, edit, password, unlock, delete. */
public class UserManagementIT extends WebTestSupport {

	/**
	 * Request parameter name under which the form pages carry the Struts transaction token; token
	 * reads it from a page, and posts send it back under the same name.
	 */
	private static final String TOKEN = "org.apache.struts.taglib.html.TOKEN";
	/**
	 * Ids of the two users created in reset; the tests build user_id URLs and SQL parameters from
	 * them.
	 */
	private int admin, pub;

	@Before
	public void reset() throws Exception {
		resetDb();
		admin = createAdmin("admin01", "secret1");
		// The publisher is created with authority 0; the edit test later expects 0 again after the
		// publisher posts admin=1 for himself.
		pub = createUser("publisher1", "pubpass1", 0, null, null);
	}

	/** GETs a page that saves a token and returns the token. */
	private String token(String page) throws Exception {
		Response r = get(page);
		// Requires status 200 before reading the hidden input, so a redirect (for example to the
		// login page) fails here rather than in the post that uses the token.
		assertEquals(r.toString(), 200, r.code);
		return inputValue(r, TOKEN);
	}

	/** Asserts that r is the error redirect and that the message page shows the text of key. */
	private String assertMessage(Response r, String key) throws Exception {
		// A refused action does not render its error directly: it redirects to
		// resultViewMessage.do, and the text only appears after following that redirect.
		assertTrue(r.toString(), r.redirectsTo("/resultViewMessage.do"));
		String page = follow(r).body;
		// msg turns the key into its display text, so the check does not depend on the wording;
		// the page is returned so callers can check more of it.
		assertTrue(key, page.contains(msg(key)));
		return page;
	}

	@Test
	public void listUsersAndOwnInformation() throws Exception {
		login("admin01", "secret1");
		Response list = get("userList.do");
		// The administrator sees edit and delete links carrying pub's id, and no unlock link,
		// because no account is locked yet.
		assertTrue(list.body.contains("publisher1") && list.body.contains("userEdit.do?do=editUser&amp;user_id=" + pub)
				&& list.body.contains("userDelete.do?user_id=" + pub) && !list.body.contains("userUnlock.do"));
		// For an administrator, the own-information page redirects to the user list.
		assertTrue(get("userInformation.do").redirectsTo("/userList.do"));
		// newSession drops the administrator's login, so the publisher logs in on a fresh session.
		newSession();
		login("publisher1", "pubpass1");
		Response info = get("userInformation.do");
		assertTrue(info.body.contains("publisher1") && info.body.contains("user_id=" + pub));
		// A publisher may not open the user list and is sent to the error page.
		assertTrue(get("userList.do").redirectsTo("/sendError.do"));
	}

	@Test
	public void addSecondUserWithAuthenticationFieldsInSecurityMode() throws Exception {
		// Mode 8 makes the add form carry the ad_login_name and approver fields checked below.
		setSetting("PUBLISH_MODE", "MODE", "8");
		login("admin01", "secret1");
		Response page = get("showUserAdd.do");
		assertTrue(page.body.contains("ad_login_name") && page.body.contains("name=\"approver\""));
		Response r = post("userRegistration.do", TOKEN, inputValue(page, TOKEN), "login_name", "second01", "password", "pass2word",
				"re_password", "pass2word", "full_name", "Second", "email", "second@localhost", "approver", "true",
				"ad_login_name", "12345", "ad_password", "54321", "re_ad_password", "54321");
		assertTrue(r.toString(), r.redirectsTo("/userList.do"));
		// count reads the single selected value, so this checks that a user added in this mode
		// with approver=true is stored with authority 2.
		assertEquals(2, count("SELECT authority FROM users WHERE login_name = 'second01' AND ad_login_name = '12345'"));
		// Exactly one log row with detail_id 133 names the administrator in ext_id2.
		assertEquals(1, count("SELECT count(*) FROM logs WHERE detail_id = 133 AND ext_id2 = ?", admin));
		assertTrue(follow(r).body.contains("second01"));
	}

	@Test
	public void addAndImportRefuseTakenLoginNameBadEmailReusedTokenAndTheHundredthUser() throws Exception {
		login("admin01", "secret1");
		// Flat name/value pairs: index 1 holds the login name and index 9 the email, and the steps
		// below change them in place.
		String[] user = { "login_name", "Publisher1", "password", "pass2word", "re_password", "pass2word", "full_name", "", "email", "" };
		String t = token("showUserAdd.do");
		// Publisher1 differs from the seeded publisher1 only in letter case, yet it is refused
		// with msg-071_a, so the taken-name check ignores case.
		assertMessage(post("userRegistration.do", with(user, TOKEN, t)), "msg.user.msg-071_a");
		// the message list no longer carries the previous request's messages
		assertTrue(!assertMessage(post("userRegistration.do", with(user, TOKEN, t)), "msg.user.msg-338").contains(msg("msg.user.msg-071_a")));
		user[1] = "newuser1";
		user[9] = "not an address";
		// From here on, each post gets a fresh token, so only the field under test causes the
		// refusal; "not an address" gives msg-060.
		assertMessage(post("userRegistration.do", with(user, TOKEN, token("showUserAdd.do"))), "msg.user.msg-060");
		// taken is a copy, so changing its name and email leaves user as it is for the later
		// steps.
		String[] taken = user.clone();
		taken[1] = "publisher1";
		taken[9] = "";
		// keepsOwnMessage gets the bad-email response with its msg-060 text, the administrator's
		// login, and a second request that posts the taken name, paired with the msg-071_a text.
		keepsOwnMessage(post("userRegistration.do", with(user, TOKEN, token("showUserAdd.do"))), msg("msg.user.msg-060"), "admin01", "secret1",
				() -> post("userRegistration.do", with(taken, TOKEN, token("showUserAdd.do"))), msg("msg.user.msg-071_a"));
		// filler3 to filler100 adds 98 users, which with admin01 and publisher1 makes 100.
		for (int i = 3; i <= 100; i++)
			createUser("filler" + i, "fillpass", 0, null, null);
		// At 100 users, the list no longer offers the add link.
		assertTrue(get("userList.do").body.indexOf("showUserAdd.do") < 0);
		// The email is cleared, so the only reason left to refuse newuser1 is the user count,
		// msg-062.
		user[9] = "";
		assertMessage(post("userRegistration.do", with(user, TOKEN, token("showUserAdd.do"))), "msg.user.msg-062");
		// The CSV import is refused as well; its response body itself shows msg-062 together with
		// ERR-0019.
		Response r = postMultipart("userImport.do", "theFile", "u.csv", "import01,imppass1,,\n".getBytes(StandardCharsets.UTF_8), TOKEN, token("showUserImport.do"));
		assertTrue(r.body.contains(msg("msg.user.msg-062")) && r.body.contains(msg("ERR-0019")));
		// Neither the add nor the import stored a user.
		assertEquals(100, count("SELECT count(*) FROM users"));
	}

	/**
	 * Returns a new array holding a's items followed by more, and leaves a unchanged so it can be
	 * edited and reused; for example, with(user, TOKEN, t) gives user's 10 items plus the token
	 * pair, 12 items in all.
	 */
	private static String[] with(String[] a, String... more) {
		String[] r = java.util.Arrays.copyOf(a, a.length + more.length);
		System.arraycopy(more, 0, r, a.length, more.length);
		return r;
	}

	@Test
	public void importUsersFromCsvWithAuthenticationColumnsAndShowRefusedRows() throws Exception {
		// Mode 8, so the import reads the authentication columns into ad_login_name.
		setSetting("PUBLISH_MODE", "MODE", "8");
		login("admin01", "secret1");
		// Columns are login name, password, two authentication values, full name and email; the
		// second row leaves the last two empty.
		String csv = "import01,imppass1,12345,54321,Imported One,one@localhost\nimport04,imppass4,23456,65432,,\n";
		Response r = postMultipart("userImport.do", "theFile", "u.csv", csv.getBytes(StandardCharsets.UTF_8), TOKEN, token("showUserImport.do"));
		assertTrue(r.toString(), r.redirectsTo("/userList.do"));
		// Imported users get authority 0.
		assertEquals(1, count("SELECT count(*) FROM users WHERE login_name = 'import01' AND full_name = 'Imported One' AND ad_login_name = '12345' AND authority = 0"));
		assertEquals(1, count("SELECT count(*) FROM users WHERE login_name = 'import04'"));
		// There is one log row with detail_id 133 for each imported user, two in all, each naming
		// the administrator.
		assertEquals(2, count("SELECT count(*) FROM logs WHERE detail_id = 133 AND ext_id2 = ?", admin));
		// row 1 is taken, row 2 is valid, row 3 repeats row 2, row 4 has a bad password
		csv = "publisher1,pubpass9,34567,76543,,\nimport02,imppass2,45678,87654,,\nimport02,imppass2,56789,98765,,\nimport03,ab,67890,98760,,\n";
		r = postMultipart("userImport.do", "theFile", "u.csv", csv.getBytes(StandardCharsets.UTF_8), TOKEN, token("showUserImport.do"));
		// When rows are refused, the import answers 200 with its own page instead of redirecting
		// to the list.
		assertEquals(r.toString(), 200, r.code);
		// Row 1 is refused with msg-071_a and row 4 with msg-053; the row numbers shown include 3,
		// the repeat, but not 2, which was stored.
		assertTrue(r.body.contains(msg("msg.user.msg-071_a")) && r.body.contains(msg("msg.user.msg-053")) && r.body.contains("<td>3</td>"));
		assertTrue(!r.body.contains("<td>2</td>"));
		// import02 is stored once although it appears twice, and the two-letter password keeps
		// import03 out.
		assertEquals(1, count("SELECT count(*) FROM users WHERE login_name = 'import02'"));
		assertEquals(0, count("SELECT count(*) FROM users WHERE login_name = 'import03'"));
		// An empty file gives msg-079.
		assertMessage(postMultipart("userImport.do", "theFile", "u.csv", new byte[0], TOKEN, token("showUserImport.do")), "msg.user.msg-079");
		// The second request sends the token "x", which no page issued, and is paired with the
		// msg-338 text.
		keepsOwnMessage(postMultipart("userImport.do", "theFile", "u.csv", new byte[0], TOKEN, token("showUserImport.do")), msg("msg.user.msg-079"),
				"admin01", "secret1", () -> postMultipart("userImport.do", "theFile", "u.csv", new byte[0], TOKEN, "x"), msg("msg.user.msg-338"));
	}

	@Test
	public void adminEditsAUserAndAPublisherOnlyHimself() throws Exception {
		login("admin01", "secret1");
		Response page = get("userEdit.do?do=editUser&user_id=" + pub);
		// The administrator's edit page for the publisher offers the admin field.
		assertTrue(page.body.contains("value=\"publisher1\"") && page.body.contains("name=\"admin\""));
		// The ü in the name checks that a non-ASCII full name is stored exactly as sent.
		Response r = post("userEdit.do?do=saveUser&user_id=" + pub, "full_name", "P\u00fcb One", "email", "pub@localhost", "admin", "1");
		assertTrue(r.toString(), r.redirectsTo("/userList.do"));
		assertEquals("P\u00fcb One", query("SELECT full_name FROM users WHERE user_id = ?", pub));
		// admin=1 sent by an administrator raises the publisher's stored authority to 1.
		assertEquals(1, count("SELECT authority FROM users WHERE user_id = ?", pub));
		assertMessage(post("userEdit.do?do=saveUser&user_id=" + pub, "full_name", "x", "email", "bad address", "admin", "1"), "msg.user.msg-060");

		// Authority is set back to 0 directly in the table, so the publisher logs in again as a
		// plain user.
		update("UPDATE users SET authority = 0 WHERE user_id = ?", pub);
		newSession();
		login("publisher1", "pubpass1");
		// An edit page requested by the publisher without user_id has no admin field.
		assertTrue(!get("userEdit.do?do=editUser").body.contains("name=\"admin\""));
		// The publisher also sends admin and approver; they have no effect (authority stays 0),
		// and he is sent to his own information page.
		r = post("userEdit.do?do=saveUser&user_id=" + pub, "full_name", "Self", "email", "", "admin", "1", "approver", "1");
		assertTrue(r.toString(), r.redirectsTo("/userInformation.do"));
		assertEquals(0, count("SELECT authority FROM users WHERE user_id = ?", pub));
		assertEquals("Self", query("SELECT full_name FROM users WHERE user_id = ?", pub));
		// Opening or saving another user's record sends the publisher to the error page, and the
		// administrator's full name keeps its value admin01.
		assertTrue(get("userEdit.do?do=editUser&user_id=" + admin).redirectsTo("/sendError.do"));
		assertTrue(post("userEdit.do?do=saveUser&user_id=" + admin, "full_name", "x", "email", "").redirectsTo("/sendError.do"));
		assertEquals("admin01", query("SELECT full_name FROM users WHERE user_id = ?", admin));
	}

	@Test
	public void lastAdministratorAndLastApproverKeepTheirAuthority() throws Exception {
		setSetting("PUBLISH_MODE", "MODE", "8");
		login("admin01", "secret1");
		// admin01 is the only administrator here: a save without admin is refused with msg-034,
		// and a save without approver is refused with msg-035.
		assertMessage(post("userEdit.do?do=saveUser&user_id=" + admin, "full_name", "a", "email", "", "approver", "1"), "msg.user.msg-034");
		assertMessage(post("userEdit.do?do=saveUser&user_id=" + admin, "full_name", "a", "email", "", "admin", "1"), "msg.user.msg-035");
		// Authority is still 3 after both refusals.
		assertEquals(3, count("SELECT authority FROM users WHERE user_id = ?", admin));
		// with a second administrator the first may give up the role
		update("UPDATE users SET authority = 3 WHERE user_id = ?", pub);
		// Sending neither role now succeeds and drops authority to 0; saving one's own record
		// redirects to userInformation.do.
		assertTrue(post("userEdit.do?do=saveUser&user_id=" + admin, "full_name", "a", "email", "").redirectsTo("/userInformation.do"));
		assertEquals(0, count("SELECT authority FROM users WHERE user_id = ?", admin));
	}

	@Test
	public void adminChangesAPasswordFromTheList() throws Exception {
		login("admin01", "secret1");
		Response page = get("changePassword.do?do=showUser&user_id=" + pub);
		assertTrue(page.body.contains("publisher1"));
		Response r = post("changePassword.do?do=saveUser&user_id=" + pub, "login_name", "publisher1", "passwd", "newpass1", "re_passwd", "newpass1");
		// A password change made by the administrator redirects to the job list.
		assertTrue(r.toString(), r.redirectsTo("/jobList.do"));
		// The stored password is the MD5 hex of the new password.
		assertEquals(md5("newpass1"), query("SELECT passwd FROM users WHERE user_id = ?", pub));
		// A log row with detail_id 139 names pub in ext_id1.
		assertEquals(1, count("SELECT count(*) FROM logs WHERE detail_id = 139 AND ext_id1 = ?", pub));
		// Setting the same password again is refused with msg-097.
		assertMessage(post("changePassword.do?do=saveUser&user_id=" + pub, "login_name", "publisher1", "passwd", "newpass1", "re_passwd", "newpass1"),
				"msg.user.msg-097");
		// A two-letter password gives msg-053; keepsOwnMessage pairs it with a repeat of the
		// msg-097 request.
		keepsOwnMessage(post("changePassword.do?do=saveUser&user_id=" + pub, "login_name", "publisher1", "passwd", "ab", "re_passwd", "ab"),
				msg("msg.user.msg-053"), "admin01", "secret1", () -> post("changePassword.do?do=saveUser&user_id=" + pub, "login_name",
						"publisher1", "passwd", "newpass1", "re_passwd", "newpass1"), msg("msg.user.msg-097"));
	}

	@Test
	public void expiredPasswordInSecurityModeForcesAChangeAfterLogin() throws Exception {
		setSetting("PUBLISH_MODE", "MODE", "8");
		// Gives pub authentication values and a password last changed 200 days ago, past the 180
		// days after which UserDAOTest shows mode 8 expires a password.
		update("UPDATE users SET ad_login_name = '24680', ad_passwd = ?, passwd_update_time = now() - interval '200 days' WHERE user_id = ?",
				md5("13579"), pub);
		Response r = post("login.do", "username", "publisher1", "password", "pubpass1");
		// The login succeeds but goes straight to the change-password page.
		assertTrue(r.toString(), r.redirectsTo("/changePassword.do?do=showUser"));
		// Until the password is changed, other pages send the user back to login.
		assertTrue(get("jobList.do").redirectsToLogin());
		Response page = follow(r);
		// The forced page asks for ad_passwd and offers no link to userInformation.do.
		assertTrue(page.body.contains("ad_passwd") && !page.body.contains("userInformation.do"));
		// Both the login password and the authentication password are changed in one post.
		r = post("changePassword.do?do=saveUser&user_id=" + pub, "login_name", "publisher1", "passwd", "fresh123", "re_passwd", "fresh123",
				"ad_login_name", "24680", "ad_passwd", "97531", "ad_re_passwd", "97531");
		// On success, it redirects to the own information page for pub's id.
		assertTrue(r.toString(), r.redirectsTo("/userInformation.do?user_id=" + pub));
		assertEquals(md5("97531"), query("SELECT ad_passwd FROM users WHERE user_id = ?", pub));
		// This change is logged with detail_id 140, where the administrator's change used 139.
		assertEquals(1, count("SELECT count(*) FROM logs WHERE detail_id = 140 AND ext_id1 = ?", pub));
		assertEquals(200, follow(r).code);
		// After the change, the same session reaches the job list.
		assertTrue(!get("jobList.do").redirectsToLogin());
	}

	@Test
	public void unlockAndDeleteFromTheList() throws Exception {
		// Locks pub directly in the table with five failures, so the list shows the unlock link.
		update("UPDATE users SET account_locked = 1, account_locked_time = now(), login_error_count = 5 WHERE user_id = ?", pub);
		login("admin01", "secret1");
		assertTrue(get("userList.do").body.contains("userUnlock.do?user_id=" + pub));
		assertTrue(get("userUnlock.do?user_id=" + pub).redirectsTo("/userList.do"));
		// account_locked is 0 again, and one log row with detail_id 127 names pub.
		assertEquals(0, count("SELECT account_locked FROM users WHERE user_id = ?", pub));
		assertEquals(1, count("SELECT count(*) FROM logs WHERE detail_id = 127 AND ext_id1 = ?", pub));

		// The administrator deleting his own account is refused with ERR-0008.
		assertMessage(get("userDelete.do?user_id=" + admin), "ERR-0008");
		assertTrue(get("userDelete.do?user_id=" + pub).redirectsTo("/userList.do"));
		// Deleting only sets flg_delete to 1; the row remains in the table.
		assertEquals(1, count("SELECT flg_delete FROM users WHERE user_id = ?", pub));
		// keepsOwnMessage pairs the refused self-delete with a second delete of pub, which now
		// gives ERR-0026.
		keepsOwnMessage(get("userDelete.do?user_id=" + admin), msg("ERR-0008"), "admin01", "secret1", () -> get("userDelete.do?user_id=" + pub),
				msg("ERR-0026"));
		// A deleted user no longer appears in the list.
		assertTrue(!get("userList.do").body.contains("publisher1"));
		newSession();
		// A deleted user's login ends on the message page.
		assertTrue(post("login.do", "username", "publisher1", "password", "pubpass1").redirectsTo("/resultViewMessage.do"));
	}
}
