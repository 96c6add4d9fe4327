package com.lee.myalba2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

//비밀번호 설정 클래스
public class Pass_create extends Activity {
	private Button btnCreate;
	private EditText editPass;
	/**
	 * "XX" turns the password off and "OO" turns it on. The default "XX" is the same value radio1
	 * sets.
	 */
	String sel = "XX";
	
	SQLiteDatabase db = null;									// 데이터베이스 핸들 제작
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pass_create);
		
		 btnCreate = (Button) findViewById(R.id.btnCreate);
		 db=openOrCreateDatabase("alba2.db",MODE_PRIVATE,null);	// 데이터베이스를 생성 또는 오픈
		
		 // 라디오 버튼
		RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {		// 체크이벤트 리스너를 등록
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {				// 라디오 버튼의 체크된것을 값으로 반환한다.
				if(checkedId == R.id.radio1) {
					sel = "XX";
				}
				else if(checkedId == R.id.radio2) {
					sel = "OO";
				}
			}
		});

		editPass = (EditText) findViewById(R.id.editPass);
		
		btnCreate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String pass_num = editPass.getText().toString();
				
				if(sel.equals("XX")){											// XX가 눌러졌을때 실행되는 부분
					// Only the pass_info row with _id 1 is changed. Nothing is inserted if that
					// row does not exist.
					String QUERY = "update pass_info set yesno='XX' where _id=1";
					db.execSQL(QUERY);											// 데이터베이스를 업데이트
					Toast.makeText(Pass_create.this, "비밀번호가 해제되었습니다", Toast.LENGTH_LONG).show();
					finish();
				}
				
				else if(sel.equals("OO") && pass_num.equals("")) {				// 비밀번호를 입력하지 않았을때 
					// The screen stays open so the password can be typed.
					Toast.makeText(Pass_create.this, "비밀번호를 입력해 주세요", Toast.LENGTH_LONG).show();
				}
				else if (sel.equals("OO") && !pass_num.equals("")){			// OO가 눌러졌을때 실행되는 부분
					AlertDialog.Builder builder = new AlertDialog.Builder(Pass_create.this);		// 빌더 생성
					builder.setMessage("비밀번호를 잊어버리면 앱을 이용할 수 없습니다." + "비밀번호를 설정하시겠습니까?");	// 다이얼로그 메세지
			 
					//취소 버튼
					builder.setPositiveButton("취소", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {				// 메세지창을 없앤다.
							dialog.cancel();
						}
					});
					//확인 버튼
			 
					builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// The field is read again at confirmation and bound as a parameter, so
							// any text is stored literally.
							String pass_num = editPass.getText().toString();				// 입력한 비밀번호의 값을 넣어줌
							String QUERY2 = "update pass_info set yesno='OO', pass_num=? where _id=1";
							Toast.makeText(Pass_create.this, "비밀번호(" + pass_num + ")가 설정되었습니다", Toast.LENGTH_LONG).show();
							db.execSQL(QUERY2, new Object[]{pass_num});
							finish();
						}
					});
					builder.show();
				}
			}
		});
	 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
}
