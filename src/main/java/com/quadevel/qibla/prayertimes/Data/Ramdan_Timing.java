/*
 * Holds one row of a Ramadan timetable: several formatted date strings, a hijri date, the year as
 * text, a day count, a time stamp, and iftar and shuhoor times. Some fields are declared below the
 * methods that use them, which Java allows, because field position in a class does not affect
 * access from its methods.
 */
package com.quadevel.qibla.prayertimes.Data;

public class Ramdan_Timing {

	private String formated_Date;
	private String date_full;
	private String formated_day;
	private String hijri_date;
    private String current_year;
	private String formated_Date_full;

	public String getFormated_Date_full() {
		return formated_Date_full;
	}

	public void setFormated_Date_full(String formated_Date_full) {
		this.formated_Date_full = formated_Date_full;
	}

	public String getCurrent_year() {
		return current_year;
	}

	public void setCurrent_year(String current_year) {
		this.current_year = current_year;
	}

	public String getHijri_date() {
		return hijri_date;
	}

	public void setHijri_date(String hijri_date) {
		this.hijri_date = hijri_date;
	}

	public String getDate_full() {
		return date_full;
	}

	public void setDate_full(String date_full) {
		this.date_full = date_full;
	}

	public String getFormated_Date() {
		return formated_Date;
	}

	public void setFormated_Date(String formated_Date) {
		this.formated_Date = formated_Date;
	}

	public String getFormated_day() {
		return formated_day;
	}

	public void setFormated_day(String formated_day) {
		this.formated_day = formated_day;
	}



	public String getIftar_time() {
		return Iftar_time;
	}



	public void setIftar_time(String iftar_time) {
		// Needs no this. here, because the parameter iftar_time differs in case from the field
		// Iftar_time.
		Iftar_time = iftar_time;
	}

	/**
	 * A primitive int, so it reads as 0 until it is set.
	 */
	private int ramdan_days;

	public int getRamdan_days() {
		return ramdan_days;
	}



	public void setRamdan_days(int ramdan_days) {
		this.ramdan_days = ramdan_days;
	}



	public String getTime_stamp() {
		return time_stamp;
	}



	public void setTime_stamp(String d_timing) {
		// d_timing does not shadow the field, so the plain assignment writes time_stamp.
		time_stamp = d_timing;
	}

	private String   time_stamp;
	private String Iftar_time;
	private String shuhoor_time;

	public String getShuhoor_time() {
		return shuhoor_time;
	}

	public void setShuhoor_time(String shuhoor_time) {
		this.shuhoor_time = shuhoor_time;
	}



}
