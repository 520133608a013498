/*
 * A bean for one holiday row that holds a display name, a separately kept static name, and three
 * date strings. Each getter returns exactly what its setter last stored, and null before that.
 */
package com.quadevel.qibla.prayertimes.Data;

public class Holiday_name_list {
	private String holiday_name;
	private String holiday_Date;
	/**
	 * holiday_gro_date and holiday_gro_full_date are independent fields, so setting one does not
	 * update the other.
	 */
	private String holiday_gro_date;
	private String holiday_name_static;
	private String holiday_gro_full_date;


	public String getHoliday_gro_full_date() {
		return holiday_gro_full_date;
	}

	public void setHoliday_gro_full_date(String holiday_gro_full_date) {
		this.holiday_gro_full_date = holiday_gro_full_date;
	}

	public String getHoliday_name_static() {
		return holiday_name_static;
	}

	public void setHoliday_name_static(String holiday_name_static) {
		this.holiday_name_static = holiday_name_static;
	}

	public String getHoliday_gro_date() {
		return holiday_gro_date;
	}

	public void setHoliday_gro_date(String holiday_gro_date) {
		this.holiday_gro_date = holiday_gro_date;
	}

	public String getHoliday_Date() {
		return holiday_Date;
	}

	public void setHoliday_Date(String holiday_Date) {
		this.holiday_Date = holiday_Date;
	}

	public String getHoliday_name() {
		return holiday_name;
	}

	public void setHoliday_name(String holiday_name) {
		this.holiday_name = holiday_name;
	}

}
