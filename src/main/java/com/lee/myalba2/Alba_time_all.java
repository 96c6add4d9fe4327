/*
 * Shows the sum and list of work records from the local SQLite table alba_info, for a date range
 * kept as "yyyy.MM.dd" text in two TextViews. onCreate sets the range to the last 30 days. The
 * month buttons replace the range with one whole calendar month and query at once. The two picker
 * dialogs only rewrite the start or end text; the list refreshes on the view button or in
 * onResume. getDbData shows the summed total_time and swaps a fresh cursor adapter into the list.
 * Both pickers share the dlg1, year and mon fields.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Alba_time_all extends Activity{
	Calendar cal;
	/**
	 * Day of month passed to cal.set by the month buttons; keeping it at 1 means the set never
	 * rolls into the next month before getActualMaximum reads the month length.
	 */
	int day=1;
	/**
	 * iYear and iMonth hold the month shown in the header; iMonth is 1-based, unlike Calendar's
	 * 0-based months.
	 */
	int iYear;
	int iMonth;
	/**
	 * Month currently shown in whichever picker dialog is open; both dialogs reset it to the
	 * current month when opened.
	 */
	int year,mon;
	/**
	 * Holds the most recently opened picker dialog, which a valid grid click dismisses.
	 */
	Dialog dlg1;
	TextView today1,today2,today;
	ImageButton choiceSdateBtn = null;
	ImageButton choiceEdateBtn = null;
	Button albaViewBtn = null;
	TextView textSdate = null;
	TextView textEdate = null;
	TextView textHour = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alba_time_all_main);
		
		AdView ad = (AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		ad.loadAd(adRequest);
		
		choiceSdateBtn = (ImageButton)findViewById(R.id.choiceSdateBtn);
		choiceEdateBtn = (ImageButton)findViewById(R.id.choiceEdateBtn);
		textSdate = (TextView)findViewById(R.id.textSdate);
		textEdate = (TextView)findViewById(R.id.textEdate);
		albaViewBtn = (Button)findViewById(R.id.albaViewBtn);
		textHour = (TextView)findViewById(R.id.viewHour);
		
		today = (TextView)findViewById(R.id.ttoday);
	      cal = Calendar.getInstance();
	      Calendar cal2 = Calendar.getInstance();
		    // 시작일은 30일 전
			cal2.add(Calendar.DATE, -30);

			
		    // Zero-padded fields make these strings sort as text in date order, which the SQL
		    // "between" comparison in getDbData relies on.
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		    String strEndDate = sdf.format(cal.getTime());
		    String strStartDate = sdf.format(cal2.getTime());
			textEdate.setText(strEndDate);
			textSdate.setText(strStartDate);
			
			String sdate = textSdate.getText().toString();
			String edate = textEdate.getText().toString();
			getDbData(sdate,edate);

			iYear = cal.get(Calendar.YEAR);
			iMonth = cal.get(Calendar.MONTH) + 1;
		
			ffillDate(iYear,iMonth);
		//btnPre button
		Button btnPre = (Button)findViewById(R.id.pre);
			btnPre.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Stepping back from month 1 wraps to month 12 of the previous year.
					iMonth--;
					if (iMonth < 1) {
						iYear--;
						iMonth = 12;
					}
					// Subtracts 1 because Calendar months run from 0, then asks the Calendar for
					// the month length.
					cal.set(iYear, iMonth-1, day);
					ffillDate(iYear,iMonth);		
					// last_day is 28 to 31, so it is always two digits and needs no padding.
					int last_day = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
					// Months below 10 get a leading "0", so month 3 gives ".03.01" through
					// ".03.31".
					if(iMonth<10){
						textSdate.setText(iYear+".0"+iMonth+".01");
						textEdate.setText(iYear+".0"+iMonth+"."+last_day);
						getDbData(iYear+".0"+iMonth+".01",iYear+".0"+iMonth+"."+last_day);
					}else{
						textSdate.setText(iYear+"."+iMonth+".01");
						textEdate.setText(iYear+"."+iMonth+"."+last_day);
						getDbData(iYear+"."+iMonth+".01",iYear+"."+iMonth+"."+last_day);
					}
				}
			});
			
			//btnNext button
			Button btnNext = (Button)findViewById(R.id.next);
			btnNext.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Stepping past month 12 wraps to month 1 of the next year; the rest mirrors
					// the previous-month handler.
					iMonth++;
					if (iMonth > 12) {
						iMonth = 1;
						iYear++;
					}				
					cal.set(iYear, iMonth-1, day);
					ffillDate(iYear,iMonth);				
					int last_day = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
					if(iMonth<10){
						textSdate.setText(iYear+".0"+iMonth+".01");
						textEdate.setText(iYear+".0"+iMonth+"."+last_day);
						getDbData(iYear+".0"+iMonth+".01",iYear+".0"+iMonth+"."+last_day);
					}else{
						textSdate.setText(iYear+"."+iMonth+".01");
						textEdate.setText(iYear+"."+iMonth+"."+last_day);	
						getDbData(iYear+"."+iMonth+".01",iYear+"."+iMonth+"."+last_day);
					}
				}
			});
			
			//알바 내역 보기 버튼 클릭시
			albaViewBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String sdate = textSdate.getText().toString();
					String edate = textEdate.getText().toString();
					getDbData(sdate,edate);
				}
			});
		
			//시작일 선택 버튼 클릭시
			choiceSdateBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					DialogSelectDate1();
				}
			});
			
			//종료일 선택 버튼 클릭시
			choiceEdateBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					DialogSelectDate2();
				}
			});
	}
	private void ffillDate(int iYear, int iMonth) {
		// Header text is the year, the Korean year marker, the month without padding, then the
		// month marker.
		today.setText(iYear+"년 "+iMonth+"월");
	}
	
	//근무 종합 페이지 리스트 내역 바인딩
		private void getDbData(String sddate, String eddate) {	
			String sdate;
			String edate;
			SQLiteDatabase db;
			// Opened on every call and closed at the end of the method.
			db = openOrCreateDatabase("alba2.db",SQLiteDatabase.OPEN_READWRITE,null);
			
			sdate = sddate;
			edate = eddate;
			final String Q_GET_LIST ="SELECT * FROM alba_info where ddate between ? and ? order by ddate";
			// An aggregate without GROUP BY yields one row even when no records fall in the range.
			final String Q_GET_TIME ="SELECT sum(total_time) as total_time FROM alba_info where ddate between ? and ?";
			
			Cursor c = db.rawQuery(Q_GET_TIME, new String[]{sdate, edate});
			if (c.moveToNext()){
				int total_time_idx = c.getColumnIndex("total_time");
				double ttt=0;
				ttt = c.getDouble(total_time_idx);
				
				// Two decimals, so a sum of 7.5 hours shows as "7.50".
				textHour.setText(String.format("%.2f", ttt));
			}else{
				Toast.makeText(this, R.string.no_data, Toast.LENGTH_SHORT).show();
			}
			c.close();
					 
			// This cursor is handed to the adapter and stays open until a later call or onDestroy
			// closes it.
			Cursor mCursor = db.rawQuery(Q_GET_LIST, new String[]{sdate, edate});
			mCursor.moveToFirst();
			
			
			// Columns map by position to the view ids below, so note2 is shown in the amount view.
			String[] from = new String[]{
					"person_name",
					"duty_time",
					"total_time",
					"note2"
			};
			
			 ListView ListView01 = (ListView) findViewById(R.id.listView);
			// A cursor adapter needs an _id column among the selected columns; its value is the id
			// passed to the item click listener.
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(ListView01.getContext(), R.layout.alba_time_all, mCursor, from, new int[]{R.id.person_name,R.id.duty_time,R.id.total_time,R.id.amount});
			// The cursor of the adapter this one replaces is closed with it.
			if (ListView01.getAdapter() != null)
				((SimpleCursorAdapter) ListView01.getAdapter()).getCursor().close();
			ListView01.setAdapter(adapter);
			
			
			// One-pixel grey divider between rows.
			ListView01.setDivider(new ColorDrawable(Color.rgb(149,145,145)));
			ListView01.setDividerHeight(1);
			ListView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
					Intent intent = new Intent(Alba_time_all.this, Alba_view.class);
					// The record's row id is sent as a string extra named "id".
					intent.putExtra("id", Long.toString(id));
					startActivity(intent);
				}
		});
			db.close();
		}
		
		//달력 보이게하기
			public void DialogSelectDate1() {
				// Each opening builds a new dialog, list and adapter, replacing those from the
				// previous opening.
				dlg1 = new Dialog(this);
				dlg1.setContentView(R.layout.diary_cal_main);
				dlg1.setTitle("날짜 선택");
				dlg1.show();

				today1 = (TextView)dlg1.findViewById(R.id.today);
				mItems1 = new ArrayList<String>();
				adapter1 = new ArrayAdapter<String>(this,R.layout.simple_list_item_1, mItems1);
				gird1 = (GridView) dlg1.findViewById(R.id.grid1);
				gird1.setAdapter(adapter1);

				// This local Calendar shadows the field, so the picker always opens on today's
				// month, not the month shown on screen.
				Calendar cal = Calendar.getInstance();
				year = cal.get(Calendar.YEAR);
				mon = cal.get(Calendar.MONTH) + 1;
				fillDate1(year, mon);
				
				//pre button
				Button btnPre = (Button)dlg1.findViewById(R.id.pre);
				btnPre.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Dialog month navigation wraps across years the same way the screen's
						// buttons do, then redraws the grid.
						mon--;
						if(mon<=0){
							year--;
							mon = 12;
						}
						fillDate1(year,mon);
					}
				});
				Button btnNext = (Button)dlg1.findViewById(R.id.next);
				btnNext.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mon++;
						if(mon>12) {
							mon = 1;
							year++;
						}
						fillDate1(year,mon);
					}
				});
			}

			/**
			 * Backing list of the picker grid: empty strings for leading blank cells, then day
			 * numbers as text.
			 */
			ArrayList<String> mItems1;
			ArrayAdapter<String> adapter1;
			GridView gird1;
			public void fillDate1(int year,int mon) {
				mItems1.clear();

				// 오늘 날짜 textView에 채워주기
				today1.setText(year+"년 "+mon+"월");
				// The deprecated Date constructor takes years since 1900 and a 0-based month;
				// getDay gives the weekday with Sunday as 0. A month starting on Wednesday
				// therefore gets 3 blank cells.
				Date current = new Date(year - 1900, mon - 1, 1);
				int day = current.getDay();

				//빈 공백수 만큼 arrayList add
				for (int i = 0; i < day; i++) {
					mItems1.add("");
				}				
				// Day 32 rolls into the next month, so 32 minus the new day gives the length. A
				// 31-day month lands on day 1, so 31; a 30-day month lands on day 2, so 30; a
				// 28-day February lands on day 4, so 28.
				current.setDate(32);
				int last = 32 - current.getDate();
				
				//실제 숫자 arrayList add
				for (int i = 1; i <= last; i++) {
					mItems1.add(i + "");
				}
				
				adapter1.notifyDataSetChanged();
				
				//gird view item(날짜)클릭 이벤트
				final int yyear=year;
				final int mmon=mon;
				gird1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id){
						String sdd = mItems1.get(position);		
						int sday;
						// Blank leading cells show a toast and leave the dialog open.
						if(!sdd.equals("")){
							sday = Integer.parseInt(sdd);
							// Pads month and day to two digits so the chosen date keeps the
							// sortable yyyy.MM.dd form.
							if(mmon<10&&sday<10){
								textSdate.setText(yyear+".0"+mmon+".0"+sday);
								
							}else if(mmon<10&&sday>=10){
								textSdate.setText(yyear+".0"+mmon+"."+sday);
								
							}else if(mmon>=10&&sday<10){
								textSdate.setText(yyear+"."+mmon+".0"+sday);
								
							}else if(mmon>=10&&sday>=10){
								textSdate.setText(yyear+"."+mmon+"."+sday);
								
							}
							dlg1.dismiss();
						}else{
							Toast.makeText(Alba_time_all.this, R.string.day_no, Toast.LENGTH_SHORT).show();
						}
					}
				});
				return;
			}
			
			public void DialogSelectDate2() {
				// Same as the start-date picker, except that a chosen day is written to the end
				// date; it shares dlg1, year and mon.
				dlg1 = new Dialog(this);
				dlg1.setContentView(R.layout.diary_cal_main);
				dlg1.setTitle("날짜 선택");
				dlg1.show();

				today2 = (TextView)dlg1.findViewById(R.id.today);
				mItems2 = new ArrayList<String>();
				adapter2 = new ArrayAdapter<String>(this,R.layout.simple_list_item_1, mItems2);
				gird2 = (GridView) dlg1.findViewById(R.id.grid1);
				gird2.setAdapter(adapter2);

				Calendar cal = Calendar.getInstance();
				year = cal.get(Calendar.YEAR);
				mon = cal.get(Calendar.MONTH) + 1;
				fillDate2(year, mon);

				//pre button
				Button btnPre = (Button)dlg1.findViewById(R.id.pre);
				btnPre.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mon--;
						if(mon<=0){
							year--;
							mon = 12;
						}
						fillDate2(year,mon);
					}
				});
				Button btnNext = (Button)dlg1.findViewById(R.id.next);
				btnNext.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mon++;
						if(mon>12) {
							mon = 1;
							year++;
						}
						fillDate2(year,mon);
					}
				});
			}

			/**
			 * Backing list, adapter and grid of the end-date picker, filled the same way as those
			 * of the start-date picker.
			 */
			ArrayList<String> mItems2;
			ArrayAdapter<String> adapter2;
			GridView gird2;
			public void fillDate2(int year,int mon) {
				mItems2.clear();
				
				// 오늘 날짜 textView에 채워주기
				today2.setText(year+"년 "+mon+"월");
				Date current = new Date(year - 1900, mon - 1, 1);
				int day = current.getDay();
				
				//빈 공백수 만큼 arrayList add
				for (int i = 0; i < day; i++) {
					mItems2.add("");
				}
				current.setDate(32);
				// Same roll-over count as in fillDate1: 32 minus the day reached in the next
				// month.
				int last = 32 - current.getDate();
				//실제 숫자 arrayList add
				for (int i = 1; i <= last; i++) {
					mItems2.add(i + "");
				}
				adapter2.notifyDataSetChanged();
				
				//gird view item(날짜)클릭 이벤트
				final int yyear=year;
				final int mmon=mon;
				gird2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id){
						String edd = mItems2.get(position);
						int eday;
						// As with the start date, a blank cell only shows a toast.
						if(!edd.equals("")){
							eday = Integer.parseInt(edd);
							if(mmon<10&&eday<10){
								textEdate.setText(yyear+".0"+mmon+".0"+eday);
								
							}else if(mmon<10&&eday>=10){
								textEdate.setText(yyear+".0"+mmon+"."+eday);
								
							}else if(mmon>=10&&eday<10){
								textEdate.setText(yyear+"."+mmon+".0"+eday);
								
							}else if(mmon>=10&&eday>=10){
								textEdate.setText(yyear+"."+mmon+"."+eday);
								
							}
							dlg1.dismiss();
						}else{
							Toast.makeText(Alba_time_all.this, R.string.day_no, Toast.LENGTH_SHORT).show();
						}
					}
				});
				return;
			}
			@Override
			protected void onResume() {
				super.onResume();
				// Re-queries with whatever range the text fields hold, including after returning
				// from the record view.
				String sdate = textSdate.getText().toString();
				String edate = textEdate.getText().toString();
				getDbData(sdate,edate);
			}

			@Override
			protected void onDestroy() {
				// Closes the cursor still held by the list's current adapter.
				super.onDestroy();
				((SimpleCursorAdapter) ((ListView) findViewById(R.id.listView)).getAdapter()).getCursor().close();
			}
}
