/*
 * Calls UtilityDAO's character checks, address and host checks, conversions, archive extraction
 * and user CSV reading with fixed inputs and expected results, and uses ZipUtility to write the
 * archive. No database is involved; files are made in a TemporaryFolder rule, which JUnit removes
 * after each test.
 */
package renverio.struts.dao;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import renverio.struts.bean.Users;

public class UtilityDAOTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final UtilityDAO u = new UtilityDAO();

	@Test
	public void characterChecks() {
		// Digits only: a minus sign or a decimal point fails.
		assertTrue(u.isNumeric("0123"));
		assertFalse(u.isNumeric("-12"));
		assertFalse(u.isNumeric("1.5"));
		assertTrue(u.isAlpha("JP"));
		assertFalse(u.isAlpha("J1"));
		assertTrue(u.isAlphaNumeric("user01"));
		// An underscore fails, and null gives false rather than an exception.
		assertFalse(u.isAlphaNumeric("user_01"));
		assertFalse(u.isAlphaNumeric(null));
		assertTrue(u.isAlphaNumericSpecial("pa$$w0rd!"));
		assertFalse(u.isAlphaNumericSpecial("pass word"));
		// Hyphen, comma, period, parentheses and space pass; a semicolon fails.
		assertTrue(u.isAlphaNumAndMoreSpecial("Tokyo-to, Dept. (A)"));
		assertFalse(u.isAlphaNumAndMoreSpecial("Tokyo;"));
		// Dots pass, while an underscore fails.
		assertTrue(u.isAlphaNumericPublishTo("192.168.0.5"));
		assertFalse(u.isAlphaNumericPublishTo("host_name"));
		// True for five copies of one character, false once a single character differs.
		assertTrue(u.isTheSame("aaaaa"));
		assertFalse(u.isTheSame("aaaab"));
		// Space and tilde count as keyboard symbols; a tab does not.
		assertTrue(u.isKeyBoardSymbol("a b~"));
		assertFalse(u.isKeyBoardSymbol("a\tb"));
		// An address needs a domain after @ and no space in the local part.
		assertTrue(u.validateEmail("john.doe@mail.example.com"));
		assertFalse(u.validateEmail("john.doe@"));
		assertFalse(u.validateEmail("john doe@example.com"));
	}

	@Test
	public void networkChecks() {
		// Needs four dotted parts, each from 0 to 255; a part of 256 or only three parts fails.
		assertTrue(u.CheckIP("192.168.0.255"));
		assertFalse(u.CheckIP("192.168.0.256"));
		assertFalse(u.CheckIP("192.168.0"));
		assertTrue(u.CheckIPVal("10.0.0.1"));
		assertFalse(u.CheckIPVal("127.0.0.1"));
		assertFalse(u.CheckIPVal("0.1.2.3"));
		assertFalse(u.CheckIPVal("224.0.0.1"));
		assertTrue(u.CheckSubnetMask("255.255.240.0"));
		assertFalse(u.CheckSubnetMask("255.0.255.0"));
		assertTrue(u.CheckGateway("192.168.1.10", "255.255.255.0", "192.168.1.1"));
		assertFalse(u.CheckGateway("192.168.1.10", "255.255.255.0", "192.168.2.1"));
		// An empty label between two dots fails.
		assertTrue(u.isValidServer("smtp.example.com"));
		assertFalse(u.isValidServer("smtp..example.com"));
		assertTrue(u.CheckServerVal("smtp.example.com"));
		assertTrue(u.CheckServerVal("10.1.1.1"));
		assertTrue(u.CheckServerVal("127.0.0.1"));
		assertFalse(u.CheckServerVal("224.1.1.1"));
		assertFalse(u.CheckServerVal("300.1.1.1"));
		// A special character may not stand first or last.
		assertTrue(u.isFirstEndSpecChar("host-1"));
		assertFalse(u.isFirstEndSpecChar("host-"));
		assertFalse(u.isFirstEndSpecChar(".host"));
		// A leading digit fails.
		assertTrue(u.isFirstNumChar("host1"));
		assertFalse(u.isFirstNumChar("1host"));
		// A host name allows no dot; a domain allows dots but not two in a row.
		assertTrue(u.isHostDomain("my-host"));
		assertFalse(u.isHostDomain("my.host"));
		assertTrue(u.isDomain("example.co.jp"));
		assertFalse(u.isDomain("example..jp"));
	}

	@Test
	public void conversions() throws Exception {
		// The MD5 of "abc" is returned as lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", u.convertToMD5("abc"));
		// Builds the garbled string that UTF-8 bytes become when read as ISO-8859-1; convertoUTF8
		// turns it back, and null gives an empty string.
		String latin1 = new String("日本".getBytes("UTF-8"), "ISO-8859-1");
		assertEquals("日本", u.convertoUTF8(latin1));
		assertEquals("", u.convertoUTF8(null));
		// Mode 0 uses steps of 1000, so 4700000000 bytes give 4.7 GB; mode 1 uses steps of 1024,
		// so 1572864 / 1048576 = 1.5 MB.
		assertEquals("4.7 GB", u.convertByte(4700000000d, 0));
		assertEquals("1.5 MB", u.convertByte(1572864d, 1));
	}

	@Test
	public void zipThenUnzipKeepsSubFolders() throws Exception {
		File src = tmp.newFolder("src");
		Files.write(new File(src, "BASIC_JOB.CSV").toPath(), "a,b".getBytes());
		new File(src, "job1").mkdir();
		Files.write(new File(src, "job1/list.xml").toPath(), "<x/>".getBytes());
		File zip = new File(tmp.getRoot(), "backup.dat");
		// Zips src, with one file at the top and one inside job1, into backup.dat.
		new ZipUtility(src.getPath(), zip.getPath()).zip();

		File dest = tmp.newFolder("dest");
		// The returned names are entry paths relative to the archive root, with / as separator;
		// they are sorted, so the archive's entry order does not matter.
		String[] names = u.unzipFile(zip, dest.getPath());
		Arrays.sort(names);
		assertArrayEquals(new String[] {"BASIC_JOB.CSV", "job1/list.xml"}, names);
		assertEquals("<x/>", new String(Files.readAllBytes(new File(dest, "job1/list.xml").toPath())));
		// Zipping leaves the source folder in place.
		assertTrue(src.isDirectory());
	}

	@Test
	public void readImportUserCSV() throws Exception {
		File csv = tmp.newFile("users.csv");
		// The first row has all six columns, then comes a blank line, then a row with only login
		// name and password.
		Files.write(csv.toPath(), "user01,pass01,12345,67890,Taro,taro@example.com\n\nuser02,pass02\n".getBytes("UTF-8"));

		// With 5, the third and fourth columns are the authentication values; the blank line is
		// skipped, so two users come back. The short row gets empty authentication values but a
		// null full name.
		Users[] ad = u.readImportUserCSV(5, csv, "UTF-8");
		assertEquals(2, ad.length);
		assertEquals("user01", ad[0].getLogin_name());
		assertEquals("pass01", ad[0].getPasswd());
		assertEquals("12345", ad[0].getAd_login_name());
		assertEquals("67890", ad[0].getAd_passwd());
		assertEquals("Taro", ad[0].getFull_name());
		assertEquals("taro@example.com", ad[0].getEmail_address());
		assertEquals("", ad[1].getAd_login_name());
		assertNull(ad[1].getFull_name());

		// With 4, no authentication columns are read, so the third and fourth columns become full
		// name and email.
		Users[] plain = u.readImportUserCSV(4, csv, "UTF-8");
		assertEquals("12345", plain[0].getFull_name());
		assertEquals("67890", plain[0].getEmail_address());
	}
}
