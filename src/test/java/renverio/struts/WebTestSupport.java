package renverio.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base class of the HTTP tests (*IT): a small HTTP client that keeps cookies (one browser session per test
 * instance) against the running web app, and JDBC helpers on renverio_db. Call {@link #resetDb()} first in
 * each test (or in a {@code @Before}) so that every test starts from the seed state.
 */
public abstract class WebTestSupport {

	/** Base URL of the web app, from -Drenverio.baseUrl; ends with "/". Paths are relative to it ("index.do"). */
	public static final String BASE = System.getProperty("renverio.baseUrl", "http://localhost:8090/renverio/");
	/** Same database, user and password as hibernate.cfg.xml. */
	public static final String DB_URL = "jdbc:postgresql:renverio_db", DB_USER = "postgres", DB_PASSWORD = "<db-password>";

	/** Cookies of this test's browser (JSESSIONID); {@link #newSession()} forgets them. */
	protected final Map<String, String> cookies = new LinkedHashMap<String, String>();
	/** When true, GET/POST follow redirects (as GETs) and return the last response. Default false. */
	protected boolean followRedirects = false;

	/** Accept-Language of the following requests. */
	protected String acceptLanguage = "en-US";

	/** One HTTP response: status code, Location header (redirects), body bytes and body as UTF-8 text. */
	public static class Response {
		public final int code;
		public final String location;
		public final byte[] bytes;
		public final String body;
		public final Map<String, List<String>> headers;

		Response(int code, String location, byte[] bytes, Map<String, List<String>> headers) {
			this.code = code;
			this.location = location;
			this.bytes = bytes;
			this.body = new String(bytes, StandardCharsets.UTF_8);
			this.headers = headers;
		}

		/** First value of a header (case-insensitive), or null. */
		public String header(String name) {
			for (Map.Entry<String, List<String>> e : headers.entrySet())
				if (name.equalsIgnoreCase(e.getKey()) && !e.getValue().isEmpty())
					return e.getValue().get(0);
			return null;
		}

		/** True when this is a redirect whose Location contains the given text (e.g. "jobList.do"). */
		public boolean redirectsTo(String part) {
			return code / 100 == 3 && location != null && location.contains(part);
		}

		/** True when this redirects to the context root, where the processor sends users who are not logged in. */
		public boolean redirectsToLogin() {
			return code / 100 == 3 && location != null && (location + "/").endsWith(BASE.replaceFirst("^https?://[^/]+", ""));
		}

		public String toString() {
			return code + (location != null ? " -> " + location : "") + "\n" + body;
		}
	}

	/** Forgets all cookies: the next request starts a new session. */
	protected void newSession() {
		cookies.clear();
	}

	/** GET path (relative to {@link #BASE}, may carry a query string, or an absolute URL). */
	protected Response get(String path) throws Exception {
		return send("GET", path, null, null);
	}

	/** POST application/x-www-form-urlencoded with name/value pairs: post("login.do", "username", "a", "password", "b"). */
	protected Response post(String path, String... nameValues) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < nameValues.length; i += 2) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(nameValues[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
		}
		return send("POST", path, "application/x-www-form-urlencoded", sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** POST multipart/form-data with one file (field fileField, named fileName) plus name/value pairs. */
	protected Response postMultipart(String path, String fileField, String fileName, byte[] content, String... nameValues) throws Exception {
		String boundary = "----renverio" + System.nanoTime();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < nameValues.length; i += 2)
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + nameValues[i] + "\"\r\n\r\n"
					+ nameValues[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(content);
		out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return send("POST", path, "multipart/form-data; boundary=" + boundary, out.toByteArray());
	}

	/** Value of the first input named name in a page (e.g. the Struts token "org.apache.struts.taglib.html.TOKEN"), or null. */
	protected static String inputValue(Response page, String name) {
		Matcher m = Pattern.compile("<input[^>]*name=\"" + Pattern.quote(name) + "\"[^>]*value=\"([^\"]*)\"").matcher(page.body);
		return m.find() ? m.group(1) : null;
	}

	/** English text of a MessageResource key (msg.*, ERR-*), as resultViewMessage.jsp shows it. */
	protected static String msg(String key) {
		return ResourceBundle.getBundle("renverio/struts/resource/MessageResource", Locale.ROOT).getString(key);
	}

	public interface Request {
		Response send() throws Exception;
	}

	/** mine led this session to a message page showing text; another session of login is shown otherText by other, and this
	 *  session then still reads text alone. */
	protected void keepsOwnMessage(Response mine, String text, String login, String password, Request other, String otherText)
			throws Exception {
		Map<String, String> ownCookies = new LinkedHashMap<String, String>(cookies);
		newSession();
		login(login, password);
		assertTrue(otherText, follow(other.send()).body.contains(otherText));
		cookies.clear();
		cookies.putAll(ownCookies);
		String page = follow(mine).body;
		assertTrue(text, page.contains(text) && !page.contains(otherText));
	}

	/** GET the Location of a redirect response. */
	protected Response follow(Response r) throws Exception {
		return get(r.location);
	}

	private Response send(String method, String path, String contentType, byte[] data) throws Exception {
		for (int hops = 0;; hops++) {
			HttpURLConnection c = (HttpURLConnection) new URL(new URL(BASE), path).openConnection();
			c.setInstanceFollowRedirects(false);
			c.setRequestMethod(method);
			c.setRequestProperty("Accept-Language", acceptLanguage);
			if (!cookies.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<String, String> e : cookies.entrySet())
					sb.append(sb.length() > 0 ? "; " : "").append(e.getKey()).append('=').append(e.getValue());
				c.setRequestProperty("Cookie", sb.toString());
			}
			if (data != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", contentType);
				try (OutputStream os = c.getOutputStream()) {
					os.write(data);
				}
			}
			int code = c.getResponseCode();
			List<String> setCookies = c.getHeaderFields().get("Set-Cookie");
			if (setCookies != null)
				for (String sc : setCookies) {
					String nv = sc.split(";", 2)[0];
					int eq = nv.indexOf('=');
					cookies.put(nv.substring(0, eq).trim(), nv.substring(eq + 1).trim());
				}
			InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
			byte[] bytes = in == null ? new byte[0] : in.readAllBytes();
			String location = c.getHeaderField("Location");
			Response r = new Response(code, location == null ? null : new URL(c.getURL(), location).toString(), bytes, c.getHeaderFields());
			if (!followRedirects || code / 100 != 3 || location == null || hops > 10)
				return r;
			method = "GET";
			path = r.location;
			data = null;
		}
	}

	// ---- database ----

	/** New autocommit JDBC connection to renverio_db (close it). */
	public static Connection db() throws Exception {
		return DriverManager.getConnection(DB_URL, DB_USER, DB_PASSWORD);
	}

	/** Runs an INSERT/UPDATE/DELETE with ? parameters; returns the row count. */
	public static int update(String sql, Object... params) throws Exception {
		try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			return ps.executeUpdate();
		}
	}

	/** First column of the first row of a query with ? parameters (null when no row). */
	public static Object query(String sql, Object... params) throws Exception {
		try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}

	/** A number from {@link #query}, e.g. count("select count(*) from logs where detail_id=?", 120). */
	public static int count(String sql, Object... params) throws Exception {
		Object o = query(sql, params);
		return o == null ? 0 : ((Number) o).intValue();
	}

	/**
	 * Puts the database back into the seed state: deletes every row of every table (users, jobs, logs,
	 * disk, settings, ...) and runs src/main/sql/seed.sql again. Sequences are left as they are.
	 */
	public static void resetDb() throws Exception {
		String seed = new String(Files.readAllBytes(Paths.get("src/main/sql/seed.sql")), StandardCharsets.UTF_8);
		try (Connection c = db(); Statement st = c.createStatement()) {
			st.execute("SET lock_timeout = '20s'");
			c.setAutoCommit(false);
			st.execute("SET LOCAL session_replication_role = replica");
			List<String> tables = new java.util.ArrayList<String>();
			try (ResultSet rs = st.executeQuery("SELECT table_name FROM information_schema.tables"
					+ " WHERE table_schema = 'public' AND table_type = 'BASE TABLE'")) {
				while (rs.next())
					tables.add(rs.getString(1));
			}
			for (String t : tables)
				st.executeUpdate("DELETE FROM \"" + t + "\"");
			st.execute(seed);
			c.commit();
		}
	}

	/** Sets one settings row, e.g. setSetting("PUBLISH_MODE", "MODE", "64"). */
	public static void setSetting(String section, String key, String value) throws Exception {
		assertEquals(1, update("UPDATE settings SET value = ? WHERE section_name = ? AND key_name = ?", value, section, key));
	}

	/** Value of one settings row. */
	public static String setting(String section, String key) throws Exception {
		return (String) query("SELECT value FROM settings WHERE section_name = ? AND key_name = ?", section, key);
	}

	/** Lower-case hex MD5, as the app stores passwords. */
	public static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}

	/**
	 * Inserts a user directly into the database (authority: 0 publisher, 1 admin, 2 approver, 3 both;
	 * adLogin/adPassword may be null outside modes 8/16) and returns its user_id.
	 */
	public static int createUser(String login, String password, int authority, String adLogin, String adPassword) throws Exception {
		int id = count("SELECT coalesce(max(user_id), 0) + 1 FROM users");
		update("INSERT INTO users (user_id, login_name, passwd, login_error_count, account_locked, ad_login_name, ad_passwd,"
				+ " ad_login_error_count, ad_account_locked, passwd_update_time, flg_send_expire_email, authority, full_name,"
				+ " email_address, create_time, update_time, flg_delete) VALUES (?, ?, ?, 0, 0, ?, ?, 0, 0, now(), 0, ?, ?, '', now(), now(), 0)",
				id, login, md5(password), adLogin, adPassword == null ? null : md5(adPassword), authority, login);
		return id;
	}

	/** Inserts an administrator (authority 3 = admin and approver) and returns its user_id. */
	public static int createAdmin(String login, String password) throws Exception {
		return createUser(login, password, 3, null, null);
	}

	/** Logs in through /login.do in this test's session and checks that it redirects to the job list. */
	protected void login(String login, String password) throws Exception {
		Response r = post("login.do", "username", login, "password", password);
		if (!r.redirectsTo("jobList.do"))
			throw new AssertionError("login of " + login + " failed: " + r);
	}
}
