/*
 * Lists every holiday2_info row sorted by ddate and lets the user open, create or bulk-delete
 * rows. getDbData swaps in a fresh cursor and a new SiteAdapter, whose constructor resets the
 * shared check array to one zero per row. Row checkboxes set entries to 1 or 0 by position, and
 * the delete dialog walks that array, deleting the matching _id values before calling getDbData
 * again. onResume reloads too, so rows changed in the create and edit screens appear on return.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

public class Holiday_list extends Activity {

	SiteAdapter site_adapter = null;
	Cursor m_cursor;
	/**
	 * One flag per cursor position, 1 when that row's checkbox is ticked; sized and zeroed in
	 * SiteAdapter's constructor.
	 */
	int[] check;
	ImageButton btnCreate = null;
	ImageButton btnDel = null;
	SQLiteDatabase db = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holiday_main);

		btnCreate = (ImageButton) findViewById(R.id.btnCreate);
		btnDel = (ImageButton) findViewById(R.id.btnDel);

		db = openOrCreateDatabase("alba2.db", Context.MODE_PRIVATE,
				null);
		btnCreate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Holiday_list.this,
						Holiday_create.class);
				startActivity(intent);
			}
		});

		btnDel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Holiday_list.this);
				builder.setMessage("삭제 하시겠습니까?");
				// The button labelled "취소" only dismisses the dialog; deletion is wired to the
				// negative button labelled "확인".
				builder.setPositiveButton("취소",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

				builder.setNegativeButton("확인",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								String query;
								// Indexes into check and cursor positions line up because both
								// come from the same m_cursor; e.g. flags {0,1,1} delete the rows
								// at positions 1 and 2.
								for (int i = 0; i < m_cursor.getCount(); i++) {
									if (check[i] == 1) {
										m_cursor.moveToPosition(i);
										int del_item = m_cursor.getInt(m_cursor
												.getColumnIndex(BaseColumns._ID)); // 삭제할 아이템
										query = "DELETE FROM holiday2_info WHERE _id= '"
												+ del_item + "'";
										db.execSQL(query);
									}
								}
								// Requery so the list and the check array match the remaining
								// rows, which also clears all ticks.
								getDbData();
							}
						});
				builder.show();
			}
		});
		getDbData();
	}

	private void getDbData() {
		// ddate is text like "03.15" with two-digit parts, so ascending string order sorts by
		// month, then by day.
		String Q_GET_LIST = "SELECT * FROM holiday2_info order by ddate asc";
		ListView m_List = (ListView) findViewById(R.id.listView);

		// 목록 조회
		// The cursor this one replaces is closed first.
		if (m_cursor != null) m_cursor.close();
		m_cursor = db.rawQuery(Q_GET_LIST, null);

		// With no rows the adapter is removed and check keeps its old array, but the delete loop
		// then sees a count of zero and touches nothing.
		if (m_cursor.getCount() > 0) {
			site_adapter = new SiteAdapter(this, m_cursor);
			m_List.setAdapter(site_adapter);
			m_List.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			m_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(Holiday_list.this,
							Holiday_edit.class);
					// CursorAdapter reports the row's _id column as the item id, so the edit
					// screen receives the database key as a string.
					intent.putExtra("idd", Long.toString(id));
					startActivity(intent);
				}
			});
		} else {
			m_List.setAdapter(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		getDbData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the last cursor made by getDbData, then the database.
		m_cursor.close();
		db.close();
	}

	class SiteAdapter extends CursorAdapter implements View.OnClickListener {

		public SiteAdapter(Context context, Cursor c) {
			super(context, c);
			// Replaces the outer array, so every reload starts with nothing ticked.
			check = new int[c.getCount()];
			for (int i = 0; i < c.getCount(); i++)
				check[i] = 0;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			Log.d("notepad", " bindView");

			// 색깔 설정을 위한 cate
			String cate = cursor.getString(cursor.getColumnIndex("cate"));
			TextView cate_Text = (TextView) view.findViewById(R.id.cate);
			cate_Text.setText(cate);

			// 속성 값 세팅
			String ddate = cursor.getString(cursor.getColumnIndex("ddate"));
			TextView ddate_Text = (TextView) view.findViewById(R.id.ddate);
			ddate_Text.setText(ddate);

			// 속성 값 세팅
			String title = cursor.getString(cursor.getColumnIndex("title"));
			TextView title_Text = (TextView) view.findViewById(R.id.title);
			title_Text.setText(title);

			// 속성 값 세팅
			String note = cursor.getString(cursor.getColumnIndex("note"));
			TextView note_Text = (TextView) view.findViewById(R.id.note);
			String nnote;
			// A null note shows nothing; a stored year is shown after a star, followed by the
			// suffix text.
			if (note != null)
				nnote = "*" + note + "년도 적용";
			else
				nnote = "";
			note_Text.setText(nnote);

			// Rows whose cate equals "양력" get blue text; any other value gets red.
			if (cate.equals("양력"))
				cate_Text.setTextColor(Color.rgb(67, 116, 217));
			else
				cate_Text.setTextColor(Color.rgb(204, 61, 61));

			// Row views are reused, so each bind retags the box with the current position and
			// restores its state from check.
			CheckBox check_box = (CheckBox) view.findViewById(R.id.checkstate);
			int position = cursor.getPosition();
			String m_String = String.valueOf(position);
			check_box.setTag(m_String);
			check_box.setChecked((check[cursor.getPosition()] != 0));
			check_box.setOnClickListener(this);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			Log.d("notepad", " newView");

			// 행 단위 검색 리스트 출력(xml 파일로 설정한 목록용)
			View view = LayoutInflater.from(context).inflate(
					R.layout.holiday_list, parent, false);

			return view;
		}

		@Override
		public void onClick(View v) {
			// v is the checkbox itself, since this listener is only set on check_box, and
			// isChecked already reflects the click; the tag holds the position string set in
			// bindView.
			CheckBox ch = (CheckBox) v.findViewById(R.id.checkstate);
			if (ch.isChecked())
				check[Integer.parseInt((String) v.getTag())] = 1;
			else
				check[Integer.parseInt((String) v.getTag())] = 0;
		}
	}
}
