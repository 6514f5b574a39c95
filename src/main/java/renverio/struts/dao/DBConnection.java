/*
 * Opens a plain PostgreSQL JDBC connection, with the url, user name and password read from the
 * Hibernate configuration through HibernateSessionFactory.getProperty.
 */
package renverio.struts.dao;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * renverio_dbへのJDBC接続（接続先とユーザーは hibernate.cfg.xml から）
 */
public class DBConnection {

	public DBConnection() {
	}

	/**
	 * 新しい自動コミットの接続を返す。失敗時はnull
	 */
	public Connection getConnection() {
		try {
			Class.forName("org.postgresql.Driver");
			Connection conn = DriverManager.getConnection(HibernateSessionFactory.getProperty("hibernate.connection.url"),
					HibernateSessionFactory.getProperty("hibernate.connection.username"), HibernateSessionFactory.getProperty("hibernate.connection.password"));
			conn.setAutoCommit(true);
			return conn;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
