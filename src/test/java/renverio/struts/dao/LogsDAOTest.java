/*
 * Checks that LogsDAO inserts log rows and reads back the rows of a single day, with the login
 * name of ext_id1 filled in. reset clears logs and users and adds user 1, whom the log rows refer
 * to.
 */
package renverio.struts.dao;

import static org.junit.Assert.*;
import static renverio.struts.WebTestSupport.*;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;

import renverio.struts.bean.Logs;

public class LogsDAOTest {

	@Before
	public void reset() throws Exception {
		update("delete from logs");
		update("delete from users");
		update("insert into users (user_id, login_name, passwd, authority) values (1, 'logger01', ?, 1)", "x");
	}

	@Test
	public void insertedLogIsFoundOnItsDayOnly() throws Exception {
		// This row is dated yesterday, so only the query for yesterday returns it.
		update("insert into logs (log_type, event_id, detail_id, log_time, ext_id1) values (1, 12, 120, now() - interval '1 day', 1)");
		Logs l = new Logs();
		l.setLog_type(1);
		l.setEvent_id(13);
		l.setDetail_id(127);
		l.setExt_id1(1);
		l.setExt_id2(0);
		new LogsDAO().Insert(l);
		// noAdminAuth(1) adds a second row for today; it is read back below with detail_id 122 and
		// log_type 2.
		new LogsDAO().noAdminAuth(1);

		Logs[] today = new LogsDAO().Retrieve(new Date());
		assertEquals(2, today.length);
		// today[0] is the row inserted through Insert: msg_log is L followed by its detail_id, and
		// ext1_str is the login name of user 1.
		assertEquals("L127", today[0].getMsg_log());
		assertEquals("logger01", today[0].getExt1_str());
		assertEquals(122, today[1].getDetail_id());
		assertEquals(2, today[1].getLog_type());
		assertEquals(1, new LogsDAO().Retrieve(new Date(System.currentTimeMillis() - 86400000L)).length);
	}
}
