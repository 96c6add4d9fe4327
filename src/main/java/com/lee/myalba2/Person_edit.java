/*
 * Edits one person_info row, identified by the String extra "id". onCreate opens the shared
 * database handle first, and then loadUserData parses the id into _id and fills the form from that
 * row. Save requires money to parse as an int, rebuilds s_money and the combined time string, and
 * updates every column except person_name through a WHERE on _id. It then closes the handle and
 * finishes. onDestroy also closes the handle.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

// 직원정보 수정 클래스
public class Person_edit extends Activity {
	ImageButton btnSave = null;						// 이미지를 클릭해서 수정하기 위해서 이미지버튼을 선언
	ImageButton btnCancel = null;
	EditText editNum = null;
	/**
	 * The name is only displayed here; the save query never writes person_name. Renames go through
	 * Person_edit_name, which also updates alba_info.
	 */
	TextView textPerson_name = null;					// 이름은 수정불가 텍스트뷰를 선언
	EditText editAddress = null;
	EditText editMoney = null;
	EditText editTel = null;
	EditText editTime1 = null;
	EditText editTime2 = null;
	EditText editTime3 = null;
	EditText editTime4 = null;
	EditText editPerson = null;
	EditText editAge = null;
	EditText editNote = null;
	/**
	 * Set by loadUserData and used in the UPDATE's WHERE clause, so the save can only run
	 * correctly after the form has been loaded.
	 */
	private int _id = 0;
	
	SQLiteDatabase db = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_edit);		// 사원수정화면 레이아웃과 연결
		
		btnSave = (ImageButton) findViewById(R.id.btnSave);		// 각각 레이아웃 위젯과 연결
		btnCancel = (ImageButton) findViewById(R.id.btnCancel);
		editNum = (EditText) findViewById(R.id.editNum);
		textPerson_name = (TextView) findViewById(R.id.textPerson_name);
		editAddress = (EditText) findViewById(R.id.editAddress);
		editMoney = (EditText) findViewById(R.id.editMoney);
		editTel = (EditText) findViewById(R.id.editTel);
		editTime1 = (EditText) findViewById(R.id.editTime1);
		editTime2 = (EditText) findViewById(R.id.editTime2);
		editTime3 = (EditText) findViewById(R.id.editTime3);
		editTime4 = (EditText) findViewById(R.id.editTime4);
		editAge = (EditText) findViewById(R.id.editAge);
		editNote = (EditText) findViewById(R.id.editNote);
		
		// The database must be opened before loadUserData, which queries through this handle.
		db = openOrCreateDatabase("alba2.db",MODE_PRIVATE,null);					// 데이터 베이스 연결
		
		loadUserData();			// 축적된 사용자 데이터를 불러옴
		
		// 저장버튼 클릭시
		btnSave.setOnClickListener(new View.OnClickListener() {			// 클릭 이벤트를 줌
			
			@Override
			public void onClick(View v) {
				// edittext 값 불러오기
				String num = editNum.getText().toString();
				String address = editAddress.getText().toString();
				String money = editMoney.getText().toString();
				int pp;
				// money must parse as an int, or a toast asks for a number and nothing is
				// updated. s_money is recomputed from it, so 42000 gives " 42,000".
				try {
					pp = Integer.parseInt(money);
				} catch (NumberFormatException e) {
					Toast.makeText(Person_edit.this, R.string.data_error_num, Toast.LENGTH_SHORT).show();
					return;
				}
				String s_money = String.format("%, d", pp);
				String tel = editTel.getText().toString();
				String time1 = editTime1.getText().toString();
				String time2 = editTime2.getText().toString();
				String time3 = editTime3.getText().toString();
				String time4 = editTime4.getText().toString();
				// The four time boxes are stored both separately and joined into one string. For
				// example, 9, 00, 18 and 30 become "9:00~18:30". No range check is made on any
				// part.
				String time = time1 + ":" + time2 + "~" + time3 +":"+ time4;
				String age = editAge.getText().toString();
				String note = editNote.getText().toString();
				
				
				// db에 쿼리 작성
				String query = "UPDATE person_info SET num = ?" +
						", address = ?" +
						", money = ?" +
						", s_money = ?" +
						", tel = ?" +
						", time1 = ?" +
						", time2 = ?" +
						", time3 = ?" +
						", time4 = ?" +
						", time = ?" +
						", age = ?" +
						", note = ?" +
						" WHERE _id = " + _id;				// _id를 이용해서 고유하게 매칭 되게함 
				// 쿼리 호출
				db.execSQL(query, new Object[]{num, address, money, s_money, tel, time1, time2, time3, time4, time, age, note});			// 데이터베이스 값을 업데이트
				db.close();
				finish();
			}
		});
		
		// 수정취소
		btnCancel.setOnClickListener(new View.OnClickListener() {	// 취소도 클릭이벤트 클래스 연결
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	private void loadUserData() {
		
		// 인텐트로 전송된 _id Parameter를 받습니다.
		String id = getIntent().getExtras().getString("id");
		// id arrives as a String and must be a decimal integer, or parseInt throws. The parsed
		// value is concatenated straight into this SELECT and into the later UPDATE.
		_id = Integer.parseInt(id);											// 데이터 베이스에서 _id값 설정 후 데이터를 불러옴
		String query = "SELECT * FROM person_info" + " WHERE _id = " + _id;	 // 쿼리 호출
		Cursor c = db.rawQuery(query, null);
		
		String num = "";
		String person_name = "";
		String address = "";
		String money = "";
		String tel = "";
		String time1 = "";
		String time2 = "";
		String time3 = "";
		String time4 = "";
		String age = "";
		String note = "";
	
		// Only the first matching row is read. If no row has this _id, every field keeps its empty
		// default and the form shows blanks. A later save then updates no rows.
		if (c.moveToNext()) {
			int num_idx = c.getColumnIndex("num");
			num = c.getString(num_idx);
			
			int person_name_idx = c.getColumnIndex("person_name");
			person_name = c.getString(person_name_idx);
			
			int address_idx = c.getColumnIndex("address");
			address = c.getString(address_idx);
			
			int money_idx = c.getColumnIndex("money");
			// Only the raw money text is loaded. s_money is not read because the save recomputes
			// it from money.
			money = c.getString(money_idx);
			
			int tel_idx = c.getColumnIndex("tel");
			tel = c.getString(tel_idx);
			
			int time1_idx = c.getColumnIndex("time1");
			time1 = c.getString(time1_idx);
			
			int time2_idx = c.getColumnIndex("time2");
			time2 = c.getString(time2_idx);
			
			int time3_idx = c.getColumnIndex("time3");
			time3 = c.getString(time3_idx);

			int time4_idx = c.getColumnIndex("time4");
			time4 = c.getString(time4_idx);
			
			int age_idx = c.getColumnIndex("age");
			age = c.getString(age_idx);
			
			int note_idx = c.getColumnIndex("note");
			note = c.getString(note_idx);
		}
		// The cursor is closed once the values are copied into locals, before the widgets are
		// filled.
		c.close();
		
		// 데이터베이스의 내용을 화면에 표시
		editNum.setText(num);
		textPerson_name.setText(person_name);
		editAddress.setText(address);
		editMoney.setText(money);
		editTel.setText(tel);
		editTime1.setText(time1);
		editTime2.setText(time2);
		editTime3.setText(time3);
		editTime4.setText(time4);
		editAge.setText(age);
		editNote.setText(note);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
}
