/*
 * Builds a form for one person's weekly allowance for a given date, then saves it as a single
 * alba_info row. The launching intent supplies the date and person name; person_info gives the
 * hourly pay, and the date range defaults to the week before the date. The count button sums
 * logged on_time hours over the range. The pay button turns those hours into an amount, and saving
 * stores that amount. Two calendar dialogs let the user change the range; they share the year/mon
 * fields and the dlg1 reference, so only one should be open at a time.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

public class Alba_fee_create extends Activity{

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
	TextView textEdate= null;
	EditText editOn_time = null;
	EditText editAmount = null;
	EditText editNote = null;
		
	/**
	 * Opened in onCreate and closed in onDestroy; every click handler below queries or inserts
	 * through this one handle.
	 */
	SQLiteDatabase db = null;
	private static final String TABLE ="alba_info";
	// variables to create a diary calendar
	Dialog dlg1;
	/**
	 * today1 with mItems1/adapter1/gird1 serves the start-date dialog; the end-date dialog keeps
	 * its own set further down.
	 */
	TextView today1;
	ArrayList<String> mItems1;
	ArrayAdapter<String> adapter1;
	GridView gird1;
	/**
	 * Month shown by whichever calendar dialog is open, with mon in 1..12; the prev/next buttons
	 * of both dialogs change these same fields.
	 */
	int year,mon;	
	
	@Override	
	public void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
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
		
		// getExtras() must be non-null and carry both keys, or the lines below fail on null.
		Bundle extras = getIntent().getExtras();			
		final String dday = extras.getString("ddate");
		final String person_name = extras.getString("person_name");
		
		//날짜를 생성하여 셋팅
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		// Dates are text in this zero-padded year.month.day form, so comparing them as strings
		// keeps calendar order; the SQL between relies on that.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		try {
			Date sday = sdf.parse(dday);
			cal1.setTime(sday);
			cal2.setTime(sday);
			// The default range runs from six days before the given date to one day before it,
			// seven days that leave out the date itself. If the date fails to parse, both fields
			// keep their layout text.
			cal1.add(Calendar.DAY_OF_MONTH, -6);
			cal2.add(Calendar.DAY_OF_MONTH, -1);
			
			String StartDate = sdf.format(cal1.getTime());
			String EndDate = sdf.format(cal2.getTime());
			textSdate.setText(StartDate);
			textEdate.setText(EndDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		db = openOrCreateDatabase("alba2.db", MODE_PRIVATE, null);
		
		//시급세팅
		String query = "SELECT * FROM person_info WHERE person_name=?";
		Cursor c9 = db.rawQuery(query,new String[]{person_name});
		// Only the first matching person row is read. With no match the hourly pay keeps its
		// layout text, and the pay button then fails parsing and shows its toast.
		if(c9.moveToNext()){
			int hour_pay_idx = c9.getColumnIndex("money");
			String h_pay = c9.getString(hour_pay_idx);
			textHour_pay.setText(h_pay);
		}
		c9.close();		
		
		textDate.setText(dday);
		textName.setText(person_name);
		
		//총시간 계산
		btnCount.setOnClickListener(new Button.OnClickListener(){	//총시간계산 버튼 클릭
			public void onClick(View v) {
				String person_name = textName.getText().toString();
				String sdate = textSdate.getText().toString();
				String edate = textEdate.getText().toString();
										
				// Both range ends are inclusive, and the range is re-read from the text views on
				// each click, so a date picked in a dialog takes effect here.
				String query = "SELECT sum(on_time) as onhour FROM "+TABLE+" WHERE (ddate between ? and ?) and person_name=?";
				Cursor c = db.rawQuery(query,new String[]{sdate, edate, person_name});
				c.moveToFirst();
				int sum_idx = c.getColumnIndex("onhour");
				double totalTime= c.getDouble(sum_idx);
				editOn_time.setText(String.format("%.2f",totalTime));
				c.close();
			}
		});
		
		//지급계산
		btnTotalPay.setOnClickListener(new Button.OnClickListener(){		//지급계산 버튼 클릭
			public void onClick(View v) {
				String ontime = editOn_time.getText().toString();
				String h_pay = textHour_pay.getText().toString();
				double d_ontime;
				try {
				
				double dd_ontime = Double.valueOf(ontime);
				// Weekly hours under 15 earn nothing and hours above 40 count as 40. The amount is
				// hours/5 times hourly pay, rounded to a whole number. Example: 20 h at 9000 gives
				// 20/5*9000 = 36000; 45 h is capped to 40, giving 72000; 10 h gives 0.
				if (dd_ontime < 15) {
					d_ontime = 0;
				} else if (dd_ontime > 40) {
					d_ontime = 40;
				} else {
					d_ontime = dd_ontime;
				}
				
				double d_hpay = Double.valueOf(h_pay);				
				double d_amount = (d_ontime/5)*d_hpay;
				String amount = String.format("%.0f", d_amount);
				
				editAmount.setText(amount);
				} catch (NumberFormatException e) {
					// Covers an empty or non-numeric hours field as well as a non-numeric hourly
					// pay.
					Toast.makeText(Alba_fee_create.this, R.string.data_error_num, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//취소하기
		btnCancel.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
		
		//저장하기 누를시 
		btnSave.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				String ddate = textDate.getText().toString();
				String person_name = textName.getText().toString();
				String hour_pay = textHour_pay.getText().toString();
				String amount = editAmount.getText().toString();
				String note = editNote.getText().toString();
				// The row is marked by the same fixed text in duty_time, start_time and end_time,
				// and all its hour columns are zero, so the count button's on_time sum is
				// unaffected by allowance rows.
				String duty_time = ddate+"(주휴~주휴)";
				
				// The saved amount is the edited text field, not a fresh calculation, so the user
				// may type or change it after pressing the pay button.
				double dd_amount = amount.isEmpty() ? 0 : Double.valueOf(amount);
				// Only a positive amount is stored. Zero or an empty field shows a toast and keeps
				// the screen open.
				if(dd_amount>0){								
					ContentValues values = new ContentValues();
					values.put("ddate",ddate);
					values.put("person_name", person_name);
					values.put("hour_pay", hour_pay);		
					values.put("start_time", "주휴");		
					values.put("end_time", "주휴");		
					values.put("duty_time", duty_time);		
					values.put("oon_time", 0);		
					values.put("m_time", 0);		
					values.put("on_time", 0);		
					values.put("over_time", 0);		
					values.put("total_time",0);
					values.put("note", note);
					// The allowance amount is kept as text in note2, since every time column is
					// zero.
					values.put("note2", amount);								
					// A failed insert is only logged; the screen still closes as if saved.
					if(db.insert("alba_info", null, values)==-1){
						Log.e(getLocalClassName(),"db insert - error occurred");
					} 					
					finish();
				} else {
					Toast.makeText(Alba_fee_create.this, "주휴수당이 0입니다", Toast.LENGTH_SHORT).show();				
				}
			}
		});

		
		//날짜선택 버튼 누를시
		choiceSdateBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				DialogSelectDate1();						
			}
		});		
		
		choiceEdateBtn.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View arg0) {
				DialogSelectDate2();						
			}
		});		
	}
	
	//주휴수당 계산하기위해 시작날짜 선택 다이언로그 화면 출력----------------------
	public void DialogSelectDate1(){
    	// Each open builds a new dialog, list and adapter. The month starts at the current month,
    	// not at the date already in the field.
    	dlg1 = new Dialog(this);
        dlg1.setContentView(R.layout.diary_cal_main);
        dlg1.setTitle("날짜 선택");        
        dlg1.show();
        
        today1 = (TextView)dlg1.findViewById(R.id.today);
        mItems1 = new ArrayList<String>();
        adapter1 = new ArrayAdapter<String>(this, R.layout.simple_list_item_1,mItems1);
        gird1 = (GridView)dlg1.findViewById(R.id.grid1);
        gird1.setAdapter(adapter1);
        
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        mon = cal.get(Calendar.MONTH)+1;
		fillDate1(year, mon);

		Button btnPre ;
		btnPre = (Button)dlg1.findViewById(R.id.pre);
		btnPre.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {					
					// Stepping back from month 1 wraps to month 12 of the previous year; the next
					// button wraps 12 to 1 forward.
					mon --;
					if(mon <= 0) {
						year -- ;
						mon=12 ;
					}
					fillDate1(year, mon);
				}
			});
		
		Button btnNext = (Button)dlg1.findViewById(R.id.next);
		btnNext.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {  					
					mon ++;
    				if(mon <= 12 ) {}
    				else {
    					mon = 1;
    					year ++;
    				}
					fillDate1(year, mon);
				}
			});
	}	

	/**
	 * Fills the grid with leading blank cells and then the day numbers, and rebinds the click
	 * handler so a pick uses this month.
	 */
	public void fillDate1(final int year, final int mon) {		
		mItems1.clear();				
		today1.setText(String.valueOf(year) + "년 " +	mon + "월");		
		// Uses the deprecated Date constructor: year is offset from 1900 and month is 0-based,
		// hence the -1900 and -1.
		Date current = new Date(year - 1900, mon - 1, 1);			
		// getDay() gives the weekday of the 1st (0 = Sunday), so that many blank cells shift day 1
		// under its weekday column.
		for(int i = 0; i < current.getDay(); i++) {
			mItems1.add("");
		}		
		current.setDate(32);
		// Day 32 rolls into the next month, so 32 minus the rolled day is the month length.
		// Example: a 30-day month lands on the 2nd, giving 30; a 31-day month lands on the 1st,
		// giving 31; a 28-day February lands on the 4th, giving 28.
		int last = 32 - current.getDate();
		for(int i = 1; i <= last; i++) {
			mItems1.add(String.valueOf(i));
		}		
		adapter1.notifyDataSetChanged();
		
		final int yyear = year;
		final int mmon = mon;
		// The year and month are captured per fill, so a later prev/next replaces this handler
		// instead of changing a pick already made.
		gird1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String sdd = mItems1.get(position);
				int sday;
				if (!sdd.equals("")) {
					sday = Integer.parseInt(sdd);
					// These four branches zero-pad month and day to two digits so the text matches
					// the yyyy.MM.dd form used for the range.
					if(mmon < 10 && sday<10) {
					textSdate.setText(String.valueOf(yyear)+".0"+mmon+".0"+sday);
					} else if (mmon < 10 && sday >= 10) {
						textSdate.setText(String.valueOf(yyear)+".0"+mmon+"."+sday);
					} else if (mmon >= 10 && sday < 10) {
						textSdate.setText(String.valueOf(yyear)+"."+mmon+".0"+sday);
					} else if (mmon >= 10 && sday >= 10) {
						textSdate.setText(String.valueOf(yyear)+"."+mmon+"."+sday);
					}
					dlg1.dismiss();
				}
				else {
					// Blank cells before day 1 are not dates; the dialog stays open.
					Toast.makeText(Alba_fee_create.this, R.string.day_no, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	//주휴수당 계산하기위해 끝날짜 선택 다이언로그 화면 출력 --------------------------------------------
	ArrayList<String> mItems2;
	/**
	 * Second set of calendar fields for the end-date dialog; it still shows in dlg1 and uses the
	 * shared year/mon.
	 */
	ArrayAdapter<String> adapter2;
	GridView gird2;
	TextView today2;
	public void DialogSelectDate2(){
    	// Same as the start-date dialog, except that the picked day goes into the end-date field.
    	dlg1 = new Dialog(this);
        dlg1.setContentView(R.layout.diary_cal_main);
        dlg1.setTitle("날짜 선택");        
        dlg1.show();
        
        today2 = (TextView)dlg1.findViewById(R.id.today);
        mItems2 = new ArrayList<String>();
        adapter2 = new ArrayAdapter<String>(this, R.layout.simple_list_item_1,mItems2);
        gird2 = (GridView)dlg1.findViewById(R.id.grid1);
        gird2.setAdapter(adapter2);
        
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        mon = cal.get(Calendar.MONTH)+1;
		fillDate2(year, mon);

		Button btnPre ;
		btnPre = (Button)dlg1.findViewById(R.id.pre);
		btnPre.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {					
					mon --;
					if(mon <= 0) {
						year -- ;
						mon=12 ;
					}
					fillDate2(year, mon);
				}
			});
		
		Button btnNext = (Button)dlg1.findViewById(R.id.next);
		btnNext.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {  					
					mon ++;
    				if(mon <= 12 ) {}
    				else {
    					mon = 1;
    					year ++;
    				}
					fillDate2(year, mon);
				}
			});		
	}

	/**
	 * Same month layout as fillDate1, but it fills mItems2 and writes the pick to the end-date
	 * field.
	 */
	public void fillDate2(final int year, final int mon) {		
		mItems2.clear();				
		today2.setText(String.valueOf(year) + "년 " +	mon + "월");		
		Date current = new Date(year - 1900, mon - 1, 1);			
		for(int i = 0; i < current.getDay(); i++) {
			mItems2.add("");
		}		
		current.setDate(32);
		int last = 32 - current.getDate();
		for(int i = 1; i <= last; i++) {
			mItems2.add(String.valueOf(i));
		}		
		adapter2.notifyDataSetChanged();
		
		final int yyear = year;
		final int mmon = mon;
		// The click handler is rebuilt on every fill, so it always carries the month now shown.
		gird2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String edd = mItems2.get(position);
				int eday;
				if (!edd.equals("")) {
					eday = Integer.parseInt(edd);
					if (mmon < 10 && eday < 10) {
						textEdate.setText(String.valueOf(yyear) + ".0" + mmon + ".0"+ eday);
					} else if (mmon < 10 && eday >= 10) {
						textEdate.setText(String.valueOf(yyear) + ".0" + mmon + "."+ eday);
					} else if (mmon >= 10 && eday < 10) {
						textEdate.setText(String.valueOf(yyear) + "." + mmon + ".0"+ eday);
					} else if (mmon >= 10 && eday >= 10) {
						textEdate.setText(String.valueOf(yyear) + "." + mmon + "."+ eday);
					}
					dlg1.dismiss();
				}
				else {
					Toast.makeText(Alba_fee_create.this, R.string.day_no, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closed only here, after the activity is finished, because every button handler uses this
		// handle.
		db.close();
	}
}
