/*
 * Checks ViewJobListDAO against one basic job with two publish jobs by the same user, one of them
 * flagged deleted. reset empties disk, publish_job, basic_job and users in that order, sets
 * PUBLISH_MODE to 1 and inserts the fixture rows.
 */
package renverio.struts.dao;

import static org.junit.Assert.*;
import static renverio.struts.WebTestSupport.*;

import java.math.BigInteger;

import org.junit.Before;
import org.junit.Test;

import renverio.struts.bean.View_job_list;

public class ViewJobListDAOTest {

	@Before
	public void reset() throws Exception {
		update("delete from disk");
		update("delete from publish_job");
		update("delete from basic_job");
		update("delete from users");
		setSetting("PUBLISH_MODE", "MODE", "1");
		update("insert into users (user_id, login_name, passwd, authority, full_name) values (1, 'admin01', 'x', 1, 'Admin One')");
		update("insert into basic_job (basic_job_id, job_name, disk_type, job_type, spool_size) values (1, 'jobA', 1, 1, 100)");
		update("insert into publish_job (publish_job_id, basic_job_id, publisher_id, publish_status) values (1, 1, 1, 7)");
		// Job 2 has flg_delete 1 and must stay out of the list.
		update("insert into publish_job (publish_job_id, basic_job_id, publisher_id, publish_status, flg_delete) values (2, 1, 1, 7, 1)");
	}

	@Test
	public void jobListShowsUndeletedJobsWithPublisher() throws Exception {
		ViewJobListDAO dao = new ViewJobListDAO();
		// Only job 1 comes back, carrying the job name from basic_job, the publisher's login name
		// from users, and spool_size as a BigInteger.
		View_job_list[] jobs = dao.RetrieveList(1, 1, 1, " order by vjl.create_time desc");
		assertEquals(1, jobs.length);
		assertEquals(1, jobs[0].getPublish_job_id());
		assertEquals("jobA", jobs[0].getJob_name());
		assertEquals("admin01", jobs[0].getPublisher_login_name());
		assertEquals(BigInteger.valueOf(100), jobs[0].getSpool_size());
		assertEquals(0, jobs[0].getFlg_republishable_job());
		// CountJobList agrees with the single undeleted job.
		assertEquals(Long.valueOf(1), dao.CountJobList(0, 1, 1, 1, 0, null, 0));
		// delflagJob gives 1 for job 2, whose flg_delete reset set to 1.
		assertEquals(Integer.valueOf(1), dao.delflagJob(2));
	}
}
