package com.lee.myalba2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class App_page extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appLink();
	}

	/**
	 * Opens the developer's store listing and then closes this screen. When no app can open the
	 * link, the screen just closes; this activity never shows a layout of its own.
	 */
	private void appLink() {

		Intent intent = new Intent(Intent.ACTION_VIEW);

		try {
			intent.setData(Uri
					.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
			startActivity(intent);
			this.finish();
			return;
		} catch (ActivityNotFoundException anfe) {
			this.finish();
			return;
		}

	}

}
