package test.ssl;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class TestForm extends ActionForm {

	private String propA;
	private String propB;

	/**
	 * @return the propA
	 */
	public String getPropA() {
		return this.propA;
	}

	/**
	 * @return the propB
	 */
	public String getPropB() {
		return this.propB;
	}

	/**
	 * @param propA
	 *            the propA to set
	 */
	public void setPropA(String propA) {
		this.propA = propA;
	}

	/**
	 * @param propB
	 *            the propB to set
	 */
	public void setPropB(String propB) {
		this.propB = propB;
	}

	/**
	 * Struts calls reset before filling the form from a request, so properties absent from the
	 * request become empty strings instead of keeping old values.
	 */
	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		this.setPropA("");
		this.setPropB("");
		
	}
}
