package com.lee.myalba2;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

// 직원 이름 수정 클래스 (이름 중복 체크 포함)
public class Person_edit_name extends Activity {
	ImageButton btnSave = null;
	ImageButton btnCancel = null;
	EditText editPerson_name = null;
	private int _id = 0;
	SQLiteDatabase db = null;			                        // 데이터 베이스 핸들
	
	String old_person_name;			// 변경 전 이름
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_edit_name);		// 사원관리에서 레이아웃 연결
		
		btnSave = (ImageButton) findViewById(R.id.btnSave);		//버튼 id 연결하고 이미지버튼으로
		btnCancel = (ImageButton) findViewById(R.id.btnCancel);
		editPerson_name = (EditText) findViewById(R.id.editPerson_name);
		
		db = openOrCreateDatabase("alba2.db",MODE_PRIVATE,null);			// 데이터베이스 오픈 또는 생성
		
		loadUserData();						// 사용자 데이터 로드함수
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			String person_name = editPerson_name.getText().toString();		// edittext 값 불러오기
				
			String Q_GET_CHECK = "SELECT * FROM person_info WHERE person_name = ?";	// 중복이름을 체크
			// Any row with this name blocks the save. That includes this person's own row, so
			// saving the name unchanged shows the same message.
			Cursor cc = db.rawQuery(Q_GET_CHECK, new String[]{person_name});
							
			if (cc.getCount() < 1) { // 정상적으로 수정합니다. 
				cc.close();
				//db 쿼리 작성
				String query = "UPDATE person_info SET person_name = ? " + " WHERE _id = " + _id;
				String query2 = "UPDATE alba_info SET person_name = ? where person_name=?";
					//쿼리 호출
					db.execSQL(query, new Object[]{person_name});
					db.execSQL(query2, new Object[]{person_name, old_person_name});			// 사원이름 바뀌면 알바관리에 있는 이름도 바꾸게함
					
					db.close();
					finish();
			} else {
				cc.close();
				Toast.makeText(Person_edit_name.this, R.string.name_check, Toast.LENGTH_SHORT).show();	// 실패 메시지
			}
		}
	});
		
	btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
	}
	
	private void loadUserData() {
		// 인텐트로 전송된 식별자 idd parameter를 받습니다.
		_id = getIntent().getExtras().getInt("idd");
		
		String query = "SELECT * FROM person_info" + " WHERE _id = " + _id;
		Cursor c = db.rawQuery(query, null);																							// 데이터베이스 원시쿼리를 날려서 실행
		
		String person_name = "";
		if(c.moveToNext()) {
			int person_name_idx = c.getColumnIndex("person_name");											// 커서 호출 이름
			person_name = c.getString(person_name_idx);
			// The current name is kept so alba_info rows can be found by it after person_name
			// changes.
			old_person_name = c.getString(person_name_idx);
		}
		c.close();
		editPerson_name.setText(person_name);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
}
