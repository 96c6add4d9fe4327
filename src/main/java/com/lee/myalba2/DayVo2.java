package com.lee.myalba2;

import java.util.ArrayList;

/**
 * One cell of Alba_cal: the day number ("" for a blank cell), the holiday title or null, and that
 * day's entries of one worker.
 */
public class DayVo2 {
	private String day;
	private String holiday;
	private ArrayList<ScheduleVo2> scheduleList;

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

	public ArrayList<ScheduleVo2> getScheduleList() {
		return scheduleList;
	}
	public void setScheduleList(ArrayList<ScheduleVo2> scheduleList) {
		this.scheduleList = scheduleList;
	}
}
