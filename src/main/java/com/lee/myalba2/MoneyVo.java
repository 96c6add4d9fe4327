package com.lee.myalba2;

/**
 * One alba_info row. Fields follow that table's columns in order, without _id and note2. Time
 * values are doubles, matching the double columns, and hour_pay is an int, matching the integer
 * column.
 */
public class MoneyVo {
	String ddate = null;
	String person_name = null;
	int hour_pay = 0;
	String start_time = null;
	String end_time = null;
	String duty_time = null;
	double oon_time = 0;
	double m_time = 0;
	double on_time = 0;
	double over_time = 0;
	double total_time = 0;
	String note = null;
	
	public MoneyVo(String ddate, String person_name, int hour_pay, String start_time,
			String end_time, String duty_time, double oon_time, double m_time, double on_time,
			double over_time, double total_time, String note) {
		super();
		this.ddate = ddate;
		this.person_name = person_name;
		this.hour_pay = hour_pay;
		this.start_time = start_time;
		this.end_time = end_time;
		this.duty_time = duty_time;
		this.oon_time = oon_time;
		this.m_time = m_time;
		this.on_time = on_time;
		this.over_time = over_time;
		this.total_time = total_time;	
		this.note = note;
	}
	/**
	 * @return the date
	 */
	public String getDate() {
		return ddate;
	}
	/**
	 * @param ddate the ddate to set
	 */
	public void setDate(String ddate) {
		this.ddate = ddate;
	}
	/**
	 * @return the person_name
	 */
	public String getPerson_name() {
		return person_name;
	}
	/**
	 * @param person_name the person_name to set
	 */
	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}
	/**
	 * @return the hour_pay
	 */
	public int getHour_pay() {
		return hour_pay;
	}
	/**
	 * @param hour_pay the hour_pay to set
	 */
	public void setHour_pay(int hour_pay) {
		this.hour_pay = hour_pay;
	}
	/**
	 * @return the start_time
	 */
	public String getStart_time() {
		return start_time;
	}
	/**
	 * @param start_time the start_time to set
	 */
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	/**
	 * @return the end_time
	 */
	public String getEnd_time() {
		return end_time;
	}
	/**
	 * @param end_time the end_time to set
	 */
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	/**
	 * @return the duty_time
	 */
	public String getDuty_time() {
		return duty_time;
	}
	/**
	 * @param duty_time the duty_time to set
	 */
	public void setDuty_time(String duty_time) {
		this.duty_time = duty_time;
	}
	/**
	 * @return the oon_time
	 */
	public double getOon_time() {
		return oon_time;
	}
	/**
	 * @param oon_time the oon_time to set
	 */
	public void setOon_time(double oon_time) {
		this.oon_time = oon_time;
	}
	/**
	 * @return the m_time
	 */
	public double getM_time() {
		return m_time;
	}
	/**
	 * @param m_time the m_time to set
	 */
	public void setM_time(double m_time) {
		this.m_time = m_time;
	}
	/**
	 * @return the on_time
	 */
	public double getOn_time() {
		return on_time;
	}
	/**
	 * @param on_time the on_time to set
	 */
	public void setOn_time(double on_time) {
		this.on_time = on_time;
	}
	/**
	 * @return the over_time
	 */
	public double getOver_time() {
		return over_time;
	}
	/**
	 * @param over_time the over_time to set
	 */
	public void setOver_time(double over_time) {
		this.over_time = over_time;
	}
	/**
	 * @return the total_time
	 */
	public double getTotal_time() {
		return total_time;
	}
	/**
	 * @param total_time the total_time to set
	 */
	public void setTotal_time(double total_time) {
		this.total_time = total_time;
	}
	/**
	 * @return the note
	 */
	public String getNote() {
		return note;
	}
	/**
	 * @param note the note to set
	 */
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Labels follow the field order. Null strings print as "null", and doubles print in Java's
	 * default form, for example 6.0.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("일자 : ").append(ddate);
		sb.append(" ,이름 : ").append(person_name);
		sb.append(" ,시급 : ").append(hour_pay);
		sb.append(" ,출근 : ").append(start_time);
		sb.append(" ,퇴근 : ").append(end_time);
		sb.append(" ,업무시간 : ").append(duty_time);
		sb.append(" ,근무시간 : ").append(oon_time);
		sb.append(" ,공제시간 : ").append(m_time);	
		sb.append(" ,일한시간 : ").append(on_time);
		sb.append(" ,초과근무 : ").append(over_time);
		sb.append(" ,총시간 : ").append(total_time);
		sb.append(" ,비고 : ").append(note);
		
		return sb.toString();
	}
	
}
