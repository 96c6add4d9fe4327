/*
 * Shows one person_info row, picked by the string extra "id", and offers four actions. Each action
 * closes this screen. Notes opens Note_list with the person's id and name. The name and edit
 * buttons open Person_Edit_name and Person_edit with the id. Delete asks for confirmation, then
 * removes the person and related rows. The database handle is opened in onCreate, used by
 * loadUserData and the delete handler, and closed in onDestroy.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Person_view extends Activity {
	/**
	 * Parsed from the incoming extra in loadUserData. It is the key for the SELECT, for the delete
	 * statements, and for the extras sent to the next screens.
	 */
	private int _id = 0;
	Button btnEdit = null;
	Button btnDel = null;
	Button btnMemo = null;
	Button btnName = null;
	TextView editNum  = null;
	TextView editPerson_name = null;
	TextView editAddress = null;
	TextView editMoney = null;
	TextView editTel = null;
	TextView editTime1 = null;
	TextView editTime2 = null;
	TextView editTime3 = null;
	TextView editTime4 = null;
	TextView editPerson = null;
	TextView editAge = null;
	 TextView editNote = null;
	SQLiteDatabase db = null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_view);
		btnEdit = (Button)findViewById(R.id.btnEdit);
		btnDel = (Button)findViewById(R.id.btnDel);
		btnMemo = (Button)findViewById(R.id.btnMemo);
		btnName = (Button)findViewById(R.id.btnName);
		
		editNum = (TextView)findViewById(R.id.editNum);
		editPerson_name = (TextView)findViewById(R.id.editPerson_name);
		editAddress = (TextView)findViewById(R.id.editAddress);
		editMoney = (TextView)findViewById(R.id.editMoney);
		editTel = (TextView)findViewById(R.id.editTel);
		editTime1 = (TextView)findViewById(R.id.editTime1);
		editTime2 = (TextView)findViewById(R.id.editTime2);
		editTime3 = (TextView)findViewById(R.id.editTime3);
		editTime4 = (TextView)findViewById(R.id.editTime4);
		
		editAge = (TextView)findViewById(R.id.editAge);
		editNote = (TextView)findViewById(R.id.editNote);
		
		db = openOrCreateDatabase("alba2.db", MODE_PRIVATE, null);
		loadUserData();                 //테이블에서 SQL문수행해서 자료 가져오는 함수 실행
		
btnMemo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Person_view.this,Note_list.class);
				String person_name = editPerson_name.getText().toString();
				// note_info rows link to a person through mem_id, so the person's _id is sent
				// under that name as a string.
				intent.putExtra("mem_id", Long.toString(_id));
				intent.putExtra("person_name", person_name);
				
				startActivity(intent);
				finish();
			}
		});

btnName.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Person_view.this,Person_edit_name.class);					
				
		// Unlike the other buttons, this one sends the id as an int extra under "idd", so the
		// receiver must read it as an int.
		intent.putExtra("idd", _id);
		
		startActivity(intent);
		finish();
	}
});

btnEdit.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Person_view.this,Person_edit.class);					
				
		// Sent as a string under "id", the same format Person_list uses to open this screen, so
		// the edit screen can parse it the same way.
		intent.putExtra("id",Long.toString(_id));
		
		startActivity(intent);
		finish();
	}
});


btnDel.setOnClickListener(new View.OnClickListener() {

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = 
	    		new AlertDialog.Builder(Person_view.this);
	    	builder.setMessage("알바생 관련 모든 자료가 삭제됩니다."+ "삭제 하시겠습니까?");
	    	// The positive button only cancels the dialog. The deletes run from the negative
	    	// button below.
	    	builder.setPositiveButton("취소", 
	    			new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
	    	
	    	builder.setNegativeButton("확인", 
	    		new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// The name is read from the displayed text because alba_info rows are
							// matched by person_name, not by _id.
							String person_name = editPerson_name.getText().toString();
							String query = "DELETE FROM person_info WHERE _id= "
									+ _id;
							
							// Three statements run in order: the person row by _id, their
							// alba_info rows by name, then their note_info rows by mem_id.
							db.execSQL(query); 
							
							String query2 = "DELETE FROM alba_info WHERE person_name=?";
							 							
							db.execSQL(query2, new Object[]{person_name});
							
							String query3 = "DELETE FROM note_info WHERE mem_id= "
									+ _id;
							 							
							db.execSQL(query3);
							
							db.close();
							// Finishing returns to the list screen, whose onResume reloads the
							// query, so the deleted person disappears from it.
							finish();
						}
					});
	    	
	    	builder.show();
	}
	});
}
	private void loadUserData() {
		
		//Bundle 객체를 얻기 위해서는 getIntent를 호출하고 getExtras를 호출한다.
		//만약 가져온 값이 숫자라면 Integer.parseInt 또는 Long.parseLong을 이용한다
		
		//ListView에서 전달받은 id값을 int값으로 변환
		String id = getIntent().getExtras().getString("id");
		// Integer.parseInt throws on non-numeric text. The extra is expected to be the decimal id
		// string sent by Person_list or Person_edit.
		_id = Integer.parseInt(id);   
		String query = "SELECT * FROM person_info WHERE _id = " + _id;
       
		//로컬변수는 초기화를 꼭해줘야함
        String num = "";
        String person_name = "";
        String address="";
        String s_money="";
        String tel="";
		String time1 = "";
		String time2 = "";
		String time3 = "";
		String time4 = "";
		String age = "";
		String note = "";
		
		Cursor c = db.rawQuery(query, null);
		
		// On a fresh cursor, moveToNext lands on the first row. Only that row is read, and it is
		// skipped when the query finds nothing.
		if(c.moveToNext()) {
			int num_idx = c.getColumnIndex("num");
			num = c.getString(num_idx);
			int person_name_idx = c.getColumnIndex("person_name");
			person_name = c.getString(person_name_idx);
			int address_idx = c.getColumnIndex("address");
			address = c.getString(address_idx);
			int money_idx = c.getColumnIndex("s_money");
			s_money = c.getString(money_idx);
			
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
		// The cursor is closed before the views are filled, because all values have already been
		// copied into local strings.
		c.close();
		 
		editNum.setText(num);
		editPerson_name.setText(person_name);
		editAddress.setText(address);
		editMoney.setText(s_money);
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
