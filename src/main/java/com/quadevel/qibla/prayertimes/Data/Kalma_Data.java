/*
 * Holds one kalma entry: an int id, a title, text in two language variants, and its meaning. Every
 * value is stored exactly as the caller passes it.
 */
package com.quadevel.qibla.prayertimes.Data;

public class Kalma_Data {
	/**
	 * This is a primitive int, so an id that was never set reads as 0, not null.
	 */
	private int kalma_id;
	private String kalma_titile;
	private String kalma_name_ar;
	private String kalma_name_en;
	private String kalma_meaning;




	public String getKalma_meaning() {
		return kalma_meaning;
	}

	public void setKalma_meaning(String kalma_meaning) {
		this.kalma_meaning = kalma_meaning;
	}

	public int getKalma_id() {
		return kalma_id;
	}
	public void setKalma_id(int kalma_id) {
		this.kalma_id = kalma_id;
	}
	public String getKalma_titile() {
		return kalma_titile;
	}
	public void setKalma_titile(String kalma_titile) {
		this.kalma_titile = kalma_titile;
	}
	public String getKalma_name_ar() {
		return kalma_name_ar;
	}
	public void setKalma_name_ar(String kalma_name_ar) {
		this.kalma_name_ar = kalma_name_ar;
	}
	public String getKalma_name_en() {
		return kalma_name_en;
	}
	public void setKalma_name_en(String kalma_name_en) {
		this.kalma_name_en = kalma_name_en;
	}
	
}
