/*
 * Lists the alba_info rows for the person and date passed in the intent, in a window enlarged
 * relative to the screen. Each list row shows start, end and total time. Tapping a row opens
 * Alba_view with that row's id, and the buttons open Alba_create or Alba_fee_create for the same
 * person and date. getDbData runs on create and on every resume, so the list picks up rows added
 * or changed on those screens.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class Alba_list extends Activity {
	TextView textDate = null;
	TextView textPerson_name = null;
	ImageButton btnCreate = null;
	ImageButton btnClose = null;
	Button btnFee = null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alba_list_main);
		
	    int screen_width = getResources().getDisplayMetrics().widthPixels;
	    int screen_height = getResources().getDisplayMetrics().heightPixels;

	    // Example: on a 1080 by 1920 screen the window gets at least 972 by 768 pixels; Math.max
	    // keeps a larger size already set on the window.
	    int new_window_width = (screen_width * 90) / 100;
	    int new_window_height = (screen_height * 40) / 100;

	    ViewGroup.LayoutParams layout = getWindow().getAttributes();
	    layout.width = Math.max(layout.width, new_window_width);
	    layout.height = Math.max(layout.height, new_window_height);
	    getWindow().setAttributes((android.view.WindowManager.LayoutParams) layout);
		
		textDate = (TextView) findViewById(R.id.textDate);
		textPerson_name = (TextView) findViewById(R.id.textPerson_name);	
		
		// The incoming date extra is named "dday", while outgoing intents use "ddate".
		String ddate = getIntent().getExtras().getString("dday");
		String person_name = getIntent().getExtras().getString("person_name");
		textDate.setText(ddate);
		textPerson_name.setText(person_name);

		// Runs before the buttons are bound; it needs only the two text views set just above.
		// Because onResume follows onCreate, the list is queried twice at start.
		getDbData();

		btnCreate = (ImageButton) findViewById(R.id.btnCreate);	
		btnClose = (ImageButton) findViewById(R.id.btnClose);		
		btnFee = (Button) findViewById(R.id.btnFee);
		
		// 생성 버튼 클릭 시 작성 화면 실행
		btnCreate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String dday = textDate.getText().toString();
				String person_name = textPerson_name.getText().toString();				
				
				Intent intent = new Intent(Alba_list.this, Alba_create.class);
				intent.putExtra("ddate", dday);
				intent.putExtra("person_name", person_name);
				startActivity(intent);
			}
		});
		
		// 알바비 정산 버튼 클릭 시 실행
		btnFee.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String dday = textDate.getText().toString();
				String person_name = textPerson_name.getText().toString();				
				
				Intent intent = new Intent(Alba_list.this, Alba_fee_create.class);
				intent.putExtra("ddate", dday);
				intent.putExtra("person_name", person_name);
				startActivity(intent);
			}
		});
		
		// 닫기 버튼 클릭 시 화면 닫기
		btnClose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-queries after returning from a create, fee or view screen so the list reflects their
		// database writes.
		getDbData();
	}

	
	// 리스트 데이터 가져오기
	private void getDbData() {
		// The filter values come from the header text views, not the intent, so both must already
		// be filled.
		String dday = textDate.getText().toString();
		String person_name = textPerson_name.getText().toString();	
		
		final String Q_GET_LIST = "SELECT * FROM alba_info where person_name=? and ddate=?";
		
		SQLiteDatabase db = openOrCreateDatabase("alba2.db",Context.MODE_PRIVATE, null);
		Cursor mCursor = db.rawQuery(Q_GET_LIST, new String[] { person_name, dday });
		mCursor.moveToFirst();
	
		String[] from = {"start_time", "end_time", "total_time" };
		
		ListView listView = (ListView)findViewById(R.id.listView);
	    // SimpleCursorAdapter needs an _id column in the cursor; SELECT * supplies it, and that
	    // value is the id handed to the item click.
	    SimpleCursorAdapter adapter2 = new SimpleCursorAdapter(
                listView.getContext(),
                R.layout.alba_list, 
                mCursor,   
                from,        
                new int[] { R.id.start_time, R.id.end_time, R.id.total_time}
        );      
		// The cursor of the adapter this one replaces is closed with it.
		if (listView.getAdapter() != null)
			((SimpleCursorAdapter) listView.getAdapter()).getCursor().close();
		listView.setAdapter(adapter2);

		listView.setDivider(new ColorDrawable(Color.rgb(149, 145, 145)));
		listView.setDividerHeight(1);		
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View view, int position, long id) {
				Intent intent = new Intent(Alba_list.this, Alba_view.class); 
				// The id is sent as a String, the form Alba_fee_edit.loadUserData parses;
				// Alba_view presumably reads it the same way, though its code is not shown here.
				intent.putExtra("id", Long.toString(id));
				startActivity(intent);
			}
		});	
		db.close();
	}		

	@Override
	protected void onDestroy() {
		// Closes the cursor of the adapter set by the last getDbData call.
		super.onDestroy();
		((SimpleCursorAdapter) ((ListView) findViewById(R.id.listView)).getAdapter()).getCursor().close();
	}
}
