/*
 * Holds one row of the settings table as a JavaBean. equals and hashCode look only at section_name
 * and key_name, so two instances with the same section and key are equal even when value or
 * update_time differ.
 */
package renverio.struts.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * settingsテーブルの1行（section_name + key_nameが複合キー）
 */
public class Settings implements Serializable {

	private String section_name;
	private String key_name;
	private String value;
	private Date update_time;

	public String getSection_name() {
		return section_name;
	}

	public void setSection_name(String section_name) {
		this.section_name = section_name;
	}

	public String getKey_name() {
		return key_name;
	}

	public void setKey_name(String key_name) {
		this.key_name = key_name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Date getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(Date update_time) {
		this.update_time = update_time;
	}

	public boolean equals(Object o) {
		if (!(o instanceof Settings)) {
			return false;
		}
		Settings s = (Settings) o;
		return (section_name == null ? s.section_name == null : section_name.equals(s.section_name))
				&& (key_name == null ? s.key_name == null : key_name.equals(s.key_name));
	}

	/**
	 * Combines the two names as section hash * 31 + key hash, counting null as 0, so equal keys
	 * always hash alike; e.g. a null section with key "A" hashes to "A".hashCode().
	 */
	public int hashCode() {
		return (section_name == null ? 0 : section_name.hashCode()) * 31 + (key_name == null ? 0 : key_name.hashCode());
	}
}
