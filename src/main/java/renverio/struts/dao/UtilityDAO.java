package renverio.struts.dao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.struts.upload.FormFile;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import renverio.struts.bean.Logs;
import renverio.struts.bean.Users;
import renverio.struts.resource.Constants;

/**
 * Stateless checks, conversions and file helpers shared by the actions. It holds no fields, so one
 * instance may be shared between threads.
 */
public class UtilityDAO {

	private static final String INSPECTIONLOG = "inspectionLog";

	public UtilityDAO() {
	}

	private static boolean matches(String s, String regex) {
		return s != null && s.matches(regex);
	}

	/** Digits only; signs, spaces and decimal points fail. */
	public boolean isNumeric(String s) {
		return matches(s, "[0-9]+");
	}

	public boolean isAlpha(String s) {
		return matches(s, "[A-Za-z]+");
	}

	public boolean isAlphaNumeric(String s) {
		return matches(s, "[A-Za-z0-9]+");
	}

	/** Password characters: printable ASCII without the space. */
	public boolean isAlphaNumericSpecial(String s) {
		return matches(s, "[\\x21-\\x7E]+");
	}

	/** Certificate subject fields: letters, digits, space and the PrintableString punctuation. */
	public boolean isAlphaNumAndMoreSpecial(String s) {
		return matches(s, "[A-Za-z0-9 '()+,./:=?-]+");
	}

	/** Certificate "issue to": host name or IP address characters. */
	public boolean isAlphaNumericPublishTo(String s) {
		return matches(s, "[A-Za-z0-9.-]+");
	}

	/** True when every character is the same one, e.g. "aaaaa". */
	public boolean isTheSame(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		for (int i = 1; i < s.length(); i++) {
			if (s.charAt(i) != s.charAt(0)) {
				return false;
			}
		}
		return true;
	}

	/** Printable ASCII that can be typed on a keyboard, space included. */
	public boolean isKeyBoardSymbol(String s) {
		return matches(s, "[\\x20-\\x7E]+");
	}

	public boolean validateEmail(String s) {
		return matches(s, "[A-Za-z0-9!#$%&'*+/=?^_`{|}~.-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*");
	}

	/** Host name, FQDN or dotted IPv4 format. */
	public boolean isValidServer(String s) {
		return matches(s, "[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*");
	}

	/**
	 * A server given as an IPv4 literal must pass CheckIPVal or be a loopback address (a server on
	 * the device itself; MailJNI sends only to IPv4 literals); a name passes.
	 */
	public boolean CheckServerVal(String s) {
		if (matches(s, "[0-9.]+")) {
			return CheckIPVal(s) || (CheckIP(s) && s.startsWith("127."));
		}
		return true;
	}

	/** Dotted quad, each octet 0-255. */
	public boolean CheckIP(String s) {
		if (!matches(s, "[0-9]{1,3}(\\.[0-9]{1,3}){3}")) {
			return false;
		}
		String[] octets = s.split("\\.");
		for (int i = 0; i < octets.length; i++) {
			if (Integer.parseInt(octets[i]) > 255) {
				return false;
			}
		}
		return true;
	}

	/** Rejects 0.x, 127.x and 224 and above (multicast, reserved, broadcast). */
	public boolean CheckIPVal(String s) {
		if (!CheckIP(s)) {
			return false;
		}
		int first = Integer.parseInt(s.split("\\.")[0]);
		return first != 0 && first != 127 && first < 224;
	}

	private static int toInt(String ip) {
		String[] o = ip.split("\\.");
		int v = 0;
		for (int i = 0; i < 4; i++) {
			v = (v << 8) | Integer.parseInt(o[i]);
		}
		return v;
	}

	/** A non-zero mask whose 1-bits are contiguous from the top. */
	public boolean CheckSubnetMask(String s) {
		if (!CheckIP(s)) {
			return false;
		}
		int inv = ~toInt(s);
		return toInt(s) != 0 && (inv & (inv + 1)) == 0;
	}

	/** The gateway lies in the network of ip/mask. */
	public boolean CheckGateway(String ip, String mask, String gateway) {
		if (!CheckIP(ip) || !CheckIP(mask) || !CheckIP(gateway)) {
			return false;
		}
		int m = toInt(mask);
		return (toInt(ip) & m) == (toInt(gateway) & m);
	}

	/** True (valid) when the first and last characters are letters or digits. */
	public boolean isFirstEndSpecChar(String s) {
		return matches(s, "[A-Za-z0-9](.*[A-Za-z0-9])?");
	}

	/** True (valid) when the first character is not a digit. */
	public boolean isFirstNumChar(String s) {
		return s != null && s.length() > 0 && !Character.isDigit(s.charAt(0));
	}

	public boolean isHostDomain(String host) {
		return matches(host, "[A-Za-z0-9-]+");
	}

	public boolean isDomain(String domain) {
		return matches(domain, "[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*");
	}

