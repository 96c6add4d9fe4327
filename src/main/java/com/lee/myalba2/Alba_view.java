/*
 * Shows one stored work record from the alba_info table of alba2.db, chosen by the "id" string
 * extra, and offers copy, edit and delete actions for it. onCreate binds the views, opens the
 * database and calls loadUserData, which parses the id into _id and fills every text view from the
 * matching row. The button handlers then reuse _id. The database handle is shared by the load, the
 * delete handler and onDestroy.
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

public class Alba_view extends Activity {
	/**
	 * Row key parsed from the "id" extra in loadUserData; the button handlers read it, so they
	 * depend on loadUserData having run first in onCreate.
	 */
	private int _id = 0;

	Button btnDel; // 삭제
	Button btnEdit; // 수정
	Button btnCreate; // 신규등록
	TextView textDate;
	TextView textPerson_name;
	TextView textHour_pay;
	TextView textDuty_time;
	TextView textOon_time;
	TextView textM_time;
	TextView textOn_time;
	TextView textOver_time;
	TextView textTotal_time;
	TextView textAmount;
	TextView textNote;

	SQLiteDatabase db = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alba_view);

		btnDel = (Button) findViewById(R.id.btnDel);
		btnEdit = (Button) findViewById(R.id.btnEdit);
		btnCreate = (Button) findViewById(R.id.btnCreate);
		textDate = (TextView) findViewById(R.id.viewDate);
		textPerson_name = (TextView) findViewById(R.id.viewPerson_name);
		textHour_pay = (TextView) findViewById(R.id.viewHour_pay);
		textDuty_time = (TextView) findViewById(R.id.viewDuty_time);
		textOon_time = (TextView) findViewById(R.id.viewOon_time);
		textM_time = (TextView) findViewById(R.id.viewM_time);
		textOn_time = (TextView) findViewById(R.id.viewOn_time);
		textOver_time = (TextView) findViewById(R.id.viewOver_time);
		textTotal_time = (TextView) findViewById(R.id.viewTotal_time);
		textAmount = (TextView) findViewById(R.id.viewAmount);
		textNote = (TextView) findViewById(R.id.viewNote);

		// Opened before loadUserData because the load queries through this shared handle.
		db = openOrCreateDatabase("alba2.db", SQLiteDatabase.OPEN_READWRITE, null);

		loadUserData();

		/* 복사 눌렀을때 */
		btnCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the same key on to the copy screen; this screen stays open underneath it.
				Intent intent = new Intent(Alba_view.this, Alba_copy.class);
				intent.putExtra("id", Long.toString(_id));
				startActivity(intent);
			}
		});

		/* 삭제 눌렀을때 */
		btnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(Alba_view.this);
				builder.setMessage("삭제 하시겠습니까?");

				builder.setPositiveButton("취소", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

				// The delete runs only from the dialog's negative button; the positive button just
				// dismisses the dialog.
				builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String query = "DELETE FROM alba_info WHERE _id= " + _id;
						db.execSQL(query);
						db.close();

						// Ends the screen after deleting, since the removed row can no longer be
						// shown.
						finish();
					}
				});
				builder.show();
			}
		});

		/* 수정 눌렀을때 */
		btnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dduty_time = textDuty_time.getText().toString();
				// Chooses the editor from the displayed duty_time text: if everything from
				// character index 10 onward equals the marker string, the record opens in
				// Alba_fee_edit, otherwise in Alba_edit.
				if (dduty_time.substring(10, dduty_time.length()).equals("(주휴~주휴)")) {
					Intent intent = new Intent(Alba_view.this, Alba_fee_edit.class);
					intent.putExtra("id", Long.toString(_id));
					startActivity(intent);
					// Closing this screen means backing out of the editor does not return to the
					// values shown before the edit.
					finish();
				} else {
					Intent intent = new Intent(Alba_view.this, Alba_edit.class);
					intent.putExtra("id", Long.toString(_id));
					startActivity(intent);
					finish();
				}
			}
		});
	}

	private void loadUserData() {
		/* 클릭후 넘어온값 존재 여부 확인 */
		Bundle extras = getIntent().getExtras();
		String id = extras.getString("id");
		// The extra arrives as a decimal string, and its parsed int value, not the raw string, is
		// what goes into the SQL text.
		_id = Integer.parseInt(id);
		String query = "SELECT * FROM alba_info WHERE _id = " + _id;
		// 이크리먼트에 올릴 변수들
		String ddate = "";
		String person_name = "";
		String hour_pay = "";
		int i_hour_pay = 0;
		String duty_time = "";
		String oon_time = "";
		String m_time = "";
		String on_time = "";
		String over_time = "";
		String total_time = "";
		String amount = "";
		String note = "";

		int ddate_idx = 0;
		int person_name_idx = 0;
		int hour_pay_idx = 0;
		int dduty_time_idx = 0;
		int oon_time_idx = 0;
		int m_time_idx = 0;
		int on_time_idx = 0;

		int over_time_idx = 0;
		int total_time_idx = 0;
		int amount_idx = 0;
		int note_idx = 0;

		// 커서를 만듬.. 쿼리문을 만들어서
		Cursor c = db.rawQuery(query, null);

		// At most one row is read; when no row has this key, every field keeps its empty default
		// and the screen shows blank values.
		if (c.moveToNext()) {
			ddate_idx = c.getColumnIndex("ddate");
			ddate = c.getString(ddate_idx);

			person_name_idx = c.getColumnIndex("person_name");
			person_name = c.getString(person_name_idx);

			hour_pay_idx = c.getColumnIndex("hour_pay");
			i_hour_pay = c.getInt(hour_pay_idx);
			// The ',' flag adds locale grouping and the ' ' flag a leading space for non-negative
			// values, so 9160 becomes " 9,160" where the locale groups with commas.
			hour_pay = String.format("%, d", i_hour_pay);

			dduty_time_idx = c.getColumnIndex("duty_time");
			duty_time = c.getString(dduty_time_idx);

			oon_time_idx = c.getColumnIndex("oon_time");
			oon_time = c.getString(oon_time_idx);

			m_time_idx = c.getColumnIndex("m_time");
			m_time = c.getString(m_time_idx);

			on_time_idx = c.getColumnIndex("on_time");
			on_time = c.getString(on_time_idx);

			over_time_idx = c.getColumnIndex("over_time");
			over_time = c.getString(over_time_idx);

			total_time_idx = c.getColumnIndex("total_time");
			total_time = c.getString(total_time_idx);

			note_idx = c.getColumnIndex("note");
			note = c.getString(note_idx);

			// The amount view is filled from the note2 column, not from a column named amount.
			amount_idx = c.getColumnIndex("note2");
			amount = c.getString(amount_idx);
		}
		c.close();

		// 이크리먼트에 올림..
		textDate.setText(ddate);
		textPerson_name.setText(person_name);
		textHour_pay.setText(hour_pay);
		textDuty_time.setText(duty_time);
		textOon_time.setText(oon_time);
		textM_time.setText(m_time);
		textOn_time.setText(on_time);
		textOver_time.setText(over_time);
		textTotal_time.setText(total_time);
		textAmount.setText(amount);
		textNote.setText(note);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the handle opened in onCreate.
		db.close();
	}
}
