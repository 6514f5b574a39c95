/*
 * Struts form bean that receives the uploaded restore archive in theFile from the multipart
 * request.
 */
package renverio.struts.form;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

public class restoreForm extends ActionForm
{
	private FormFile theFile;

	public FormFile getTheFile()
	{
		return theFile;
	}

	public void setTheFile(FormFile theFile)
	{
		this.theFile = theFile;
	}
}
