package renverio.struts.dao;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File operations used by the restore: recursive delete and byte copy.
 */
public class MovingFile {

	public MovingFile() {
	}

	/** Deletes f; a directory is deleted with everything under it. */
	public static void delete(File f) throws Exception {
		File[] children = f.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				delete(children[i]);
			}
		}
		f.delete();
	}

	/** Copies the bytes of src to dest, replacing dest. */
	public static void copyFile(File src, File dest) throws Exception {
		Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
