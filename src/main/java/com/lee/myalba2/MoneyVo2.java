package com.lee.myalba2;

/**
 * One give_info row without _id and e_date. s_date is the one printed under the 기간 label, and
 * amount is an int, matching the integer column.
 */
public class MoneyVo2 {
	String ddate = null;
	String person_name = null;
	String s_date = null;
	int amount = 0;
	String note = null;

	public MoneyVo2(String ddate, String person_name, String s_date, int amount, String note) {
		super();
		this.ddate = ddate;
		this.person_name = person_name;
		this.s_date = s_date;
		this.amount = amount;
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
	 * @return the s_date
	 */
	public String getS_date() {
		return s_date;
	}
	/**
	 * @param s_date the s_date to set
	 */
	public void setS_date(String s_date) {
		this.s_date = s_date;
	}
	/**
	 * @return the amount
	 */
	public int getAmount() {
		return amount;
	}
	/**
	 * @param amount the amount to set
	 */
	public void setAmount(int amount) {
		this.amount = amount;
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
	 * Null fields print as "null". The amount prints as a plain integer, without grouping or
	 * currency.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("지급일자 : ").append(ddate);
		sb.append(" ,이름 : ").append(person_name);
		sb.append(" ,기간 : ").append(s_date);
		sb.append(" ,금액 : ").append(amount);
		sb.append(" ,비고 : ").append(note);
		
		return sb.toString();
	}
	
}
