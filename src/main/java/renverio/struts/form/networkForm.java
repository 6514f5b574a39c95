/*
 * Carries network settings on a Struts form, handing each property to one NetworkSettings bean.
 * The bean holds the MAC, the ipMethod, dnsMethod and hostMethod choices, the address, subnet and
 * gateway, three DNS entries, host, domain, register and dirRegister. An action can install a
 * loaded bean with setNet for display or read the submitted one with getNet. reset gives every
 * request a new bean before parameters are bound.
 */
package renverio.struts.form;

import javax.servlet.http.HttpServletRequest;

import renverio.struts.bean.NetworkSettings;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class networkForm extends ActionForm 
{
	private NetworkSettings net = new NetworkSettings();
	
	public NetworkSettings getNet() 
	{
		return net;
	}
	
	public void setNet(NetworkSettings net) 
	{
		this.net = net;
	}
	
	public String getMac() 
	{
		return net.getMac();
	}
	
	public void setMac(String mac) 
	{
		net.setMac(mac);
	}
	
	public String getIpMethod() 
	{
		return net.getIpMethod();
	}
	
	public void setIpMethod(String ipMethod) 
	{
		net.setIpMethod(ipMethod);
	}
	
	public String getIpAdd() 
	{
		return net.getIpAdd();
	}
	
	public void setIpAdd(String ipAdd) 
	{
		net.setIpAdd(ipAdd);
	}
	
	public String getSubnet() 
	{
		return net.getSubnet();
	}
	
	public void setSubnet(String sub) 
	{
		net.setSubnet(sub);
	}
	
	public String getDefGateway() 
	{
		return net.getDefGateway();
	}
	
	public void setDefGateway(String gate) 
	{
		net.setDefGateway(gate);
	}
	
	public String getDnsMethod() 
	{
		return net.getDnsMethod();
	}
	
	public void setDnsMethod(String met) 
	{
		net.setDnsMethod(met);
	}
	
	/**
	 * These names begin with two capitals, so under JavaBeans decapitalization the properties are
	 * addressed as DNS1, DNS2 and DNS3 in pages and request parameters, not as dNS1.
	 */
	public String getDNS1() 
	{
		return net.getDNS1();
	}
	
	public void setDNS1(String dns1) 
	{
		net.setDNS1(dns1);
	}
	
	public String getDNS2() 
	{
		return net.getDNS2();
	}
	
	public void setDNS2(String dns2) 
	{
		net.setDNS2(dns2);
	}
	
	public String getDNS3() 
	{
		return net.getDNS3();
	}
	
	public void setDNS3(String dns3) 
	{
		net.setDNS3(dns3);
	}
	
	public String getHostMethod() 
	{
		return net.getHostMethod();
	}
	
	public void setHostMethod(String hostMethod) 
	{
		net.setHostMethod(hostMethod);
	}
	
	public String getHost() 
	{
		return net.getHost();
	}
	
	public void setHost(String host) 
	{
		net.setHost(host);
	}
	
	public String getDomain() 
	{
		return net.getDomain();
	}
	
	public void setDomain(String dom) 
	{
		net.setDomain(dom);
	}
	
	public String getRegister() 
	{
		return net.getRegister();
	}

	public void setRegister(String reg) 
	{
		net.setRegister(reg);
	}
	
	public String getDirRegister() 
	{
		return net.getDirRegister();
	}
	
	public void setDirRegister(String dReg) 
	{
		net.setDirRegister(dReg);
	}
	
	/**
	 * Because the bean is replaced, any field missing from a submission reads as the new
	 * NetworkSettings default instead of its prior value.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request)
	{
		this.net = new NetworkSettings();
	}


}
