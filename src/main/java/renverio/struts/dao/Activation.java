package renverio.struts.dao;

import java.security.MessageDigest;

/**
 * Derives the expected activation key from the device's stored code: getStringDigest gives the
 * digest, byteToAlnum turns it into 16 decimal digits. The callers compare the user's input with
 * it; nothing here prints or stores the result.
 */
public class Activation {

	public Activation() {
	}

	public byte[] getStringDigest(String s) throws Exception {
		return MessageDigest.getInstance("MD5").digest((s == null ? "" : s).getBytes("UTF-8"));
	}

	/** One decimal digit per digest byte, for the first 16 bytes. */
	public String byteToAlnum(byte[] digest) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			sb.append((digest[i] & 0xff) % 10);
		}
		return sb.toString();
	}
}
