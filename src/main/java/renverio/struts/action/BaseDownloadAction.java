/*
 * Base for download actions with the same bitmask permission check, reusing one UserDAO per action
 * instance.
 */
package renverio.struts.action;

import renverio.struts.dao.UserDAO;

import org.apache.struts.actions.DownloadAction;

public abstract class BaseDownloadAction extends DownloadAction {
	
	protected UserDAO userDao = new UserDAO();
	
	protected boolean hasAuthority(Integer userId, int authorityLevels) 
	{
		boolean result = false;
		
		// Example: authority level 6 with mask 4 gives 6 & 4 = 4, so access is granted; a mask of
		// 1 gives 0 and it is refused.
		if (userId != null && userId.intValue() > 0
				&& (userDao.getAuthorityLevel(userId).intValue() & authorityLevels) > 0) {
			result = true;
		}

		return result;
	}	
}
