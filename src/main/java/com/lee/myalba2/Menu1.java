/*
 * Menu screen that enlarges its own window, sends eight buttons to other screens and guards backup
 * and restore with confirmation dialogs. onCreate looks up the buttons in btnR order into
 * buttons[], and onClick compares the clicked view with that array by index to choose which
 * activity to start. Backup and restore each show an AlertDialog and start DbBackup or DbRestore
 * only from the confirm choice.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

public class Menu1 extends Activity implements
		View.OnClickListener {
	
	/**
	 * Order matters: onClick maps buttons[i] to a screen by this index, so reordering these ids
	 * changes which screen each button opens.
	 */
	private int[] btnR = { R.id.btnGive,R.id.btnPass,R.id.btnHoliday,R.id.btnDel,R.id.btnExcel,R.id.btnAppTest,R.id.btnAppShare,R.id.btnAppPage };
	private Button btnBackup = null;
	private Button btnRestore = null;
	private Button buttons[];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	   setContentView(R.layout.menu1);
	   
		// 창 크기를 화면의 가로 80%, 세로 85% 이상으로 조절
		int screen_width = this.getResources().getDisplayMetrics().widthPixels;
		int screen_height = this.getResources().getDisplayMetrics().heightPixels;
		// For example, a 1080x1920 screen asks for at least 864x1632 pixels.
		int new_window_width = screen_width*80/100;
		int new_window_height = screen_height*85/100;
		ViewGroup.LayoutParams layout = this.getWindow().getAttributes();
	      // Math.max keeps any larger fixed size already set. MATCH_PARENT (-1) and WRAP_CONTENT
	      // (-2) are negative, so the computed pixel size wins over them.
	      layout.width = Math.max(layout.width, new_window_width);
	      layout.height = Math.max(layout.height, new_window_height);
		// getAttributes returns a WindowManager.LayoutParams, so casting it back is valid.
		this.getWindow().setAttributes((WindowManager.LayoutParams) layout);   
	    
	   
		    
	    btnBackup = (Button) findViewById(R.id.btnBackup);
	    btnRestore = (Button) findViewById(R.id.btnRestore);
	    
	    buttons = new Button[btnR.length];
		for (int i = 0; i < btnR.length; i++) {
			buttons[i] = (Button) findViewById(btnR[i]);
			// This activity is the shared click listener for all eight buttons.
			buttons[i].setOnClickListener(this);
		}
		
		btnBackup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Menu1.this);
			          builder.setMessage("내부저장소에  데이터백업 DB 파일이 생성됩니다");
			          // The cancel label sits on the positive button and only dismisses the
			          // dialog. The confirm label is on the negative button, and only that one
			          // starts DbBackup.
			          builder.setPositiveButton("취소",
			            new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int which) {
				           dialog.cancel();       
				          }
				         });
				         
				         builder.setNegativeButton("확인",
				           new DialogInterface.OnClickListener() {
				          public void onClick(DialogInterface dialog, int which) {
				           Intent iit = new Intent(Menu1.this, DbBackup.class);
				           startActivity(iit);
				       
				          }
				         });
				      
				         builder.show();
			}
		});
		
		btnRestore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Menu1.this);
			          builder.setMessage("백업받은 데이터가 최신 데이터가 아니라면 먼저 데이터 백업후 복원하십시오. 복원하시겠습니까?");
			          builder.setPositiveButton("취소",
			            new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int which) {
				           dialog.cancel();       
				          }
				         });
				         
				         // Same arrangement as backup: the negative button carries the confirm
				         // label and starts DbRestore.
				         builder.setNegativeButton("확인",
				           new DialogInterface.OnClickListener() {
				          public void onClick(DialogInterface dialog, int which) {
				           Intent iit = new Intent(Menu1.this, DbRestore.class);
				           startActivity(iit);      
				          }
				         });
				      
				         builder.show();
			}
		});
	    
	}

	@Override                 
	public void onClick(View v) {      
		Intent it = null;  
		
		// Reference comparison against the stored Button objects, checked in btnR order.
		if (v == buttons[0]) {
			it = new Intent(this, Give_list.class);   
		}else if (v == buttons[1]) {
			it = new Intent(this, Pass_create.class);
		}else if (v == buttons[2]) {
			it = new Intent(this, Holiday_list.class);
		}else if (v == buttons[3]) {
			it = new Intent(this, Data_delete.class);
		}else if (v == buttons[4]) {
			it = new Intent(this, Data_excel_2.class);	
		}else if (v == buttons[5]) {
			it = new Intent(this, App_test.class);
		}else if (v == buttons[6]) {
			it = new Intent(this, App_share.class);
		}else if (v == buttons[7]) {
			it = new Intent(this, App_page.class);
		}
		
		startActivity(it);
	}  
}
