package renverio.struts.resource;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import renverio.struts.dao.HibernateSessionFactory;

/**
 * Closes the Hibernate session of the request's thread when the request ends. Some DAOs leave
 * their session open; without this the next request on the same servlet thread would read the
 * entities cached in it.
 */
public class HibernateSessionFilter implements Filter {
	public void init(FilterConfig config) {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		try {
			chain.doFilter(request, response);
		} finally {
			HibernateSessionFactory.closeSession();
		}
	}

	public void destroy() {
	}
}
