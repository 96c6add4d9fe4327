/*
 * Edits one stored work-shift row of table alba_info in the local alba2.db database. onCreate
 * opens the database and looks up the views, then loadUserData reads the row whose key arrives as
 * the "id" intent extra and fills the form. The count button turns start/end times and the M_time
 * field into hour totals, and the total button turns those into a weighted total. Save writes
 * every field back with one UPDATE keyed by _id. The toggle's flag ddd is shared state that only
 * the count button reads.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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

public class Alba_edit extends Activity {
	/**
	 * Row key of the record being edited; loadUserData sets it from the intent, and the save
	 * UPDATE's WHERE clause uses it, so save relies on loadUserData having run.
	 */
	private int _id = 0;
	Button btnCount = null;
	Button btnTotalTime = null;
	ImageButton btnSave = null;
	ImageButton btnCancel = null;
	TextView textDate = null;
	TextView textPerson_name = null;
	TextView textHour_pay = null;
	int hour_pay;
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
	 * Day-mode flag read by the count button: only "dny" treats the end time as next day; the
	 * initial value and "ddy" both give a same-day span.
	 */
	String ddd = "당일";
	
	String time1 = null;
	String time2 = null;
	String time3 = null;
	String time4 = null;
	SQLiteDatabase db = null;
				
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alba_create);
		btnCount = (Button) findViewById(R.id.btnCount);
		btnTotalTime = (Button) findViewById(R.id.btnTotalTime);
		btnSave = (ImageButton) findViewById(R.id.btnSave);
		btnCancel = (ImageButton) findViewById(R.id.btnCancel);
		textDate = (TextView) findViewById(R.id.textDate);
		textPerson_name = (TextView) findViewById(R.id.textPerson_name);
		textHour_pay = (TextView) findViewById(R.id.textHour_pay);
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
		// Opened before loadUserData because that method queries it; the same handle is later
		// closed by save and again in onDestroy.
		db = openOrCreateDatabase("alba2.db", MODE_PRIVATE, null);
		
		// Clicking the toggle only changes ddd; the hour fields stay as they are until the count
		// button is pressed again.
		final ToggleButton tb = (ToggleButton) findViewById(R.id.toggleButton1);
		tb.setOnClickListener(new View.OnClickListener() {
	          @Override
	          public void onClick(View v) {
	              if (tb.isChecked()) {
	               
	              	ddd = "dny";
	              	
	              } else {
	              
	              	ddd = "ddy";
	              }
	          }
	      });		
		
		
		// Must run after the views are found and db is opened, since it reads the row and writes
		// into those views.
		loadUserData();		
		
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		btnCount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// SimpleDateFormat String을 Date로 변환
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
				// Both timestamps use the shown date, so textDate must hold "yyyy.MM.dd" for the
				// "yyyy.MM.dd HH:mm" parse to succeed.
				String ddate = textDate.getText().toString();
				String time1 = editTime1.getText().toString();
				String time2 = editTime2.getText().toString();
				String time3 = editTime3.getText().toString();
				String time4 = editTime4.getText().toString();
				String m_time = editM_time.getText().toString();
				String sstime = ddate + " " + time1 + ":" + time2;
				String eetime = ddate + " " + time3 + ":" + time4;
				long diffTime;
				try {
					// String Type을 Date Type으로 캐스팅하면서 생기는 예외로 인해 여기서 예외처리 해주아야함
					Date stime = sdf.parse(sstime);
					Date etime = sdf.parse(eetime);
					// 밀리초 차이를 분 단위로 변환 (익일 퇴근이면 하루를 더함)
					if(ddd.equals("dny")){
						// Next-day example: start 22:00, end 06:00 with "dny" gives (360 + 1440 -
						// 1320) = 480 minutes, i.e. 8 hours.
						diffTime = (etime.getTime()+86400000 - stime.getTime()) / 60000;
					}else{
						diffTime = (etime.getTime() - stime.getTime()) / 60000;
					}
					// Splits the minute count into whole hours and leftover minutes, e.g. 570 → 9
					// h 30 min.
					long hhh = diffTime%1440 / 60;
					long mmm = diffTime%1440 % 60;
					String hh = Long.toString(hhh);
					String mm = Long.toString(mmm);
					double h = Double.valueOf(hh);
					double m = Double.valueOf(mm);
					// editM_time -> String을 double로 형변환
					double mt = Double.valueOf(m_time);
					double mh = m / 60;
					double oontime = h + mh;
					double ontime = oontime - mt;
					// oontime과 ontime을 소숫점 2자리까지만 나타냄.
					String oonhour = String.format("%.2f", oontime);
					String onhour = String.format("%.2f", ontime);
					editOon_time.setText(oonhour);
					editOn_time.setText(onhour);

				} catch (ParseException | NumberFormatException e) {
					e.printStackTrace();
					// Any unparseable date, time or M_time value, including an empty field, lands
					// here and leaves both hour fields unchanged.
					Toast.makeText(Alba_edit.this, R.string.data_error_num, Toast.LENGTH_LONG).show();
				}
			}
		});

		btnTotalTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
				String oover_time = editOver_time.getText().toString();
				// Over_time is parsed before the On_time check, so an empty or non-numeric over
				// field gives the number-error toast even when On_time is "0".
				double over_time = Double.valueOf(oover_time);
				String ontime = editOn_time.getText().toString();
				// Compares text exactly: only the string "0" is rejected, while "0.00" or "" fall
				// through to parsing.
				if(ontime.equals("0")){
					Toast.makeText(Alba_edit.this,
							R.string.data_error_time, Toast.LENGTH_LONG).show();
				}else{
					double on_time = Double.valueOf(ontime);
					// Over hours count half extra on top of On_time: on 8.5 and over 2 gives 8.5 +
					// 1.0 = "9.50".
					double i_totaTime = on_time + 0.5 * over_time;
					String totalTime = String.format("%.2f", i_totaTime);
					editTotal_time.setText(totalTime);
				}
				} catch (NumberFormatException e) {
					Toast.makeText(Alba_edit.this, R.string.data_error_num, Toast.LENGTH_LONG).show();
				}
			}
		});
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String ddate = textDate.getText().toString();
				String time1 = editTime1.getText().toString();
				String time2 = editTime2.getText().toString();
				String time3 = editTime3.getText().toString();
				String time4 = editTime4.getText().toString();
				String start_time = time1 + ":" + time2;
				String end_time = time3 + ":" + time4;
				// Human-readable shift summary, e.g. date + "(9:00~18:30) ", stored alongside the
				// separate start and end strings.
				String duty_time = ddate + "(" + time1 + ":" + time2 + "~" + time3 + ":" + time4 + ") ";
				String oon_time = editOon_time.getText().toString();
				String m_time = editM_time.getText().toString();
				String on_time = editOn_time.getText().toString();
				String over_time = editOver_time.getText().toString();
				String total_time = editTotal_time.getText().toString();
				String amount = editAmount.getText().toString();
				String note = editNote.getText().toString();		
				// The ten placeholders are bound in order from the array below; the amount field
				// is stored in column note2, matching where loadUserData reads it.
				String query = "UPDATE alba_info SET start_time = ?," +
						" end_time = ?," +
								" duty_time = ?," +		
						" oon_time = ?," +
						" m_time = ?," +
						" on_time = ?,"
						+ " over_time = ?,"
						+ " total_time = ?,"
						+ " note2 = ?,"
						+ " note = ?" 
						+ " WHERE _id = " + _id;
				db.execSQL(query, new Object[] { start_time, end_time, duty_time, oon_time, m_time,
						on_time, over_time, total_time, amount, note });
				// The database is closed right after the update and the activity finishes;
				// onDestroy closes the same handle again.
				db.close();
				finish();
			
			}
		});
	}

	
	
	private void loadUserData() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Precondition: the starting intent must carry a String extra "id" holding an integer, or
		// getExtras, getString or parseInt will throw.
		String id = extras.getString("id");
		// 넘어온 id 값을 int id_int에 파싱해 주자!
		_id = Integer.parseInt(id);
		String query = "SELECT * FROM alba_info WHERE _id = " + _id;
		Cursor c = db.rawQuery(query, null);
		String ddate = "";
		String person_name = "";
		String hour_pay = "";
		String time1 = "";
		String time2 = "";
		String time3 = "";
		String time4 = "";
		String m_time = "";
		String oon_time = "";
		String on_time = "";
		String over_time = "";
		String total_time = "";
		String amount = "";
		String note = "";
		// Only the first matching row is read; if no row matches, every view below is filled with
		// an empty string.
		if (c.moveToNext()) {
			int ddate_idx = c.getColumnIndex("ddate");
			ddate = c.getString(ddate_idx);
			int person_name_idx = c.getColumnIndex("person_name");
			person_name = c.getString(person_name_idx);
			int hour_pay_idx = c.getColumnIndex("hour_pay");
			hour_pay = c.getString(hour_pay_idx);			
			int start_time_idx = c.getColumnIndex("start_time");
			String start_time = c.getString(start_time_idx);
			// start_time and end_time are "HH:mm", or "H:mm" when the hour was typed as one digit,
			// so they are split at the colon.
			time1 = start_time.substring(0, start_time.indexOf(':'));
			// For a start of "9:05" this gives time1 "9" and time2 "05"; the same split is used
			// for end_time.
			time2 = start_time.substring(start_time.indexOf(':') + 1);
			int end_time_idx = c.getColumnIndex("end_time");
			String end_time = c.getString(end_time_idx);
			time3 = end_time.substring(0, end_time.indexOf(':'));
			time4 = end_time.substring(end_time.indexOf(':') + 1);
			int m_time_idx = c.getColumnIndex("m_time");
			m_time = c.getString(m_time_idx);
			int oon_time_idx = c.getColumnIndex("oon_time");
			oon_time = c.getString(oon_time_idx);
			int on_time_idx = c.getColumnIndex("on_time");
			on_time = c.getString(on_time_idx);
			int over_time_idx = c.getColumnIndex("over_time");
			over_time = c.getString(over_time_idx);
			int total_time_idx = c.getColumnIndex("total_time");
			total_time = c.getString(total_time_idx);
			// The amount field is read from column note2, the same column the save query writes it
			// to.
			int amount_idx = c.getColumnIndex("note2");
			amount = c.getString(amount_idx);
			int note_idx = c.getColumnIndex("note");
			note = c.getString(note_idx);
					
		}
		c.close();

		textDate.setText(ddate);
		textPerson_name.setText(person_name);
		textHour_pay.setText(hour_pay);
		editTime1.setText(time1);
		editTime2.setText(time2);
		editTime3.setText(time3);
		editTime4.setText(time4);
		editM_time.setText(m_time);
		editOon_time.setText(oon_time);
		editOn_time.setText(on_time);
		editOver_time.setText(over_time);
		editTotal_time.setText(total_time);
		editAmount.setText(amount);
		editNote.setText(note);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the database handle when the activity is destroyed, also covering exits through
		// cancel, which does not close it.
		db.close();
	}
}
