/*
 * Shows a note-entry window that covers at least 80% of the screen width and 50% of its height,
 * and stores the typed text in note_info under the mem_id taken from the launching intent. Save
 * opens the database, inserts one row with mem_id and note1, closes the database and ends the
 * activity. Cancel ends the activity without writing anything.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

// 메모장 추가 액티비티
public class Note_create extends Activity {
	ImageButton btnSave = null;						// 버튼 저장과 취소
	ImageButton btnCancel = null;
	EditText editNote = null;						// 에디트 텍스트 메모
	String mem_id;
	private static final String TABLE = "note_info";// 메모정보 테이블
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_edit);
		
		int screen_width = getResources().getDisplayMetrics().widthPixels;						// 단말기의 높이와	넓이를 구한다
		int screen_height = getResources().getDisplayMetrics().heightPixels;
		// Multiplying before dividing keeps integer precision. For example, a 1080 by 2340 screen
		// gives 1080*80/100 = 864 wide and 2340*50/100 = 1170 high.
		int new_window_width = (int ) ((screen_width * 80) /100);									// 액티비티의 너비 80%, 높이 50%로 보이게 계산
		int new_window_height = (int ) ((screen_height * 50) /100);
		
		WindowManager.LayoutParams layout = getWindow().getAttributes();		// 액티비티 높이 너비 50~80%계산한것 적용
		// If the current size is a negative constant such as MATCH_PARENT (-1), Math.max picks the
		// computed pixel size.
		layout.width = Math.max(layout.width, new_window_width);
		layout.height = Math.max(layout.height, new_window_height);

		getWindow().setAttributes(layout);
		
		// 인텐트로부터 mem_id값 가져옴 
		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras, and mem_id is read as a String, the same form Note_list
		// sends.
		mem_id = bundle.getString("mem_id");
		
		btnSave = (ImageButton) findViewById(R.id.btnSave);		//레이아웃과 자바소스를 연결한다
		btnCancel = (ImageButton) findViewById(R.id.btnCancel);
		editNote = (EditText) findViewById(R.id.editNote);
		
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SQLiteDatabase db=openOrCreateDatabase("alba2.db",MODE_PRIVATE,null);
				ContentValues values = new ContentValues();
				
				String note1 = editNote.getText().toString();
				
				values.put("mem_id", mem_id);
				values.put("note1", note1);
				
				
				// insert returns -1 on failure. The failure is only logged, and the screen still
				// closes.
				if(db.insert(TABLE, null, values) == -1) {
					Log.e(getLocalClassName(), "db insert - error occurred");
				}
				db.close();
				
				finish();
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
}
