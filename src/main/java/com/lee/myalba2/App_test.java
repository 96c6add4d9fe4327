package com.lee.myalba2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class App_test extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appLink();
	}

	/**
	 * Opens this app's own store page, the address App_share sends, and then closes this screen,
	 * as App_page does; when no app can open the link, the screen just closes.
	 */
	private void appLink() {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lee.myalba2"));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
		}
		this.finish();

	}

}
