/*
 * Gives dispatch-style actions a permission check: hasAuthority passes only for a positive user id
 * whose UserDAO authority level shares a bit with the requested mask.
 */
package renverio.struts.action;

import renverio.struts.dao.UserDAO;

import org.apache.struts.action.Action;

public class BaseAction extends org.apache.struts.actions.DispatchAction {
	protected boolean hasAuthority(Integer userId, int authorityLevels) 
	{
		boolean result = false;
		
		UserDAO userDao = new UserDAO();
		if (userId != null && userId.intValue() > 0
				&& (userDao.getAuthorityLevel(userId).intValue() & authorityLevels) > 0) {
			result = true;
		}

		return result;
	}	
}
