package com.lee.myalba2;

/**
 * One entry of a day cell in Alba_cal. type is "ss" (start), "ee" (end) or "tt" (total time), and
 * time is the text shown.
 */
public class ScheduleVo2 {
	private String type;
	private String time;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
