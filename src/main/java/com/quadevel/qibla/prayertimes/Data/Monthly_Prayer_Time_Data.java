/*
 * Holds one day of a monthly prayer table: the date both as full text and as a number, a time
 * stamp string, and seven times from Fajr through Isha. All times are stored as preformatted
 * strings, so this class does no time arithmetic, and any ordering has to come from the date or
 * time stamp fields.
 */
package com.quadevel.qibla.prayertimes.Data;

public class Monthly_Prayer_Time_Data {
	private String date_full;
	/**
	 * The day as a plain int, which is 0 until it is set.
	 */
	private int date;
	private String   time_stamp;
	private String str_Fajr ;
	private String str_Sunrise;
	private String str_Dhuhr ;
	private String str_Asr;
	private String str_Sunset;
	private String str_Maghrib ;
	private String str_Isha;


	public String getDate_full() {
		return date_full;
	}

	public void setDate_full(String date_full) {
		this.date_full = date_full;
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}


	public  String  getTime_stamp() {
		return time_stamp;
	}
	/**
	 * The parameter has a different name, but its value is stored straight into time_stamp.
	 */
	public void setTime_stamp(String d_timing) {
		 this.time_stamp = d_timing;
	}

	public String getStr_Fajr() {
		return str_Fajr;
	}

	public void setStr_Fajr(String str_Fajr) {
		this.str_Fajr = str_Fajr;
	}

	public String getStr_Sunrise() {
		return str_Sunrise;
	}

	public void setStr_Sunrise(String str_Sunrise) {
		this.str_Sunrise = str_Sunrise;
	}

	public String getStr_Dhuhr() {
		return str_Dhuhr;
	}

	public void setStr_Dhuhr(String str_Dhuhr) {
		this.str_Dhuhr = str_Dhuhr;
	}

	public String getStr_Asr() {
		return str_Asr;
	}

	public void setStr_Asr(String str_Asr) {
		this.str_Asr = str_Asr;
	}

	public String getStr_Sunset() {
		return str_Sunset;
	}

	public void setStr_Sunset(String str_Sunset) {
		this.str_Sunset = str_Sunset;
	}

	public String getStr_Maghrib() {
		return str_Maghrib;
	}

	public void setStr_Maghrib(String str_Maghrib) {
		this.str_Maghrib = str_Maghrib;
	}

	public String getStr_Isha() {
		return str_Isha;
	}

	public void setStr_Isha(String str_Isha) {
		this.str_Isha = str_Isha;
	}
}
