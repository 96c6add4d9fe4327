/*
 * Lists the give_info records whose ddate falls in a chosen date range, newest first, shows the
 * total of their amounts, and lets the user tick rows and delete them. getDbData reads both range
 * bounds from the two date TextViews, fills the total, and binds a fresh SiteAdapter to the list.
 * The adapter's check array is the state shared with the delete handler. Two calendar dialogs
 * rewrite the range bounds, and the view button or a return to the screen runs the query again.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Give_list extends Activity {	
	
	ImageButton choiceSdateBtn = null;
	ImageButton choiceEdateBtn = null;
	Button albaViewBtn = null;
	TextView textSdate = null;
	TextView textEdate = null;
	TextView textPay = null;
	
	ImageButton btnCreate = null;
	ImageButton btnDel = null;
	
	ArrayAdapter<String> adapter11;
	ArrayAdapter<String> adapter22;	
	Dialog dlg1;
	TextView today1;
	TextView today2;
	
	GridView gird1;
	GridView gird2;
	ArrayList<String> mItems1;
	ArrayList<String> mItems2;
	
	/**
	 * Opened in onCreate and closed in onDestroy; every query and delete in this screen goes
	 * through it.
	 */
	SQLiteDatabase db = null;
	SiteAdapter site_adapter = null;	
	/**
	 * The cursor behind the list; the delete handler also reads it to map ticked positions back to
	 * _id values.
	 */
	Cursor m_cursor;	
	/**
	 * One flag per list position, 1 ticked and 0 not; each new SiteAdapter rebuilds it from its
	 * cursor's row count.
	 */
	int[] check;
	/**
	 * Year and 1-based month shown by whichever calendar dialog is open; its Pre and Next buttons
	 * both change them.
	 */
	int year;
	int mon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.give_main);			
		
		
		AdView ad=(AdView)findViewById(R.id.adView);  
		AdRequest adRequest = new AdRequest.Builder().build();
		ad.loadAd(adRequest);		
		
		choiceSdateBtn = (ImageButton) findViewById(R.id.choiceSdateBtn);
		choiceEdateBtn = (ImageButton) findViewById(R.id.choiceEdateBtn);
		textSdate = (TextView) findViewById(R.id.textSdate);
		textEdate = (TextView) findViewById(R.id.textEdate);
		albaViewBtn = (Button) findViewById(R.id.albaViewBtn);
		textPay = (TextView) findViewById(R.id.viewPay);
		
		btnCreate = (ImageButton) findViewById(R.id.btnCreate);
		btnDel = (ImageButton) findViewById(R.id.btnDel);
		db = openOrCreateDatabase("alba2.db", MODE_PRIVATE, null);		
		
		// 날짜 설정
		Calendar cal = Calendar.getInstance();	
		// The default range runs from 180 days ago up to today, both ends as zero-padded
		// "yyyy.MM.dd" text.
		Calendar cal2 = Calendar.getInstance();	
		cal2.add(Calendar.DAY_OF_MONTH, -180);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		String strEndDate = sdf.format(cal.getTime());
		String strStartDate = sdf.format(cal2.getTime());
		textEdate.setText(strEndDate);		
		textSdate.setText(strStartDate);		
		
		// Must follow the setText calls above, because getDbData builds its queries from the two
		// TextViews.
		getDbData();			
		
		btnCreate.setOnClickListener(btnCreateClick);
		btnDel.setOnClickListener(btnDelClick);
		choiceSdateBtn.setOnClickListener(SdateBtnClick);		
		choiceEdateBtn.setOnClickListener(EdateBtnClick);
		albaViewBtn.setOnClickListener(albaViewBtnClick);
		
	}	
	
	private void getDbData(){
		
		// Groups thousands with no decimals, so a total of 1234567 shows as "1,234,567".
		DecimalFormat df = new DecimalFormat("#,##0");		
		String sdate = textSdate.getText().toString();
		String edate = textEdate.getText().toString();
		// Dates are compared as text, which matches date order only because every value is
		// zero-padded, so "2024.03.07" sorts before "2024.11.02". BETWEEN includes both ends.
		String Q_GET_LIST = "SELECT * FROM give_info where ddate between '"+sdate+"' and '"+edate+"'  order by ddate desc";
		String Q_GET_SUM = "SELECT sum(amount) as sum FROM give_info where ddate between '"+sdate+"' and '"+edate+"'";
		double iii;
		String sum;		
		Cursor c = db.rawQuery(Q_GET_SUM,null);
		// An aggregate query gives one row, so this reads the single total.
		if(c.moveToNext()){
			int sum_idx = c.getColumnIndex("sum");
			iii = c.getDouble(sum_idx);
			sum = df.format(iii);
			textPay.setText(sum);					
		}
		c.close();
		
		ListView m_List = (ListView) findViewById(R.id.give_list);		
		// The cursor this one replaces is closed first.
		if (m_cursor != null) m_cursor.close();
		m_cursor = db.rawQuery(Q_GET_LIST,null);			
		// With no matching rows the list is emptied and a toast shown instead of an adapter.
		if(m_cursor.getCount()>0){
			
			site_adapter = new SiteAdapter(this, m_cursor);
			m_List.setAdapter(site_adapter);
			m_List.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);	
			
		}else{
			m_List.setAdapter(null);
			Toast.makeText(this, R.string.no_data, Toast.LENGTH_SHORT).show();		
		}
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		
		// Requerying here shows rows saved in Give_create on return; on first start the query runs
		// twice, once from onCreate and once here.
		getDbData();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The list cursor is closed before the database it was read from.
		m_cursor.close();
		db.close();
	}
	
	Button.OnClickListener btnCreateClick = new View.OnClickListener() {
		public void onClick(View v) {
			
			Intent intent = new Intent(Give_list.this, Give_create.class);
			startActivity(intent);			
	        
			
		}
	};
	
	Button.OnClickListener btnDelClick = new View.OnClickListener() {
		public void onClick(View v) {
				
			AlertDialog.Builder builder = new AlertDialog.Builder(Give_list.this);
			builder.setMessage("삭제 하시겠습니까?");
			builder.setPositiveButton("취소", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			// The negative button runs the deletion and the positive one only cancels.
			builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {					
					// Indexes in check match cursor positions because both come from the same
					// cursor. Each ticked row is deleted by its _id, then getDbData makes a new
					// adapter, which resets every flag to 0.
					for(int i = 0;i<m_cursor.getCount();i++){						
						if(check[i]==1){
							m_cursor.moveToPosition(i);							
							int del_item = m_cursor.getInt(m_cursor.getColumnIndex("_id"));							
							String query="DELETE FROM give_info  WHERE _id= '"+del_item+"'"; 		
							db.execSQL(query);						
						}
					}
					getDbData();
				}
			});
			builder.show();	
			
			
		}
	};
	
	Button.OnClickListener albaViewBtnClick = new View.OnClickListener(){
		public void onClick(View v) {						
			
			// Picking a date only changes the TextViews; this button is what runs the query for
			// the new range.
			getDbData();
			
		}
	};
	
	//시작날짜	
	Button.OnClickListener SdateBtnClick = new View.OnClickListener() {
		public void onClick(View arg0) {
			DialogSelectDate1();
		}		
	};	
	
	/**
	 * Opens a month grid at the current month; a tapped day becomes the start date.
	 */
	public void DialogSelectDate1() {		
		dlg1 = new Dialog(this);
		dlg1.setContentView(R.layout.diary_cal_main);
		dlg1.setTitle("날짜 선택");
		dlg1.show();

		today1 = (TextView) dlg1.findViewById(R.id.today);
		mItems1 = new ArrayList<String>();
		adapter11 = new ArrayAdapter<String>(this,
				R.layout.simple_list_item_1, mItems1);
		gird1 = (GridView) dlg1.findViewById(R.id.grid1);
		gird1.setAdapter(adapter11);

		Calendar cal = Calendar.getInstance();

		year = cal.get(Calendar.YEAR);
		mon = cal.get(Calendar.MONTH) + 1;

		fillDate1(year, mon);

		Button btnPre = (Button) dlg1.findViewById(R.id.pre);
		btnPre.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Going back from month 1 wraps to month 12 of the year before, e.g. 2024/1
				// becomes 2023/12.
				mon--;
				if (mon <= 0) {
					year--;
					mon = 12;
				}
				fillDate1(year, mon);
			}
		});

		Button btnNext = (Button) dlg1.findViewById(R.id.next);
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mon++;
				if (mon > 12) {
					mon = 1;
					year++;
				}
				fillDate1(year, mon);
			}
		});

	}

	/**
	 * Rebuilds the grid for one month: blank cells first, then day numbers 1 up to the month's
	 * length.
	 */
	public void fillDate1(final int year, final int mon) {
		mItems1.clear();
		today1.setText("" + year + "년 " + mon + "월");
		// The Date constructor counts years from 1900 and months from 0, hence both offsets.
		Date current = new Date(year - 1900, mon - 1, 1);
		final int yyear = year;
		final int mmon = mon;		
		// getDay gives the weekday with Sunday as 0, so that many blank cells come before day 1.
		int day = current.getDay();
		for (int i = 0; i < day; i++) {
			mItems1.add("");
		}
		// Day 32 rolls into the next month, leaving the month's length: February 2023 goes to
		// March 4, and 32 - 4 = 28; February 2024 goes to March 3, giving 29.
		current.setDate(32);
		int last = 32 - current.getDate();
		for (int i = 1; i <= last; i++) {
			mItems1.add("" + i);
		}
		adapter11.notifyDataSetChanged();
		// Set again on every fill so the click handler captures the month now shown.
		gird1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String sdd = mItems1.get(position);
				if(!sdd.equals("")){
					int sday = Integer.parseInt(sdd);
					// Month and day are zero-padded to keep the text comparable in the query, e.g.
					// 2024, 3, 7 gives "2024.03.07".
					if(mmon < 10 && sday <10){
						textSdate.setText(yyear+".0"+mmon+".0"+sday);
					}else if(mmon < 10 && sday >=10){
						textSdate.setText(yyear+".0"+mmon+"."+sday);
					}else if(mmon >= 10 && sday <10){
						textSdate.setText(yyear+"."+mmon+".0"+sday);
					}else if(mmon >= 10 && sday >=10){
						textSdate.setText(yyear+"."+mmon+"."+sday);
					}
					dlg1.dismiss();	
				}else{
					Toast.makeText(Give_list.this,
							R.string.day_no, Toast.LENGTH_SHORT).show();	
				}				
			}
		});
	}
	
	//종료날짜	
	Button.OnClickListener EdateBtnClick = new View.OnClickListener() {
		public void onClick(View v) {			
			DialogSelectDate2();
		}
	};
	
	/**
	 * Same calendar as DialogSelectDate1 but writes the end date; it reuses dlg1, year and mon.
	 */
	public void DialogSelectDate2() {
		dlg1 = new Dialog(this);
		dlg1.setContentView(R.layout.diary_cal_main);
		dlg1.setTitle("날짜 선택");
		dlg1.show();

		today2 = (TextView) dlg1.findViewById(R.id.today);
		mItems2 = new ArrayList<String>();
		adapter22 = new ArrayAdapter<String>(this,
				R.layout.simple_list_item_1, mItems2);
		gird2 = (GridView) dlg1.findViewById(R.id.grid1);
		gird2.setAdapter(adapter22);

		Calendar cal = Calendar.getInstance();

		year = cal.get(Calendar.YEAR);
		mon = cal.get(Calendar.MONTH) + 1;

		fillDate2(year, mon);

		Button btnPre = (Button) dlg1.findViewById(R.id.pre);
		btnPre.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mon--;
				if (mon <= 0) {
					year--;
					mon = 12;
				}
				fillDate2(year, mon);
			}
		});

		Button btnNext = (Button) dlg1.findViewById(R.id.next);
		btnNext.setOnClickListener(new View.OnClickListener() {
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

	/**
	 * Matches fillDate1, using the second grid's list and adapter and writing textEdate.
	 */
	public void fillDate2(final int year, final int mon) {
		mItems2.clear();
		today2.setText("" + year + "년 " + mon + "월");
		Date current = new Date(year - 1900, mon - 1, 1);
		final int yyear = year;
		final int mmon = mon;		
		int day = current.getDay();
		for (int i = 0; i < day; i++) {
			mItems2.add("");
		}
		current.setDate(32);
		int last = 32 - current.getDate();
		for (int i = 1; i <= last; i++) {
			mItems2.add("" + i);
		}
		adapter22.notifyDataSetChanged();
		gird2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String edd = mItems2.get(position);
				if(!edd.equals("")){
					int eday = Integer.parseInt(edd);
					if(mmon < 10 && eday <10){
						textEdate.setText(yyear+".0"+mmon+".0"+eday);
					}else if(mmon < 10 && eday >=10){
						textEdate.setText(yyear+".0"+mmon+"."+eday);
					}else if(mmon >= 10 && eday <10){
						textEdate.setText(yyear+"."+mmon+".0"+eday);
					}else if(mmon >= 10 && eday >=10){
						textEdate.setText(yyear+"."+mmon+"."+eday);
					}
					dlg1.dismiss();	
				}else{
					Toast.makeText(Give_list.this,
							R.string.day_no, Toast.LENGTH_SHORT).show();	
				}				
			}
		});
	}
	
	/**
	 * Binds each cursor row to a give_list layout and keeps the tick state in check, because row
	 * views are reused while scrolling.
	 */
	class SiteAdapter extends CursorAdapter implements View.OnClickListener{
		
		public SiteAdapter(Context context, Cursor c) {			
			super(context, c);			
			check = new int[c.getCount()];			
			for(int i = 0;i<c.getCount();i++){
				     check[i] = 0;					
				  }				
		 }		
		
		/**
		 * Tags the checkbox with its cursor position and restores its tick from check, so a reused
		 * view shows the state of its current row.
		 */
		public void bindView(final View view, Context context, Cursor cursor) {
			Log.d("notepad", " bindView");

			CheckBox check_box = (CheckBox) view.findViewById(R.id.checkstate);
			
			final String ddate = cursor.getString(cursor.getColumnIndex("ddate"));
			final TextView ddate_Text = (TextView) view.findViewById(R.id.ddate);
			ddate_Text.setText(ddate);
			
			final String person_name = cursor.getString(cursor.getColumnIndex("person_name"));
			final TextView person_name_Text = (TextView) view.findViewById(R.id.person_name);
			person_name_Text.setText(person_name);			
			
			final String s_date = cursor.getString(cursor.getColumnIndex("s_date"));
			final TextView s_date_Text = (TextView) view.findViewById(R.id.s_date);
			s_date_Text.setText(s_date);
			

			final String s_amount = cursor.getString(cursor.getColumnIndex("amount"));
			int i_amount = Integer.parseInt(s_amount);
			// The "," flag groups thousands and the space flag pads positive numbers, so amount
			// 12345 shows as " 12,345".
			final String amount = String.format("%, d", i_amount);
			final TextView amount_Text = (TextView) view.findViewById(R.id.amount);
			amount_Text.setText(amount);
			
			int position = cursor.getPosition();
			String m_String = String.valueOf(position);		
			check_box.setTag(m_String);
			check_box.setChecked(check[cursor.getPosition()]!=0?true:false);
			check_box.setOnClickListener(this);
			
		}

		public View newView(Context context, Cursor cursor, ViewGroup parent) {	
			
			Log.d("notepad", " newView");
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.give_list, parent, false);
			return view;
			
		}


		/**
		 * v is the checkbox itself, so findViewById returns it; the tag holds its row position.
		 */
		@Override
		public void onClick(View v) {
			CheckBox ch = (CheckBox) v.findViewById(R.id.checkstate);
			if(ch.isChecked()){
				check[Integer.parseInt((String) v.getTag())] = 1;
			}else{
				check[Integer.parseInt((String) v.getTag())] = 0;
			}		
		}							  
		
			
	}


	
}
