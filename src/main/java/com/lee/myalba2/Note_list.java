package com.lee.myalba2;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

// 메모장 목록 액티비티
public class Note_list extends Activity {
	ImageButton btnCancel = null;	// 버튼생성 취소와 생성
	ImageButton btnCreate = null;
	private int mem_id = 0;			// 멤버아이디 중간처리를 위한변수
	TextView textMem_name = null;	// 텍스트 멤버네임
	// One handle serves every reload: the managed cursors are requeried through it on restart.
	SQLiteDatabase db = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_list);
		
		int screen_width = getResources().getDisplayMetrics().widthPixels;						// 단말기의 높이와	넓이를 구한다
		int screen_height = getResources().getDisplayMetrics().heightPixels;
		// A 1080 x 1920 screen gives 756 px wide (70%) and 1152 px high (60%). Negative
		// MATCH_PARENT/WRAP_CONTENT values lose to these in Math.max.
		int new_window_width = (int ) ((screen_width * 70) /100);									// 액티비티의 너비 70%, 높이 60%로 보이게 계산
		int new_window_height = (int ) ((screen_height * 60) /100);
		
		WindowManager.LayoutParams layout = getWindow().getAttributes();		// 액티비티 높이 너비 60~70%계산한것 적용
		layout.width = Math.max(layout.width, new_window_width);
		layout.height = Math.max(layout.height, new_window_height);

		getWindow().setAttributes(layout);
		
		
		textMem_name = (TextView) findViewById(R.id.viewMem_name);
		
		db=openOrCreateDatabase("alba2.db",MODE_PRIVATE,null);
		// DB데이터를 출력합니다.
		getDbData();
		
		// person_name을 가져옵니다.
		Bundle bundle = getIntent().getExtras();
		String person_name = bundle.getString("person_name");
		
		// 화면을 업데이트 합니다.
		textMem_name.setText(person_name);
		
		// 버튼 연결
		btnCreate = (ImageButton) findViewById(R.id.btnCreate);
		btnCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 메모 생성창을 실행합니다.
				String mem_idd = getIntent().getExtras().getString("mem_id");
				
				Intent intent = new Intent(Note_list.this, Note_create.class);
				
				intent.putExtra("mem_id", mem_idd);
				
				startActivity(intent);
			}
		});
		
		btnCancel = (ImageButton) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	// 메모장 목록을 생성 후 되돌아 왔을 경우 목록을 다시 불러옴
	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so on first start the list is loaded twice.
		// Later it picks up notes added in Note_create.
		super.onResume();
		// DB데이터를 출력합니다.	
		getDbData();
	}

	// DB데이터를 출력합니다.
	private void getDbData() {
		// Mem_id를 가져옵니다.
		String mem_idd = getIntent().getExtras().getString("mem_id");
		// The mem_id extra must be a numeric string, or Integer.valueOf throws
		// NumberFormatException.
		mem_id = Integer.valueOf(mem_idd);
		
		// SQLite 데이터를 가져옵니다.
		String Q_GET_LIST = "SELECT * FROM note_info WHERE mem_id = " + mem_id;
		Cursor c = db.rawQuery(Q_GET_LIST, null);
		// The activity manages this cursor along with its own lifecycle.
		startManagingCursor(c);
		ListView listView = (ListView) findViewById(R.id.listView);
		// SimpleCursorAdapter requires the cursor to include an _id column.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.simple_list_item_111, // 어댑터 생성 (메모정보테이블을 가져옴)
				c, new String[]{"note1"},
				new int[]{android.R.id.text1});
		listView.setAdapter(adapter);	// 어댑터를 리스트뷰에 연결
		
		listView.setDivider(new ColorDrawable(Color.rgb(149, 145, 145))); // 리스트뷰 > Item 구분선 색상 회색계열
		listView.setDividerHeight(2); // 리스트뷰 > Item 구분선 높이

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
				Intent intent = new Intent(Note_list.this, Note_edit.class);
				// id is the clicked row's _id, handed to Note_edit as a string under "id".
				intent.putExtra("id", Long.toString(id));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
}
