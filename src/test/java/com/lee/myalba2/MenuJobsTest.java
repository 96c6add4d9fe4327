/*
 * Robolectric tests of the all-workers calendar, its day list and hours screens, and the settings
 * menu with its pay, holiday, delete, export, backup, restore and store-link screens. Each test
 * starts from the launcher through App, seeds rows straight into alba_info or give_info, and then
 * drives the screens by clicks. The `now` field, taken when the test instance is built, anchors
 * every month calculation. month, step and move page the calendar relative to `now`, which assumes
 * the screen opens on the current month. cell maps a day to a grid position, and pickDate drives
 * the date-picker dialog with the same month stepping.
 */
package com.lee.myalba2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.util.Calendar.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The all-workers calendar and the settings menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
	private final Calendar now = Calendar.getInstance();
	/**
	 * Prefix for shift dates, so that ym + ".10" is the 10th of the current month in the
	 * yyyy.MM.dd form the screens store.
	 */
	private final String ym = new SimpleDateFormat("yyyy.MM").format(now.getTime());

	@Test
	public void menuButtonsOpenTheirScreensAndBackupRestoreAskFirst() {
		Activity menu = menu(App.start());
		int[] ids = { R.id.btnGive, R.id.btnPass, R.id.btnHoliday, R.id.btnDel, R.id.btnExcel, R.id.btnAppTest, R.id.btnAppShare, R.id.btnAppPage };
		Class<?>[] screens = { Give_list.class, Pass_create.class, Holiday_list.class, Data_delete.class, Data_excel_2.class, App_test.class, App_share.class, App_page.class };
		for (int i = 0; i < ids.length; i++) {
			App.click(menu, ids[i]);
			// These eight buttons start their screen directly. Backup and restore are handled
			// below because they ask first.
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		for (int id : new int[] { R.id.btnBackup, R.id.btnRestore }) {
			App.click(menu, id);
			// The positive button of the backup and restore dialogs cancels, so no screen may be
			// started.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertNull(shadowOf(menu).getNextStartedActivity());
		}
		confirmed(menu, R.id.btnBackup, DbBackup.class);
		confirmed(menu, R.id.btnRestore, DbRestore.class);
	}

	@Test
	public void allCalendarShowsEveryShiftHolidaysAndTheMonthTotal() {
		Activity cal = App.start();
		shift(ym + ".10", "홍길동", 6.00);
		shift(ym + ".10", "김철수", 8.00);
		Calendar next = month(1);
		for (int i = 0; i < 5; i++)
			shift(new SimpleDateFormat("yyyy.MM").format(next.getTime()) + ".05", "김" + i, 1);
		Activity all = App.open(cal, R.id.btnAll, All_calendar.class);
		assertEquals(0, ((AdView) all.findViewById(R.id.adView)).getChildCount());
		ViewGroup day = cell(all, now, 10);
		// A total_time of 6.00 is shown without decimals. Children of a cell start with the day
		// label at index 0, then one entry per shift.
		assertEquals("홍길동(6)", text(day, 1));
		assertEquals("김철수(8)", text(day, 2));
		// Month total 6 + 8 = 14.00. The five one-hour shifts seeded in the next month are not
		// counted.
		assertEquals("14.00", App.text(all, R.id.textTime));
		App.click(all, R.id.sCal_nextButton);
		assertEquals(next.get(YEAR) + "년 " + (next.get(MONTH) + 1) + "월", App.text(all, R.id.sCal_dateTextView));
		day = cell(all, next, 5);
		// With five shifts on the 5th, the cell holds the day label, four named entries and a
		// sixth child "+1" for the entry that does not fit.
		assertEquals(6, day.getChildCount());
		assertEquals("+1", text(day, 5));
		GridView grid = (GridView) all.findViewById(R.id.sCal_calGrid);
		View fifth = grid.getAdapter().getView(grid.getCount() - next.getActualMaximum(DAY_OF_MONTH) + 4, null, grid);
		// Reuses the crowded cell of the 5th as convertView for the last day, which has no shifts.
		// Only the day label may remain, so the adapter must drop the extra entry views when a
		// cell is recycled.
		day = (ViewGroup) ((ViewGroup) grid.getAdapter().getView(grid.getCount() - 1, fifth, grid)).getChildAt(1);
		assertEquals(1, day.getChildCount());
		App.click(all, R.id.sCal_prevButton);
		// Going back one month restores this month's total, so the total follows the shown month.
		assertEquals("14.00", App.text(all, R.id.textTime));
		// Offset 11 - current month lands on December of this year. The 성탄절 title comes from the
		// holidays already present after start, since the test inserts none.
		Calendar december = month(11 - now.get(MONTH));
		move(all, december);
		TextView holiday = (TextView) cell(all, december, 25).getChildAt(0);
		assertEquals("25(성탄절)", holiday.getText().toString());
		assertEquals(Color.RED, holiday.getCurrentTextColor());
	}

	@Test
	public void tappingADayListsItsShiftsAndARowOpensTheShift() {
		Activity cal = App.start();
		shift(ym + ".10", "홍길동", 6.00);
		shift(ym + ".10", "김철수", 8.00);
		Activity all = App.open(cal, R.id.btnAll, All_calendar.class);
		GridView grid = (GridView) all.findViewById(R.id.sCal_calGrid);
		// count - days in month + 9 is the position of the 10th, using the same rule as cell.
		App.clickItem(all, R.id.sCal_calGrid, grid.getCount() - now.getActualMaximum(DAY_OF_MONTH) + 9);
		Activity list = App.next(all, All_list.class);
		assertEquals(ym + ".10", App.text(list, R.id.textDate));
		assertEquals(2, ((ListView) list.findViewById(R.id.listView)).getCount());
		// Row 1 is the second shift inserted for that day.
		App.clickItem(list, R.id.listView, 1);
		assertEquals("김철수", App.text(App.next(list, Alba_view.class), R.id.viewPerson_name));
	}

	@Test
	public void hoursOfAllWorkersOverTheRange() {
		Activity cal = App.start();
		shift(App.day(0), "홍길동", 6);
		shift(App.day(-3), "김철수", 8.5);
		shift(App.day(-40), "김철수", 4);
		Activity time = App.open(App.open(cal, R.id.btnAll, All_calendar.class), R.id.btnMon, Alba_time_all.class);
		// The start date defaults to 30 days back, so the 40-day-old shift is left out and the
		// hours are 6 + 8.5 = 14.50.
		assertEquals(App.day(-30), App.text(time, R.id.textSdate));
		assertEquals("14.50", App.text(time, R.id.viewHour));
		assertEquals(2, ((ListView) time.findViewById(R.id.listView)).getCount());
		App.clickItem(time, R.id.listView, 0);
		assertEquals("김철수", App.text(App.next(time, Alba_view.class), R.id.viewPerson_name));
	}

	@Test
	public void payReceivedIsSavedListedSummedAndDeleted() {
		Activity gives = App.open(menu(App.start()), R.id.btnGive, Give_list.class);
		Activity create = App.open(gives, R.id.btnCreate, Give_create.class);
		App.click(create, R.id.saveBTN);
		// Saving with no amount shows data_error_num and inserts nothing.
		assertEquals(create.getString(R.string.data_error_num), App.toast());
		assertEquals("0", App.query("select count(*) from give_info"));
		// pickDate takes a 1-based month, so 3 is March. The two dates are stored together as
		// "03.05~04.04" in s_date.
		pickDate(create, R.id.choiceSdateBtn, 2025, 3, 5);
		pickDate(create, R.id.choiceEdateBtn, 2025, 4, 4);
		App.type(create, R.id.editAmount, "100000");
		App.click(create, R.id.saveBTN);
		assertEquals("03.05~04.04", App.query("select s_date from give_info where person_name='홍길동' and amount=100000"));
		// The second entry keeps the default dates. After returning, the summary is 100,000 +
		// 50,000 = 150,000.
		create = App.open(gives, R.id.btnCreate, Give_create.class);
		App.type(create, R.id.editAmount, "50000");
		App.click(create, R.id.saveBTN);
		App.back(gives);
		assertEquals("150,000", App.text(gives, R.id.viewPay));
		ListView list = (ListView) gives.findViewById(R.id.give_list);
		assertEquals(2, list.getCount());
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.checkstate).performClick();
		// The test does not fix which amount appears in row 0, so the expected remainder is taken
		// from the ticked row's own amount.
		String kept = ((TextView) row.findViewById(R.id.amount)).getText().toString().contains("100") ? "50,000" : "100,000";
		App.click(gives, R.id.btnDel);
		App.confirm();
		assertEquals(1, list.getCount());
		assertEquals(kept, App.text(gives, R.id.viewPay));
	}

	@Test
	public void holidaysAreCreatedShownEditedAndDeleted() {
		Activity cal = App.start();
		Activity holidays = App.open(menu(cal), R.id.btnHoliday, Holiday_list.class);
		Activity create = App.open(holidays, R.id.btnCreate, Holiday_create.class);
		((Spinner) create.findViewById(R.id.editMon)).setSelection(4);
		((Spinner) create.findViewById(R.id.editDay)).setSelection(0);
		// Selections 4 and 0 pick May and day 1, giving ddate '05.01'. Idling lets the spinner
		// callbacks run before the title is typed.
		App.idle();
		App.type(create, R.id.editTitle, "근로자의날");
		// Ticking the box stores the current year in note. Twelve months later, in the check at
		// 590, May 1 therefore shows no title.
		App.click(create, R.id.checkstate);
		App.click(create, R.id.btnSave);
		assertEquals(String.valueOf(now.get(YEAR)), App.query("select note from holiday2_info where ddate='05.01' and cate='양력' and title='근로자의날'"));
		Calendar may = month(4 - now.get(MONTH));
		move(cal, may);
		assertEquals("1(근로자의날)", text(cell(cal, may, 1), 0));
		Activity all = App.open(cal, R.id.btnAll, All_calendar.class);
		move(all, may);
		assertEquals("1(근로자의날)", text(cell(all, may, 1), 0));
		for (int i = 0; i < 12; i++)
			App.click(all, R.id.sCal_nextButton);
		may.add(YEAR, 1);
		assertEquals("1", text(cell(all, may, 1), 0));

		App.back(holidays);
		ListView list = (ListView) holidays.findViewById(R.id.listView);
		// The row's list position is taken as the number of holidays dated before 05.01, which
		// assumes the list is ordered by ddate.
		int pos = Integer.parseInt(App.query("select count(*) from holiday2_info where ddate<'05.01'"));
		App.clickItem(holidays, R.id.listView, pos);
		Activity edit = App.next(holidays, Holiday_edit.class);
		App.type(edit, R.id.editTitle, "노동절");
		App.click(edit, R.id.btnSave);
		assertEquals("노동절", App.query("select title from holiday2_info where ddate='05.01'"));
		App.back(holidays);
		list.getAdapter().getView(pos, null, list).findViewById(R.id.checkstate).performClick();
		App.click(holidays, R.id.btnDel);
		App.confirm();
		assertEquals("0", App.query("select count(*) from holiday2_info where ddate='05.01'"));
		// Fifteen holidays remain, the ones present before this test added its own.
		assertEquals("15", App.query("select count(*) from holiday2_info"));
	}

	@Test
	public void deletesTheWorkersShiftsInTheRangeOnlyAfterConfirming() {
		Activity cal = App.start();
		for (int d = 1; d <= 4; d++)
			shift(ym + ".0" + d, "홍길동", 5);
		shift(ym + ".02", "김철수", 5);
		Activity del = App.open(menu(cal), R.id.btnDel, Data_delete.class);
		// MONTH is 0-based and pickDate expects 1-based, hence + 1.
		pickDate(del, R.id.choiceSdateBtn, now.get(YEAR), now.get(MONTH) + 1, 2);
		pickDate(del, R.id.choiceEdateBtn, now.get(YEAR), now.get(MONTH) + 1, 3);
		App.click(del, R.id.deleteBTN);
		// Nothing is deleted before the confirm dialog is answered.
		assertEquals("5", App.query("select count(*) from alba_info"));
		App.confirm();
		// 홍길동's shifts on the 2nd and 3rd go, while his 1st and 4th and 김철수's 2nd stay: 5 - 2 = 3.
		assertEquals("3", App.query("select count(*) from alba_info"));
		assertEquals("0", App.query("select count(*) from alba_info where person_name='홍길동' and ddate in (?,?)", ym + ".02", ym + ".03"));
	}

	@Test
	public void exportWritesBothSheetsToTheWorkbook() throws Exception {
		Activity cal = App.start();
		shift(ym + ".01", "홍길동", 5);
		shift(ym + ".02", "홍길동", 6);
		App.exec("insert into give_info(ddate,person_name,s_date,amount) values(?,'홍길동','03.05~04.04',100000)", ym + ".05");
		Activity excel = App.open(menu(cal), R.id.btnExcel, Data_excel_2.class);
		try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(external("MyAlba2.xls")))) {
			HSSFSheet shifts = book.getSheet("알바내역"), pay = book.getSheet("지급내역");
			assertEquals("일자", shifts.getRow(0).getCell(0).getStringCellValue());
			// The shift sheet has a header in row 0 and one row per shift, so its last row index
			// is 2. Column 10 of row 2 holds the second shift's total_time of 6.
			assertEquals(2, shifts.getLastRowNum());
			assertEquals(6.0, shifts.getRow(2).getCell(10).getNumericCellValue(), 0);
			assertEquals("지급금액", pay.getRow(0).getCell(3).getStringCellValue());
			// The pay sheet has the header plus the single give_info row.
			assertEquals(1, pay.getLastRowNum());
			assertEquals(100000, pay.getRow(1).getCell(3).getNumericCellValue(), 0);
		}
		assertEquals(excel.getString(R.string.excel_save), App.toast());
	}

	@Test
	public void backupCopiesTheDatabase() {
		Activity menu = menu(App.start());
		assertTrue(confirmed(menu, R.id.btnBackup, DbBackup.class).isFinishing());
		assertEquals(menu.getString(R.string.toast_backup_1), App.toast());
		// The backup is compared with the database only by file length.
		assertEquals(RuntimeEnvironment.getApplication().getDatabasePath("alba2.db").length(), external("alba2_backup.db").length());
	}

	@Test
	public void restoreBringsBackTheBackupAndFailsWithoutOne() {
		Activity menu = menu(App.start());
		// This restore runs before any backup exists, so opening the missing file fails and
		// toast_restore_0 is shown.
		confirmed(menu, R.id.btnRestore, DbRestore.class);
		assertEquals(menu.getString(R.string.toast_restore_0), App.toast());
		shift(ym + ".01", "홍길동", 5);
		confirmed(menu, R.id.btnBackup, DbBackup.class);
		App.exec("delete from alba_info");
		// The alba_info row deleted after the backup comes back from the copy.
		confirmed(menu, R.id.btnRestore, DbRestore.class);
		assertEquals(menu.getString(R.string.toast_restore_1), App.toast());
		assertEquals("1", App.query("select count(*) from alba_info"));
	}

	@Test
	public void shareOffersTheStoreLinkThroughAChooser() {
		Activity share = App.open(menu(App.start()), R.id.btnAppShare, App_share.class);
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.lee.myalba2"));
		assertTrue(share.isFinishing());
	}

	@Test
	public void makersPageOpensTheStore() {
		assertViews(R.id.btnAppPage, App_page.class, "https://play.google.com/store/apps/developer?id=ExampleDeveloper");
	}

	@Test
	public void rateOpensThisAppsStorePage() {
		assertViews(R.id.btnAppTest, App_test.class, "https://play.google.com/store/apps/details?id=com.lee.myalba2");
	}

	private static void assertViews(int button, Class<? extends Activity> type, String url) {
		Activity screen = App.open(menu(App.start()), button, type);
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(url, view.getDataString());
		assertTrue(screen.isFinishing());
	}

	/**
	 * App.confirm presses 확인, the negative button, so the confirmed screen must then be the next
	 * one started.
	 */
	private static Activity confirmed(Activity menu, int button, Class<? extends Activity> screen) {
		App.click(menu, button);
		App.confirm();
		return App.next(menu, screen);
	}

	private static Activity menu(Activity cal) {
		return App.open(cal, R.id.btnMenu, Menu1.class);
	}

	private static void shift(String ddate, String name, double total) {
		App.exec("insert into alba_info(ddate,person_name,total_time) values(?,?,?)", ddate, name, total);
	}

	/**
	 * Returns the first day of the month `offset` months from now. Setting day 1 before adding
	 * avoids the day rolling over into a following month.
	 */
	private Calendar month(int offset) {
		Calendar c = (Calendar) now.clone();
		c.set(DAY_OF_MONTH, 1);
		c.add(MONTH, offset);
		return c;
	}

	/** Clicks prev or next as often as month {@code to} lies from this one. */
	private void step(View prev, View next, Calendar to) {
		// Months apart, counted as year*12 + month. For example, from March to December of one
		// year n = 9, which means nine clicks on next.
		int n = to.get(YEAR) * 12 + to.get(MONTH) - now.get(YEAR) * 12 - now.get(MONTH);
		for (int i = 0; i < Math.abs(n); i++) {
			(n < 0 ? prev : next).performClick();
			App.idle();
		}
	}

	private void move(Activity a, Calendar to) {
		step(a.findViewById(R.id.sCal_prevButton), a.findViewById(R.id.sCal_nextButton), to);
	}

	/** The ScalableLayout of a day's cell in the shown month. */
	private static ViewGroup cell(Activity a, Calendar month, int day) {
		GridView grid = (GridView) a.findViewById(R.id.sCal_calGrid);
		// Assumes the grid ends on the month's last day. A 35-cell grid for a 30-day month puts
		// the 10th at 35 - 30 + 10 - 1 = 14.
		int pos = grid.getCount() - month.getActualMaximum(DAY_OF_MONTH) + day - 1;
		// Child 1 of the cell view is the layout holding the day label and its entries.
		return (ViewGroup) ((ViewGroup) grid.getAdapter().getView(pos, null, grid)).getChildAt(1);
	}

	private static String text(ViewGroup cell, int i) {
		return ((TextView) cell.getChildAt(i)).getText().toString();
	}

	/** Opens a date-picker dialog, steps to the month and taps the day. */
	private void pickDate(Activity a, int button, int y, int m, int d) {
		App.click(a, button);
		Dialog dlg = ShadowDialog.getLatestDialog();
		Calendar to = month(0);
		// Keeps the date at day 1 so that DAY_OF_WEEK gives the weekday the month starts on.
		to.set(y, m - 1, 1);
		step(dlg.findViewById(R.id.pre), dlg.findViewById(R.id.next), to);
		AdapterView<?> grid = (AdapterView<?>) dlg.findViewById(R.id.grid1);
		// Assumes the picker grid starts on Sunday with one blank per leading weekday. A month
		// starting on Wednesday (4) puts day 5 at 3 + 4 = 7.
		grid.performItemClick(null, to.get(DAY_OF_WEEK) - 1 + d - 1, 0);
		App.idle();
	}

	private static File external(String name) {
		// Both DbBackup and the export write into the app's external files directory.
		return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
	}
}
