/*
 * Records a pay-received entry: a person picked from a spinner, an entry date, a period start and
 * end date, and an amount, saved as one row of give_info in alba2.db. onCreate opens the database,
 * fills the spinner from person_info, sets all three date fields to today in yyyy.MM.dd form, and
 * wires three buttons that each open the same calendar dialog layout. Each button's listener has
 * its own fillDate, which builds a month grid and writes the tapped day back into its own text
 * field in that same yyyy.MM.dd form. The three dialogs share the year, mon, dlg1 and today
 * fields, and each button click resets them. Saving reads the fields, inserts the row, closes the
 * database and finishes.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

//알바비 받는 비용 입력


public class Give_create extends Activity {
	/**
	 * Every save inserts into this table; getPerson reads person_info instead.
	 */
	private static final String TABLE = "give_info";
	Spinner combo;
    ArrayAdapter<String> adapter;
    ArrayList<String> data;
    TextView today;
	GridView gird0;
	GridView gird1;
	GridView gird2;
	ArrayAdapter<String> adapter0;
	ArrayAdapter<String> adapter1;
	ArrayAdapter<String> adapter2;
	/**
	 * A single dialog field is reused by all three date buttons; each click replaces it, and the
	 * grid listener dismisses whichever dialog it holds.
	 */
	Dialog dlg1;
	ArrayList<String> mItems0 ;
	ArrayList<String> mItems1 ;
	ArrayList<String> mItems2 ;
	/**
	 * The month shown in the open calendar, from 1 to 12. It is kept in fields so the previous and
	 * next listeners can change it, and it is reset to the current month on every button click.
	 */
	int year;
	int mon;
	

    
    /**
     * Set only by the spinner's selection listener; if no person matches the query it stays null,
     * and a save stores a null name.
     */
    String person_name=null; //사람


    //버튼들
	ImageButton choiceDateBtn=null; //현재날짜
	ImageButton choiceSdateBtn=null;//받는 기간 시작
	ImageButton choiceEdateBtn=null;//받는 기간 끝
	EditText editAmount=null; //총액	
	Button saveBTN=null;//입력 버튼
	TextView textDate=null; //현재 날짜
	TextView textSdate=null;//받는 기간 시작
	TextView textEdate=null;//받는 기간 끝
    SQLiteDatabase db = null;

    

    
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  

        setContentView(R.layout.give_create);


        
        //버튼들
        choiceDateBtn = (ImageButton)findViewById(R.id.choiceDateBtn);
        choiceSdateBtn = (ImageButton)findViewById(R.id.choiceSdateBtn);
        choiceEdateBtn = (ImageButton)findViewById(R.id.choiceEdateBtn);
        //textViews
        textDate = (TextView)findViewById(R.id.textDate);
        textSdate = (TextView)findViewById(R.id.textSdate);
        textEdate = (TextView)findViewById(R.id.textEdate);
        //editText
		editAmount = (EditText)this.findViewById(R.id.editAmount);	
		// Puts the cursor after any text the layout preloads into the field.
		editAmount.setSelection(editAmount.length());
		saveBTN = (Button)this.findViewById(R.id.saveBTN);

	   	data = new ArrayList<String>();
		adapter = new ArrayAdapter<String>(this, R.layout.person_spinner, data);
        combo = (Spinner)findViewById(R.id.searchCo);     
        db = openOrCreateDatabase("alba2.db", Context.MODE_PRIVATE, null);

        // Must come after the database is opened and the adapter is created above, since getPerson
        // queries db and fills adapter.
        getPerson();
        
		combo.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {
			    person_name=(String)combo.getSelectedItem();
			}
			public void onNothingSelected(AdapterView<?> av) {
			}			
		});        
        
       
        
        
      //현재 날짜 구하여 해당하는 날짜 textViews에 입력시키기
         Date from = new Date(); 
         // This is the same yyyy.MM.dd pattern the calendar dialogs write, and the save handler's
         // substring(5, 10) relies on it.
         SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

         String ddate = sdf.format (from);
         
         textDate.setText(ddate);
         textSdate.setText(ddate);
         textEdate.setText(ddate);
         
         
         ///아래는 날짜 선택시 나타나는 다이어로그 만들기
		choiceDateBtn.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
			    dlg1 = new Dialog(Give_create.this);
			    dlg1.setContentView(R.layout.diary_cal_main);
			    dlg1.setTitle("날짜 선택");
			    dlg1.show();
			    
			    today = (TextView)dlg1.findViewById(R.id.today);
				
		    	// A fresh list and adapter are made on each click and bound to the grid of the new
		    	// dialog.
		    	mItems0 = new ArrayList<String>();
				adapter0 = new ArrayAdapter<String>(Give_create.this,R.layout.simple_list_item_1,mItems0);
				gird0 = (GridView)dlg1.findViewById(R.id.grid1);
				gird0.setAdapter(adapter0);
				
				// Each dialog opens on the current month, whatever date is already in the field.
				Calendar cal = Calendar.getInstance();
				year = cal.get(Calendar.YEAR);
				mon = cal.get(Calendar.MONTH)+1;
				fillDate(year, mon);
				
				Button btnPre = (Button)dlg1.findViewById(R.id.pre);
				btnPre.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stepping back from month 1 wraps to month 12 of the previous year; the
						// next button mirrors this, going from 12 to 1 of the following year.
						mon--;
						if(mon <= 0){
							year--;
							mon = 12;
						}
						fillDate(year, mon);
					}
				});
				Button btnNext = (Button)dlg1.findViewById(R.id.next);
				btnNext.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mon++;
						if(mon > 12){
							mon = 1;
							year++;
						}
						fillDate(year, mon);
					}
				});
			    
			}

			// Rebuilds the grid for one month: blank cells up to the weekday of the 1st, then the
			// day numbers. The click listener is set again on each call so it captures this yyear
			// and mmon, which are final parameters, while the year and mon fields may change
			// later.
			public void fillDate(final int yyear , final int mmon){
				mItems0.clear();
				today.setText(yyear+"년 " + (mmon) + "월");
				// This deprecated Date constructor counts years from 1900 and months from 0, so
				// month mmon is passed as mmon-1.
				Date current = new Date(yyear-1900, mmon-1, 1);
				
				//1일의 요일까지 빈 칸
				for(int i=0; i<current.getDay(); i++){
					mItems0.add("");
				}
				
				//32일로 넘겨서 그 달의 마지막 날짜 계산
				current.setDate(32);
				int lastDate = 32 - current.getDate();
				for(int i=1; i<=lastDate ; i++){
					mItems0.add(i+"");
				}
				adapter0.notifyDataSetChanged();
				
				gird0.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						String sdd = mItems0.get(position);
						// Blank padding cells hold an empty string; tapping one leaves the dialog
						// open and shows the day_no toast.
						if(!sdd.equals("")){
						int sday = Integer.parseInt(sdd);

							
						// A month or day below 10 gets a leading zero, so month 3, day 7 gives
						// yyyy.03.07 and the text stays in yyyy.MM.dd form.
						if( (mmon < 10) && (sday < 10) )
						textDate.setText(yyear+".0" + mmon + ".0" + sday );
						else if( (mmon < 10) && (sday >= 10) )
						textDate.setText(yyear+".0" + mmon + "."+ sday );
						else if( (mmon >= 10) && (sday < 10) )
						textDate.setText(yyear+"."+ mmon + ".0" + sday );
						else if( (mmon >= 10) && (sday >= 10) )
						textDate.setText(yyear+"."+ mmon + "."+ sday );
						
						dlg1.dismiss();
						}else{
							Toast.makeText(Give_create.this, R.string.day_no, Toast.LENGTH_SHORT).show();
						
						}
					}
				});
			}
		});
         
		
		
		//s_date
		choiceSdateBtn.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
			    dlg1 = new Dialog(Give_create.this);
			    dlg1.setContentView(R.layout.diary_cal_main);
			    dlg1.setTitle("날짜 선택");
			    dlg1.show();
			    
			    today = (TextView)dlg1.findViewById(R.id.today);
			    
		    	mItems1 = new ArrayList<String>();

				adapter1 = new ArrayAdapter<String>(Give_create.this,R.layout.simple_list_item_1,mItems1);

				gird1 = (GridView)dlg1.findViewById(R.id.grid1);
				gird1.setAdapter(adapter1);
				
				Calendar cal = Calendar.getInstance();
				year = cal.get(Calendar.YEAR);
				mon = cal.get(Calendar.MONTH)+1;
				fillDate(year, mon);
				
				Button btnPre = (Button)dlg1.findViewById(R.id.pre);
				btnPre.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mon--;
						if(mon <= 0){
							year--;
							mon = 12;
						}
						fillDate(year, mon);
					}
				});
				Button btnNext = (Button)dlg1.findViewById(R.id.next);
				btnNext.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mon++;
						if(mon > 12){
							mon = 1;
							year++;
						}
						fillDate(year, mon);
					}
				});
			    
			}

			// Same as the entry-date fillDate, but it fills mItems1 and writes the picked day into
			// textSdate.
			public void fillDate(final int yyear , final int mmon){
				mItems1.clear();
				today.setText(yyear+"년 " + (mmon) + "월");
				Date current = new Date(yyear-1900, mmon-1, 1);
				
				//1일의 요일까지 빈 칸
				for(int i=0; i<current.getDay(); i++){
					 mItems1.add("");
				}
				
				//32일로 넘겨서 그 달의 마지막 날짜 계산
				current.setDate(32);
				int lastDate = 32 - current.getDate();
				for(int i=1; i<=lastDate ; i++){
					mItems1.add(i+"");
				}
				adapter1.notifyDataSetChanged();
				
				gird1.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						String sdd = mItems1.get(position);
						if(!sdd.equals("")){
						int sday = Integer.parseInt(sdd);

							
						if( (mmon < 10) && (sday < 10) )
						textSdate.setText(yyear+".0" + mmon + ".0" + sday );
						else if( (mmon < 10) && (sday >= 10) )
						textSdate.setText(yyear+".0" + mmon + "."+ sday );
						else if( (mmon >= 10) && (sday < 10) )
						textSdate.setText(yyear+"."+ mmon + ".0" + sday );
						else if( (mmon >= 10) && (sday >= 10) )
						textSdate.setText(yyear+"."+ mmon + "."+ sday );
						
						dlg1.dismiss();
						}else{
							Toast.makeText(Give_create.this, R.string.day_no, Toast.LENGTH_SHORT).show();
						
						}
					}
				});
			}
		});
		
		//e_date
		choiceEdateBtn.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
			    dlg1 = new Dialog(Give_create.this);
			    dlg1.setContentView(R.layout.diary_cal_main);
			    dlg1.setTitle("날짜 선택");
			    dlg1.show();
			    
			    today = (TextView)dlg1.findViewById(R.id.today);
			    
		    	mItems2 = new ArrayList<String>();

				adapter2 = new ArrayAdapter<String>(Give_create.this,R.layout.simple_list_item_1,mItems2);

				gird2 = (GridView)dlg1.findViewById(R.id.grid1);
				gird2.setAdapter(adapter2);
				
				Calendar cal = Calendar.getInstance();
				year = cal.get(Calendar.YEAR);
				mon = cal.get(Calendar.MONTH)+1;
				fillDate(year, mon);
				
				Button btnPre = (Button)dlg1.findViewById(R.id.pre);
				btnPre.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mon--;
						if(mon <= 0){
							year--;
							mon = 12;
						}
						fillDate(year, mon);
					}
				});
				Button btnNext = (Button)dlg1.findViewById(R.id.next);
				btnNext.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mon++;
						if(mon > 12){
							mon = 1;
							year++;
						}
						fillDate(year, mon);
					}
				});
			    
			}

			// Same as the entry-date fillDate, but it fills mItems2 and writes the picked day into
			// textEdate.
			public void fillDate(final int yyear , final int mmon){
				mItems2.clear();
				today.setText(yyear+"년 " + (mmon) + "월");
				Date current = new Date(yyear-1900, mmon-1, 1);
				
				//1일의 요일까지 빈 칸
				for(int i=0; i<current.getDay(); i++){
					 mItems2.add("");
				}
				
				//32일로 넘겨서 그 달의 마지막 날짜 계산
				current.setDate(32);
				int lastDate = 32 - current.getDate();
				for(int i=1; i<=lastDate ; i++){
					mItems2.add(i+"");
				}
				adapter2.notifyDataSetChanged();
				
				gird2.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						String edd = mItems2.get(position);
						if(!edd.equals("")){
						int eday = Integer.parseInt(edd);

							
						if( (mmon < 10) && (eday < 10) )
						textEdate.setText(yyear+".0" + mmon + ".0" + eday );
						else if( (mmon < 10) && (eday >= 10) )
						textEdate.setText(yyear+".0" + mmon + "."+ eday );
						else if( (mmon >= 10) && (eday < 10) )
						textEdate.setText(yyear+"."+ mmon + ".0" + eday );
						else if( (mmon >= 10) && (eday >= 10) )
						textEdate.setText(yyear+"."+ mmon + "."+ eday );
						
						dlg1.dismiss();
						}else{
							Toast.makeText(Give_create.this, R.string.day_no, Toast.LENGTH_SHORT).show();
						
						}
					}
				});
			}
		});
        
        
		
		
		
		
		
		///저장 버튼을 누를 경우
		saveBTN.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				String ddate = textDate.getText().toString();
				
				String s_date = textSdate.getText().toString();
				String e_date = textEdate.getText().toString();
				// Takes characters 5 to 9 of each yyyy.MM.dd text, which is MM.dd, so the stored
				// period reads MM.dd~MM.dd with no year.
				String se_date = s_date.substring(5, 10)+"~"+e_date.substring(5, 10);
				
				String amount = editAmount.getText().toString();
				// Give_list reads amount back as a whole number, so an empty field is not saved.
				if (amount.isEmpty()) {
					Toast.makeText(Give_create.this, R.string.data_error_num, Toast.LENGTH_SHORT).show();
					return;
				}

				ContentValues values = new ContentValues();  
				values.put("ddate", ddate);
				values.put("person_name", person_name);
				values.put("s_date", se_date);
				values.put("amount", amount);

			    // insert returns -1 on failure. The error is only logged and the screen still
			    // closes, so no failure is shown on screen.
			    long result = db.insert(TABLE, null, values);  
		        
		        if ( result == -1) {  
		            Log.e(getLocalClassName(), "db insert - error occurred");  
		        }  
		        db.close();
				finish();

			}
		});
    }



//spinner 유저
	
	private void getPerson() {
		// Cleared first so that calling this again does not duplicate names.
		data.clear();
		// Lists only people whose note2 is NULL or '0', in num order; no one else can be chosen on
		// this screen.
		String Q_GET_PERSON="SELECT * FROM person_info where note2 is NULL or note2='0' order by num";
	    Cursor mCursor=db.rawQuery(Q_GET_PERSON, null); 
	    
	    mCursor.moveToFirst();
	    while(mCursor.isAfterLast() == false){
	   	 data.add(mCursor.getString(mCursor.getColumnIndex("person_name")));
	   	 mCursor.moveToNext();   
	    }    
	    mCursor.close();
	    adapter.notifyDataSetChanged();  
	   	combo.setAdapter(adapter);
	}   

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also closes db when the screen is left without saving.
		db.close();
	}
}
