/*
 * Records one work entry for a person on a date, both passed in the intent. It prefills the hourly
 * pay and the default start and end hour and minute fields from that person's person_info row. The
 * count button turns the start and end times into elapsed hours and, after subtracting the break,
 * working hours; the total button then adds half the overtime. The toggle decides whether the end
 * time counts as falling on the next day. Save inserts whatever the fields hold into alba_info, so
 * the results appear there only if the count and total buttons were pressed before saving.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Alba_create extends Activity {
	private static final String TABLE = "alba_info";
 
	 Button btnCount = null; 
	 Button btnTotalTime = null; 
	 ImageButton btnSave = null;
	 ImageButton btnCancel = null;
	 TextView textDate = null;
	 TextView textPerson_name = null;
	 TextView textHour_pay = null;
	 EditText editTime1 = null;
	 EditText editTime2 = null;
	 EditText editTime3 = null;
	 EditText editTime4 = null;
	 EditText editOon_time = null;
	 EditText editM_time = null;
	 EditText editOn_time = null;
	 EditText editOver_time = null;
	 EditText editTotal_time = null;
	 EditText editNote = null;
	 EditText editAmount = null;
	 /**
	  * Holds the overnight flag. Only the text "dny" counts as overnight, so the starting value
	  * and "ddy" both mean a same-day shift until the toggle is switched on.
	  */
	 String ddd = "당일";	//평일 check 버튼 On/Off 여부
	 
	 /**
	  * Start hour, start minute, end hour and end minute, in that order, as the date-time strings
	  * below put them together.
	  */
	 String time1 = null;
	 String time2 = null;
	 String time3 = null;
	 String time4 = null;
	 int hour_pay;

	SQLiteDatabase db = null;  //데이터베이스 객체
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alba_create);
		
		btnCount = (Button) findViewById(R.id.btnCount);
		btnTotalTime = (Button) findViewById(R.id.btnTotalTime);
		btnSave = (ImageButton) findViewById(R.id.btnSave);
		btnCancel = (ImageButton) findViewById(R.id.btnCancel);
		textDate =(TextView) findViewById(R.id.textDate);
		textPerson_name =(TextView) findViewById(R.id.textPerson_name);
		textHour_pay =(TextView) findViewById(R.id.textHour_pay);
		editTime1 = (EditText) findViewById(R.id.editTime1);
		editTime2 = (EditText) findViewById(R.id.editTime2);
		editTime3 = (EditText) findViewById(R.id.editTime3);
		editTime4 = (EditText) findViewById(R.id.editTime4);
		editOon_time = (EditText) findViewById(R.id.editOon_time);
		editM_time = (EditText) findViewById(R.id.editM_time);
		editOn_time = (EditText) findViewById(R.id.editOn_time);
		editOver_time = (EditText) findViewById(R.id.editOver_time);
		editTotal_time = (EditText) findViewById(R.id.editTotal_time);
		editAmount = (EditText) findViewById(R.id.editAmount);
		editNote = (EditText) findViewById(R.id.editNote);
		// Opened here and closed in onDestroy; the query below and the save listener both use it.
		db = openOrCreateDatabase("alba2.db", MODE_PRIVATE, null); //기존 db or 새로 db만들기

		
	    ToggleButton tb = (ToggleButton) findViewById(R.id.toggleButton1);
	    // 이벤트 설정하기
	    tb.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	            // 버튼이 눌러짐
	            if( tb.isChecked()){
	            	ddd = "dny";		//check 버튼이 On/Off 여부 판단
	            } 
	            else{
	            	ddd = "ddy";		//check 버튼이 On/Off 여부 반대로 판단
	            }
	        }
	    });
		
		

	    //---------------정보 리스트 화면에서 넘길 값--------------------------------------
	    String dday = getIntent().getExtras().getString("ddate");
	    // The dday and person_name extras fill the date and name labels below.
	    String person_name = getIntent().getExtras().getString("person_name");
  	 	
  	 	String h_pay = null;

  	 	//데이터베이스에서 해당 person_name 값을 가진 행 조회
	    String query = "SELECT * FROM person_info WHERE person_name = ?" ;
	    // Matching rows are found by person name through a bound argument; only the first row is
	    // read.
	    Cursor c = db.rawQuery(query, new String[] { String.valueOf(person_name) });
	    
	    // 커서를 이용하여 조회 결과를 읽기
	    if(c.moveToNext()) {
		    // The money column supplies the hourly pay shown. h_pay stays null if no person row
		    // matches.
		    int hour_pay_idx = c.getColumnIndex("money");   
		    h_pay = c.getString(hour_pay_idx);
		    
		    
			int time1_idx = c.getColumnIndex("time1");
		    time1 = c.getString(time1_idx);
		    
		    int time2_idx = c.getColumnIndex("time2");
			time2 = c.getString(time2_idx);
		    
		    int time3_idx = c.getColumnIndex("time3");
			time3 = c.getString(time3_idx);
			

			int time4_idx = c.getColumnIndex("time4");
			time4 = c.getString(time4_idx);
		    
	    }
	    c.close();
	    
	    
	    textDate.setText(dday);
		textPerson_name.setText(person_name);
		textHour_pay.setText(h_pay); //시급을 불러와야 한다
		editTime1.setText(time1); 
		editTime2.setText(time2);
		editTime3.setText(time3); 
		editTime4.setText(time4);
		
		//계산 기능
	
	    btnCount.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           
	        	// The pattern must match the date text plus hour and minute fields. For example,
	        	// "<year>.03.07 22:00". Text that does not parse, like an empty break field, is
	        	// caught below: a toast asks for a number and the results stay unchanged.
	        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	        	String ddate = textDate.getText().toString(); 
	            
	            String time1 = editTime1.getText().toString(); 
	            String time2 = editTime2.getText().toString();
	            
	            String time3 = editTime3.getText().toString(); 
	            String time4 = editTime4.getText().toString(); 
	            
	            String m_time = editM_time.getText().toString(); 

	            // This gives, for example, "<year>.03.07 22:00", which the pattern above can
	            // parse.
	            String sstime = new StringBuilder().append(ddate).append(" ").append(time1).append(":").append(time2).toString(); 
	            String eetime = new StringBuilder().append(ddate).append(" ").append(time3).append(":").append(time4).toString();
	            
				try {
					//String 타입으로 데이터를 가져와서 Date 타입으로 변환시켜 작업.
					Date stime = sdf.parse(sstime);
					Date etime = sdf.parse(eetime);
					
					// ddd에 따라서 밤샘인지 당일인지 구분
					
					long diffTime;
					// 밤샘 (다음날 종료)
			           if (ddd.equals("dny")){
			        	   // For an overnight shift, adding 24 hours before converting to minutes
			        	   // moves the end onto the next day. From 22:00 to 06:00: -960 + 1440 =
			        	   // 480 minutes.
			        	   diffTime = (etime.getTime() - stime.getTime()+ 86400000) / ( 60 * 1000); // 분 단위 (86400000 : 24시간을 더하는 기능)
			           }
					// 당일
			           else {
			        	   // For a same-day shift from 09:30 to 18:00: 510 minutes.
			        	   diffTime = (etime.getTime() - stime.getTime()) / ( 60 * 1000); // 분 단위
			           }
			           
					// Taking the remainder by 1440 folds whole days away. With the toggle on,
					// 09:00 to 17:00 gives 1920 minutes, so 480 remain, which is 8 hours and 0
					// minutes.
					long hhh = (diffTime % (24 * 60)) / 60; //daymin 액수가 1440을 넘을때 1440로 나눈 나머지를 60으로 나눈 몫
					long mmm = (diffTime % (24 * 60)) % 60; //daymin 액수가 1440을 넘을때 1440로 나눈 나머지를 60으로 나눈 나머지
					String  hh = Long.toString(hhh);                  
					String  mm = Long.toString(mmm);                  
					double h = Double.valueOf(hh);
					double m = Double.valueOf(mm);
					// The break field is in hours. If it is empty or not a number,
					// NumberFormatException lands in the catch below and neither result field
					// changes.
					double mt = Double.valueOf(m_time);
		            
		            double mh = m/60;
		            double oontime = h + mh;
		            // 510 minutes gives 8 + 30/60 = 8.5 hours; with a break of 1 that leaves 7.5
		            // working hours.
		            double ontime = oontime - mt;
		            
		            String oonhour;
		            // Both results are written with two decimals, so 8.5 becomes "8.50".
		            oonhour = String.format("%.2f",oontime); // 소수점 2자리로 표현하기
		            String onhour;
		            onhour = String.format("%.2f",ontime); // 소수점 2자리로 표현하기
		            editOon_time.setText(oonhour); 
		   			editOn_time.setText(onhour);
					
				} catch (ParseException | NumberFormatException e) {	          
					e.printStackTrace();
					Toast.makeText(Alba_create.this, R.string.data_error_num, Toast.LENGTH_LONG).show();
				}      
		
	        }
	    });
	    
	    
	    
	    //기간시간 계산하는 부분
	    btnTotalTime.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	try {
	        	String oover_time =editOver_time.getText().toString(); 
	            // The overtime field is parsed first, so if it is empty or not a number the error
	            // toast appears before the working-hours field is even checked.
	            double over_time = Double.valueOf(oover_time);
	            
	        	String ontime =editOn_time.getText().toString(); 
	            
		            // Only the exact text "0" is caught here. Empty or other text goes on to
		            // parsing and ends in the NumberFormatException toast.
		            if (ontime.equals("0")){
		 				Toast.makeText(Alba_create.this, R.string.data_error_time, Toast.LENGTH_LONG).show();
		   			 } else {
		   				double on_time = Double.valueOf(ontime);
			            // Overtime counts at half weight: 7.50 working hours plus 2 overtime hours
			            // gives 7.50 + 1.0 = 8.50.
			            double i_totaTime = on_time + 0.5*over_time;

			            String totalTime;
			            totalTime = String.format("%.2f",i_totaTime); // 소수점 2자리로 표현하기  	
			            editTotal_time.setText(totalTime);
		   			    }     
	        	} catch (NumberFormatException e) {
	        		Toast.makeText(Alba_create.this, R.string.data_error_num, Toast.LENGTH_LONG).show();
	        	}
	        }
	    });    
	    
	    
		//Button Section
		    // 취소 버튼 클릭시 화면 종료
	    btnCancel.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	            finish();
	        }
	    });

	    // 저장 버튼 클릭시 입력사항 데이터베이스에 저장
	    btnSave.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
  
  		 		// Save nothing recalculates; it stores whatever text each field currently holds.
  		 		String ddate = textDate.getText().toString(); 
	           	String person_name = textPerson_name.getText().toString();
	           	String hour_pay = textHour_pay.getText().toString();
	            String time1 = editTime1.getText().toString(); 
	            String time2 = editTime2.getText().toString();
	            String time3 = editTime3.getText().toString(); 
	            String time4 = editTime4.getText().toString(); 
	           
	            String start_time = new StringBuilder().append(time1).append(":").append(time2).toString(); 
	            String end_time = new StringBuilder().append(time3).append(":").append(time4).toString();
	            // Gives "<date>(09:00~18:00) ", with a trailing space after the closing bracket.
	            String duty_time = new StringBuilder().append(ddate).append("(").append(time1).append(":").append(time2).append("~").append(time3).append(":").append(time4).append(") ").toString();
	            
	            String oon_time = editOon_time.getText().toString(); 
	            String m_time = editM_time.getText().toString(); 

	            String on_time = editOn_time.getText().toString(); 
	            String over_time = editOver_time.getText().toString(); 
	            String amount = editAmount.getText().toString();
	            String note = editNote.getText().toString(); 
	            String total_time = editTotal_time.getText().toString();
	            
	            // If the total field holds exactly "0", a toast is shown and nothing is inserted.
	            if (total_time.equals("0")){
	 				Toast.makeText(Alba_create.this, R.string.data_error_pay, Toast.LENGTH_LONG).show();
	   			 }
	            else {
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
	 		 		// The amount field is stored in the note2 column.
	 		 		values.put("note2", amount);
	 		 		
	 		 		if(db.insert(TABLE, null, values) == -1) { // insert 문을 실행한다.
	 					Log.e(getLocalClassName(), "db insert - error occurred"); // 에러 로그 출력
	 				}
	   			    }    
	           	
	            // The screen closes on every save click, including when the insert was skipped or
	            // failed.
	            finish();

	        }
	    });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the connection opened in onCreate.
		db.close();
	}
}
