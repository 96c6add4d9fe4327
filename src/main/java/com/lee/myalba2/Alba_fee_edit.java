/*
 * Shows one alba_info row chosen by the "id" extra and lets the user settle pay for it. The user
 * totals the hours logged for the same person over a start-to-end date range, turns those hours
 * into an amount using the row's hourly pay, and writes the amount and a note back into that row.
 * onCreate opens the database, loads the row and seeds the range from the row's date. Two calendar
 * dialogs can then replace either end of the range. The pay step reads whatever the count step or
 * the user left in the hours field, and both dialogs share the year, mon and dlg1 fields.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Alba_fee_edit extends Activity {
	/**
	 * Primary key of the row being edited, parsed from the intent in loadUserData and used by the
	 * UPDATE on save.
	 */
	private int _id = 0;
	
	Button btnCount = null;
	Button btnTotalPay = null;
	Button btnSave = null;
	Button btnCancel = null;
	Button choiceSdateBtn = null;
	Button choiceEdateBtn = null;
	
	TextView textDate = null;
	TextView textName = null;
	TextView textHour_pay = null;
	TextView textSdate = null;
	TextView textEdate = null;
	
	EditText editOn_time = null;
	EditText editAmount = null;	
	EditText editNote = null;	

	/**
	 * Opened once in onCreate and shared by the count and save handlers; both save and onDestroy
	 * close it.
	 */
	SQLiteDatabase db = null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the create screen's layout, so every id looked up below must exist in
		// alba_fee_create.
		setContentView(R.layout.alba_fee_create);
		
		choiceSdateBtn = (Button) findViewById(R.id.choiceSdateBtn);
		choiceEdateBtn = (Button) findViewById(R.id.choiceEdateBtn);
		
		btnSave = (Button) findViewById(R.id.btnSave);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCount = (Button) findViewById(R.id.btnCount);
		btnTotalPay = (Button) findViewById(R.id.btnTotalPay);
		
		textDate = (TextView) findViewById(R.id.textDate);
		textName = (TextView) findViewById(R.id.textName);
		textHour_pay = (TextView) findViewById(R.id.textHour_pay);
		textSdate = (TextView) findViewById(R.id.textSdate);
		textEdate = (TextView) findViewById(R.id.textEdate);	
		editOn_time = (EditText) findViewById(R.id.editOn_time);
		editAmount = (EditText) findViewById(R.id.editAmount);
		editNote = (EditText) findViewById(R.id.editNote);
		
		db = openOrCreateDatabase("alba2.db", Context.MODE_PRIVATE, null);
		// Must run after the views are bound, since it fills them, and before any handler reads
		// textName, textSdate or textEdate.
		loadUserData();         // 리스트에서 선택시 데이터 불러오기
		
		btnCount.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String person_name = textName.getText().toString();
				String sdate = textSdate.getText().toString();
				String edate = textEdate.getText().toString();
				// The range test compares strings, which orders correctly only because the dates
				// are zero-padded "yyyy.MM.dd", the format loadUserData and the date pickers both
				// write.
				String query = "SELECT sum(on_time) as onhour FROM alba_info WHERE (ddate between ? and ?) and person_name=?";
				Cursor c = db.rawQuery(query, new String[] { sdate, edate, person_name });
				c.moveToFirst();
				int sum_idx = c.getColumnIndex("onhour");
				double totalTime = c.getDouble(sum_idx);
				// The sum is shown with two decimals, for example 18.5 hours becomes "18.50",
				// which the pay button parses back with Double.valueOf.
				editOn_time.setText(String.format("%.2f",totalTime));
				c.close();
			}
		});
			
		btnTotalPay.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String ontime = editOn_time.getText().toString();
				String h_pay = textHour_pay.getText().toString();

				// An empty or non-numeric hours field makes valueOf throw NumberFormatException,
				// which a toast reports.
				try {
				double dd_ontime = Double.valueOf(ontime); 
				double d_ontime =0;
				// Hours are clamped before use: under 15 counts as 0, over 40 counts as 40, and
				// anything in between is used as is.
				if (dd_ontime < 15){
					d_ontime = 0;
				} else if (dd_ontime > 40){
					d_ontime = 40;
				} else {
					d_ontime = dd_ontime;
				}
				double d_hpay = Double.valueOf(h_pay);
				// Example: 20 hours at an hourly pay of 9000 gives 20/5*9000 = 36000; 12 hours
				// gives 0, and 50 hours is capped to give 40/5*9000 = 72000.
				double d_amount = (d_ontime/5)*d_hpay;
				// Rounded to a whole number with no decimals, and that text is what save stores.
				String amount = String.format("%.0f",d_amount);
				editAmount.setText(amount);
				} catch (NumberFormatException e) {
					Toast.makeText(Alba_fee_edit.this, R.string.data_error_num, Toast.LENGTH_SHORT).show();
				}
			}
		});
			
		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		btnSave.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String amount = editAmount.getText().toString();
				String note = editNote.getText().toString();
				// The amount goes into column note2, the same column loadUserData reads back into
				// the amount field; _id is concatenated while the two values are bound.
				String query = "UPDATE alba_info SET note2 = ?, note = ? WHERE _id = "+ _id;
				db.execSQL(query, new Object[] { amount, note });
				db.close();
				finish();
			}
		});

		choiceSdateBtn.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View arg0) {
    				DialogSelectDate1();
    			}
		}); 
		
		choiceEdateBtn.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View arg0) {
    				DialogSelectDate2(); 
    			}
		});  
	}
	
	private void loadUserData() {
		// The row id arrives as a String extra named "id" and is parsed to int, so a missing or
		// non-numeric extra stops the activity here.
		String id = getIntent().getExtras().getString("id");
		_id = Integer.parseInt(id);
		String query = "SELECT * FROM alba_info WHERE _id = "+ _id;	
		Cursor c = db.rawQuery(query, null);
		
		String ddate = "";
		String person_name = "";
		String hour_pay = "";
		String amount = "";
		String note = "";

		// With no matching row, every field stays the empty string, and the later date parse then
		// throws and is caught.
		if(c.moveToNext()) {
			int ddate_idx = c.getColumnIndex("ddate");
			ddate = c.getString(ddate_idx);
			
			int person_name_idx = c.getColumnIndex("person_name");
			person_name = c.getString(person_name_idx);
			
			int hour_pay_idx = c.getColumnIndex("hour_pay");
			hour_pay = c.getString(hour_pay_idx);	
			
			int amount_idx = c.getColumnIndex("note2");
			amount = c.getString(amount_idx);	

			int note_idx = c.getColumnIndex("note");
			note = c.getString(note_idx);
		}
		c.close();

		textDate.setText(ddate);
		textName.setText(person_name);
		textHour_pay.setText(hour_pay);		
		editAmount.setText(amount);		
		editNote.setText(note);		
		
		// 일주일간 날짜 넣기
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();	
		// This pattern matches the stored ddate text and the strings built by the date pickers.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		
		try {    
			Date sday = sdf.parse(ddate);
			
			cal1.setTime(sday);           
		    cal2.setTime(sday);	          
		    // Example: a ddate on day 10 of a month gives a range from day 4 through day 9.
		    // Calendar.add carries across month and year boundaries, so day 3 starts the range in
		    // the previous month.
		    cal1.add(Calendar.DAY_OF_MONTH, -6); // 6일전 날짜 셋팅    
		    cal2.add(Calendar.DAY_OF_MONTH, -1); // 1일전 날짜 셋팅   
		    String StartDate = sdf.format(cal1.getTime());
		    String EndDate = sdf.format(cal2.getTime());
		    textSdate.setText(StartDate);   
		    textEdate.setText(EndDate);  

		} catch (ParseException e) {    
			// On a parse failure the start and end fields keep their layout text, which btnCount
			// would then send to the query.
			e.printStackTrace();
		}		
	}		
	
	  
	   TextView today1, today2;
		Dialog dlg1;
		/**
		 * Shared by both date dialogs and by the pre/next buttons, which step this month in place
		 * and wrap between 1 and 12 while moving the year.
		 */
		int year, mon;
		ArrayList<String> mItems1, mItems2;
		ArrayAdapter<String> adapter1, adapter2;
	
		GridView gird1, gird2;
		
		/**
		 * Builds a new start-date dialog each time, always opening on the current month rather
		 * than the month already in textSdate. The dialog's list and adapter are created before
		 * fillDate1, which fills them.
		 */
		public void DialogSelectDate1() {
			dlg1 = new Dialog(Alba_fee_edit.this);
			dlg1.setContentView(R.layout.diary_cal_main);
			dlg1.setTitle("날짜 선택");
			dlg1.show();
			
			today1 = (TextView)dlg1.findViewById(R.id.today);
			mItems1 = new ArrayList<String>();
			adapter1 = new ArrayAdapter<String>(Alba_fee_edit.this, R.layout.simple_list_item_1, mItems1);
			gird1 = (GridView)dlg1.findViewById(R.id.grid1);
			gird1.setAdapter(adapter1);
			
			Calendar cal = Calendar.getInstance();
			year = cal.get(Calendar.YEAR);
			mon = cal.get(Calendar.MONTH) + 1;
	
			fillDate1(year, mon);
	
			Button btnPre = (Button)dlg1.findViewById(R.id.pre);
			btnPre.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mon--;
					if(mon <= 0) {
						year--;
						mon = 12;
					}
					fillDate1(year, mon);
				}
			});
			
			Button btnNext = (Button)dlg1.findViewById(R.id.next);
			btnNext.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mon++;
					if(mon > 12) {
						mon = 1;
						year++;
					}
					fillDate1(year, mon);
				}
			});
		}
		
		/**
		 * Rebuilds the grid for one month: blank cells pad the first week, followed by one cell
		 * per day. It re-attaches the click listener so the captured year and month match what is
		 * shown.
		 */
		public void fillDate1(int year, int mon) {
			int i, last;
	
			mItems1.clear();
			
			today1.setText(year + "년 " + mon + "월");
					
			// Uses java.util.Date's year-minus-1900 and zero-based-month constructor; getDay gives
			// the weekday with Sunday as 0, which becomes the number of leading blanks.
			Date current = new Date(year - 1900, mon - 1, 1);
			int day = current.getDay();
			
			for(i = 0; i < day; i++) {
				mItems1.add("");
			}
			
			// Setting day 32 rolls into the next month, so 32 minus the resulting day is the month
			// length. Example: a 30-day month lands on the 2nd, giving 30; a 28-day February lands
			// on the 4th, giving 28.
			current.setDate(32);		
			last = 32 - current.getDate(); 
			
			for(i = 1; i <= last; i++) {
				mItems1.add(i + "");
			}
	
			adapter1.notifyDataSetChanged();
	
			final int yyear = year;
			final int mmon = mon; 
			
			gird1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				      
					String sdd = mItems1.get(position);
					if(!sdd.equals("")) {
						int sday = Integer.parseInt(sdd);
						
						// The four branches zero-pad month and day to two digits, so month 3, day
						// 7 becomes "yyyy.03.07", matching the stored date format.
						if (mmon < 10 && sday < 10) {
							textSdate.setText(yyear + ".0" + mmon + ".0" + sday );
						} else if (mmon < 10 && sday >= 10) {
							textSdate.setText(yyear + ".0" + mmon + "." + sday );
						} else if (mmon >= 10 && sday < 10) {
							textSdate.setText(yyear + "." + mmon + ".0" + sday );
						} else if (mmon >= 10 && sday >= 10) {
							textSdate.setText(yyear + "." + mmon + "." + sday );
						}	
			
						// Only a click on a real day closes the dialog; a blank padding cell shows
						// a toast and keeps it open.
						dlg1.dismiss();
					}
					else
						Toast.makeText(Alba_fee_edit.this, R.string.day_no, Toast.LENGTH_SHORT).show();				
				}
			});
		}
		
		/**
		 * Same flow as DialogSelectDate1 but for the end date. It uses its own list, adapter and
		 * grid fields, while reusing dlg1, year and mon.
		 */
		public void DialogSelectDate2() {
			dlg1 = new Dialog(Alba_fee_edit.this);
			dlg1.setContentView(R.layout.diary_cal_main);
			dlg1.setTitle("날짜 선택");
			dlg1.show();
			
			today2 = (TextView)dlg1.findViewById(R.id.today);
			mItems2 = new ArrayList<String>();
			adapter2 = new ArrayAdapter<String>(Alba_fee_edit.this, R.layout.simple_list_item_1, mItems2);
			gird2 = (GridView)dlg1.findViewById(R.id.grid1);
			gird2.setAdapter(adapter2);
			
			Calendar cal = Calendar.getInstance();
			year = cal.get(Calendar.YEAR);
			mon = cal.get(Calendar.MONTH) + 1;
	
			fillDate2(year, mon);
	
			Button btnPre = (Button)dlg1.findViewById(R.id.pre);
			btnPre.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mon--;
					if(mon <= 0) {
						year--;
						mon = 12;
					}
					fillDate2(year, mon);
				}
			});
			
			Button btnNext = (Button)dlg1.findViewById(R.id.next);
			btnNext.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mon++;
					if(mon > 12) {
						mon = 1;
						year++;
					}
					fillDate2(year, mon);
				}
			});
		}
		
		/**
		 * Same month-grid construction as fillDate1; a picked day is written into textEdate
		 * instead of textSdate.
		 */
		public void fillDate2(int year, int mon) {
			int i, last;
	
			mItems2.clear();
			
			today2.setText(year + "년 " + mon + "월");
					
			Date current = new Date(year - 1900, mon - 1, 1);
			int day = current.getDay();
			
			for(i = 0; i < day; i++) {
				mItems2.add("");
			}
			
			current.setDate(32);		
			last = 32 - current.getDate(); 
			
			for(i = 1; i <= last; i++) {
				mItems2.add(i + "");
			}
	
			adapter2.notifyDataSetChanged();
	
			final int yyear = year;
			final int mmon = mon; 
			
			gird2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				      
					String edd = mItems2.get(position);
					if(!edd.equals("")) {
						int eday = Integer.parseInt(edd);
						
						if (mmon < 10 && eday < 10) {
							textEdate.setText(yyear + ".0" + mmon + ".0" + eday );
						} else if (mmon < 10 && eday >= 10) {
							textEdate.setText(yyear + ".0" + mmon + "." + eday );
						} else if (mmon >= 10 && eday < 10) {
							textEdate.setText(yyear + "." + mmon + ".0" + eday );
						} else if (mmon >= 10 && eday >= 10) {
							textEdate.setText(yyear + "." + mmon + "." + eday );
						}	
			
						dlg1.dismiss();
					}
					else
						Toast.makeText(Alba_fee_edit.this, R.string.day_no, Toast.LENGTH_SHORT).show();				
				}
			});
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
}
