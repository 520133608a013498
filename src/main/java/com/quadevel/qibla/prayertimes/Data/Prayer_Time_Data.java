/*
 * Describes one prayer slot with an id, a display name, short and full time text, a Calendar for
 * the moment itself, a notify_id and an int current_time. The Calendar is held by reference, so if
 * a caller later changes the Calendar it passed in, getCal_date returns the changed value.
 */
package com.quadevel.qibla.prayertimes.Data;

import java.util.Calendar;

public class Prayer_Time_Data {
	private int id;
	private String prayer_name;
	private String prayer_time;

	private String prayer_fulltime;

	private Calendar cal_date;
	/**
	 * A plain int, which is 0 until it is set.
	 */
	private int notify_id;
	private int current_time;

	public int getCurrent_time() {
		return current_time;
	}

	public void setCurrent_time(int current_time) {
		this.current_time = current_time;
	}

	public int getNotify_id() {
		return notify_id;
	}

	public void setNotify_id(int notify_id) {
		this.notify_id = notify_id;
	}

	public int getId() {
		return id;
	}
	public Calendar getCal_date() {
		return cal_date;
	}

	public void setCal_date(Calendar cal) {
		// Keeps the caller's Calendar object itself, not a copy.
		this.cal_date = cal;
	}

	public void setId(int prayer_id) {
		this.id = prayer_id;
	}
	public String getPrayer_name() {
		return prayer_name;
	}
	public void setPrayer_name(String prayer_name) {
		this.prayer_name = prayer_name;
	}
	public String getPrayer_time() {
		return prayer_time;
	}
	public void setPrayer_time(String prayer_time) {
		this.prayer_time = prayer_time;
	}

	public String getPrayer_fulltime() {
		return prayer_fulltime;
	}
	public void setPrayer_fulltime(String prayer_fulltime) {
		this.prayer_fulltime = prayer_fulltime;
	}

}
