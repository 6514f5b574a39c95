/*
 * Checks UserDAO on a users table that reset empties before and after each test. It covers
 * inserts, counts by role, the authority lookup, login outcomes including the lock after five
 * failures, and password expiry, which applies only when PUBLISH_MODE is 8. Passwords reach the
 * DAO as MD5 hex, the form the action tests also find in the passwd column.
 */
package renverio.struts.dao;

import static org.junit.Assert.*;
import static renverio.struts.WebTestSupport.*;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import renverio.struts.bean.Users;

public class UserDAOTest {

	private final UserDAO dao = new UserDAO();

	/**
	 * BigInteger with signum 1 reads the digest bytes as a positive number, and %032x pads it to
	 * 32 hex digits, restoring the leading zeros the number would drop.
	 */
	private static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, d));
	}

	/**
	 * Inserts with the MD5 of password and the login name as full name, then reads back the id the
	 * database assigned.
	 */
	private int add(String name, String password, int authority) throws Exception {
		Users u = new Users();
		u.setLogin_name(name);
		u.setPasswd(md5(password));
		u.setAuthority(authority);
		u.setFull_name(name);
		assertTrue(dao.Insert(u, 1));
		return ((Number) query("select user_id from users where login_name = ?", name)).intValue();
	}

	@Before
	@After
	public void reset() throws Exception {
		update("delete from users");
		setSetting("PUBLISH_MODE", "MODE", "1");
	}

	@Test
	public void insertCountAndAuthority() throws Exception {
		int admin = add("admin01", "secret01", 3);
		int user = add("user01", "secret02", 0);
		// Ids are assigned in sequence, one apart.
		assertEquals(admin + 1, user);
		assertEquals(2, dao.getNumberOfUsers());
		assertEquals(1, dao.getNumberOfAdministrator());
		// The user with authority 3 counts both as administrator and as approver.
		assertEquals(1, dao.getNumberOfApprover());
		assertEquals(Integer.valueOf(3), dao.getAuthorityLevel(admin));
		// An id with no user gives authority 4.
		assertEquals(Integer.valueOf(4), dao.getAuthorityLevel(user + 1));
		// The login lookup ignores case: ADMIN01 finds admin01.
		assertEquals(admin, dao.RetrieveUser("ADMIN01", md5("secret01")).getUser_id().intValue());
		assertTrue(dao.userExists(admin));
	}

	@Test
	public void loginLocksAfterFiveFailuresAndUnlocks() throws Exception {
		int id = add("user01", "secret01", 0);
		assertEquals(UserDAO.LOGIN_INVALID_USER, dao.authenticateUser("nobody", md5("secret01")));
		assertEquals(UserDAO.LOGIN_SUCCESS, dao.authenticateUser("USER01", md5("secret01")));
		// Four wrong passwords each give LOGIN_INVALID_PASSWORD; the fifth locks the account,
		// after which even the right password is refused.
		for (int i = 0; i < 4; i++) {
			assertEquals(UserDAO.LOGIN_INVALID_PASSWORD, dao.authenticateUser("user01", md5("wrong")));
		}
		assertEquals(UserDAO.LOGIN_ACCOUNT_LOCK, dao.authenticateUser("user01", md5("wrong")));
		assertEquals(UserDAO.LOGIN_ACCOUNT_LOCKED, dao.authenticateUser("user01", md5("secret01")));
		// the lock runs out after 30 minutes
		update("update users set account_locked_time = now() - interval '31 minutes' where user_id = ?", id);
		// The first login after the lock has run out reports LOGIN_UNLOCK_SUCCESS, and the next
		// one reports plain success.
		assertEquals(UserDAO.LOGIN_UNLOCK_SUCCESS, dao.authenticateUser("user01", md5("secret01")));
		assertEquals(UserDAO.LOGIN_SUCCESS, dao.authenticateUser("user01", md5("secret01")));
		// an administrator unlocks at once
		for (int i = 0; i < 5; i++) {
			dao.authenticateUser("user01", md5("wrong"));
		}
		assertEquals(UserDAO.LOGIN_ACCOUNT_LOCKED, dao.authenticateUser("user01", md5("secret01")));
		dao.Unlock(id);
		assertEquals(UserDAO.LOGIN_SUCCESS, dao.authenticateUser("user01", md5("secret01")));
	}

	@Test
	public void passwordExpiresAfter180DaysInSecurityModesOnly() throws Exception {
		int id = add("user01", "secret01", 0);
		update("update users set passwd_update_time = now() - interval '180 days' where user_id = ?", id);
		// In mode 1, a password 180 days old is still accepted.
		assertEquals(UserDAO.LOGIN_SUCCESS, dao.authenticateUser("user01", md5("secret01")));
		setSetting("PUBLISH_MODE", "MODE", "8");
		// In mode 8, a password 180 days old has expired, while 179 days old has not.
		assertEquals(UserDAO.LOGIN_PASSWORD_EXPIRED, dao.authenticateUser("user01", md5("secret01")));
		update("update users set passwd_update_time = now() - interval '179 days' where user_id = ?", id);
		assertEquals(UserDAO.LOGIN_SUCCESS, dao.authenticateUser("user01", md5("secret01")));
	}
}
