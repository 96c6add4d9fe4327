/*
 * Holds a date string and an amount string as a mutable pair; the amount is kept as text, not a
 * number.
 */
package com.lee.myalba2;

public class MonDTO {
	private String ddate;
	private String amount;
	
	public MonDTO(String ddate, String amount) {
		super();
		this.ddate = ddate;
		this.amount = amount;
	}
	
	public String getDate() {
		return ddate;
	}
	public void setDate(String ddate) {
		this.ddate = ddate;	
	}
	
	
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
}
