/*
 * Loads one memo row of note_info into an editable field inside a window sized like a dialog, then
 * writes the edited text back to the same row. onCreate opens alba2.db, reads note1 for the _id
 * that Note_list passed, and installs two click handlers. Save runs an UPDATE keyed on that _id
 * and closes the screen; Cancel only closes it. The database handle opened in onCreate is shared
 * by the handlers and onDestroy.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

// 메모장 수정 액티비티
public class Note_edit extends Activity {
	ImageButton btnSave = null;						// 버튼 저장과 취소
	ImageButton btnCancel = null;
	EditText editNote = null;						// 에디트 텍스트 메모
	/**
	 * Row key of the memo being edited. It is parsed once in onCreate and used by both the SELECT
	 * and the UPDATE, so Save always writes back to the row that was loaded.
	 */
	private int _id = 0;
	SQLiteDatabase db = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_edit);

		// Sized as Note_create: 80% of the screen width and 50% of its height.
		int screen_width = getResources().getDisplayMetrics().widthPixels;
		int screen_height = getResources().getDisplayMetrics().heightPixels;
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		// Math.max keeps any larger size the window already asks for. On a screen 1080 px wide the
		// floor is 1080*80/100 = 864 px.
		layout.width = Math.max(layout.width, (screen_width * 80) / 100);
		layout.height = Math.max(layout.height, (screen_height * 50) / 100);
		getWindow().setAttributes(layout);

		btnSave = (ImageButton) findViewById(R.id.btnSave);
		btnCancel = (ImageButton) findViewById(R.id.btnCancel);
		editNote = (EditText) findViewById(R.id.editNote);
		db = openOrCreateDatabase("alba2.db", MODE_PRIVATE, null);

		// Note_list sends the clicked row's _id as a string under "id".
		_id = Integer.parseInt(getIntent().getExtras().getString("id"));
		Cursor c = db.rawQuery("SELECT note1 FROM note_info WHERE _id = ?", new String[]{String.valueOf(_id)});
		// When no row has this _id, the field stays empty, and Save then updates no row.
		if (c.moveToNext()) {
			editNote.setText(c.getString(c.getColumnIndex("note1")));
		}
		c.close();

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String note1 = editNote.getText().toString();
				// Passing the text as a bound argument means quotes or other SQL characters in the
				// memo are stored literally.
				db.execSQL("UPDATE note_info SET note1 = ? WHERE _id = ?", new Object[]{note1, _id});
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
}
