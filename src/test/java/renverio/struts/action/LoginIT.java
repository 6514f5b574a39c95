/*
 * Integration tests of first-run setup, login and logout, lock-out, the version page and
 * activation, run over HTTP against the running app. Each test starts from the seed database,
 * creating users directly or through the registration form, and checks redirects, message texts
 * and the users and logs rows left behind.
 */
package renverio.struts.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import renverio.struts.WebTestSupport;

/** First administrator, login/logout/lock-out, version page and activation, through the running web app. */
public class LoginIT extends WebTestSupport {

	@Before
	public void reset() throws Exception {
		// Leaves the users table empty; tests that need an account create it themselves.
		resetDb();
	}

	@Test
	public void emptyDatabaseLeadsToFirstAdministratorWhoIsLoggedIn() throws Exception {
		// With no user yet, every visit goes to the first-user form.
		assertTrue(get("index.do").redirectsTo("/showUserAdd.do"));
		Response page = get("showUserAdd.do");
		assertEquals(200, page.code);
		// The Struts token from the form must be posted back, or the registration is refused.
		String token = inputValue(page, "org.apache.struts.taglib.html.TOKEN");
		Response r = post("userRegistration.do", "org.apache.struts.taglib.html.TOKEN", token, "login_name", "admin01",
				"password", "secret1", "re_password", "secret1", "full_name", "First Admin", "email", "admin@localhost",
				"administrator", "true");
		assertTrue(r.toString(), r.redirectsTo("/jobList.do"));
		// Ticking "administrator" stores authority 1.
		assertEquals(1, count("SELECT authority FROM users WHERE login_name = 'admin01'"));
		// Registration writes exactly one log row with detail_id 133.
		assertEquals(1, count("SELECT count(*) FROM logs WHERE detail_id = 133"));
		// logged in: the job list action runs and shows its page, the header shows the admin menu
		assertEquals(200, get("jobList.do").code);
		Response version = get("versionInformation.do");
		assertTrue(version.body.contains("admin01") && version.body.contains("userList.do"));
		// with a user, the first-user page is closed to anonymous visitors
		newSession();
		// Once a user exists, an anonymous visitor is sent to the context root instead.
		assertTrue(get("showUserAdd.do").redirectsToLogin());
	}

	@Test
	public void logoutLoginWrongPasswordAndLockOut() throws Exception {
		int id = createAdmin("admin02", "secret2");
		get("index.do");
		// index.do gives the session a JSESSIONID before login, so a change can be seen.
		String before = cookies.get("JSESSIONID");
		login("admin02", "secret2");
		// the session id known before the login is replaced
		assertTrue(before != null && !before.equals(cookies.get("JSESSIONID")));
		// Login writes a log row with detail_id 120 naming the user in ext_id1.
		assertEquals(1, count("SELECT count(*) FROM logs WHERE detail_id = 120 AND ext_id1 = ?", id));
		assertTrue(get("index.do").redirectsTo("/jobList.do"));
		assertTrue(get("logout.do").redirectsTo("/index.do"));
		assertTrue(get("jobList.do").redirectsToLogin());
		// After logout the login page itself still answers 200.
		assertEquals(200, get("index.do").code);

		Response r = post("login.do", "username", "admin02", "password", "wrong");
		assertTrue(r.redirectsTo("/resultViewMessage.do"));
		assertTrue(follow(r).body.contains(msg("msg.user.msg-339")));
		// One failed attempt does not block the correct password.
		login("admin02", "secret2");

		newSession();
		// Five wrong passwords lock the account and write one row with detail_id 125.
		for (int i = 0; i < 5; i++)
			assertTrue(post("login.do", "username", "admin02", "password", "wrong").redirectsTo("/resultViewMessage.do"));
		assertEquals(1, count("SELECT account_locked FROM users WHERE user_id = ?", id));
		assertEquals(1, count("SELECT count(*) FROM logs WHERE detail_id = 125"));
		// A locked account refuses even the correct password, and no session is opened.
		assertTrue(post("login.do", "username", "admin02", "password", "secret2").redirectsTo("/resultViewMessage.do"));
		assertTrue(get("jobList.do").redirectsToLogin());
	}

	@Test
	public void versionInformationWithoutLogin() throws Exception {
		createAdmin("admin03", "secret3");
		Response r = get("versionInformation.do");
		assertEquals(200, r.code);
		// The page shows the seeded VERSION values without a login.
		assertTrue(r.body.contains(setting("VERSION", "SERIAL")) && r.body.contains(setting("VERSION", "SERVER")));
	}

	@Test
	public void minusModeAsksForActivationAndRefusesWrongCodes() throws Exception {
		// Mode 64 sends every page to the activation form, including the first-user page.
		setSetting("PUBLISH_MODE", "MODE", "64");
		assertTrue(get("index.do").redirectsTo("/showActivation.do"));
		assertTrue(get("showUserAdd.do").redirectsTo("/showActivation.do"));
		assertEquals(200, get("showActivation.do").code);
		// Letters in a code give msg-302, a short last part msg-303, and the all-zero code
		// msg-304.
		String[][] wrong = { { "12ab", "0000", "0000", "0000", "msg.user.msg-302" },
				{ "1234", "1234", "1234", "12", "msg.user.msg-303" },
				{ "0000", "0000", "0000", "0000", "msg.user.msg-304" } };
		for (String[] w : wrong) {
			Response r = post("activation.do", "code1", w[0], "code2", w[1], "code3", w[2], "code4", w[3]);
			assertTrue(r.redirectsTo("/resultViewMessage.do"));
			assertTrue(w[4], follow(r).body.contains(msg(w[4])));
		}
		assertTrue(get("showUserAdd.do").redirectsTo("/showActivation.do"));
		// Refused codes leave the activation screen in place and create no user.
		assertEquals(0, count("SELECT count(*) FROM users"));
	}
}
