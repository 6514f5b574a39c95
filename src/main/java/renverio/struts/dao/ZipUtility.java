package renverio.struts.dao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips every file under a directory, recursively, into one zip file. Entry names are relative to
 * the directory ("BASIC_JOB.CSV", "<dir>/<x>.xml"), so UtilityDAO.unzipFile restores the same
 * layout. The directory itself is left in place.
 */
public class ZipUtility {

	private final File srcDir;
	private final String zipFileName;

	public ZipUtility(String srcDirName, String zipFileName) {
		this.srcDir = new File(srcDirName);
		this.zipFileName = zipFileName;
	}

	public void zip() throws Exception {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
		try {
			add(out, srcDir, "");
		} finally {
			out.close();
		}
	}

	private void add(ZipOutputStream out, File dir, String prefix) throws Exception {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			String name = prefix + files[i].getName();
			if (files[i].isDirectory()) {
				add(out, files[i], name + "/");
				continue;
			}
			putFile(out, files[i], name);
		}
	}

	/** Adds one file to the zip as the entry name. */
	static void putFile(ZipOutputStream out, File file, String name) throws Exception {
		out.putNextEntry(new ZipEntry(name));
		FileInputStream in = new FileInputStream(file);
		try {
			in.transferTo(out);
		} finally {
			in.close();
		}
		out.closeEntry();
	}
}
