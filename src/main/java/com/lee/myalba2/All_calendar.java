/*
 * Draws a month calendar grid of work entries and holidays, moved by previous and next buttons,
 * and shows the month's total hours. currentAdapter rebuilds dayList for the displayed month:
 * first the leading blank cells, then one DayVo per day, filled from alba_info entries and from
 * solar or lunar rows of holiday2_info. It then installs a fresh ScheduleCalendarAdapter and sums
 * total_time for the month. The shared calendar field carries the displayed month between calls,
 * and the adapter reads it to spot today's cell. Tapping a day opens All_list for that date, and
 * onResume redraws so returning screens show current data.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ibm.icu.util.ChineseCalendar;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.ArrayList;
import java.util.Calendar;

public class All_calendar extends Activity implements View.OnClickListener {
	/**
	 * Background of the first four entry lines in a cell; PM_COLOR backs the "+N" overflow line.
	 */
	private final String EM_COLOR = "#f3f3f3";
	private final String PM_COLOR = "#FFFFff";

	/**
	 * Holds the displayed month; after currentAdapter it sits on that month's last day, and the
	 * adapter reads its year and month.
	 */
	private Calendar calendar;
	private ChineseCalendar chinaCal;
	private TextView currentDate;
	private GridView gridView;
	private ArrayList<DayVo> dayList;
	/**
	 * Today as year.month.day with unpadded month and day, matched against cells in
	 * getItemViewType.
	 */
	private String today;
	TextView textTime;
	SQLiteDatabase db = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_calendar);

		// 애드몹 광고
		AdView ad = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		ad.loadAd(adRequest);
		
		db = openOrCreateDatabase("alba2.db", SQLiteDatabase.OPEN_READWRITE, null);

		textTime = (TextView) findViewById(R.id.textTime);
		currentDate = (TextView) findViewById(R.id.sCal_dateTextView);
		calendar = Calendar.getInstance();

		chinaCal = new ChineseCalendar();
		gridView = (GridView) findViewById(R.id.sCal_calGrid);
		 Button btnMon = (Button) findViewById(R.id.btnMon);
		 btnMon.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			 Intent intent = new Intent(All_calendar.this, Alba_time_all.class);
			 startActivity(intent);
		 }});
		
		Button prevButton = (Button) findViewById(R.id.sCal_prevButton);
		Button nextButton = (Button) findViewById(R.id.sCal_nextButton);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		today = calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.DATE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sCal_prevButton:
			currentAdapter(-1);
			break;
		case R.id.sCal_nextButton:
			currentAdapter(1);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An offset of 0 rebuilds the current month, so the grid and total reflect changes made in
		// screens opened from here.
		currentAdapter(0);
	}

	public void currentAdapter(int value) {
		dayList = new ArrayList<DayVo>();
		// Resetting to day 1 makes the DAY_OF_WEEK read below describe the month's first day; add
		// then shifts by whole months and the day stays 1.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
		calendar.add(Calendar.MONTH, value);

		String yyyy = String.valueOf(calendar.get(Calendar.YEAR));
		int mm = calendar.get(Calendar.MONTH) + 1;
		String year_mon = null;

		if (mm < 10) {
			// Zero-pads the month so year_mon matches the stored ddate form, e.g. month 3 gives
			// the year followed by ".03".
			year_mon = yyyy + ".0" + mm;
		} else {
			year_mon = yyyy + "." + mm;
		}

		// Calendar counts Sunday as 1, so dayNum - 1 blank cells precede day 1: a month starting
		// on Wednesday (4) gets 3 blanks, putting day 1 at position 3, and position % 7 then
		// matches the DayOfTheWeek ordinals used for coloring.
		int dayNum = calendar.get(Calendar.DAY_OF_WEEK);

		ArrayList<ScheduleVo> ssList = new ArrayList<ScheduleVo>();
		for (int i = 1; i < dayNum; i++) {
			DayVo vo = new DayVo();
			vo.setDay("");
			dayList.add(vo);
		}
		for (int i = 0; i < calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
			DayVo vo = new DayVo();
			int day = i + 1;
			String ddate = "";

			if (day < 10) {
				ddate = year_mon + ".0" + day;
			} else {
				ddate = year_mon + "." + day;
			}

			// Setting the calendar to each day lets the lunar conversion below see that date; the
			// substrings assume a four-digit year so the offsets line up.
			calendar.set(Calendar.YEAR, Integer.parseInt(ddate.substring(0, 4)));
			calendar.set(Calendar.MONTH, Integer.parseInt(ddate.substring(5, 7)) - 1);
			calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(ddate.substring(8, 10)));
			// 양력 날짜를 음력 캘린더에 적용한다.
			chinaCal.setTimeInMillis(calendar.getTimeInMillis());

			// 양력달력 관련변수..
			String mmdd = ddate.substring(5, 10);
			// 음력달력관련 변수
			int chinaMM = chinaCal.get(ChineseCalendar.MONTH) + 1; // 실제 월로 계산하기위해서 1을 더함
			int chinaDD = chinaCal.get(ChineseCalendar.DAY_OF_MONTH);

			// The lunar month and day are zero-padded into "MM.dd", the form matched against the
			// lunar rows of holiday2_info.
			String chinaDate = "";

			if (chinaMM < 10) {
				chinaDate = chinaDate + "0" + chinaMM;
			} else {
				chinaDate = chinaDate + chinaMM;
			}
			chinaDate = chinaDate + ".";
			if (chinaDD < 10) {
				chinaDate = chinaDate + "0" + chinaDD;
			} else {
				chinaDate = chinaDate + Integer.toString(chinaDD);
			}

			String Q_GET_LIST = "SELECT * FROM alba_info where ddate='" + ddate + "' order by start_time";
			// Solar holidays match on "MM.dd" alone; a row with a note applies only in the year
			// equal to that note, while a null note applies in every year.
			String Q_GET_LIST_HOLIDAY1 = "SELECT * FROM holiday2_info where ddate='" + mmdd + "' and cate='양력' and (note is null or note='" + yyyy + "')";
			String Q_GET_LIST_HOLIDAY2 = "SELECT * FROM holiday2_info where ddate='" + chinaDate + "' and cate='음력'";

			Cursor c = db.rawQuery(Q_GET_LIST, null);

			ArrayList<ScheduleVo> sList = new ArrayList<ScheduleVo>();
			c.moveToFirst();
			// Each entry becomes one note "person_name(total_time)", in start_time order, which
			// the cell draws line by line.
			while (!c.isAfterLast()) {
				ScheduleVo sss = new ScheduleVo();
				int person_name_idx = 0;
				String person_name = "";
				int total_time_idx = 0;
				String total_time = "";

				person_name_idx = c.getColumnIndex("person_name");
				person_name = c.getString(person_name_idx);

				total_time_idx = c.getColumnIndex("total_time");
				total_time = c.getString(total_time_idx);

				sss.setNote(person_name + "(" + total_time + ")");
				sList.add(sss);

				c.moveToNext();
			}
			vo.setScheduleList(sList);
			c.close();

			Cursor cc1 = db.rawQuery(Q_GET_LIST_HOLIDAY1, null);
			cc1.moveToFirst();

			// Only the first matching row's title is used.
			if (cc1.getCount() > 0) {
				int hhhIdx = 0;
				String hhh = "";
				hhhIdx = cc1.getColumnIndex("title");
				hhh = cc1.getString(hhhIdx);
				vo.setHoliday(hhh);
			}
			cc1.close();

			Cursor cc2 = db.rawQuery(Q_GET_LIST_HOLIDAY2, null);
			cc2.moveToFirst();

			// Because it runs after the solar lookup, a lunar match replaces a solar title for the
			// same day.
			if (cc2.getCount() > 0) {
				int hhhIdx = 0;
				String hhh = "";
				hhhIdx = cc2.getColumnIndex("title");
				hhh = cc2.getString(hhhIdx);
				vo.setHoliday(hhh);
			}
			cc2.close();

			vo.setDay(String.valueOf(day));
			dayList.add(vo);
		}

		ArrayList<DayVo> scheduleList = getSchedule();

		for (DayVo schedule : scheduleList) {
			int sDay = Integer.parseInt(schedule.getDay());
			for (DayVo vo : dayList) {
				int day = 0;
				try {
					day = Integer.parseInt(vo.getDay());
				} catch (NumberFormatException e) {
					continue;
				}
				if (sDay == day) {
					vo.setScheduleList(new ArrayList<ScheduleVo>());
					for (int i = 0; i < schedule.getScheduleList().size(); i++) {
						ScheduleVo svv = schedule.getScheduleList().get(i);
						ssList.add(svv);
						vo.setScheduleList(ssList);
					}
				}
			}
		}
		// The calendar still holds a date of the displayed month here, so the header shows its
		// year and month.
		currentDate.setText(calendar.get(Calendar.YEAR) + "년 " + (calendar.get(Calendar.MONTH) + 1) + "월");

		final ScheduleCalendarAdapter adapter = new ScheduleCalendarAdapter();
		gridView.setAdapter(adapter);

		// Copied into a final local because the click listener below needs year_mon.
		final String s = year_mon;

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DayVo vo = dayList.get(position);
				String ddd = vo.getDay().toString();
				String dday = null;
				// Blank leading cells have an empty day and only show a toast; a real day is
				// padded to "yyyy.MM.dd" to match ddate in All_list.
				if (!ddd.equals("")) {
					int dd = Integer.parseInt(ddd);

					if (dd < 10) {
						dday = s + ".0" + dd;
					} else {
						dday = s + "." + dd;
					}

					Intent intent = new Intent(All_calendar.this, All_list.class);
					intent.putExtra("dday", dday);
					startActivity(intent);
				} else {
					Toast.makeText(All_calendar.this, R.string.day_no, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		//해당월의 총 근무시간 표시
		String time_Query = "select sum(total_time) as ttime from alba_info WHERE ddate like '"+year_mon+"%'";
		// The LIKE pattern of year_mon followed by % selects every ddate in the month; an
		// aggregate without GROUP BY yields one row even when no rows match.
		Cursor time_c = db.rawQuery(time_Query, null);

		int time_idx = 0;
		double d_time;
		
		if(time_c.moveToNext()){
			time_idx = time_c.getColumnIndex("ttime");
			d_time = time_c.getDouble(time_idx);
			
			// Shown with two decimals, e.g. a sum of 37.5 becomes "37.50".
			textTime.setText(String.format("%.2f", d_time));
			textTime.setTypeface(null, Typeface.BOLD_ITALIC);
		}
		time_c.close();
	}

	/**
	 * Feeds dayList to the grid; each cell is a LinearLayout from one of two layouts plus a
	 * ScalableLayout with the day on top and up to five 30-unit lines of entries below.
	 */
	public class ScheduleCalendarAdapter extends BaseAdapter implements View.OnClickListener {
		private LayoutInflater inflater;

		public ScheduleCalendarAdapter() {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return dayList.size();
		}

		@Override
		public Object getItem(int position) {
			return dayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// Today's cell has its own layout, so the grid hands a recycled cell only to a day of the
		// same kind.
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		// today 오늘은 다르게 표시
		@Override
		public int getItemViewType(int position) {
			// Blank cells produce a string ending in "." that never equals today, so only the
			// current day of the displayed month gets type 1.
			return today.equals("" + calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + dayList.get(position).getDay()) ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			DayVo vo = (DayVo) getItem(position);
			ViewHolder holder = null;

			if (convertView == null) {
				if (getItemViewType(position) == 1) {
					convertView = inflater.inflate(R.layout.schedule_layout02, parent, false);
				} else {
					convertView = inflater.inflate(R.layout.schedule_layout0, parent, false);
				}

				Context ctx = convertView.getContext();
				// A 120 by 180 unit canvas: rows 0 to 30 hold the day, and each 30-unit row below
				// holds one entry line.
				ScalableLayout scalableLayout = new ScalableLayout(ctx, 120, 180);

				TextView dayTv = new TextView(ctx);
				dayTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

				scalableLayout.addView(dayTv, 0, 0, 120, 30);
				scalableLayout.setScale_TextSize(dayTv, 22);

				((LinearLayout) convertView).addView(scalableLayout);

				holder = new ViewHolder();
				holder.day = dayTv;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				// A recycled cell drops the entry lines of the day it showed; child 0 is the day.
				ScalableLayout scalableLayout = (ScalableLayout) ((LinearLayout) convertView).getChildAt(1);
				scalableLayout.removeViews(1, scalableLayout.getChildCount() - 1);
			}

			// 날짜
			holder.day.setText(vo.getDay());
			holder.day.setTextColor(Color.BLACK);

			// 클릭이벤트
			if (vo.getDay().equals("")) {
				convertView.setClickable(false);
			}

			// 이달의 토요일
			if (position % 7 == DayOfTheWeek.SAT.ordinal()) {
				holder.day.setTextColor(Color.parseColor("#2E64FE"));
				// 이달의 일요일
			} else if (position % 7 == DayOfTheWeek.SUN.ordinal()) {
				holder.day.setTextColor(Color.RED);
			}

			// 공휴일 빨간색으로
			if (vo.getHoliday() != null) {
				holder.day.setTextColor(Color.RED);
				holder.day.setText(vo.getDay() + "(" + vo.getHoliday() + ")");
			}

			if (vo.getScheduleList() != null) {
				ScalableLayout scalableLayout = (ScalableLayout) ((LinearLayout) convertView).getChildAt(1);
				int scheduleCnt = vo.getScheduleList().size();
				for (int i = 0; i < scheduleCnt; i++) {
					ScheduleVo sv = vo.getScheduleList().get(i);
					TextView scheduleTv = new TextView(convertView.getContext());
					scheduleTv.setGravity(Gravity.CENTER_VERTICAL);
					// Four entries fill rows starting at 30 through 120; a fifth or later entry is
					// summed into one "+N" line at row 150, so six entries show four names and
					// "+2".
					if (i == 4) {
						scalableLayout.addView(scheduleTv, 0, 150, 120, 30);
						scalableLayout.setScale_TextSize(scheduleTv, 20);
						scheduleTv.setBackgroundColor(Color.parseColor(PM_COLOR));
						scheduleTv.setTextColor(Color.RED);
						scheduleTv.setText("+" + String.valueOf(scheduleCnt - 4));
						break;
					} else {
						scheduleTv.setTextColor(Color.BLUE);
						scheduleTv.setSingleLine();

						scalableLayout.addView(scheduleTv, 0, i * 30 + 30, 120, 30);
						scalableLayout.setScale_TextSize(scheduleTv, 24);
						scheduleTv.setBackgroundColor(Color.parseColor(EM_COLOR));
						scheduleTv.setText(sv.getNote());

					}
				}
			}

			return convertView;
		}

		@Override
		public void onClick(View v) {
		}

		private class ViewHolder {
			public TextView day;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	private ArrayList<DayVo> getSchedule() {
		ArrayList<DayVo> list = new ArrayList<DayVo>();
		return list;
	}

	private enum DayOfTheWeek {
		SUN, MON, TUE, WED, THU, FRI, SAT
	}
}
