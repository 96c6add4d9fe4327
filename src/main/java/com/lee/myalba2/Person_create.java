package com.lee.myalba2;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

// 직원정보 추가 화면 
public class Person_create extends Activity {
	ImageButton btnSave = null;			// 직원정보 추가화면의 기능들 버튼등을 선언
	ImageButton btnCancel = null;
	EditText editNum = null;
	EditText editPerson_name = null;
	EditText editAddress = null;
	EditText editMoney = null;
	EditText editTel = null;
	EditText editTime1 = null;
	EditText editTime2 = null;
	EditText editTime3 = null;
	EditText editTime4 = null;
	EditText editAge = null;
	EditText editNote = null;
	
	private static final String TABLE = "person_info";			//데이터베이스 테이블 이름
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_create);		// 레이아웃과 연결
		
		btnSave = (ImageButton) findViewById(R.id.btnSave);		// 각각 레이아웃 위젯을 연결함
		btnCancel = (ImageButton) findViewById(R.id.btnCancel);
		editNum = (EditText) findViewById(R.id.editNum);
		editPerson_name = (EditText) findViewById(R.id.editPerson_name); 
		editAddress = (EditText) findViewById(R.id.editAddress);
		editMoney = (EditText) findViewById(R.id.editMoney);
		editTel = (EditText) findViewById(R.id.editTel);
		editTime1 = (EditText) findViewById(R.id.editTime1);
		editTime2 = (EditText) findViewById(R.id.editTime2);
		editTime3 = (EditText) findViewById(R.id.editTime3);
		editTime4 = (EditText) findViewById(R.id.editTime4);
		editAge = (EditText) findViewById(R.id.editAge);
		editNote = (EditText) findViewById(R.id.editNote);
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// edittext 값 저장			// 데이터베이스 테이블에 각 에디트 텍스트 값 저장
				SQLiteDatabase db=openOrCreateDatabase("alba2.db",MODE_PRIVATE,null);
				String num = editNum.getText().toString();
				String person_name = editPerson_name.getText().toString();;
				String address = editAddress.getText().toString();
				String money = editMoney.getText().toString();
				
				int pp;
				// Integer.parseInt needs a whole number in int range. Otherwise a toast asks for a
				// number and nothing is saved. "%, d" groups digits by the default locale and
				// prefixes positives with a space, so 1500000 becomes " 1,500,000".
				try {
					pp = Integer.parseInt(money);
				} catch (NumberFormatException e) {
					db.close();
					Toast.makeText(Person_create.this, R.string.data_error_num, Toast.LENGTH_SHORT).show();
					return;
				}
				String s_money = String.format("%, d", pp);
				
				String tel = editTel.getText().toString();
				String time1 = editTime1.getText().toString();
				String time2 = editTime2.getText().toString();
				String time3 = editTime3.getText().toString();
				String time4 = editTime4.getText().toString();
				// The four fields join into a range: 9, 00, 18, 00 gives "9:00~18:00". The parts
				// are also stored separately.
				String time = time1 + ":" + time2 + "~" + time3 +":"+ time4;
				String age = editAge.getText().toString();
				String note = editNote.getText().toString();
				
				// 중복 이름 체크를 위해서 쿼리를 날립니다.
				String Q_GET_CHECK = "SELECT * FROM person_info WHERE person_name = ?";
				// Names must be unique in person_info. The exact name is matched, and any existing
				// row blocks the insert.
				Cursor cc = db.rawQuery(Q_GET_CHECK, new String[]{person_name});
								
				if (cc.getCount() < 1) { // 정상적으로 추가합니다. 
					cc.close();
					// ContentValeus 생성
					ContentValues values = new ContentValues();
					values.put("num", num);
					values.put("person_name", person_name);
					values.put("address", address);
					values.put("money", money);
					values.put("s_money", s_money);
					values.put("tel", tel);
					values.put("time1", time1);
					values.put("time2", time2);
					values.put("time3", time3);
					values.put("time4", time4);
					values.put("time", time);
					values.put("age", age);
					values.put("note", note);
					// note2 always starts as "0" for a new person.
					values.put("note2", "0");
					
					if(db.insert(TABLE, null, values) == -1) {
						Log.e(getLocalClassName(), "db insert - error occurred");	// 추가시 오류가 발생하면 메세지를 출력
					}
					
					db.close();
					finish();	// 종료
				} else {
					// On a duplicate name the screen stays open for another try.
					cc.close();
					db.close();
					Toast.makeText(Person_create.this, R.string.name_check, Toast.LENGTH_SHORT).show();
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
}
