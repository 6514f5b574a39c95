/*
 * Builds one SessionFactory when the class loads and gives each thread its own Session through a
 * ThreadLocal. currentSession opens a session on demand, and closeSession must run at the end of
 * each request; without it, a later request on the same thread gets the same open session.
 */
package renverio.struts.dao;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Hibernateセッションをスレッド毎に保持する
 */
public class HibernateSessionFactory {

	/**
	 * Kept as a field so that getProperty can read it after the factory is built; a bad
	 * configuration file fails class initialization.
	 */
	private static final Configuration configuration = new Configuration().configure("/hibernate.cfg.xml");

	private static final SessionFactory sessionFactory = configuration.buildSessionFactory();

	private static final ThreadLocal<Session> threadLocal = new ThreadLocal<Session>();

	/**
	 * 現スレッドのセッションを返す（閉じていれば開き直す）
	 */
	public static Session currentSession() {
		Session session = threadLocal.get();
		if (session == null || !session.isOpen()) {
			session = sessionFactory.openSession();
			threadLocal.set(session);
		}
		return session;
	}

	/**
	 * hibernate.cfg.xml の設定値（DBConnection の接続先とユーザー）
	 */
	public static String getProperty(String name) {
		return configuration.getProperty(name);
	}

	/**
	 * 現スレッドのセッションを閉じる（リクエストの終わりに HibernateSessionFilter が呼ぶ）
	 */
	public static void closeSession() {
		Session session = threadLocal.get();
		// The slot is cleared before close, so the thread drops this session even if close throws.
		threadLocal.set(null);
		if (session != null && session.isOpen()) {
			session.close();
		}
	}
}
