package com.lee.myalba2;

/**
 * One entry of a day cell in All_calendar: the text shown, for example "홍길동(6.0)".
 */
public class ScheduleVo {
	private String note;

	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
}
