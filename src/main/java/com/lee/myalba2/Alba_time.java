/*
 * Shows one person's work records from the local SQLite database for a date range, with summed
 * hours, pay from the hourly wage, summed extra amounts and a list of shifts. The range lives as
 * "yyyy.MM.dd" text in textSdate and textEdate, and every refresh reads it back from there.
 * onCreate starts with the last 30 days. The main previous/next buttons replace the range with a
 * whole month, and two calendar dialogs set the start or end day. getDbData runs four queries,
 * swaps the list adapter, and is rerun by onResume, so returning from the detail screen refreshes
 * the totals.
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

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Alba_time extends Activity {
	
	/**
	 * iYear and iMonth (1 to 12) track the month stepped by the main previous/next buttons. day
	 * stays 1, so cal.set always lands on the first of a month and never rolls over from a long
	 * month into a short one.
	 */
	int iYear, iMonth, day = 1;
	/**
	 * Starts at the current time and is moved by the month buttons, which use getActualMaximum on
	 * it to find the month's last day.
	 */
	Calendar cal;
	ImageButton choiceSdateBtn = null;
	ImageButton choiceEdateBtn = null;
	Button albaViewBtn = null;
	TextView textPerson_name = null; 
	TextView textSdate = null; 
	TextView textEdate = null; 
	TextView textHour = null;
	TextView textPay = null;
	TextView textHpay = null;
	TextView textAmount = null;

	/**
	 * today labels the main month, while today1 and today2 label the start and end dialogs. year
	 * and mon are the month shown in whichever dialog is open and are shared by both. dlg1 holds
	 * the last dialog created.
	 */
	TextView today;
	TextView today1, today2;
	int year, mon;
	GridView gird1, gird2;
	ArrayList<String> mItems1;
	ArrayAdapter<String> adapter1;
	ArrayList<String> mItems2;
	ArrayAdapter<String> adapter2;
	Dialog dlg1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alba_time_main);
		
		// 광고
		AdView ad = (AdView) findViewById(R.id.adView);
		
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        ad.loadAd(adRequest);
		
		textPerson_name = (TextView)findViewById(R.id.textPerson_name);

		choiceSdateBtn = (ImageButton)findViewById(R.id.choiceSdateBtn);
		choiceEdateBtn = (ImageButton)findViewById(R.id.choiceEdateBtn);

		
		textSdate = (TextView)findViewById(R.id.textSdate);
		textEdate = (TextView)findViewById(R.id.textEdate);

		albaViewBtn = (Button)findViewById(R.id.albaViewBtn);

		textHour = (TextView)findViewById(R.id.viewHour);
		textPay = (TextView)findViewById(R.id.viewPay);
		textHpay = (TextView)findViewById(R.id.viewHpay);
		textAmount = (TextView)findViewById(R.id.viewAmount);
		
		// 월 표시를 위해
		today = (TextView) findViewById(R.id.ttoday);
		
		// getExtras returns null when the intent has no extras, so this screen must be started
		// with a "person_name" extra.
		Bundle bundle = getIntent().getExtras();
		String person_name = bundle.getString("person_name");
		textPerson_name.setText(person_name);
		
		// 종료 날자는 오늘, 시작 날자는 30일 전
		cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();

		// The default range ends today and starts 30 calendar days earlier; on the 15th it starts
		// on the 15th or 16th of the month before, depending on month length.
		cal2.add(Calendar.DATE, -30);
		 
		// MM and dd are zero-padded. The BETWEEN filters in getDbData compare these strings with
		// ddate, so the month buttons and dialogs build the same padded shape by hand.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		String strEndDate = sdf.format(cal.getTime());
		String strStartDate = sdf.format(cal2.getTime());

		textEdate.setText(strEndDate);
		textSdate.setText(strStartDate);
		
		// 날자 제한 쿼리로 리스트 조회
		String sdate = textSdate.getText().toString();
		String edate = textEdate.getText().toString();

		// onResume also calls getDbData after onCreate, so the first start loads twice.
		getDbData (sdate, edate);
		
		// 날자표시 해주기
		iYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1.
		iMonth = cal.get(Calendar.MONTH) + 1;

		ffillDate(iYear, iMonth);

		//--------------------------------------------
		// 월단위로 이전/다음 달 조회하기
		//--------------------------------------------
		
		Button btnPre = (Button) findViewById(R.id.pre);
		btnPre.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
			// Stepping back from January gives 0, which wraps to December of the previous year.
			iMonth--;
           if (iMonth < 1) {
               iYear--;
               iMonth = 12;
               
               }
           // The month is converted back to zero-based and the day is pinned to 1.
           // getActualMaximum then gives the month's length, e.g. 28 or 29 for February.
           cal.set(iYear, iMonth - 1, day);
           ffillDate (iYear, iMonth);
           
           int last_day = cal.getActualMaximum(Calendar.DATE);

           // Single-digit months get a literal ".0" so they keep the padded shape. The first day
           // is the literal "01", and last_day is at least 28, so it never needs padding.
           if (iMonth < 10) {
					textSdate.setText(iYear + ".0" + iMonth + "." + "01");
					textEdate.setText(iYear + ".0" + iMonth + "." + last_day);
					getDbData (iYear + ".0" + iMonth + "." + "01", iYear + ".0" + iMonth + "." + last_day);
				}
           
           else {
					textSdate.setText(iYear + "." + iMonth + "." + "01");
					textEdate.setText(iYear + "." + iMonth + "." + last_day);
					getDbData (iYear + "." + iMonth + "." + "01", iYear + "." + iMonth + "." + last_day);				
				}
			 
			}
        });
		
		Button btnNext = (Button) findViewById(R.id.next);
		btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
            iMonth++;
           // Stepping past December wraps to January of the next year.
           if (iMonth > 12) {
               iMonth = 1;
               iYear++;
               }
           cal.set(iYear, iMonth - 1, day);
           ffillDate (iYear, iMonth);
           
           int last_day = cal.getActualMaximum(Calendar.DATE);
           
           if (iMonth < 10) {
					textSdate.setText(iYear + ".0" + iMonth + "." + "01");
					textEdate.setText(iYear + ".0" + iMonth + "." + last_day);
					getDbData (iYear + ".0" + iMonth + "." + "01", iYear + ".0" + iMonth + "." + last_day);
				}
           
           else {
					textSdate.setText(iYear + "." + iMonth + "." + "01");
					textEdate.setText(iYear + "." + iMonth + "." + last_day);
					getDbData (iYear + "." + iMonth + "." + "01", iYear + "." + iMonth + "." + last_day);				
				}

			}
			});
		
		albaViewBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
			// Re-reads the fields, so dates picked in the dialogs take effect only when this
			// button is pressed.
			String sdate = textSdate.getText().toString();
			String edate = textEdate.getText().toString();
			getDbData (sdate, edate);

			}
		});
		
		choiceSdateBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
			DialogSelectDate1();	
			}
			
		});
		
		choiceEdateBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
			DialogSelectDate2();
			}
		});
		
	
	}
	
	//날자 표시하기
	private void ffillDate(int iYear2, int iMonth2) {
		today.setText(iYear2 + "년 " + iMonth2 + "월");		
	}
	
	  // 리스트 부분데이터 표시 예상하기
    private void getDbData(String sddate, String eddate) {

		// "#,##0" adds thousands separators and drops decimals, e.g. 67500.0 becomes "67,500".
		DecimalFormat df = new DecimalFormat("#,##0");
		String person_name = textPerson_name.getText().toString();

        // Opened on every refresh and closed at the end of this method.
        SQLiteDatabase db = openOrCreateDatabase("alba2.db",
				MODE_PRIVATE, null);

        String sdate = sddate;
		String edate = eddate;
	
	    // Every query but the wage lookup filters by person and an inclusive text range on ddate.
	    // All values are bound through ? placeholders.
	    String Q_GET_LIST = "SELECT * FROM alba_info where person_name=?"
                + " and (ddate between ? and ?) order by ddate";

		String Q_GET_TIME = "SELECT sum(total_time) as total_time FROM alba_info where person_name=?"
				+ " and (ddate between ? and ?)";

		String Q_GET_HOURPAY = "SELECT * FROM person_info where person_name=?";

        // note2 is cast to an integer before summing, so the extra amount is read from text.
        String Q_GET_AMOUNT = "SELECT sum(CAST(note2 as integer)) as amount FROM alba_info where person_name=?"
                + " and (ddate between ? and ?)";

		Cursor c = db.rawQuery(Q_GET_TIME, new String[] {person_name, sdate, edate});
		
		double total_pay = 0;
		// Stays 0 unless the sum row is read, and feeds the wage calculation below.
		double ttt = 0;
		
		if (c.moveToNext()) {

			int total_time_idx = c.getColumnIndex("total_time");
			ttt = c.getDouble(total_time_idx);

			// Shows hours with two decimals, e.g. 7.5 as "7.50".
			textHour.setText(String.format("%.2f", ttt));
		
		}
		else {
			Toast.makeText(this, R.string.no_data, Toast.LENGTH_SHORT).show();
		}
		
		c.close();

		// 시급 * 합계시간
		Cursor cc = db.rawQuery(Q_GET_HOURPAY, new String[] {person_name});
		if (cc.moveToNext()) {
			
			// person_info's money column is the hourly wage. Pay is hours times wage, e.g. 7.5 ×
			// 9000 = 67,500. With no matching person row, total_pay stays 0 and textHpay keeps its
			// previous text.
			int money_idx = cc.getColumnIndex("money");
			
			double hh = cc.getDouble(money_idx);

			total_pay = ttt * hh;

			String h_total_pay = df.format(total_pay);
			textHpay.setText(h_total_pay);
		}

		cc.close();

        Cursor ccc = db.rawQuery(Q_GET_AMOUNT, new String[] {person_name, sdate, edate});
        if (ccc.moveToNext()) {
            int amount_idx = ccc.getColumnIndex("amount");
            double tt_amount_pay = ccc.getDouble(amount_idx);
            String s_amount_pay = df.format(tt_amount_pay);

            // textPay shows wage pay plus the note2 sum, e.g. 67,500 + 5,000 gives "72,500".
            // textAmount shows the sum alone.
            String s_total_pay = df.format(total_pay + tt_amount_pay);

            textPay.setText(s_total_pay);
            textAmount.setText(s_amount_pay);
        }
        ccc.close();

	    // This cursor stays open after the method returns because the list adapter reads rows from
	    // it. It is closed when the next refresh replaces the adapter, or in onDestroy.
	    Cursor mCursor = db.rawQuery(Q_GET_LIST, new String[] {person_name, sdate, edate});
	    mCursor.moveToFirst();

	    //---String object가 db로 부터 가져온 데이터를 담는 변수이다.
    	String[] from = {"duty_time", "total_time", "note2"};

        //--- ListView가 위젯을 가져오기 위해 listView 객체를 가져온다.
    	ListView listView = (ListView) findViewById (R.id.listView);

    	//--- 어댑터를 생성한다.
    	SimpleCursorAdapter adapter2 = new SimpleCursorAdapter (listView.getContext(), R.layout.alba_time, mCursor, from, new int[] {R.id.duty_time, R.id.total_time, R.id.amount});
    	
    	//--- listview에 어댑터를 설정한다.
    	// The cursor of the adapter this one replaces is closed with it.
    	if (listView.getAdapter() != null)
    		((SimpleCursorAdapter) listView.getAdapter()).getCursor().close();
    	listView.setAdapter(adapter2);
    	
    	 // 디비구분선 만들기
		listView.setDivider(new ColorDrawable(Color.rgb(149, 145, 145)));

		// Draws a one-pixel grey line between rows.
		listView.setDividerHeight(1);

    	// ListView 클릭 이벤트 처리
    	listView.setOnItemClickListener(new ListView.OnItemClickListener() {
    		public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
    	
    			Intent intent = new Intent(Alba_time.this, Alba_view.class);
    	        // Passes the row's _id to Alba_view as a String under "id".
    	        intent.putExtra("id", Long.toString(id));
    	        startActivity(intent);	
    		}
    	});
    	// Closed after the queries. The list cursor created above stays owned by the adapter.
    	db.close();
	}
    
  //***********************************************
    // 작은달력 생성하기
 // 1. 시작날자 확인
    //*****************************************************
    public void DialogSelectDate1(){
        // Both dialogs reuse dlg1, and their day handlers dismiss through it, so they close
        // whichever dialog was opened last.
        dlg1 = new Dialog(this); 

        dlg1.setContentView(R.layout.diary_cal_main);
      
        dlg1.setTitle("날짜 선택");
        dlg1.show();
    
        // 달력부분 설정하기
        today1 = (TextView) dlg1.findViewById(R.id.today);
        
        // A fresh list and adapter are made each time the dialog opens. fillDate1 refills this
        // list.
        mItems1 = new ArrayList<String> ();
        adapter1 = new ArrayAdapter<String> (this,
                R.layout.simple_list_item_1, mItems1);			
        gird1 = (GridView) dlg1.findViewById(R.id.grid1);
        gird1.setAdapter(adapter1);

        // This local Calendar hides the field. The dialog always opens on the current month, not
        // on the date already in textSdate.
        Calendar cal = Calendar.getInstance();     
        year = cal.get(Calendar.YEAR);
        mon = cal.get(Calendar.MONTH) + 1;
  
        fillDate1(year, mon);
       
        // 월단위 넘기는 부분  
        Button btnPre = (Button) dlg1.findViewById(R.id.pre);
        btnPre.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            mon--;
            // Going below January wraps to December of the previous year, and each step redraws
            // the grid.
            if (mon <= 0) {
                year--;
                mon = 12;
            }
           fillDate1(year, mon);
         }
        });
  
	   Button btnNext = (Button) dlg1.findViewById(R.id.next);
	   btnNext.setOnClickListener(new View.OnClickListener() {
        
	    @Override
	    public void onClick(View v) {
           mon++;
           if (mon > 12) {
               mon = 1;
               year++;
           }
        
           fillDate1 (year, mon);
       }
	   });
	
   }
       
    public void fillDate1(int year, int mon){
		            
        // Cleared first so stepping months does not append to the previous grid.
        mItems1.clear();
  
        today1.setText(year + "년 " + mon + "월");
  
        // Uses the deprecated Date constructor (year offset by 1900, zero-based month). getDay
        // returns the weekday with Sunday as 0, and that many blank cells are added before day 1.
        Date current = new Date(year - 1900, mon - 1, 1);
  
        int day = current.getDay();
        for (int i = 0; i < day; i++) {
            mItems1.add("");
        }
  
        // 해당월 날짜 가져오기
        current.setDate(32);
        int last = 32 - current.getDate();
        // 월 채우기
        for (int i = 1; i <= last; i++) {
            mItems1.add("" + i);
        }
		adapter1.notifyDataSetChanged();
		
		// The listener is replaced on each fill, so it always writes the month currently
		// displayed.
		int yyear = year;
		int mmon = mon;

		// 선택한 날짜를 시작날자로 설정
		gird1.setOnItemClickListener(new ListView.OnItemClickListener() {
		    
	     
	      @Override
	      public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
	    	  
	    	  // Blank padding cells hold "", which shows the day_no toast and leaves the dialog
	    	  // open.
	    	  String sdd = mItems1.get(position);

				if (!sdd.equals("")) {
					int sday = Integer.parseInt(sdd);
					
					// Month and day are padded separately, e.g. month 3, day 7 gives "year.03.07"
					// and month 11, day 7 gives "year.11.07".
					if (mmon < 10 && sday < 10)
						textSdate.setText(yyear + ".0" + mmon + ".0" + sday);
					else if (mmon < 10 && sday >= 10)
						textSdate.setText(yyear + ".0" + mmon + "." + sday);
					else if (mmon >= 10 && sday < 10)
						textSdate.setText(yyear + "." + mmon + ".0" + sday);
					else if (mmon >= 10 && sday >= 10)
						textSdate.setText(yyear + "." + mmon + "." + sday);
					
					dlg1.dismiss();
				}
				// 날자가 없는 부분에서 날자선택 시 메시지 띄운다.
				else {
					Toast.makeText(Alba_time.this, R.string.day_no, Toast.LENGTH_SHORT).show();
				}    	    
	      }
		});
   }
    
	// ***********************************************
	// 작은달력 생성하기
	// 2. 종료날자 확인
	// *****************************************************
    public void DialogSelectDate2(){
        // Same as the start-date dialog, but it fills mItems2 and writes textEdate. It still uses
        // dlg1 and the shared year and mon fields.
        dlg1 = new Dialog(this); 

        dlg1.setContentView(R.layout.diary_cal_main);
      
        dlg1.setTitle("날짜 선택");
        dlg1.show();
    
        // 달력부분 설정하기
        today2 = (TextView) dlg1.findViewById(R.id.today);
        
        mItems2 = new ArrayList<String> ();
        adapter2 = new ArrayAdapter<String> (this,
                R.layout.simple_list_item_1, mItems2);			
        gird2 = (GridView) dlg1.findViewById(R.id.grid1);
        gird2.setAdapter(adapter2);

        // 현재날자 출력 	
        Calendar cal = Calendar.getInstance();     
        // Opens on the current month regardless of the date already in textEdate.
        year = cal.get(Calendar.YEAR);
        mon = cal.get(Calendar.MONTH) + 1;
  
        fillDate2(year, mon);
       
        // 월단위 넘기는 부분  
        Button btnPre = (Button) dlg1.findViewById(R.id.pre);
        btnPre.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            mon--;
            // Same January-to-December wrap as the other dialog.
            if (mon <= 0) {
                year--;
                mon = 12;
            }
           fillDate2(year, mon);
         }
        });
  
	   Button btnNext = (Button) dlg1.findViewById(R.id.next);
	   btnNext.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
           mon++;
           if (mon > 12) {
               mon = 1;
               year++;
           }
        
           fillDate2(year, mon);
       }
	   });
	
   }
       
    public void fillDate2(int year, int mon) {
		            
        mItems2.clear();
  
        today2.setText(year + "년 " + mon + "월");
  
        // Same grid build as fillDate1: weekday padding, then days 1 to the month's length found
        // with the day-32 rollover.
        Date current = new Date(year - 1900, mon - 1, 1);
  
        int day = current.getDay();
        for (int i = 0; i < day; i++) {
            mItems2.add("");
        }
  
        // 해당월 날짜 가져오기
        current.setDate(32);
        int last = 32 - current.getDate();
        // 월 채우기
        for (int i = 1; i <= last; i++) {
            mItems2.add("" + i);
        }
		adapter2.notifyDataSetChanged();

		// Captured so this listener writes the month shown when the grid was filled.
		int yyear = year;
		int mmon = mon;

		// 선택한 날짜를 종료날자로 설정
		gird2.setOnItemClickListener(new ListView.OnItemClickListener() {
	     
	      @Override
	      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    
	    	  String edd = mItems2.get(position);

				// A blank padding cell shows the day_no toast and keeps the dialog open. A real
				// day is padded like the start date.
				if (!edd.equals("")) {
					int eday = Integer.parseInt(edd);				
					
					if (mmon < 10 && eday < 10)
						textEdate.setText(yyear + ".0" + mmon + ".0" + eday);
					else if (mmon < 10 && eday >= 10)
						textEdate.setText(yyear + ".0" + mmon + "." + eday);
					else if (mmon >= 10 && eday < 10)
						textEdate.setText(yyear + "." + mmon + ".0" + eday);
					else if (mmon >= 10 && eday >= 10)
						textEdate.setText(yyear + "." + mmon + "." + eday);

					dlg1.dismiss();
				}

				// 날자가 없는 부분에서 날자선택 시 메시지 띄운다.
				else {
					Toast.makeText(Alba_time.this, R.string.day_no, Toast.LENGTH_SHORT).show();
				}

	      }
		});
   }
    
    // 리스트 부분데이터 표시 예상하기
    @Override
    protected void onResume() {
		
		super.onResume();
 
		//********************************************************
		// 1. 합계시간, 시급, 지출관리, 시급수당 출력하기
		//********************************************************	
		
		String sdate = textSdate.getText().toString();
		String edate = textEdate.getText().toString();

		getDbData (sdate, edate);
    }

	@Override
	protected void onDestroy() {
		// getDbData has already run in onCreate, so an adapter exists here. Its cursor is the one
		// still open.
		super.onDestroy();
		((SimpleCursorAdapter) ((ListView) findViewById(R.id.listView)).getAdapter()).getCursor().close();
	}
}
