package com.lee.myalba2;

import java.util.ArrayList;

/**
 * One cell of All_calendar: the day number ("" for a blank cell), the holiday title or null, and
 * that day's entries.
 */
public class DayVo {
	private String day;
	private String holiday;
	private ArrayList<ScheduleVo> scheduleList;

	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}

	public String getHoliday() {
		return holiday;
	}
	public void setHoliday(String holiday) {
		this.holiday = holiday;
	}

	public ArrayList<ScheduleVo> getScheduleList() {
		return scheduleList;
	}
	public void setScheduleList(ArrayList<ScheduleVo> scheduleList) {
		this.scheduleList = scheduleList;
	}
}
