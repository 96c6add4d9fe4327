/*
 * Lists the work entries of one day in a window sized against the screen, and opens Alba_view for
 * a tapped entry. The date arrives as the "dday" extra and is kept in textDate. getDbData reads it
 * from there to query alba_info and binds the rows through a SimpleCursorAdapter. getDbData runs
 * in onCreate and again in every onResume, each time swapping in a new adapter and closing the
 * previous cursor; onDestroy closes the last one.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class All_list extends Activity {
	TextView textDate;
	ImageButton btnClose;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_list_main);

		int screen_width = getResources().getDisplayMetrics().widthPixels;
		int screen_height = getResources().getDisplayMetrics().heightPixels;
		int new_window_width = (screen_width * 90 / 100);// (원하는 비율로)
															// new_window_width와
															// new_window_height를
															// 설정한다.
		int new_window_height = (screen_height * 40 / 100); // (원하는 비율로)
															// new_window_width와
															// new_window_height를
															// 설정한다.

		ViewGroup.LayoutParams params = getWindow().getAttributes();
		// MATCH_PARENT and WRAP_CONTENT are negative constants, so Math.max replaces them with the
		// computed size; on a 1080-pixel-wide screen the width becomes 972.
		params.width = Math.max(params.width, new_window_width);// 소스상에서 크기를
																// 지정했으면 원하는 크기로
																// 유지하고, 소스상에서
																// 크기를 [fill_parent],
																// [wrap_content]를
																// 했으면 계산된 크기로
																// 설정한다.
		params.height = Math.max(params.height, new_window_height); // 소스상에서
																	// 크기를 지정했으면
																	// 원하는
																	// 크기로 유지하고,
																	// 소스상에서 크기를
																	// [fill_parent],
																	// [wrap_content]를
																	// 했으면 계산된
																	// 크기로 설정한다.
		getWindow().setAttributes((WindowManager.LayoutParams) params);

		textDate = (TextView) findViewById(R.id.textDate);

		// 이전 액티비티에서 정보 가져오기
		Intent intent = getIntent();
		String ddate = intent.getStringExtra("dday");
		textDate.setText(ddate);

		getDbData();

		btnClose = (ImageButton) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getDbData();
	}
	
	private void getDbData() {
		// The date is read back from the view so that onResume queries the same day that onCreate
		// received.
		String ddate = textDate.getText().toString();
		String Q_GET_LIST = "SELECT * FROM alba_info where ddate=? order by start_time";

		SQLiteDatabase db = openOrCreateDatabase("alba2.db", SQLiteDatabase.OPEN_READWRITE, null);

		// 레코드 탐색용 커서 객체 생성
		Cursor mCursor = db.rawQuery(Q_GET_LIST, new String[] { ddate });
		mCursor.moveToFirst();

		// 커서의 어댑터 객체 생성
		String from[] = { "person_name", "start_time", "end_time", "total_time" };
		ListView listView = (ListView) findViewById(R.id.listView);

		// SimpleCursorAdapter needs an _id column, which SELECT * supplies; that _id reaches
		// onItemClick as id.
		SimpleCursorAdapter mAdapter = new SimpleCursorAdapter(listView.getContext(), R.layout.all_list, mCursor, from, new int[] { R.id.person_name,
				R.id.start_time, R.id.end_time, R.id.total_time });

		// The cursor of the adapter this one replaces is closed with it.
		if (listView.getAdapter() != null)
			((SimpleCursorAdapter) listView.getAdapter()).getCursor().close();
		/* id 리스트 눌렀을때 */
		listView.setAdapter(mAdapter);
		listView.setDivider(new ColorDrawable(Color.rgb(149, 145, 145)));
		listView.setDividerHeight(1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(All_list.this, Alba_view.class);
				// Sent as a string because Alba_view reads the "id" extra with getString and
				// parses it.
				intent.putExtra("id", Long.toString(id));
				startActivity(intent);
			}
		});

		db.close();
	}

	@Override
	protected void onDestroy() {
		// Closes the cursor of the adapter still in place, the one no later getDbData call
		// replaced.
		super.onDestroy();
		((SimpleCursorAdapter) ((ListView) findViewById(R.id.listView)).getAdapter()).getCursor().close();
	}
}
