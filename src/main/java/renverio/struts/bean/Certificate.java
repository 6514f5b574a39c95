package renverio.struts.bean;

/**
 * Certificate subject entered on the certificate page. It is not mapped; SettingsDAO stores each
 * property as a CERTIFICATE setting (unit as DEPARTMENT, publishto as ISSUETO, duration as PERIOD).
 */
public class Certificate {

	private int duration;
	private String country;
	private String state;
	private String city;
	private String organization;
	private String unit;
	private String publishto;

	public Certificate() {
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getPublishto() {
		return publishto;
	}

	public void setPublishto(String publishto) {
		this.publishto = publishto;
	}
}
