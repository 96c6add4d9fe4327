/*
 * Shows one worker's monthly shift calendar from a local SQLite database, with solar and lunar
 * holidays marked and the month's total hours alongside. The spinner, the previous and next
 * buttons and onResume all call currentAdapter. It moves the shared calendar field to the wanted
 * month, rebuilds dayList from blank lead cells plus one entry per day holding that day's shifts
 * and holiday title, and sets a new ScheduleCalendarAdapter on the grid. The inner adapter reads
 * dayList, calendar and today to draw each cell. The database opened in onCreate serves every
 * query and is closed in onDestroy.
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ibm.icu.util.ChineseCalendar;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.ArrayList;
import java.util.Calendar;

public class Alba_cal extends Activity implements View.OnClickListener {

    /**
     * Ordinals match grid columns: the blanks before day 1 put Sunday in column 0, so position % 7
     * gives SUN as 0 up to SAT as 6.
     */
    private enum DayOfTheWeek {SUN, MON, TUE, WED, THU, FRI, SAT}

    private TextView currentDate;

    /**
     * Holds the displayed month. currentAdapter sets it to day 1 before moving it, walks it across
     * every day of the month, and leaves it on the month's last day, which the title and
     * getItemViewType then read.
     */
    private Calendar calendar;
    
    /**
     * Reset from calendar's time for each day to give the lunar month and day used by the lunar
     * holiday lookup.
     */
    private ChineseCalendar chinaCal;
    private GridView gridView;
    private ArrayList<DayVo2> dayList;
    private String today;

    private Button personBtn,btnAll; 
    private ImageButton menuBtn;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at zero,
     * so the first press always shows the toast.
     */
    private long ttime=0; 
    
    TextView textCnt,textTime;
    Spinner combo1;
    ArrayList<String> data1;
    ArrayAdapter<String> adapter1;
    /**
     * Worker whose shifts are shown; it is null until the spinner reports a selection, and it is
     * passed on to the screens opened from here.
     */
    String person_name=null;
    
    /**
     * Row backgrounds: AM for start times, BM for end times, EM for totals and as the default, YM
     * for the overflow counter.
     */
    private final String AM_COLOR = "#D6FFFF";
    private final String BM_COLOR = "#ffecec";
    private final String EM_COLOR = "#f3f3f3";
    private final String YM_COLOR = "#FFFF24";
   
    SQLiteDatabase db = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alba_calendar);
        
        //광고
        AdView ad = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        ad.loadAd(adRequest);
                
        textCnt = (TextView) findViewById(R.id.textCnt);
        textTime = (TextView) findViewById(R.id.textTime);
        
        personBtn = (Button) findViewById(R.id.btnPerson);
        btnAll = (Button) findViewById(R.id.btnAll);
        menuBtn = (ImageButton) findViewById(R.id.btnMenu);
        Button btnMon = (Button) findViewById(R.id.btnMon);
        
        // Opened once and shared by every query in this activity; onDestroy closes it.
        db = openOrCreateDatabase("alba2.db", Context.MODE_PRIVATE, null);
        
        personBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Alba_cal.this,Person_list.class);
				startActivity(intent);
			}
		});
		
		menuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Alba_cal.this,Menu1.class);
				startActivity(intent);
			}
		});		
		
		btnMon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Alba_cal.this,Alba_time.class);
				intent.putExtra("person_name",person_name);
				startActivity(intent);
			}
		});	
		
		btnAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Alba_cal.this,All_calendar.class);
				intent.putExtra("person_name",person_name);
				startActivity(intent);
			}
		});	
				
		
	    // The spinner's backing list; getPerson clears and refills it, then sets the adapter
	    // again.
	    data1=new ArrayList<String>();
	    adapter1=new ArrayAdapter<String>(Alba_cal.this, R.layout.person_spinner, data1);
		
		combo1=(Spinner)findViewById(R.id.searchPerson);
				
		// getCnt and getPerson filter note2 the same way, so the count shown equals the number of
		// names in the spinner.
		getCnt();
		getPerson();
		combo1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {			
				// Choosing a worker redraws the month now on screen (offset 0) for that worker.
				person_name=(String) combo1.getSelectedItem(); 		
				currentAdapter(0,person_name);
			}
			@Override
			public void onNothingSelected(AdapterView<?> av) {
			}
		});

		
		
        currentDate = (TextView) findViewById(R.id.sCal_dateTextView);
        calendar = Calendar.getInstance();
        chinaCal=new ChineseCalendar();
        gridView = (GridView) findViewById(R.id.sCal_calGrid);

        Button prevButton = (Button) findViewById(R.id.sCal_prevButton);

        Button nextButton = (Button) findViewById(R.id.sCal_nextButton);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        
        // Built as year.month.day without zero padding, for example month 3, day 5 ends in ".3.5".
        // This is the same form getItemViewType builds, so only the cell for this day matches. It
        // is set once, here.
        today = calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each press steps the month by one from the month already shown, so repeated presses add
        // up.
        if (id == R.id.sCal_prevButton) {
            currentAdapter(-1,person_name);

        } else if (id == R.id.sCal_nextButton) {
            currentAdapter(1,person_name);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This redraws the shown month, recounts people and reloads the worker list after
        // returning from other screens, since they may have changed the data. The shown worker
        // stays selected while still listed.
        currentAdapter(0,person_name);
		getCnt();
		getPerson();
		combo1.setSelection(Math.max(0, data1.indexOf(person_name)));
    }
    
    // 날짜 셋팅(value 전달받은 월만큼 가감(월이동), 0인경우 현재날짜 (person_name : 알바생 이름)
	public void currentAdapter(int value,String person_name) {
    	
        dayList = new ArrayList<DayVo2>();

        // Setting day 1 before adding stops Calendar.add from clamping a late day: day 31 plus one
        // month would land on day 28, 29 or 30. It also leaves day 1 in place for the DAY_OF_WEEK
        // read below.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        calendar.add(Calendar.MONTH, value);
        String yyyy = String.valueOf(calendar.get(Calendar.YEAR));
        int mm=(calendar.get(Calendar.MONTH)) + 1;
        
        String year_mon;
        
        // The month is zero-padded, so month 3 gives ".03" after the year. The LIKE prefix for the
        // total relies on this, because an unpadded "yyyy.1%" would also match months 10 to 12.
        if(mm<10)
        	year_mon = yyyy+".0"+mm;
        else
        	year_mon = yyyy+"."+mm;
                
        // DAY_OF_WEEK counts Sunday as 1, so when day 1 falls on a Wednesday (4) the month gets
        // three blank cells and day 1 lands in column 3.
        int dayNum = calendar.get(Calendar.DAY_OF_WEEK);
        
        ArrayList<ScheduleVo2> ssList = new ArrayList<ScheduleVo2>();
        
        // 1일 날짜 전 까지 빈칸
        for (int i = 1; i < dayNum; i++) {
            DayVo2 vo = new DayVo2();
            vo.setDay("");
            dayList.add(vo);
        }

        // 1일 ~ 해당 월의 마지막 일까지 추가
        for (int i = 0; i < calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
            // getActualMaximum is read on each pass, but the calendar stays inside this month, so
            // the bound stays fixed at 28 to 31 days.
            DayVo2 vo = new DayVo2();
            int min = i + 1;
            
            String ddate="";
            
            if(min<10)
            	ddate = year_mon+".0"+min;
            else
            	ddate = year_mon+"."+min;            
            
            // Moves the calendar onto this day from the ddate text so its time can seed the lunar
            // calendar; the substrings need a four-digit year.
            calendar.set(Calendar.YEAR, Integer.parseInt(ddate.substring(0,4)));
			calendar.set(Calendar.MONTH, Integer.parseInt(ddate.substring(5,7))-1);
			calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(ddate.substring(8,10)));
			chinaCal.setTimeInMillis(calendar.getTimeInMillis());
			
			String mmdd = ddate.substring(5,10);
			
            // ChineseCalendar months are zero-based like Calendar's, hence the +1; chinaDate is
            // padded to MM.dd to match rows in holiday2_info.
            int chinaMM =chinaCal.get(Calendar.MONTH)+1;
            int chinaDD =chinaCal.get(Calendar.DAY_OF_MONTH);
            
            String chinaDate="";
            
            if(chinaMM<10)
            	chinaDate+="0"+chinaMM;
            else
            	chinaDate+=chinaMM;
            
            chinaDate+=".";
            
            if(chinaDD<10)
            	chinaDate+="0"+chinaDD;
            else
            	chinaDate+=Integer.toString(chinaDD);
            
			// With no worker selected, String.valueOf turns the null name into the text "null" for
			// the query argument.
			String Q_GET_LIST="SELECT * FROM alba_info where person_name=? and ddate=?";		    
		    // Solar holidays match by MM.dd with cate '양력' and a note that is null (every year) or
		    // equal to this year. Lunar holidays match the lunar MM.dd with cate '음력'.
		    String Q_GET_LIST_HOLIDAY1 = "SELECT * FROM holiday2_info where ddate='"+mmdd+ "' and cate='양력' and (note is null or note='"+yyyy+"')";
		    String Q_GET_LIST_HOLIDAY2 = "SELECT * FROM holiday2_info where ddate='"+chinaDate+ "' and cate='음력'";
		    
		    
		    //근무시간 가져오기
		    Cursor c = db.rawQuery(Q_GET_LIST, new String[]{String.valueOf(person_name), ddate});
		    c.moveToFirst();
		    
		    ArrayList<ScheduleVo2> sList = new ArrayList<ScheduleVo2>();
		    
		    // Each alba_info row adds three entries in order: start (ss), end (ee) and total (tt).
		    // A day's list is therefore three times its shift count, which getView uses when it
		    // counts the overflow.
		    while(!c.isAfterLast()){
				String time1 = c.getString(c.getColumnIndex("start_time"));
				ScheduleVo2 sss1 = new ScheduleVo2();
				sss1.setType("ss");
				sss1.setTime(time1);
				sList.add(sss1);
				
				String time2 = c.getString(c.getColumnIndex("end_time"));	
				ScheduleVo2 sss2 = new ScheduleVo2();
				sss2.setType("ee");
				sss2.setTime(time2);
				sList.add(sss2);
				
				String time3 = c.getString(c.getColumnIndex("total_time"));
				ScheduleVo2 sss3 = new ScheduleVo2();
				sss3.setType("tt");
				sss3.setTime(time3);
				sList.add(sss3);
				
				c.moveToNext();
							}
		    
		    vo.setScheduleList(sList);
		    c.close();
		    
		                
		    // Only the first matching row's title is used.
		    Cursor cc1 = db.rawQuery(Q_GET_LIST_HOLIDAY1, null);
		    cc1.moveToFirst();
		    if(cc1.getCount()>0){				
				String hhh = cc1.getString(cc1.getColumnIndex("title"));
				vo.setHoliday(hhh);
		    }
		    cc1.close();
		    
		    //공휴일
		    Cursor cc2 = db.rawQuery(Q_GET_LIST_HOLIDAY2, null);
		    cc2.moveToFirst();
		    // The lunar lookup runs after the solar one, so when both match, the lunar title
		    // replaces the solar one.
		    if(cc2.getCount()>0){				
				String hhh = cc2.getString(cc2.getColumnIndex("title"));
				vo.setHoliday(hhh);
		    }
		    
		    cc2.close();
		    
            vo.setDay(String.valueOf(min));
            dayList.add(vo);
        }

        ArrayList<DayVo2> scheduleList = getSchedule();
        for (DayVo2 schedule : scheduleList) {
        	int sDay = Integer.parseInt(schedule.getDay());
            for (DayVo2 vo : dayList) {
                try {
                    int day = Integer.parseInt(vo.getDay());
                    if (sDay == day) {
                        vo.setScheduleList(new ArrayList<ScheduleVo2>());

                        for (int i = 0; i < schedule.getScheduleList().size(); i++) {
                    		ScheduleVo2 svv = schedule.getScheduleList().get(i);
                            ssList.add(svv);
                            vo.setScheduleList(ssList);
                        }
                    }
                } catch (NumberFormatException e) {
                }
            }
        }

        // After the loop the calendar sits on the last day of the shown month, so this title shows
        // the shown year and month.
        currentDate.setText(calendar.get(Calendar.YEAR) + "년 " + (calendar.get(Calendar.MONTH) + 1) + "월");
        ScheduleCalendarAdapter adapter = new ScheduleCalendarAdapter();
        gridView.setAdapter(adapter);
        
        // A new listener is set on each redraw, so the year_mon it captures is the month on
        // screen. A blank lead cell has an empty day and only raises a toast.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	
                DayVo2 vo = dayList.get(position);
                
                String ddd= vo.getDay();
                
                if(!ddd.equals("")){
                
	                int dd = Integer.parseInt(ddd);
	                
	                String dday;
	                
	                if(dd<10)
	                	dday = year_mon+".0"+dd;
	                else
	                	dday = year_mon+"."+dd;
	                	                            	
	                Intent i = new Intent(Alba_cal.this,Alba_list.class);
	                i.putExtra("dday", dday);
	                i.putExtra("person_name",person_name);
	                startActivity(i);
                } else
                	Toast.makeText(Alba_cal.this, R.string.day_no, Toast.LENGTH_SHORT).show();
                
            }
        });
        
        //총 근무 시간
        String time_Query ="select sum(total_time) as ttime  from alba_info WHERE person_name=? and ddate like ?";

		// Sums total_time for the worker over the month by prefix-matching ddate against yyyy.MM%.
		// The result is formatted to two decimals, so 7.5 hours shows as "7.50".
		Cursor time_c = db.rawQuery(time_Query, new String[]{String.valueOf(person_name), year_mon + "%"});

		if(time_c.moveToNext()){
			int time_idx = time_c.getColumnIndex("ttime");
			
			double d_time = time_c.getDouble(time_idx);
			String ttime = String.format("%.2f",d_time);
			
			textTime.setText(ttime);
			textTime.setTypeface(null,Typeface.BOLD_ITALIC);
			
		}
		time_c.close();

    }

    private ArrayList<DayVo2> getSchedule() {
        ArrayList<DayVo2> list = new ArrayList<DayVo2>();
        return list;
    }

	private void getPerson() {		
		
		data1.clear();
		
		// Lists only workers whose note2 is '0' or NULL, in num order.
		String Q_GET_PERSON="SELECT * FROM person_info where note2='0' or note2 is NULL order by num asc";
		Cursor mCursor = db.rawQuery(Q_GET_PERSON, null);
		mCursor.moveToFirst();
		
		while(!mCursor.isAfterLast()){
			
		    data1.add(mCursor.getString(mCursor.getColumnIndex("person_name")));
		    mCursor.moveToNext();
		}
		mCursor.close();
		adapter1.notifyDataSetChanged();
		combo1.setAdapter(adapter1);
	}
	
	private void getCnt() {
		
		String Q_GET_CNT="SELECT count(*) as cnt FROM person_info where note2 is NULL or note2='0'";
		Cursor mCursor2 = db.rawQuery(Q_GET_CNT, null);		
	    
		if(mCursor2.moveToNext()){
		
		int cnt = mCursor2.getInt(mCursor2.getColumnIndex("cnt"));
		
		// Shows the count in brackets followed by 명, for example "(3명)".
		textCnt.setText("("+cnt+"명)");
		
	    }
		mCursor2.close();
	}
	
