package com.lee.myalba2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * Activity with no layout that copies the backup made by DbBackup from the app's external files
 * directory back over the database file and then closes itself.
 */
public class DbRestore extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		restoreDB();

	}
	
	private void restoreDB(){
		Context context = getApplicationContext();
		try {
		    File sd = context.getExternalFilesDir(null);
		    File data = context.getDatabasePath("alba2.db");
		    final String backupDBFileName = "alba2_backup.db";
		    File backupDB = new File(sd, backupDBFileName);
		    // A missing backup throws here, before alba2.db is opened for writing.
		    try (FileChannel src = new FileInputStream(backupDB).getChannel();
		         FileChannel dst = new FileOutputStream(data).getChannel()) {
		        dst.transferFrom(src, 0, src.size());
		    }
		    Toast.makeText(this, R.string.toast_restore_1, Toast.LENGTH_LONG).show();

		}catch(Exception e){
			Toast.makeText(this, R.string.toast_restore_0, Toast.LENGTH_LONG).show();
		}
		finish();
		
	}
}
