/*
 * Edits one holiday2_info row chosen by the "idd" extra. onCreate opens alba2.db, then
 * loadUserData reads the row into the radio buttons, checkbox, title and the mmon/dday fields.
 * Only after that do getMon and getDay build the two spinners, each with the stored value as its
 * first entry. The spinner listeners keep mmon and dday current, and the save button writes
 * everything back with an UPDATE before closing the database and finishing.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;

public class Holiday_edit extends Activity{
	
	/**
	 * Row key parsed from the "idd" extra; it selects the row both when loading and in the
	 * UPDATE's WHERE clause.
	 */
	private int _id = 0;
	
	ImageButton btnSave = null;
	ImageButton btnCancel = null;
	EditText editTitle = null;
	SQLiteDatabase db = null;
	
	Spinner combo11;
	ArrayAdapter<String> adapter11;
	ArrayList<String> data11;
	Spinner combo22;
	ArrayAdapter<String> adapter22;
	ArrayList<String> data22;
	String mmon = null;
	String dday = null;
	CheckBox ch = null;
	/**
	 * Current calendar year, taken once in onCreate and written into note on save when the
	 * checkbox is ticked.
	 */
	int year;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.holiday_edit);
		
		btnSave = (ImageButton) findViewById(R.id.btnSave);
		btnCancel = (ImageButton) findViewById(R.id.btnCancel);
		editTitle = (EditText) findViewById(R.id.editTitle);
		ch = (CheckBox)findViewById(R.id.checkstate);
		
		Calendar today = Calendar.getInstance();
		year = today.get(Calendar.YEAR); 
		
		db = openOrCreateDatabase("alba2.db", Context.MODE_PRIVATE,
				null);
		
		// Must run after the database is opened and before getMon and getDay, because those place
		// mmon and dday at the head of the spinner lists.
		loadUserData();

		//***월
		data11 = new ArrayList<String>();
		adapter11 = new ArrayAdapter<String>(this, R.layout.time_spinner, data11);
		
		combo11 = (Spinner)findViewById(R.id.editMon);
		getMon();
		combo11.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> av, View v,
					int pos, long id) {
				// Also fires on first layout with position 0, which just restores the stored
				// month; later picks overwrite mmon for the save handler.
				mmon  = (String) combo11.getSelectedItem();
			}
			public void onNothingSelected(AdapterView<?> av) {
			}   		 
   	 });		
		
   	 //***일
		data22 = new ArrayList<String>();
		adapter22 = new ArrayAdapter<String>(this, R.layout.time_spinner, data22);
		
		combo22 = (Spinner)findViewById(R.id.editDay);		
		getDay();		
		combo22.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> av, View v,
					int pos, long id) {
				dday  = (String) combo22.getSelectedItem();
			}
			public void onNothingSelected(AdapterView<?> av) {
			}   		 
   	 });
		
		btnSave.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);
				int id = rg.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(id);
				String cate = rb.getText().toString();
				// ddate joins month and day, e.g. "03" and "15" give "03.15", the text the list
				// screen sorts by.
				String ddate = mmon + "." +dday;					
				String title = editTitle.getText().toString();

				String query;
				Object[] args;
				// A ticked checkbox stores the year as text in note; an unticked one sets note to
				// NULL, so the args array carries one fewer value.
				if (ch.isChecked()) {
				query = "UPDATE holiday2_info SET "+"cate = ?,mmon = ?,dday = ?, ddate = ?,title = ?,note= ?" + " WHERE _id = "+ _id;
				args = new Object[] { cate, String.valueOf(mmon), String.valueOf(dday), ddate, title, String.valueOf(year) };
				} else {
				query = "UPDATE holiday2_info SET "+"cate = ?,mmon = ?,dday = ?, ddate = ?,title = ?,note=NULL" + " WHERE _id = "+ _id;
				args = new Object[] { cate, String.valueOf(mmon), String.valueOf(dday), ddate, title };
				}
				
				db.execSQL(query, args);
				
				// Closed here because finish follows; onDestroy calls close on the same handle as
				// well.
				db.close();
				finish();
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 인텐트를 처리하지 않고, 그냥 종료
				finish();
			}
		});

	}
	//원래의 데이터를 가져오는 함수
	private void loadUserData() {
		Intent intent = getIntent();
		// The extra arrives as the row id in string form and is parsed into the int key.
		String idd = intent.getExtras().getString("idd");
		_id = Integer.parseInt(idd);
		
		String query = "SELECT * FROM holiday2_info WHERE _id = "+ _id;
		RadioButton rb1 = (RadioButton) findViewById(R.id.radio1);
		RadioButton rb2 = (RadioButton) findViewById(R.id.radio2);
		
		Cursor c = db.rawQuery(query, null);
		String cate = "";
		String title = "";	
		String note = null;
		// If no row matches, cate and title stay empty and note null, so no radio is checked, the
		// checkbox is cleared and mmon/dday stay null.
		if (c.moveToNext()) {
			int cate_idx = c.getColumnIndex("cate");
			cate = c.getString(cate_idx);
			
			int mm_idx = c.getColumnIndex("mmon");
			mmon = c.getString(mm_idx);
			
			int dd_idx = c.getColumnIndex("dday");
			dday= c.getString(dd_idx);
			
			int title_idx = c.getColumnIndex("title");
			title = c.getString(title_idx);
			
			int note_idx = c.getColumnIndex("note");
			note = c.getString(note_idx);
						
		}
		c.close();
		if (cate.equals("양력"))
			rb1.setChecked(true);
		else if (cate.equals("음력"))
			rb2.setChecked(true);
		// A non-null note means the row was tied to a year, shown as a ticked checkbox.
		if (note != null)
			ch.setChecked(true);
		else
			ch.setChecked(false);
		
		editTitle.setText(title);
	}
	//원래의 데이터의 월을 띄워주는 함수
	private void getMon() {
		// List becomes the stored month followed by "01" to "12", e.g. stored "03" gives 13 items
		// starting "03","01","02"; the extra copy at position 0 makes the spinner open on the
		// stored value.
		data11.clear();
		data11.add(mmon);		
		for(int i = 1; i < 13; i++){
			String mm;
			// Zero-padding makes every entry two characters, so ddate values sort by month in
			// string order.
			if (i < 10)
				mm = "0"+ Integer.toString(i); // 앞에 0 붙이기
			else
				mm = Integer.toString(i);
			data11.add(mm);  
		}
		adapter11.notifyDataSetChanged(); // 변경된 데이터 반영
		combo11.setAdapter(adapter11); 
	}
	//원래의 데이터의 날을 띄워주는 함수
	private void getDay() {
		// Same scheme as getMon: the stored day first, then "01" to "31".
		data22.clear();
		data22.add(dday);		
		for(int k = 1; k < 32; k++){
			String dd;
			if (k < 10)
				dd = "0"+ Integer.toString(k); // 앞에 0 붙이기
			else
				dd = Integer.toString(k);
			data22.add(dd);  
		}
		adapter22.notifyDataSetChanged(); // 변경된 데이터 반영
		combo22.setAdapter(adapter22); 
	}	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the database handle opened in onCreate when the screen is torn down.
		db.close();
	}
}
