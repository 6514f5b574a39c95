/*
 * Struts form bean for the four text boxes of the activation key. Struts fills them from the
 * request parameters code1 to code4, and a field stays null when its box is not posted.
 */
package renverio.struts.form;

import org.apache.struts.action.ActionForm;

/**
 * The four parts of the activation key, joined in order by activationAction.
 */
public class activationForm extends ActionForm
{
	private String code1;
	private String code2;
	private String code3;
	private String code4;

	public String getCode1()
	{
		return code1;
	}

	public void setCode1(String code1)
	{
		this.code1 = code1;
	}

	public String getCode2()
	{
		return code2;
	}

	public void setCode2(String code2)
	{
		this.code2 = code2;
	}

	public String getCode3()
	{
		return code3;
	}

	public void setCode3(String code3)
	{
		this.code3 = code3;
	}

	public String getCode4()
	{
		return code4;
	}

	public void setCode4(String code4)
	{
		this.code4 = code4;
	}
}
