/*
 * A plain holder that pairs an id string with a piece of Arabic text. There is no validation, and
 * both fields stay null until they are set.
 */
package com.quadevel.qibla.prayertimes.Data;

public class Arabic_Data {
	private String arbi_id;
	private String arbi_Text;
public String getArbi_Text() {
		return arbi_Text;
	}
	public void setArbi_Text(String arbi_Text) {
		this.arbi_Text = arbi_Text;
	}
	public String getArbi_id() {
		return arbi_id;
	}
	public void setArbi_id(String arbi_id) {
		this.arbi_id = arbi_id;
	}
	
	
	
}
