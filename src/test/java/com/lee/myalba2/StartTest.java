/*
 * Robolectric tests of a launcher start. The first start seeds the password, worker and holiday
 * tables and opens the calendar for the current month. When the password flag is switched on, the
 * next start opens Login2 instead, and that start seeds nothing again.
 */
package com.lee.myalba2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.Spinner;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void freshInstallSeedsTablesAndOpensTheCalendar() {
		Activity screen = App.start();
		assertTrue(screen instanceof Alba_cal);

		// A fresh install gets exactly one worker, 15 holiday rows and no shift or give_info rows.
		assertEquals("XX", App.query("select yesno from pass_info where pass_num='1111'"));
		assertEquals("홍길동", App.query("select person_name from person_info"));
		assertEquals("15", App.query("select count(*) from holiday2_info"));
		assertEquals("0", App.query("select count(*) from alba_info"));
		assertEquals("0", App.query("select count(*) from give_info"));

		Spinner spinner = (Spinner) screen.findViewById(R.id.searchPerson);
		assertEquals(1, spinner.getCount());
		assertEquals("홍길동", spinner.getItemAtPosition(0));
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR) + "년 " + (now.get(Calendar.MONTH) + 1) + "월", App.text(screen, R.id.sCal_dateTextView));
		GridView grid = (GridView) screen.findViewById(R.id.sCal_calGrid);
		// The grid holds one cell per day plus the blank cells before day 1.
		assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH) + blanksBeforeDayOne(now), grid.getAdapter().getCount());
		System.out.println("Started: " + screen.getLocalClassName() + ", " + App.text(screen, R.id.sCal_dateTextView)
				+ ", worker " + spinner.getSelectedItem() + " " + App.text(screen, R.id.textCnt));
	}

	@Test
	public void passwordOnOpensLogin2AndASecondStartAddsNoSeeds() {
		App.start();
		// The second App.start reads the stored flag, and the unchanged counts show that the
		// seeding runs only once.
		App.exec("update pass_info set yesno='OO' where _id=1");
		Activity screen = App.start();
		assertTrue(screen instanceof Login2);
		assertEquals("1", App.query("select count(*) from person_info"));
		assertEquals("15", App.query("select count(*) from holiday2_info"));
	}

	private static int blanksBeforeDayOne(Calendar now) {
		Calendar first = (Calendar) now.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK is 1 for Sunday, so a month that starts on a Sunday has 0 blanks and one
		// that starts on a Saturday has 6.
		return first.get(Calendar.DAY_OF_WEEK) - 1;
	}

}