/**
 * Draws each dayList entry as a cell. Each cell is a ScalableLayout of 100 by 150 units, with the
 * day number in the top 30-unit row, up to three schedule rows below it, and an overflow row at
 * the bottom.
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
    public Object getItem(int i) {
        return dayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    // Today's cell has its own layout, so the grid hands a recycled cell only to a day of the
    // same kind.
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    // The calendar is still in the displayed month, so only the cell for today's date in the
    // current month is of the highlighted kind.
    @Override
    public int getItemViewType(int position) {
        return today.equals(calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + dayList.get(position).getDay()) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        DayVo2 vo = dayList.get(position);
        ViewHolder vh;

        if (convertView == null) {

            if (getItemViewType(position) == 1) {
                convertView = inflater.inflate(R.layout.schedule_layout2, viewGroup, false);
            } else {
                convertView = inflater.inflate(R.layout.schedule_layout, viewGroup, false);
            }

            final Context ctx = convertView.getContext();
    		// This layout is appended after the inflated content and later fetched as child 1, so
    		// each inflated cell layout must hold exactly one child of its own.
    		final ScalableLayout scalableLayout = new ScalableLayout(ctx, 100, 150);

            TextView dayTv = new TextView(ctx);
            dayTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            scalableLayout.addView(dayTv,0, 0, 100, 30);
    		scalableLayout.setScale_TextSize(dayTv, 22);

            ((LinearLayout) convertView).addView(scalableLayout);

            vh = new ViewHolder();
            vh.day = dayTv;
            
            
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
            // A recycled cell drops the schedule rows of the day it showed; child 0 is the day.
            ScalableLayout scalableLayout = (ScalableLayout) ((LinearLayout) convertView).getChildAt(1);
            scalableLayout.removeViews(1, scalableLayout.getChildCount() - 1);
        }

        vh.day.setText(vo.getDay());
        vh.day.setTextColor(Color.BLACK);
        
        if(vo.getDay().equals("")){
        	convertView.setClickable(false);
        }

        // The column comes from the position because the lead blanks align Sunday to column 0. A
        // holiday then overrides the colour to red and appends its title.
        if (position % 7 == DayOfTheWeek.SAT.ordinal()) {
            vh.day.setTextColor(Color.parseColor("#2E64FE"));
        } else if (position % 7 == DayOfTheWeek.SUN.ordinal()) {
            vh.day.setTextColor(Color.RED);
        }

        if(vo.getHoliday()!=null){
        	vh.day.setTextColor(Color.RED);
        	vh.day.setText(vo.getDay()+"("+vo.getHoliday()+")");
        }
        
        if(vo.getScheduleList()!=null){
            ScalableLayout scalableLayout = (ScalableLayout) ((LinearLayout) convertView).getChildAt(1);

            // The first three entries, one shift's start, end and total, fill rows at 30, 60 and
            // 90. The fourth becomes a yellow counter at 120 showing the extra shifts,
            // scheduleCnt/3 - 1, so three shifts (nine entries) show "+2", and the loop stops
            // there.
            int scheduleCnt = vo.getScheduleList().size();

            for(int i = 0; i < scheduleCnt; i++) {

            	ScheduleVo2 sv=vo.getScheduleList().get(i);
            	
            	TextView scheduleTv = new TextView(convertView.getContext());
            	
            	scheduleTv.setGravity(Gravity.CENTER);

                if(i==3){
	                	scalableLayout.addView(scheduleTv, 0, 120, 100, 30);

	    	        	scalableLayout.setScale_TextSize(scheduleTv, 18);
	    	        	scheduleTv.setBackgroundColor(Color.parseColor(YM_COLOR));
	    			    scheduleTv.setTextColor(Color.RED);
	    			    scheduleTv.setText("+"+String.valueOf((scheduleCnt/3)-1));
                    
	    	        	break;
                    
                } else {
                	scheduleTv.setTextColor(Color.BLUE);
                	scheduleTv.setSingleLine();
                    scalableLayout.addView(scheduleTv, 0, 30 + i*30, 100, 30);
	                            
                	scalableLayout.setScale_TextSize(scheduleTv, 24);	 
                	
                	scheduleTv.setBackgroundColor(Color.parseColor(EM_COLOR));
                	
                	if(sv.getType().equals("ss")){
                					//근무시작시간 배경색/글자색 설정
                					scheduleTv.setBackgroundColor(Color.parseColor(AM_COLOR));
                					scheduleTv.setTextColor(Color.BLUE);
                				} else
                					if(sv.getType().equals("ee")){
                						//근무 종료시간 배경색/글자색 설정
                						scheduleTv.setBackgroundColor(Color.parseColor(BM_COLOR));
                						scheduleTv.setTextColor(Color.RED);
                					} else
                						if(sv.getType().equals("tt")){
                							//근무시간 배경색/글자색 설정
                    					scheduleTv.setBackgroundColor(Color.parseColor(EM_COLOR));
                							scheduleTv.setTextColor(Color.DKGRAY);
                							scheduleTv.setTypeface(null,Typeface.BOLD_ITALIC);
                						}
                	
                }
                // The counter row never reaches this line because of the break, so it keeps its
                // "+n" text.
                scheduleTv.setText(sv.getTime());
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
	public void onBackPressed() {
		// A first press, or any press 2000 ms or more after the last recorded one, records the
		// time and shows the exit toast. A second press inside that window finishes the activity
		// and ends the process.
		long tempTime=System.currentTimeMillis();
        long intervalTime=tempTime-ttime;
		
		if(intervalTime>=2000){
			
			ttime=tempTime;
			
			Toast.makeText(this, R.string.toast_exit, Toast.LENGTH_SHORT).show();
		} else
			if(intervalTime<2000){
			
			finish();
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		}	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate; no query in this activity may run after this.
		db.close();
	}
}
