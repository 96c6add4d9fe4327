/*
 * Lets the user delete every work record of one chosen person between two chosen days. onCreate
 * opens the database, fills the person spinner from person_info and sets both date fields to
 * today. Two calendar dialogs, built by DialogSelectDate1/fillDate1 and
 * DialogSelectDate2/fillDate2, rewrite the start and end fields. The delete button asks for
 * confirmation, then runs one DELETE on alba_info with the spinner's name and the two field texts,
 * closes the database and finishes. Both calendars share the year, mon and dlg1 fields, and each
 * dialog resets them when it opens.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Data_delete extends Activity {
	/**
	 * Name bound into the DELETE; only the spinner's selection callback sets it, so it stays null
	 * until an item has been selected.
	 */
	String person_name = null;
	Button backUpBTN = null;
	Button choiceSdateBtn = null;
	Button choiceEdateBtn = null;
	Button deleteBTN = null;
	TextView textSdate = null;
	TextView textEdate = null;
	SQLiteDatabase db = null;

	ArrayList<String> data;
	ArrayAdapter<String> adapter;
	Spinner combo;

	Dialog dlg1;

	TextView today1;
	GridView gird1;
	ArrayAdapter<String> adapter1;
	ArrayList<String> mItems1;

	TextView today2;
	GridView gird2;
	ArrayAdapter<String> adapter2;
	ArrayList<String> mItems2;

	/**
	 * Month shown by whichever calendar is open, from 1 to 12; each dialog resets it to the
	 * current month, and the prev/next buttons step it and carry over into year.
	 */
	int year;
	int mon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_delete);
		choiceSdateBtn = (Button) findViewById(R.id.choiceSdateBtn);
		choiceEdateBtn = (Button) findViewById(R.id.choiceEdateBtn);
		textSdate = (TextView) findViewById(R.id.textSdate);
		textEdate = (TextView) findViewById(R.id.textEdate);
		deleteBTN = (Button) findViewById(R.id.deleteBTN);
		backUpBTN = (Button) findViewById(R.id.backUpBTN);

		// This is the database the delete runs against. It is closed after a delete has run, or
		// when the screen is destroyed.
		db = openOrCreateDatabase("alba2.db", Context.MODE_PRIVATE, null);

		backUpBTN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
				Intent intent = new Intent(Data_delete.this,
						DbBackup.class);
				startActivity(intent);
			}

		});
		
		data = new ArrayList<String>();
		adapter = new ArrayAdapter<String>(Data_delete.this, R.layout.person_spinner, data);
		combo = (Spinner) findViewById(R.id.searchCo);

		// Both fields start at today, in the same zero-padded yyyy.MM.dd form the calendars write,
		// so the default range covers only the current day.
		Date from = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		String ddate = sdf.format(from);
		textSdate.setText(ddate);
		textEdate.setText(ddate);

		getPerson();

		combo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> av, View v, int pos,
					long id) {
				person_name = (String) combo.getSelectedItem();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		choiceSdateBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				DialogSelectDate1();
			}
		});

		choiceEdateBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				DialogSelectDate2();
			}
		});

		deleteBTN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The positive button only cancels the dialog; the delete runs from the negative
				// button.
				AlertDialog.Builder builder = new AlertDialog.Builder(Data_delete.this);
				builder.setMessage("해당기간 모든 알바 기록이 삭제됩니다. 삭제하시겠습니까?");
				builder.setPositiveButton("취소", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The range is taken straight from the two text fields. With zero-padded
						// yyyy.MM.dd text, BETWEEN compares the values as strings with inclusive
						// bounds, so records on both end days are removed, and a start after the
						// end matches nothing.
						String sdate = textSdate.getText().toString();
						String edate = textEdate.getText().toString();
						
						String query = "DELETE FROM alba_info where person_name=? and (ddate between ? and ?)";
						db.execSQL(query, new Object[] { person_name, sdate, edate });
						db.close();
						finish();
							
					}
				});
				builder.show();
			};

		});
	}
	
	/**
	 * Reloads the spinner from person_info in num order, reading each row's person_name column. On
	 * an empty table, isAfterLast is true at once, so the loop adds nothing and the spinner stays
	 * empty.
	 */
	private void getPerson(){
		data.clear();
		String Q_GET_PERSON = "SELECT * FROM person_info order by num";
		Cursor mCursor = db.rawQuery(Q_GET_PERSON, null);
		mCursor.moveToFirst();
		while (!mCursor.isAfterLast()) {
			data.add(mCursor.getString(mCursor
					.getColumnIndex("person_name")));
			mCursor.moveToNext();
		}
		mCursor.close();
		adapter.notifyDataSetChanged();
		combo.setAdapter(adapter);
	}


	/**
	 * Opens a calendar for the start date at the current month. Each call builds a new Dialog and
	 * item list and points dlg1 at it, so the day handler in fillDate1 can dismiss it.
	 */
	public void DialogSelectDate1() {
		dlg1 = new Dialog(this);
		dlg1.setContentView(R.layout.diary_cal_main);
		dlg1.setTitle("날짜 선택");
		dlg1.show();

		today1 = (TextView) dlg1.findViewById(R.id.today);

		mItems1 = new ArrayList<String>();
		adapter1 = new ArrayAdapter<String>(Data_delete.this,
				R.layout.simple_list_item_1, mItems1);

		gird1 = (GridView) dlg1.findViewById(R.id.grid1);
		gird1.setAdapter(adapter1);

		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		mon = cal.get(Calendar.MONTH) + 1;
		fillDate1(year, mon);

		Button btnPre = (Button) dlg1.findViewById(R.id.pre);
		btnPre.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				// Stepping back from January wraps to December of the year before.
				mon--;
				if (mon <= 0) {
					year--;
					mon = 12;
				}
				fillDate1(year, mon);
			}
		});

		Button btnNext = (Button) dlg1.findViewById(R.id.next);
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mon++;
				if (mon > 12) {
					mon = 1;
					year++;
				}
				fillDate1(year, mon);
			}
		});

	}

	/**
	 * Fills the grid for one month: blank cells up to the weekday of the 1st, then the day
	 * numbers. It also replaces the grid's click handler, so a tap writes that day of this month
	 * into the start field.
	 */
	public void fillDate1(int year, int mon) {
		mItems1.clear();

		today1.setText(year + "년 " + mon + "월");

		// The deprecated Date constructor takes the year minus 1900 and a 0-based month. getDay
		// counts Sunday as 0, so a month that starts on a Wednesday gets three blank cells.
		Date current = new Date(year - 1900, mon - 1, 1);
		int start = current.getDay();

		for (int i = 0; i < start; i++) {
			mItems1.add("");
		}

		// Day 32 rolls over into the next month, and where it lands gives the month's length: a
		// 30-day month lands on the 2nd, so max is 32 - 2 = 30, and a 28-day February lands on the
		// 4th, which gives 28.
		current.setDate(32);
		final int max = 32 - current.getDate();

		for (int i = 1; i <= max; i++) {
			mItems1.add("" + i);
		}

		adapter1.notifyDataSetChanged();
		// Keeps the month being shown, so a tap still uses it after prev/next have changed the
		// year and mon fields.
		final int yyear = year;
		final int mmon = mon;
		gird1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String sdd = mItems1.get(position);
				if (!sdd.equals("")) {
					int sday = Integer.parseInt(sdd);
					// Month and day are each padded to two digits: month 3, day 7 gives year +
					// ".03.07", which matches the default dates and the form the DELETE range
					// compares.
					if (mmon < 10 && sday < 10) {
						textSdate.setText(yyear + ".0" + mmon + ".0" + sday);
					} else if (mmon < 10 && sday >= 10) {
						textSdate.setText(yyear + ".0" + mmon + "." + sday);
					} else if (mmon >= 10 && sday < 10) {
						textSdate.setText(yyear + "." + mmon + ".0" + sday);
					} else if (mmon >= 10 && sday >= 10) {
						textSdate.setText(yyear + "." + mmon + "." + sday);
					}
					dlg1.dismiss();
				} else {
					Toast.makeText(Data_delete.this, R.string.day_no,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Same calendar as DialogSelectDate1, but filled by fillDate2 so that it writes the end field;
	 * it also reuses dlg1 and the shared year and mon.
	 */
	public void DialogSelectDate2() {
		dlg1 = new Dialog(this);
		dlg1.setContentView(R.layout.diary_cal_main);
		dlg1.setTitle("날짜 선택");
		dlg1.show();

		today2 = (TextView) dlg1.findViewById(R.id.today);

		mItems2 = new ArrayList<String>();
		adapter2 = new ArrayAdapter<String>(Data_delete.this,
				R.layout.simple_list_item_1, mItems2);

		gird2 = (GridView) dlg1.findViewById(R.id.grid1);
		gird2.setAdapter(adapter2);

		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		mon = cal.get(Calendar.MONTH) + 1;
		fillDate2(year, mon);

		Button btnPre = (Button) dlg1.findViewById(R.id.pre);
		btnPre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 지난달 보기
				mon--;
				if (mon <= 0) {
					year--;
					mon = 12;
				}
				fillDate2(year, mon);
			}
		});

		Button btnNext = (Button) dlg1.findViewById(R.id.next);
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 다음달 보기
				mon++;
				if (mon > 12) {
					mon = 1;
					year++;
				}
				fillDate2(year, mon);
			}
		});

	}

	/**
	 * Mirror of fillDate1 for the end date, with the same blank-cell count, the same month-length
	 * step and the same two-digit padding.
	 */
	public void fillDate2(int year, int mon) {
		mItems2.clear();

		today2.setText(year + "년 " + mon + "월");

		Date current = new Date(year - 1900, mon - 1, 1);
		int start = current.getDay();

		for (int i = 0; i < start; i++) {
			mItems2.add("");
		}

		current.setDate(32);
		final int max = 32 - current.getDate();

		for (int i = 1; i <= max; i++) {
			mItems2.add("" + i);
		}

		adapter2.notifyDataSetChanged();
		final int yyear = year;
		final int mmon = mon;
		gird2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String edd = mItems2.get(position);
				if (!edd.equals("")) {
					int eday = Integer.parseInt(edd);
					if (mmon < 10 && eday < 10) {
						textEdate.setText(yyear + ".0" + mmon + ".0" + eday);
					} else if (mmon < 10 && eday >= 10) {
						textEdate.setText(yyear + ".0" + mmon + "." + eday);
					} else if (mmon >= 10 && eday < 10) {
						textEdate.setText(yyear + "." + mmon + ".0" + eday);
					} else if (mmon >= 10 && eday >= 10) {
						textEdate.setText(yyear + "." + mmon + "." + eday);
					}
					dlg1.dismiss();
				} else {
					Toast.makeText(Data_delete.this, R.string.day_no,
							Toast.LENGTH_SHORT).show();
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
