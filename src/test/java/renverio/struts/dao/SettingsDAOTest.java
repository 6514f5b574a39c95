/*
 * Checks SettingsDAO against the settings table: every no-argument String getter returns a value,
 * and a written value reads back. reset runs both before and after each test, so PUBLISH_MODE/MODE
 * is 1 and SEND_EMAIL/WORKFLOW is 0 at each test's start and end.
 */
package renverio.struts.dao;

import static org.junit.Assert.*;
import static renverio.struts.WebTestSupport.*;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SettingsDAOTest {

	private final SettingsDAO dao = new SettingsDAO();

	@Before
	@After
	public void reset() throws Exception {
		setSetting("PUBLISH_MODE", "MODE", "1");
		setSetting("SEND_EMAIL", "WORKFLOW", "0");
	}

	/** Every single-value getter needs its seed row; a missing one throws a NullPointerException. */
	@Test
	public void everyGetterFindsItsRow() throws Exception {
		int called = 0;
		for (Method m : SettingsDAO.class.getDeclaredMethods()) {
			// Getters are picked by their shape (no parameters, String result) through reflection,
			// so a new getter is covered without being listed here.
			if (m.getParameterTypes().length == 0 && m.getReturnType() == String.class) {
				assertNotNull(m.getName(), m.invoke(dao));
				called++;
			}
		}
		// Fails if the filter matched too few methods, which would otherwise let the loop pass
		// without checking anything.
		assertTrue(called > 50);
		assertEquals(1, dao.retrieveOpMode());
		assertEquals("10", dao.retrieveSettingVal("TIME_DIFFERENCE", "TIME"));
		assertEquals(14, dao.retrieveNetwork().length);
	}

	@Test
	public void updateIsStoredAndReadBack() throws Exception {
		// setWorkFlow reports success with true, and the value is checked both in the table and
		// through getEmailWorkflow.
		assertTrue(dao.setWorkFlow("1"));
		assertEquals("1", query("select value from settings where section_name = 'SEND_EMAIL' and key_name = 'WORKFLOW'"));
		assertEquals("1", dao.getEmailWorkflow());
		setSetting("PUBLISH_MODE", "MODE", "8");
		assertEquals(8, dao.retrieveOpMode());
	}
}
