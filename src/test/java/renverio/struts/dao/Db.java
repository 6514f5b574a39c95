package renverio.struts.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Plain JDBC access to renverio_db for the DAO tests (resetting tables, setting up rows, reading back).
 */
class Db {

	static void exec(String sql, Object... args) throws Exception {
		Connection c = new DBConnection().getConnection();
		try {
			PreparedStatement ps = c.prepareStatement(sql);
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			ps.execute();
		} finally {
			c.close();
		}
	}

	static Object value(String sql, Object... args) throws Exception {
		Connection c = new DBConnection().getConnection();
		try {
			PreparedStatement ps = c.prepareStatement(sql);
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getObject(1) : null;
		} finally {
			c.close();
		}
	}

	static void setting(String section, String key, String value) throws Exception {
		exec("update settings set value = ? where section_name = ? and key_name = ?", value, section, key);
	}
}
