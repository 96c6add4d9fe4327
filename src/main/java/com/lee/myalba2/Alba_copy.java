/*
 * Copies one stored work entry onto several days of a chosen month. loadUserData reads the row
 * whose _id arrives in the intent into the string fields. getDbData fills the list with that
 * month's day numbers, and the previous and next buttons move the month and rebuild the list. The
 * copy button inserts one alba_info row for each checked day, reusing the loaded values and
 * building a new date and duty text. The database must be opened before loadUserData runs, and it
 * is closed in onDestroy.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class Alba_copy extends Activity {
	
	   /**
	    * Every copied row is inserted into this table.
	    */
	   private static final String TABLE = "alba_info";
	   
	   ListView listView = null;
	   ArrayList<String> data; //데이터
	   ArrayAdapter<String> adapter;
	   /**
	    * mon runs from 1 to 12 (not Calendar's zero-based month), and year is the full year; the
	    * previous and next buttons change both of them.
	    */
	   int mon;
	   int year;
	   TextView today ;
	   /**
	    * These strings hold the single source row read by loadUserData. They stay empty if no row
	    * matches the id, and that empty text is then what gets copied.
	    */
	   String person_name ="";
	   String hour_pay   ="";
	   String start_time ="";
	   String end_time   ="";
	   String duty_time  ="";
	   String oon_time   ="";
	   String m_time     ="";
	   String on_time    ="";
	   String over_time  ="";
	   String total_time ="";
	   String amount     ="";
	   String note = "";
	   Button copyBTN = null; 
		
	/**
	 * Opened in onCreate before loadUserData needs it, and closed in onDestroy.
	 */
	SQLiteDatabase db   = null; // 데이터베이스 객체
		
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alba_copy);
        
        int newWidth, window_width;
        int newHeight, window_height;
        
        // 디바이스 크기 가져오기...
        window_width = getResources().getDisplayMetrics().widthPixels;  //디바이스 너비 픽셀
        window_height = getResources().getDisplayMetrics().heightPixels; //디바이스 높이 픽셀
        // On a display 1080 pixels wide, for example, this gives 756.
        newWidth = window_width*70/100;
        newHeight = window_height*80/100;
        ViewGroup.LayoutParams layout = getWindow().getAttributes();
        // Math.max picks the computed size when the current value is MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2), and keeps an explicit size that is already larger.
        layout.width  = Math.max(layout.width, newWidth);	//새로운 너비 세팅
        layout.height = Math.max(layout.height, newHeight); //새로운 높이 세팅
        // The cast holds because getWindow().getAttributes() returns WindowManager.LayoutParams.
        getWindow().setAttributes((WindowManager.LayoutParams) layout);   //윈도우 매니저에서 새로운 값으로 변경
        
        Button btnPre = (Button) findViewById(R.id.pre);
        Button btnNext = (Button) findViewById(R.id.next);
        copyBTN = (Button) findViewById(R.id.copyBTN);
    	listView = (ListView) findViewById(R.id.listView);
    	data = new ArrayList<String>();
		// The adapter wraps the data list itself, so getDbData can clear and refill that list and
		// then notify the adapter to update the rows.
		adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_multiple_choice,data);
    	db = openOrCreateDatabase("alba2.db",MODE_PRIVATE,null); //기존 DB or 새로 DB만들기
    	
    	// Must run after openOrCreateDatabase, because it queries db.
    	loadUserData();
    	
    	
        today = (TextView) findViewById(R.id.today); 
        Calendar cal = Calendar.getInstance();		// 달력 설정 객체
        year = cal.get(Calendar.YEAR);    //현재 년 가져오기
        // Calendar.MONTH counts from 0, so March gives 2 + 1 = 3.
        mon = cal.get(Calendar.MONTH) + 1;  //현재 월 가져오기
        fillDate( year,mon);
    	getDbData( year,mon);

    		btnPre.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Going back from January (mon 1) gives mon 0, which wraps to December of the
    				// previous year.
    				mon--;
    				if(mon <= 0){
    					year--;
    					mon=12;
    				}
    				fillDate( year,mon);
    		    	getDbData( year,mon);
    			}
    		});
    		
    		btnNext.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				mon++;
    				if(mon > 12){
    					mon=1;
    					year++;
    				}
    				fillDate( year,mon);
    		    	getDbData( year,mon);
    			}
    		});
    		
    		copyBTN.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				String year_mon ;
    				// The month is zero-padded so the date has a fixed width: mon 3 gives
    				// "<year>.03", while mon 11 gives "<year>.11".
    				if(mon < 10){
    			    	year_mon = new StringBuilder().append(Integer.toString(year)).append(".").append("0").append(Integer.toString(mon)).toString();
    				}
    				else 
    					year_mon = year + "." + mon;
    				
    	            // checkedItemPositions 은 SparseBooleanArray를 반환한다.
    	            SparseBooleanArray booleans = listView.getCheckedItemPositions();
    	            
    	            // Position i in the list is index i in data, so the checked row maps to that
    	            // day label. SparseBooleanArray.get returns false for positions it does not
    	            // hold.
    	            for (int i=0; i< data.size(); i++) {
    	            	if (booleans.get(i)){

    	            		//data를 y.m.d 형식으로 바꿔 준다.
    	    				String dday  = data.get(i);
    		            	// The result has the form "<year>.03.07", the same form the date
    		            	// pattern in Alba_create parses.
    		            	String ddate = new StringBuilder().append(year_mon).append(".").append(dday).toString();
    		 		        // The duty text is rebuilt for each day from the copied start and end
    		 		        // times, for example "<year>.03.07(09:00~18:00)".
    		 		        String duty_time = new StringBuilder().append(ddate).append("(").append(start_time).append("~").append(end_time).append(")").toString();

    		 		        
    	        	   		ContentValues values = new ContentValues();
    	        	   		values.put("ddate", ddate);
    	        	   		values.put("person_name", person_name);
    	           	   		values.put("hour_pay", hour_pay );
    	           	   		values.put("start_time", start_time);
    	           	   		values.put("end_time", end_time);
    	    		 		values.put("duty_time"  , duty_time);
    	    		 		values.put("oon_time"	, oon_time);
    	    		 		values.put("m_time", m_time);
    	    		 		values.put("on_time", on_time);
    	    		 		values.put("over_time",over_time);
    	    		 		values.put("total_time",total_time);
    	    		 		values.put("note", note);
    	    		 		values.put("note2", 0);
    	    		 		// A failed insert is only logged, and the loop goes on to the next
    	    		 		// checked day; rows already inserted stay in the table.
    	    		 		if(db.insert(TABLE, null, values) == -1) { // insert 문을 실행한다.
    	    					Log.e(getLocalClassName(), "db insert - error occurred"); // 에러 로그 출력
    	    				}
    	               }
    	            }
    	            
    	            // The activity closes once the loop ends, and the toast is shown whatever the
    	            // individual insert results were.
    	            finish();
    	            Toast.makeText(Alba_copy.this, R.string.save_data, Toast.LENGTH_LONG).show();
    	        }
    		});
    	
    	
    	
    }

	private void fillDate(int year, int mon) {
		
		// For mon 3 the header reads "<year>년 3월".
		today.setText(new StringBuilder().append(year).append("년 ").append(mon).append("월").toString());  
	}
	
	/**
	 * Does not read the database. It rebuilds the list with one two-digit label for each day of
	 * the given month, then reapplies the adapter, divider and multiple-choice mode.
	 */
	private void getDbData(int year, int mon) {

		/*1달의 데이터 가져 오기*/	
			data.clear();
			Calendar cal = Calendar.getInstance();
			// Clearing first makes the day-of-month default to 1. Without it, today's day (for
			// example the 31st) could roll a 30-day month over into the next month.
			cal.clear();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, mon-1);
			// The count comes from the real month: 29 for February in a leap year, 30 for April.
			int days = cal.getActualMaximum(Calendar.DATE);
			
			//현재 년,월 날짜 구하기 & 그 달에 해당하는 값만 list에 넣기(dd형식의 data)
			for(int i=0;i < days;i++){
	    		String aa;
	    		// Days 1 to 9 get a leading zero, so the list shows "01" … "09", then "10" onward.
	    		if(i+1<10){
		    		aa = "0" + Integer.toString(i+1);
		    		data.add(aa);
	    		}
	    		else{
	    			aa = Integer.toString(i+1);
	    			data.add(aa);
	    		}
			}
	        adapter.notifyDataSetChanged();
	        
	        listView.setAdapter(adapter);
	        listView.setDivider(new ColorDrawable(Color.rgb(149, 145, 145)));
	        listView.setDividerHeight(0);
	        // Multiple choice lets the copy button read several checked days through
	        // getCheckedItemPositions.
	        listView.setChoiceMode( ListView.CHOICE_MODE_MULTIPLE );
			
	}
	private void loadUserData() {
	   
	    // 이전화면에서 보낸 데이터 받기
	    String id = getIntent().getExtras().getString("id");
	    // Integer.parseInt throws NumberFormatException if the id extra is not a decimal integer.
	    int _id = Integer.parseInt(id);
	    
	    // 데이터베이스에서 해당 id값을 가진 행 조회하기
	    String query = "SELECT * FROM alba_info WHERE _id = " + _id;
	    // Only the first matching row is used, because moveToNext is called once.
	    Cursor c = db.rawQuery(query, null);
	    
	    // 커서를 이용하여 조회 결과를 필드에 설정하기
	    if(c.moveToNext()) {
	        
		    int nnameColumnIndex = c.getColumnIndex("person_name");
		    person_name = c.getString(nnameColumnIndex);
		    
		    int hour_pay_idx = c.getColumnIndex("hour_pay");
		    hour_pay = c.getString(hour_pay_idx);
		    
		    int start_time_idx = c.getColumnIndex("start_time");
		    start_time = c.getString(start_time_idx);
		    
		    int end_time_idx = c.getColumnIndex("end_time");
		    end_time = c.getString(end_time_idx);
		    
		    int dduty_time_idx = c.getColumnIndex("duty_time");
		    duty_time = c.getString(dduty_time_idx);
		    
		    int oon_time_idx = c.getColumnIndex("oon_time");
		    oon_time = c.getString(oon_time_idx);
		    
		    int m_time_idx = c.getColumnIndex("m_time");
		    m_time = c.getString(m_time_idx);
		    
		    int on_time_idx = c.getColumnIndex("on_time");
		    on_time = c.getString(on_time_idx);
		    
			int over_time_idx = c.getColumnIndex("over_time");
		    over_time = c.getString(over_time_idx);
		
		    int total_time_idx = c.getColumnIndex("total_time");
		    total_time = c.getString(total_time_idx);
		    
		    // The value in the note2 column is read into amount.
		    int amount_idx = c.getColumnIndex("note2");
		    amount = c.getString(amount_idx);
		    
		    int note_idx = c.getColumnIndex("note");
		    note = c.getString(note_idx);
		    
	    }
	    
	    // 커서 사용을 종료함
	    c.close();
	   
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closed here, after which none of the listeners can use db.
		db.close();
	}
}
