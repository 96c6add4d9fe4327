/*
 * A form that inserts one holiday2_info row: a category from the ticked radio button, a month and
 * day from two spinners, and a title. When the checkbox is ticked it also stores the current year
 * in note. Save inserts the row, closes the database and ends the activity; Cancel only ends it.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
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

public class Holiday_create extends Activity {
	private static final String TABLE = "holiday2_info";
	ImageButton btnSave = null;
	ImageButton btnCancel = null;
	EditText editTitle = null;
	SQLiteDatabase db = null;
	Spinner combo11; // 월
	Spinner combo22; // 일	
	ArrayAdapter<String> adapter11;
	ArrayAdapter<String> adapter22;		
	ArrayList<String> data11;
	ArrayList<String> data22;
	int year;
	/**
	 * Two-digit text taken from the spinners' selection listeners and read when saving.
	 */
	String mmon = null;
	String dday = null;
	CheckBox ch = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holiday_create);
		
		btnSave = (ImageButton) findViewById(R.id.btnSave);
		btnCancel = (ImageButton) findViewById(R.id.btnCancel);
		editTitle = (EditText)findViewById(R.id.editTitle);	
		ch = (CheckBox)findViewById(R.id.checkstate);
			
		Calendar cal = Calendar.getInstance();				
		year = cal.get(Calendar.YEAR);
		// The year is read once at start and stored only when the checkbox is ticked.
		db = openOrCreateDatabase("alba2.db", MODE_PRIVATE, null);	
		
		data11 = new ArrayList<String>();
		adapter11 = new ArrayAdapter<String>(this,R.layout.time_spinner, data11);
		combo11 = (Spinner) findViewById(R.id.editMon);
		getMon();
		combo11.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {   
        		mmon = (String) combo11.getSelectedItem();
        	}
        	public void onNothingSelected(AdapterView<?> av) {
        	}
        });	 
		
		data22 = new ArrayList<String>();
		adapter22 = new ArrayAdapter<String>(this,R.layout.time_spinner, data22);
		combo22 = (Spinner) findViewById(R.id.editDay);
		getDay();
		combo22.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {    
        		dday = (String) combo22.getSelectedItem();
        	}
        	public void onNothingSelected(AdapterView<?> av) {
        	}
        });	
		
		btnSave.setOnClickListener(btnSaveClick);
		btnCancel.setOnClickListener(btnCancelClick);
		
	}
	
	private void getMon() {
		
		// Fills the month spinner with "01" to "12"; single digits get a leading zero.
		data11.clear();
		for (int i=1; i<13; i++) {
			String mm;	
			if(i<10){
				mm = "0"+Integer.toString(i);
			}else{
				mm = Integer.toString(i);
			}			
			data11.add(mm);			
		}		
		adapter11.notifyDataSetChanged(); 
		combo11.setAdapter(adapter11);
		
	} 
	
	private void getDay() {
		
		data22.clear();
		// Offers "01" to "31" for every month; no check is made against the chosen month's length.
		for (int k=1; k <32; k++) {
			String dd;
			
			if(k < 10){
				dd = "0"+Integer.toString(k);
			}else{
				dd = Integer.toString(k);
			}			
			data22.add(dd);			
		}		
		adapter22.notifyDataSetChanged(); 
		combo22.setAdapter(adapter22);
		
	} 
	
	View.OnClickListener btnSaveClick = new View.OnClickListener() {
		public void onClick(View v) {			
			// The category is the text of whichever radio button in the group is checked.
			RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);	 
			int id = rg.getCheckedRadioButtonId();			
			RadioButton rb = (RadioButton) findViewById(id);			
			String cate = rb.getText().toString();			
			// Month and day joined with a dot, e.g. "05" and "05" give "05.05".
			String ddate = mmon+"."+dday;			
			String title = editTitle.getText().toString();			
			ContentValues values = new ContentValues();
			// Both branches store the same columns; only the ticked one also adds the year as
			// note.
			if(ch.isChecked()){
				values.put("cate",cate);
				values.put("mmon",mmon);
				values.put("dday",dday);
				values.put("ddate",ddate);
				values.put("title",title);
				values.put("note",year);
				
				long aid = db.insert(TABLE, null, values);
					
				// A failed insert is only logged, and the activity still closes.
				if (aid == -1) {
					Log.e(getLocalClassName(), "db insert - error occurred");
				}				
				
			}else{
				values.put("cate",cate);
				values.put("mmon",mmon);
				values.put("dday",dday);
				values.put("ddate",ddate);
				values.put("title",title);
				
				long aid = db.insert(TABLE, null, values);
					
				if (aid == -1) {
					Log.e(getLocalClassName(), "db insert - error occurred");
				}				
			}
			
			// The database is closed here before finish, and onDestroy closes it again.
			db.close();
			finish();	
		}
	};
	
	
	View.OnClickListener btnCancelClick = new View.OnClickListener() {
		public void onClick(View v) {
			finish();			
		}
	};


	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
}