	/** 32-character hex MD5 of s. */
	public String convertToMD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				sb.append(String.format("%02x", digest[i] & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Request parameters arrive decoded as ISO-8859-1; this re-decodes their bytes as UTF-8. */
	public String convertoUTF8(String s) {
		if (s == null) {
			return "";
		}
		try {
			return new String(s.getBytes("ISO-8859-1"), "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** Display string of a size in bytes; bType 1 uses 1024-based units, others 1000-based. */
	public String convertByte(double size, int bType) {
		double base = (bType == 1) ? 1024 : 1000;
		String[] units = {"B", "KB", "MB", "GB", "TB"};
		int u = 0;
		while (size >= base && u < units.length - 1) {
			size /= base;
			u++;
		}
		return new DecimalFormat("0.##").format(size) + " " + units[u];
	}

	/**
	 * Writes the upload into dir under the client's file name (both modes). Never returns null: on
	 * failure it returns a File that does not exist.
	 */
	public File saveFile(FormFile file, String dir, int mode) {
		if (file == null || file.getFileName() == null || file.getFileName().length() == 0) {
			return new File("");
		}
		new File(dir).mkdirs();
		File dest = new File(dir, new File(file.getFileName()).getName());
		try {
			InputStream in = file.getInputStream();
			OutputStream out = new FileOutputStream(dest);
			try {
				in.transferTo(out);
			} finally {
				out.close();
				in.close();
			}
			return dest;
		} catch (Exception e) {
			e.printStackTrace();
			dest.delete();
			return new File("");
		}
	}

	/**
	 * One user per row, no header: login, password, [ad_login, ad_password when publishMode is
	 * above BATCH], full_name, email. Passwords are plain; the import action checks and hashes them.
	 */
	public Users[] readImportUserCSV(int publishMode, File csv, String charset) throws Exception {
		boolean ad = publishMode > Constants.BATCH;
		List users = new ArrayList();
		CSVReader reader = new CSVReader(new InputStreamReader(new FileInputStream(csv), charset));
		try {
			String[] row;
			while ((row = reader.readNext()) != null) {
				if (row.length == 1 && row[0].length() == 0) {
					continue;
				}
				Users u = new Users();
				int c = 0;
				u.setLogin_name(column(row, c++, ""));
				u.setPasswd(column(row, c++, ""));
				if (ad) {
					u.setAd_login_name(column(row, c++, ""));
					u.setAd_passwd(column(row, c++, ""));
				}
				u.setFull_name(column(row, c++, null));
				u.setEmail_address(column(row, c++, null));
				users.add(u);
			}
		} finally {
			reader.close();
		}
		return (Users[]) users.toArray(new Users[users.size()]);
	}

	private static String column(String[] row, int i, String missing) {
		return i < row.length ? row[i] : missing;
	}

	/** Extracts zip into destDir, sub-folders included; returns the file names relative to destDir. */
	public String[] unzipFile(File zip, String destDir) throws Exception {
		List names = new ArrayList();
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		try {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				if (entry.isDirectory()) {
					continue;
				}
				File out = new File(destDir, entry.getName());
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				try {
					in.transferTo(os);
				} finally {
					os.close();
				}
				names.add(entry.getName());
			}
		} finally {
			in.close();
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	/** Writes content to Constants.SMARTFILE in dir and returns its path. */
	public String createTextFile(String content, String dir) throws Exception {
		new File(dir).mkdirs();
		File file = new File(dir, Constants.SMARTFILE);
		Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			w.write(content == null ? "" : content);
		} finally {
			w.close();
		}
		return file.getPath();
	}

	/** Zips the named files of srcDir into Constants.OPLOGZIP in destDir and returns its path. */
	public String makeZipLogFile(String srcDir, String[] fileNames, String destDir) throws Exception {
		File[] files = new File[fileNames.length];
		for (int i = 0; i < fileNames.length; i++) {
			files[i] = new File(srcDir, fileNames[i]);
		}
		return zipFiles(files, new File(destDir, Constants.OPLOGZIP));
	}

	/**
	 * Writes the logs as CSV rows (time in datePattern, type, message) and zips the file in destDir;
	 * returns the zip's path.
	 */
	public String makeZipInspectionLogFile(Logs[] logs, String destDir, String datePattern) throws Exception {
		new File(destDir).mkdirs();
		File csv = new File(destDir, INSPECTIONLOG + ".csv");
		SimpleDateFormat format = new SimpleDateFormat(datePattern);
		CSVWriter writer = new CSVWriter(new OutputStreamWriter(new FileOutputStream(csv), "UTF-8"));
		try {
			for (int i = 0; i < logs.length; i++) {
				writer.writeNext(new String[] {
						logs[i].getLog_time() == null ? "" : format.format(logs[i].getLog_time()),
						logs[i].getLog_type_string(), logs[i].getMsg_log()});
			}
		} finally {
			writer.close();
		}
		String zip = zipFiles(new File[] {csv}, new File(destDir, INSPECTIONLOG + ".zip"));
		csv.delete();
		return zip;
	}

	/** Zips files, each under its own name, into zip; returns the zip's path. */
	private static String zipFiles(File[] files, File zip) throws Exception {
		zip.getParentFile().mkdirs();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		try {
			for (int i = 0; i < files.length; i++) {
				ZipUtility.putFile(out, files[i], files[i].getName());
			}
		} finally {
			out.close();
		}
		return zip.getPath();
	}
}
