/*
 * Shows the stored network configuration to administrators and validates and saves the changes
 * they submit. execute reads the "do" request parameter and routes to showSettings or
 * saveSettings. Both methods reject a missing or non-positive session user id and any authority
 * level other than ADMINISTRATOR or ADMINAPPROVER, logging the denied attempt. saveSettings sets
 * the web-app status to EDIT_NETWORK while it runs and puts it back to NOSTATUS before each return
 * after that point. It builds parallel key and value arrays, stores them through
 * SettingsDAO.updateNetwork, applies them through a native library call and then writes a log
 * entry.
 */
package renverio.struts.action;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.JNI.SetNetworkJNI;
import renverio.struts.bean.Logs;
import renverio.struts.bean.NetworkSettings;
import renverio.struts.bean.View_device_status;
import renverio.struts.dao.DeviceStatusDAO;
import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.PublishJobDAO;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.dao.UtilityDAO;
import renverio.struts.dao.ViewDeviceStatusDAO;
import renverio.struts.form.networkForm;
import renverio.struts.resource.Constants;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class networkSettingAction extends DispatchAction{
	/**
	 * Forward names looked up in the Struts mapping: "success" and "error" end a save, and
	 * "sendError" is used for bad requests and access failures.
	 */
	private static final String SUCCESS = "success";
	private static final String ERROR="error";
	private static final String ERRORFOUND="sendError";
	/**
	 * Status values such as EDIT_NETWORK, NOSTATUS and BACKINGUP are read through this instance.
	 */
	private static final Constants cons = new Constants();
	
	/**
	 * A single static UserDAO is shared by every request this action handles and is used only for
	 * authority-level lookups.
	 */
	private static final UserDAO ud = new UserDAO();
	
	/**
	 * Accepted values of the "do" request parameter; any other value, or no value, leads to the
	 * sendError forward.
	 */
	private static final String SHOW_SETTINGS = "showSettings";
	private static final String SAVE_SETTINGS = "saveSettings";
	
	/**
	 * Returns the sendError forward instead of dispatching to a method.
	 */
	@Override
	protected ActionForward unspecified(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		return mapping.findForward(ERRORFOUND);
		
	}
	/**
	 * Overrides DispatchAction's own dispatching and chooses the method by comparing "do" to the
	 * two constants. On a save, a sessionExpired flag of 1 is cleared and the settings page is
	 * shown again instead of saving, so that submission is discarded; any other flag value lets
	 * the save go ahead.
	 */
	public ActionForward execute(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
	  
		ActionForward forward = null;
		HttpSession session = request.getSession();

		// showSettings stores 0 here as an autoboxed Integer, which is why the cast to Integer
		// holds for sessions that visited the page.
		Integer expired = (Integer) session.getAttribute("sessionExpired");
		String parameter = request.getParameter("do");

		if (SHOW_SETTINGS.equals(parameter)) {
	      forward = showSettings(mapping,form,request, response);

	    } else if(SAVE_SETTINGS.equals(parameter)) {
			if(expired==1){
				session.setAttribute("sessionExpired",0);
				forward=showSettings(mapping,form,request, response);
				}
			else
				forward = saveSettings(mapping,form,request, response);
	   	
	  }else{
		forward = mapping.findForward(ERRORFOUND);
	  }
	  return forward;
	}

	/**
	 * Reads each network value from SettingsDAO into a new NetworkSettings bean, attaches it to
	 * the form and forwards to "showNetworkSetting".
	 */
	public ActionForward showSettings(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		
		HttpSession session = request.getSession();
		// Resetting the flag here lets the next save from this session run normally.
		session.setAttribute("sessionExpired",0);
		Integer user_id = (Integer)session.getAttribute("userid");
		
		// Clears values left by an earlier save: last_path is set again at the end of this method,
		// and toreplace is only set by the domain-length error in saveSettings.
		session.removeAttribute("last_path");
		session.removeAttribute("toreplace");
		
		// No user in the session, or a non-positive id, goes straight to the error forward and
		// nothing is logged.
		if(user_id == null || user_id <=0)
			return mapping.findForward(ERRORFOUND);

		Integer authlev = ud.getAuthorityLevel(user_id);
		
		// Only the two admin levels may view the page; any other level is recorded through
		// noAdminAuth before the error forward.
		if((authlev != Constants.ADMINISTRATOR) && authlev != Constants.ADMINAPPROVER){ 
			LogsDAO ld = new LogsDAO();	
	    	ld.noAdminAuth(user_id);	
			return mapping.findForward(ERRORFOUND);
		}
		
		networkForm f = (networkForm)form;
		SettingsDAO sd = new SettingsDAO();
		NetworkSettings n = new NetworkSettings();
		
		n.setMac(sd.getNetworkMAC());
		
		n.setIpMethod(sd.getNetworkIPMethod());
		String tempIP = sd.getNetworkIPAddress();
		if(tempIP.equals("")){
			n.setIpAdd("192.168.192.168");
		} else {
			n.setIpAdd(tempIP);
		}
		String tempSubnet = sd.getNetworkSubnet();
		if(tempSubnet.equals("")){
			n.setSubnet("255.255.255.0");
		} else {
			n.setSubnet(tempSubnet);
		}
		
		String tmpGateway = sd.getNetworkGateway();
		n.setDefGateway(tmpGateway);

		
		n.setDnsMethod(sd.getNetworkDNSMethod());
		n.setDNS1(sd.getNetworkDNS1());
		n.setDNS2(sd.getNetworkDNS2());
		n.setDNS3(sd.getNetworkDNS3());

		n.setHostMethod(sd.getNetworkHostMethod());
		n.setHost(sd.getNetworkHost());
		n.setDomain(sd.getNetworkDomain());
		
		n.setRegister(sd.getNetworkDNSRegister());
		n.setDirRegister(sd.getNetworkDirRegister());
		
		f.setNet(n);
		
		// The three method flags are also placed in request scope, so the view can read them
		// without going through the form bean.
		request.setAttribute("ipmethod", n.getIpMethod());
		request.setAttribute("dnsmethod", n.getDnsMethod());
		request.setAttribute("hostmethod", n.getHostMethod());
		
		// Records this page as the last visited path, the same value saveSettings writes, so both
		// display and save lead back here.
		session.setAttribute("last_path","networkSetting.do?do=showSettings");
		return mapping.findForward("showNetworkSetting");	
	}
	
	/**
	 * Checks access and device state, then validates the submitted form field by field. Each
	 * failure adds one message key to msgs, stores the list in the session under "message" and
	 * returns the "error" forward.
	 */
	@SuppressWarnings("unchecked")
	public ActionForward saveSettings(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Raw list of message-key strings; on any error it holds exactly one key when placed in
		// the session.
		ArrayList msgs = new ArrayList();
		HttpSession session = request.getSession();
		Integer user_id = (Integer)session.getAttribute("userid");
		PublishJobDAO pjd = new PublishJobDAO();
		
		// Set before any check so that every outcome, including errors, points back to the
		// settings page.
		session.setAttribute("last_path","networkSetting.do?do=showSettings");
		session.removeAttribute("toreplace");
		
		DeviceStatusDAO ds = new DeviceStatusDAO();
		ViewDeviceStatusDAO vds = new ViewDeviceStatusDAO();
		// The device status snapshot is read once, and the maintenance and menu-operation checks
		// below use this single reading.
		View_device_status dsb = vds.retrieveDeviceStatus();
		
		// EDIT_NETWORK is set before the user is even checked, so each early return below has to
		// set NOSTATUS again.
		ds.setWebAppStatus(cons.EDIT_NETWORK);
		
		if(user_id == null || user_id <=0){
			ds.setWebAppStatus(cons.NOSTATUS);			
			return mapping.findForward(ERRORFOUND);

		} else {			
			if((ud.getAuthorityLevel(user_id) != Constants.ADMINISTRATOR) && ud.getAuthorityLevel(user_id) != Constants.ADMINAPPROVER){
				LogsDAO ld = new LogsDAO();	
		    	ld.noAdminAuth(user_id);
		    	ds.setWebAppStatus(cons.NOSTATUS);				
				return mapping.findForward(ERRORFOUND);
			}							
		}
				 
		session.removeAttribute("message");
		if(msgs!=null)
			msgs.clear();
		
		// The maintenance state can block the save: a receiving publish job is checked first, then
		// backing up, restoration and factory reset, each with its own message.
		int maintain_stat = dsb.getStatus_of_maintenance();
			
		if(pjd.cntRecevingJob()==true){
			ds.setWebAppStatus(cons.NOSTATUS);
			msgs.add("msg.setting.msg-218");
			session.setAttribute("message", msgs);
			return mapping.findForward(ERROR);
		}
			
		if(maintain_stat == cons.BACKINGUP){
			ds.setWebAppStatus(cons.NOSTATUS);
			msgs.add("msg.setting.msg-219");
			session.setAttribute("message", msgs);
			return mapping.findForward(ERROR);				  	
		} else {
			if(maintain_stat == cons.RESTORATION){
				ds.setWebAppStatus(cons.NOSTATUS);
				msgs.add("msg.setting.msg-220");
				session.setAttribute("message", msgs);
				return mapping.findForward(ERROR);				  	
			} else {
				if(maintain_stat == cons.FACTORYRESETTING){
					ds.setWebAppStatus(cons.NOSTATUS);
					msgs.add("msg.setting.msg-222");
					session.setAttribute("message", msgs);
					return mapping.findForward(ERROR);				  	
				}
			}
		}
			
		//----------------------------check whether a menu operation is in progress----------------------------//
		int status_of_menu_operation =  dsb.getStatus_of_menu_operation();
		// A menu-operation status of exactly 1 blocks the save; any other value lets it continue.
		if(status_of_menu_operation==1){
			ds.setWebAppStatus(cons.NOSTATUS);
			msgs.add("msg.setting.msg-223");
			session.setAttribute("message", msgs);
			return mapping.findForward(ERROR);
	    }
		  
		networkForm f= (networkForm)form;
		SettingsDAO sd = new SettingsDAO();
		NetworkSettings n = new NetworkSettings();
		UtilityDAO ch=new UtilityDAO();
		
		ArrayList valz=new ArrayList();
		ArrayList keyz=new ArrayList();
		
		// All three method fields must be present; otherwise the else branch at the end returns
		// the generic ERR-0013 error. From here on valz and keyz are parallel lists, with keyz[i]
		// naming the setting stored as valz[i]. Each branch must add as many values as keys are
		// added, in the same order, for example MAC_ADDRESS with f.getMac() at index 0.
		if(f.getIpMethod()!=null&&f.getDnsMethod()!=null&&f.getHostMethod()!=null){	
		    boolean chResult = false;
		   	
		   	/**
		   	 * Getting mac address from UI. 
		   	 */
		   	valz.add(f.getMac());
		   	/**
		   	 * Getting IP Method from UI. 
		   	 */
			valz.add(f.getIpMethod());
			/**
			 * If user decides uncheck auto-obtained configure then set a default value for dns and host.
			 */
			if(f.getIpMethod().equals("0")){
				// An IP method of "0" forces the stored DNS and host methods to "0" as well,
				// whatever the form sent. Because of this, the DNS and host checks below also run
				// whenever the IP method is "0".
				valz.add("0");
				valz.add("0");
			} else {
				/**
				 * Getting DNS Method and Get host method from UI. 
				 */
				valz.add(f.getDnsMethod());
				valz.add(f.getHostMethod());				
			}
				
			keyz.add("MAC_ADDRESS");
			keyz.add("IP_ADDRESS_SETTING");
			keyz.add("DNS_SERVER_SETTING");
			keyz.add("GET_HOSTNAME_SETTING");
			
			/**
			 * Getting DNS register from UI and set to network setting object and array as well. 
			 */
			if((f.getRegister()==null) || (f.getRegister().equals(""))){
				// A null or empty register flag is stored as "0", both in the bean passed to
				// updateNetwork and in the value list. The direct-register flag below follows the
				// same rule.
				n.setRegister("0");
				valz.add("0");
			} else {
				n.setRegister(f.getRegister());
				valz.add(f.getRegister());			
			}
			keyz.add("REGIST_DNS");
			
			/**
			 * Getting Direct register from UI and set to network setting object and array as well.
			 */
			if((f.getDirRegister()==null) || (f.getDirRegister().equals(""))){
				n.setDirRegister("0");
				valz.add("0");
			}else {
				n.setDirRegister(f.getDirRegister());
				valz.add(f.getDirRegister());
			}
			keyz.add("DIRECT_REGIST_DNS");

				
		/**--------------------------- IP address Setting-----------------------**/
			/**
			 * Check whether IP address Method is auto-obtain configure or not.
			 */
			if(f.getIpMethod().equals("0")){				
				/**
				 * Getting IP address from UI, and if uses IP address is empty then set error msg.
				 */
				String ipadd = f.getIpAdd();
				// Manual IP setup: the address is required and may not exceed 15 characters, the
				// length of the longest dotted quad. It must then pass CheckIP, which gives
				// msg-206 on failure, and then CheckIPVal, which gives msg-307.
				if(ipadd==null || ipadd.equals("")){
					ds.setWebAppStatus(cons.NOSTATUS);
					msgs.add("msg.setting.msg-203");
					session.setAttribute("message", msgs);
					return mapping.findForward(ERROR);
				} else {
					if(ipadd.length() > 15){
						ds.setWebAppStatus(cons.NOSTATUS);
						msgs.add("ERR-0013");
						session.setAttribute("message", msgs);
						return mapping.findForward(ERROR);
					} else {
						/**
						 * Check whether IP address matches with IP format or not. 
						 */
						chResult = ch.CheckIP(ipadd);
						if(chResult == false){
							ds.setWebAppStatus(cons.NOSTATUS);
							msgs.add("msg.setting.msg-206");
							session.setAttribute("message", msgs);
							return mapping.findForward(ERROR);
						} else if(chResult == true){
							chResult = ch.CheckIPVal(ipadd);
							if(chResult == false){
								ds.setWebAppStatus(cons.NOSTATUS);
								msgs.add("msg.setting.msg-307");
								session.setAttribute("message", msgs);
								return mapping.findForward(ERROR);
							}
						}							
					}		
				}			
										
				/** 
				 * Getting User's Subnet mask from UI, and if subnet mask is empty then set error msg. 
				 */
				String subnet = f.getSubnet();
				// The subnet mask goes through the same required and 15-character checks. It then
				// passes CheckIP (msg-208) and CheckSubnetMask (msg-308).
				if(subnet==null || subnet.equals("")){
					ds.setWebAppStatus(cons.NOSTATUS);
					msgs.add("msg.setting.msg-204");
					session.setAttribute("message", msgs);
					return mapping.findForward(ERROR);
				} else {
					if(subnet.length() > 15){
						ds.setWebAppStatus(cons.NOSTATUS);
						msgs.add("ERR-0013");
						session.setAttribute("message", msgs);
						return mapping.findForward(ERROR);
					} else {
						/**
						 * Check whether subnet mask matches with given format or not.
					     */
						chResult=ch.CheckIP(subnet);
						if(chResult == false){
							ds.setWebAppStatus(cons.NOSTATUS);
							msgs.add("msg.setting.msg-208");
							session.setAttribute("message", msgs);
							return mapping.findForward(ERROR);
						} else if(chResult == true){
							chResult = ch.CheckSubnetMask(subnet);
							if(chResult == false){
								ds.setWebAppStatus(cons.NOSTATUS);
								msgs.add("msg.setting.msg-308");
								session.setAttribute("message", msgs);
								return mapping.findForward(ERROR);
							}
						}
					}				
				}	
				
				/**
				 * Getting Default Gateway from UI; it may be empty, but if given it must be valid.
				 */
				String gateway = f.getDefGateway();
				// The gateway is optional; a null or empty value skips every check. A given
				// gateway must pass CheckIP, then CheckIPVal, then CheckGateway together with the
				// address and mask validated above. Failing either of the last two gives the same
				// msg-309.
				if (gateway!=null){
					if (!gateway.equals("")){
						if(gateway.length() > 15){
							ds.setWebAppStatus(cons.NOSTATUS);
							msgs.add("ERR-0013");
							session.setAttribute("message", msgs);
							return mapping.findForward(ERROR);
						} else {
							/**
							 * Check whether gateway address matches with IP format or not.
							 */
							chResult=ch.CheckIP(gateway);
							if(chResult == false){
								ds.setWebAppStatus(cons.NOSTATUS);
								msgs.add("msg.setting.msg-210");
								session.setAttribute("message", msgs);
								return mapping.findForward(ERROR);
							} else if(chResult == true){
								chResult = ch.CheckIPVal(gateway);
								if(chResult == true){
									chResult = ch.CheckGateway(ipadd, subnet, gateway);
									if(chResult == false){
										ds.setWebAppStatus(cons.NOSTATUS);
										msgs.add("msg.setting.msg-309");
										session.setAttribute("message", msgs);
										return mapping.findForward(ERROR);
									}
								} else {
									ds.setWebAppStatus(cons.NOSTATUS);
									msgs.add("msg.setting.msg-309");
									session.setAttribute("message", msgs);
									return mapping.findForward(ERROR);
								}
								
							}								
						}							
					} 				
				}
							
				/**
				 * Adding IP address, Subnet Mask, Gateway to Array to submit.
				 */
				valz.add(ipadd);
				valz.add(subnet);
				valz.add(gateway);				
			} else {
				// When the IP address is not set manually, three empty strings keep the values
				// aligned with the three keys added just below.
				valz.add("");
				valz.add("");
				valz.add("");
			}
		
				/**
				 * Adding keys(ip address, subnet mask, gateway) to key array to match with value of these items.
				 */				
			keyz.add("IP_ADDRESS");			
			keyz.add("SUBNET_MASK");			
			keyz.add("DEFAULT_GATEWAY");
		/** ------------------------------End of IP address Setting ----------------------**/
			
		/** ------------------------------DNS SETTING--------------------------- **/
			if(f.getIpMethod().equals("0")||f.getDnsMethod().equals("0")){

				String dns1=f.getDNS1();
				String dns2=f.getDNS2();
				String dns3=f.getDNS3();
				
				if((dns1.equals(dns2))&&(!dns1.equals(""))&&(dns1 != null) ||
						(dns1.equals(dns3))&&(!dns1.equals("")) && (dns1 != null)||
						(dns2.equals(dns3))&&(!dns2.equals("")) && (dns2 != null)){

					ds.setWebAppStatus(cons.NOSTATUS);
					msgs.add("msg.setting.msg-215");
					session.setAttribute("message", msgs);
					return mapping.findForward(ERROR);
				}
					
				if((dns1!=null)&&(!dns1.equals(""))){
					// Each non-empty DNS entry may have at most 249 characters and must pass
					// CheckIP (msg-212) and then CheckIPVal (msg-327). Empty entries are stored as
					// they are.
					if(dns1.length() > 249){
						ds.setWebAppStatus(cons.NOSTATUS);
						msgs.add("ERR-0013");
						session.setAttribute("message", msgs);
						return mapping.findForward(ERROR);
					} else {
						chResult=ch.CheckIP(dns1);		
						if(chResult == false){
							ds.setWebAppStatus(cons.NOSTATUS);
							msgs.add("msg.setting.msg-212");
							session.setAttribute("message", msgs);
							return mapping.findForward(ERROR);
						} else if(chResult == true){
							chResult = ch.CheckIPVal(dns1);		
							if(chResult == false){
								ds.setWebAppStatus(cons.NOSTATUS);
								msgs.add("msg.setting.msg-327");
								session.setAttribute("message", msgs);
								return mapping.findForward(ERROR);
							}				
						}							
					}						
				}
				
				if(dns2!=null&&(!dns2.equals(""))){
					if(dns2.length() > 249){
						ds.setWebAppStatus(cons.NOSTATUS);
						msgs.add("ERR-0013");
						session.setAttribute("message", msgs);
						return mapping.findForward(ERROR);
					} else {
						chResult=ch.CheckIP(dns2);		
						if(chResult == false){
							ds.setWebAppStatus(cons.NOSTATUS);
							msgs.add("msg.setting.msg-212");
							session.setAttribute("message", msgs);
							return mapping.findForward(ERROR);
						}	else if(chResult == true){
							chResult = ch.CheckIPVal(dns2);		
							if(chResult == false){
								ds.setWebAppStatus(cons.NOSTATUS);
								msgs.add("msg.setting.msg-327");
								session.setAttribute("message", msgs);
								return mapping.findForward(ERROR);
							}				
						}							
					}						
				}	
				
				
				if(dns3!=null&&(!dns3.equals(""))){
					if(dns3.length() > 249){
						ds.setWebAppStatus(cons.NOSTATUS);
						msgs.add("ERR-0013");
						session.setAttribute("message", msgs);
						return mapping.findForward(ERROR);
					} else {
						chResult=ch.CheckIP(dns3);		
						if(chResult == false){
							ds.setWebAppStatus(cons.NOSTATUS);
							msgs.add("msg.setting.msg-212");
							session.setAttribute("message", msgs);
							return mapping.findForward(ERROR);
						}	else if(chResult == true){
							chResult = ch.CheckIPVal(dns3);		
							if(chResult == false){
								ds.setWebAppStatus(cons.NOSTATUS);
								msgs.add("msg.setting.msg-327");
								session.setAttribute("message", msgs);
								return mapping.findForward(ERROR);
							}				
						}	
					}						
				}		
				
				/**
				 * Adding dns1, dns2, dns3 to valz to submit.
				 */
				valz.add(dns1);
				valz.add(dns2);
				valz.add(dns3);
			} else {
				/**
				 * DNS is obtained automatically, so empty values are stored for dns1,2,3.
				 */
				valz.add("");
				valz.add("");
				valz.add("");	
			}	
			
			/**
			 * Adding keys(DNS1,2,3) to Key Array for their values to match.
			 */
			keyz.add("DNS1");				
			keyz.add("DNS2");				
			keyz.add("DNS3");
		/** --------------------------End of DNS SETTING ----------------------------------**/
				
		/** --------------------------HOSTNAME AND DOMAIN SETTING--------------------**/
			if(f.getIpMethod().equals("0")||f.getHostMethod().equals("0")){
				// The host name is checked when the IP method or the host method is "0". It is
				// required and must be 2 to 63 characters long. Then isFirstEndSpecChar and
				// isFirstNumChar must return true, isNumeric must return false, and isHostDomain
				// must return true, each with its own message.
				String host=f.getHost();
				String domain=f.getDomain();
				int allowed_domain = 0;
				
				if(host== null || host.equals("")){
					ds.setWebAppStatus(cons.NOSTATUS);
					msgs.add("msg.setting.msg-276");
					session.setAttribute("message", msgs);
					return mapping.findForward(ERROR);
				}	
				
				if(host.length() < 2 || host.length() > 63){
					ds.setWebAppStatus(cons.NOSTATUS);
					msgs.add("msg.setting.msg-311");
					session.setAttribute("message", msgs);
					return mapping.findForward(ERROR);
				}
				
				chResult = ch.isFirstEndSpecChar(host);
				if(chResult == false){
					ds.setWebAppStatus(cons.NOSTATUS);
					msgs.add("msg.setting.msg-313");
					session.setAttribute("message", msgs);
					return mapping.findForward(ERROR);
				}
				
				chResult = ch.isNumeric(host);
				if(chResult){
					ds.setWebAppStatus(cons.NOSTATUS);
					msgs.add("msg.setting.msg-317");
					session.setAttribute("message", msgs);
					return mapping.findForward(ERROR);
				}				
				
				chResult = ch.isFirstNumChar(host);
				if(!chResult){
					ds.setWebAppStatus(cons.NOSTATUS);
					msgs.add("msg.setting.msg-315");
					session.setAttribute("message", msgs);
					return mapping.findForward(ERROR);
				}
				
				chResult=ch.isHostDomain(host);
				if(chResult==false){
					ds.setWebAppStatus(cons.NOSTATUS);
					msgs.add("msg.setting.msg-216");
					session.setAttribute("message", msgs);
					return mapping.findForward(ERROR);
				}
	
				if(domain!= null && !domain.equals("")){
					// The domain is optional. When given, it must be at least 2 characters long,
					// and the host plus domain together may not exceed 255 characters. For a
					// 10-character host, allowed_domain is 245, and that number goes into the
					// session as toreplace with the message key under msg_rep.
					String hostdomain = host + domain;
					allowed_domain = 255 - host.length();
					
					if(domain.length() < 2 || hostdomain.length() > 255){
						ds.setWebAppStatus(cons.NOSTATUS);
						msgs.add("msg.setting.msg-312");
						session.setAttribute("toreplace", allowed_domain);
						session.setAttribute("msg_rep", "msg.setting.msg-312");
						session.setAttribute("message", msgs);
						return mapping.findForward(ERROR);
					}					
					
					// The domain then goes through the same character checks as the host, with its
					// own messages, and finally isDomain.
					chResult = ch.isFirstEndSpecChar(domain);
					if(chResult == false){
						ds.setWebAppStatus(cons.NOSTATUS);
						msgs.add("msg.setting.msg-314");
						session.setAttribute("message", msgs);
						return mapping.findForward(ERROR);
					}
					
					chResult = ch.isNumeric(domain);
					if(chResult){
						ds.setWebAppStatus(cons.NOSTATUS);
						msgs.add("msg.setting.msg-318");
						session.setAttribute("message", msgs);
						return mapping.findForward(ERROR);
					}
					
					chResult = ch.isFirstNumChar(domain);
					if(!chResult){
						ds.setWebAppStatus(cons.NOSTATUS);
						msgs.add("msg.setting.msg-316");
						session.setAttribute("message", msgs);
						return mapping.findForward(ERROR);
					}
					
					chResult=ch.isDomain(domain);
					if(chResult==false){
						ds.setWebAppStatus(cons.NOSTATUS);
						msgs.add("msg.setting.msg-217");
						session.setAttribute("message", msgs);
						return mapping.findForward(ERROR);
					}
				}
					// The domain is added before the host to match the key order DOMAIN_NAME,
					// HOST_NAME; a null or empty domain is stored as it is.
					valz.add(domain);
					valz.add(host);					
			} else {
				valz.add("");
				valz.add("");	
			}		

			/**
			 * Adding domain name, host to Key array.
			 */
				keyz.add("DOMAIN_NAME");				
				keyz.add("HOST_NAME");

		/** ---------------------------END OF Hostname and Domain Setting-----------  */
				
			boolean updateResult = sd.updateNetwork(n,(String[])valz.toArray(new String[0]),(String[])keyz.toArray(new String[0]));
			if(!updateResult){
				ds.setWebAppStatus(cons.NOSTATUS);
				msgs.add("ERR-0013");
				session.setAttribute("message", msgs);
				return mapping.findForward(ERROR);
			}

			// The native library is loaded on each save and applies the settings just stored. A
			// negative result returns ERR-0013, but by then the database update above has already
			// been committed.
			System.loadLibrary("SetNetworkJNI");
			SetNetworkJNI snj = new SetNetworkJNI();

			if(snj.exec()<0){
				ds.setWebAppStatus(cons.NOSTATUS);				
				msgs.add("ERR-0013");					
				session.setAttribute("message", msgs);
				return mapping.findForward(ERROR);					
			}

		    // A successful save is logged as an INFORMATION entry with fixed detail and event ids,
		    // the acting user in ext_id1 and 0 in ext_id2.
		    LogsDAO ld = new LogsDAO();
		    Logs l = new Logs();
		    l.setDetail_id(141);
	    	l.setEvent_id(20);
		    l.setExt_id1(user_id);
		    l.setExt_id2(0);
		    l.setLog_type(cons.INFORMATION);
		    ld.Insert(l);

		} else {
			// Reached when any of the IP, DNS or host method fields is missing; nothing has been
			// stored at this point.
			ds.setWebAppStatus(cons.NOSTATUS);
			msgs.add("ERR-0013");
			session.setAttribute("message", msgs);
			return mapping.findForward(ERROR);
		}
	
		// Success also returns the web-app status to NOSTATUS before forwarding to "success".
		ds.setWebAppStatus(cons.NOSTATUS);		
		return mapping.findForward(SUCCESS);
	}

}
