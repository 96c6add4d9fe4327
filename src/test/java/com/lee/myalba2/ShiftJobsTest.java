/*
 * Robolectric tests that drive a worker's shift calendar end to end: they seed rows into alba_info
 * through App.exec, walk from the calendar to the day list, then to the view and on to the create,
 * edit, copy and allowance screens, and check both the on-screen fields and the stored rows. The
 * helpers cell and pos read the calendar grid through its adapter. The shift and allowance helpers
 * insert rows directly, so each test first calls App.start and only then seeds its data. Every
 * inserted row uses a fixed hourly pay of 9620, and the expected totals are worked out from that
 * rate.
 */
package com.lee.myalba2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A worker's calendar, shifts, allowances and pay summary. */
@RunWith(RobolectricTestRunner.class)
public class ShiftJobsTest {
	/**
	 * The column order binds hour_pay to 9620, and m_time and over_time to 0, while note is set to
	 * an empty string, so callers supply eleven values: ddate, name, start, end, duty_time,
	 * oon_time, on_time, total_time and note2.
	 */
	private static final String ROW = "insert into alba_info(ddate,person_name,hour_pay,start_time,end_time,duty_time,"
			+ "oon_time,m_time,on_time,over_time,total_time,note,note2) values(?,?,9620,?,?,?,?,0,?,0,?,'',?)";

	/**
	 * Stores the same hour count as oon_time, on_time and total_time, with an empty note2, which
	 * is how the calendar, the list and the pay summary read a plain shift.
	 */
	private static void shift(String name, String date, String start, String end, double hours) {
		App.exec(ROW, date, name, start, end, date + "(" + start + "~" + end + ") ", hours, hours, hours, "");
	}

	private static void allowance(String date, int amount) {
		// An allowance row uses the marker text in place of start and end times, has zero hours,
		// and keeps its amount as text in note2, which is where the allowance screens read and
		// write the amount.
		App.exec(ROW, date, "홍길동", "주휴", "주휴", date + "(주휴~주휴)", 0, 0, 0, String.valueOf(amount));
	}

	/** Grid position of day {@code d} in the month Alba_cal shows. */
	private static int pos(Activity cal, int d) {
		// Matches on the day string of each adapter item, so items whose day does not equal the
		// number are skipped; if no cell matches, an AssertionError is thrown.
		GridView grid = (GridView) cal.findViewById(R.id.sCal_calGrid);
		for (int i = 0; i < grid.getCount(); i++)
			if (String.valueOf(d).equals(((DayVo2) grid.getAdapter().getItem(i)).getDay()))
				return i;
		throw new AssertionError("no day " + d);
	}

	/** The TextViews of a day cell: day label first, then the shift rows. */
	private static List<TextView> cell(Activity cal, int d) {
		GridView grid = (GridView) cal.findViewById(R.id.sCal_calGrid);
		// Builds the cell fresh through getView with a null convertView. Child 1 of the cell is
		// the box that holds the day label followed by the shift rows.
		ViewGroup box = (ViewGroup) ((ViewGroup) grid.getAdapter().getView(pos(cal, d), null, grid)).getChildAt(1);
		List<TextView> out = new ArrayList<>();
		for (int i = 0; i < box.getChildCount(); i++)
			out.add((TextView) box.getChildAt(i));
		return out;
	}

	private static int today() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/** Alba_cal > tap today > Alba_list. */
	private static Alba_list list() {
		Activity cal = App.start();
		// Tapping today's cell is what opens Alba_list for that date.
		App.clickItem(cal, R.id.sCal_calGrid, pos(cal, today()));
		return App.next(cal, Alba_list.class);
	}

	private static Alba_view view() {
		Alba_list list = list();
		App.clickItem(list, R.id.listView, 0);
		return App.next(list, Alba_view.class);
	}

	private static void press(Activity a, int id, int times) {
		for (int i = 0; i < times; i++)
			App.click(a, id);
	}

	@Test
	public void calendarShowsShiftsHolidaysTotalsAndWorkers() {
		App.start();
		// With a second worker added, the calendar cell shows the first shift's start, end and
		// hours, and "+1" for the one extra row. textTime sums the selected worker's hours for the
		// month (6 + 2 = 8.00), and textCnt counts the workers.
		String d = App.day(0);
		shift("홍길동", d, "10:00", "16:00", 6);
		shift("홍길동", d, "18:00", "20:00", 2);
		App.exec("insert into person_info(num,person_name,money,time1,time2,time3,time4) values(2,'김철수',10000,'09','00','12','00')");
		shift("김철수", d, "09:00", "12:00", 3);
		Activity cal = App.start();

		List<TextView> c = cell(cal, today());
		assertEquals("10:00", c.get(1).getText().toString());
		assertEquals("16:00", c.get(2).getText().toString());
		assertEquals(6, Double.parseDouble(c.get(3).getText().toString()), 0);
		assertEquals("+1", c.get(4).getText().toString());
		assertEquals("8.00", App.text(cal, R.id.textTime));
		assertEquals("(2명)", App.text(cal, R.id.textCnt));

		((Spinner) cal.findViewById(R.id.searchPerson)).setSelection(1);
		App.idle();
		assertEquals("09:00", cell(cal, today()).get(1).getText().toString());
		assertEquals("3.00", App.text(cal, R.id.textTime));

		Calendar now = Calendar.getInstance();
		// Moves forward from the current month to December. For example, from March (MONTH 2) it
		// takes 9 presses.
		press(cal, R.id.sCal_nextButton, 11 - now.get(Calendar.MONTH));
		assertEquals(now.get(Calendar.YEAR) + "년 12월", App.text(cal, R.id.sCal_dateTextView));
		TextView xmas = cell(cal, 25).get(0);
		assertEquals("25(성탄절)", xmas.getText().toString());
		assertEquals(Color.RED, xmas.getCurrentTextColor());

		// From December of the current year, (year − 2025) × 12 + 11 presses go back to January
		// 2025. The next/prev round trip after that checks that stepping does not drift.
		press(cal, R.id.sCal_prevButton, (now.get(Calendar.YEAR) - 2025) * 12 + 11);
		App.click(cal, R.id.sCal_nextButton);
		App.click(cal, R.id.sCal_prevButton);
		assertEquals("2025년 1월", App.text(cal, R.id.sCal_dateTextView));
		TextView seol = cell(cal, 29).get(0);
		assertEquals("29(설날)", seol.getText().toString());
		assertEquals(Color.RED, seol.getCurrentTextColor());
	}

	@Test
	public void aRecycledDayCellDropsTheShiftsOfTheDayItShowed() {
		App.start();
		// Moves to the first of the month before adding a month, so that day overflow (for
		// example, from the 31st) cannot skip a month.
		Calendar next = Calendar.getInstance();
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		shift("홍길동", new SimpleDateFormat("yyyy.MM").format(next.getTime()) + ".10", "10:00", "16:00", 6);
		Activity cal = App.start();
		App.click(cal, R.id.sCal_nextButton);
		GridView grid = (GridView) cal.findViewById(R.id.sCal_calGrid);
		// Passes day 10's view, which holds one shift, as the convertView for day 11. Day 11's box
		// must end up with only its label, so the reused view has to drop the old shift rows.
		View ten = grid.getAdapter().getView(pos(cal, 10), null, grid);
		ViewGroup eleven = (ViewGroup) ((ViewGroup) grid.getAdapter().getView(pos(cal, 11), ten, grid)).getChildAt(1);
		assertEquals(1, eleven.getChildCount());
		assertEquals("11", ((TextView) eleven.getChildAt(0)).getText().toString());
	}

	@Test
	public void dayListShowsOnlyThatWorkersShiftsOfThatDay() {
		App.start();
		shift("홍길동", App.day(0), "10:00", "16:00", 6);
		shift("홍길동", App.day(1), "10:00", "16:00", 6);
		shift("김철수", App.day(0), "09:00", "12:00", 3);
		Alba_list list = list();
		ListView lv = (ListView) list.findViewById(R.id.listView);
		// The rows for another day and for another worker are both excluded, which leaves exactly
		// one row.
		assertEquals(1, lv.getCount());
		assertEquals(App.day(0), App.text(list, R.id.textDate));
	}

	@Test
	public void createShiftComputesHoursAndSavesRow() {
		Alba_create form = App.open(list(), R.id.btnCreate, Alba_create.class);
		assertEquals("10 00 16 00 9620", App.text(form, R.id.editTime1) + " " + App.text(form, R.id.editTime2) + " "
				+ App.text(form, R.id.editTime3) + " " + App.text(form, R.id.editTime4) + " " + App.text(form, R.id.textHour_pay));
		App.type(form, R.id.editM_time, "1");
		App.click(form, R.id.btnCount);
		// 10:00–16:00 gives 6 hours of oon_time. Taking off m_time 1 gives on_time 5. The expected
		// total of 6.00 from on_time 5 and over_time 2 equals 5 + 2 × 0.5.
		assertEquals("6.00", App.text(form, R.id.editOon_time));
		assertEquals("5.00", App.text(form, R.id.editOn_time));
		App.type(form, R.id.editOver_time, "2");
		App.click(form, R.id.btnTotalTime);
		assertEquals("6.00", App.text(form, R.id.editTotal_time));
		App.click(form, R.id.btnSave);
		assertEquals("1", App.query("select count(*) from alba_info"));
		assertEquals(App.day(0) + "(10:00~16:00) ", App.query("select duty_time from alba_info"));
		assertEquals("1", App.query("select count(*) from alba_info where total_time=6 and on_time=5 and oon_time=6"));
	}

	@Test
	public void createCountsOvernightAndRefusesZeroTotal() {
		Alba_list list = list();
		Alba_create form = App.open(list, R.id.btnCreate, Alba_create.class);
		App.type(form, R.id.editTime1, "22");
		App.type(form, R.id.editTime3, "06");
		// The toggle marks the end time as next day, so 22:00 to 06:00 counts as 8 hours.
		App.click(form, R.id.toggleButton1);
		App.click(form, R.id.btnCount);
		assertEquals("8.00", App.text(form, R.id.editOn_time));

		// btnTotalTime was never pressed, so the total is still 0 and the save is refused with
		// data_error_pay.
		App.click(form, R.id.btnSave);
		assertEquals(form.getString(R.string.data_error_pay), App.toast());
		assertEquals("0", App.query("select count(*) from alba_info"));
	}

	@Test
	public void createAsksForANumberWhenAFieldIsEmpty() {
		Alba_create form = App.open(list(), R.id.btnCreate, Alba_create.class);
		// An empty number field shows data_error_num and leaves the result field at its previous
		// value of 0 rather than writing a partial result.
		App.type(form, R.id.editM_time, "");
		App.click(form, R.id.btnCount);
		assertEquals(form.getString(R.string.data_error_num), App.toast());
		assertEquals("0", App.text(form, R.id.editOn_time));

		// Resetting the toast record makes each later App.toast call check the message from the
		// latest click only.
		ShadowToast.reset();
		App.type(form, R.id.editOn_time, "5");
		App.type(form, R.id.editOver_time, "");
		App.click(form, R.id.btnTotalTime);
		assertEquals(form.getString(R.string.data_error_num), App.toast());

		ShadowToast.reset();
		App.type(form, R.id.editOver_time, "0");
		App.type(form, R.id.editOn_time, "");
		App.click(form, R.id.btnTotalTime);
		assertEquals(form.getString(R.string.data_error_num), App.toast());
		assertEquals("0", App.text(form, R.id.editTotal_time));
	}

	@Test
	public void viewShowsShiftAndDeletesIt() {
		App.start();
		shift("홍길동", App.day(0), "10:00", "16:00", 6);
		Alba_view view = view();
		assertEquals(App.day(0) + "(10:00~16:00) ", App.text(view, R.id.viewDuty_time));
		assertEquals(6, Double.parseDouble(App.text(view, R.id.viewTotal_time)), 0);
		App.click(view, R.id.btnDel);
		// Deleting only happens after the confirmation dialog is accepted; afterwards the view
		// activity finishes.
		App.confirm();
		assertEquals("0", App.query("select count(*) from alba_info"));
		assertTrue(view.isFinishing());
	}

	@Test
	public void editShiftRecomputesAndUpdatesRow() {
		App.start();
		shift("홍길동", App.day(0), "10:00", "16:00", 6);
		Alba_edit edit = App.open(view(), R.id.btnEdit, Alba_edit.class);
		assertEquals("16", App.text(edit, R.id.editTime3));
		App.type(edit, R.id.editTime3, "18");
		App.type(edit, R.id.editM_time, "1");
		App.click(edit, R.id.btnCount);
		// Extending the end to 18:00 gives 8 hours, and with m_time 1 that becomes 7. The seeded
		// row has over_time 0, so the total is also 7, and the query looks the row up by those
		// values.
		assertEquals("8.00", App.text(edit, R.id.editOon_time));
		assertEquals("7.00", App.text(edit, R.id.editOn_time));
		App.click(edit, R.id.btnTotalTime);
		App.click(edit, R.id.btnSave);
		assertEquals("18:00|" + App.day(0) + "(10:00~18:00) ",
				App.query("select end_time||'|'||duty_time from alba_info where total_time=7 and on_time=7"));
	}

	@Test
	public void editLoadsAOneDigitHourAndAsksForANumberWhenAFieldIsEmpty() {
		App.start();
		// Seeds a start time of "9:00" with a single-digit hour, to check that the edit form
		// splits it into "9" and "00".
		shift("홍길동", App.day(0), "9:00", "18:00", 9);
		Alba_edit edit = App.open(view(), R.id.btnEdit, Alba_edit.class);
		assertEquals("9 00 18 00", App.text(edit, R.id.editTime1) + " " + App.text(edit, R.id.editTime2) + " "
				+ App.text(edit, R.id.editTime3) + " " + App.text(edit, R.id.editTime4));
		App.click(edit, R.id.btnCount);
		assertEquals("9.00", App.text(edit, R.id.editOon_time));

		App.type(edit, R.id.editM_time, "");
		App.click(edit, R.id.btnCount);
		assertEquals(edit.getString(R.string.data_error_num), App.toast());
		App.type(edit, R.id.editOver_time, "");
		ShadowToast.reset();
		App.click(edit, R.id.btnTotalTime);
		assertEquals(edit.getString(R.string.data_error_num), App.toast());
	}

	@Test
	public void copyAddsOneRowPerCheckedDay() {
		App.start();
		shift("홍길동", App.day(0), "10:00", "16:00", 6);
		Alba_copy copy = App.open(view(), R.id.btnCreate, Alba_copy.class);
		ListView days = (ListView) copy.findViewById(R.id.listView);
		// List positions 0 and 1 are expected to be the 1st and 2nd of the current month. The
		// copies keep the original times, so the total is one original plus two new rows.
		days.setItemChecked(0, true);
		days.setItemChecked(1, true);
		App.click(copy, R.id.copyBTN);
		// The first 8 characters of the date are taken as the "yyyy.MM." prefix; this relies on
		// App.day returning that format.
		String month = App.day(0).substring(0, 8);
		assertEquals("3", App.query("select count(*) from alba_info"));
		assertEquals("2", App.query("select count(*) from alba_info where start_time='10:00' and end_time='16:00'"
				+ " and ddate in (?,?)", month + "01", month + "02"));
	}

	@Test
	public void allowanceSumsTheWeekAndSavesRow() {
		App.start();
		// Three 6-hour shifts two to four days back fall inside the window from six days ago to
		// yesterday, which gives 18.00 hours.
		for (int i = 2; i <= 4; i++)
			shift("홍길동", App.day(-i), "10:00", "16:00", 6);
		Alba_fee_create fee = App.open(list(), R.id.btnFee, Alba_fee_create.class);
		assertEquals(App.day(-6) + "~" + App.day(-1), App.text(fee, R.id.textSdate) + "~" + App.text(fee, R.id.textEdate));
		App.click(fee, R.id.btnCount);
		assertEquals("18.00", App.text(fee, R.id.editOn_time));
		App.click(fee, R.id.btnTotalPay);
		// 34632 = 18 / 40 × 8 × 9620.
		assertEquals("34632", App.text(fee, R.id.editAmount));
		App.click(fee, R.id.btnSave);
		assertEquals("34632", App.query("select note2 from alba_info where duty_time=?", App.day(0) + "(주휴~주휴)"));
	}

	@Test
	public void allowanceClampsHoursAndRefusesZero() {
		Alba_fee_create fee = App.open(list(), R.id.btnFee, Alba_fee_create.class);
		App.type(fee, R.id.editOn_time, "50");
		App.click(fee, R.id.btnTotalPay);
		// 50 hours gives 76960 = 8 × 9620, the same as 40 hours, so the hours are capped. At 12
		// hours the amount is 0, and saving a 0 amount is refused.
		assertEquals("76960", App.text(fee, R.id.editAmount));
		App.type(fee, R.id.editOn_time, "12");
		App.click(fee, R.id.btnTotalPay);
		assertEquals("0", App.text(fee, R.id.editAmount));
		App.click(fee, R.id.btnSave);
		assertEquals("주휴수당이 0입니다", App.toast());
		assertEquals("0", App.query("select count(*) from alba_info"));

		App.type(fee, R.id.editOn_time, "");
		App.click(fee, R.id.btnTotalPay);
		assertEquals(fee.getString(R.string.data_error_num), App.toast());
		// An emptied amount field is refused the same way as a 0 amount.
		App.type(fee, R.id.editAmount, "");
		App.click(fee, R.id.btnSave);
		assertEquals("주휴수당이 0입니다", App.toast());
		assertEquals("0", App.query("select count(*) from alba_info"));
	}

	@Test
	public void allowanceEditLoadsRecomputesAndSavesAmount() {
		App.start();
		for (int i = 2; i <= 4; i++)
			shift("홍길동", App.day(-i), "10:00", "16:00", 6);
		allowance(App.day(0), 1000);
		Alba_fee_edit edit = App.open(view(), R.id.btnEdit, Alba_fee_edit.class);
		assertEquals("홍길동 1000 " + App.day(-6), App.text(edit, R.id.textName) + " " + App.text(edit, R.id.editAmount)
				+ " " + App.text(edit, R.id.textSdate));
		App.type(edit, R.id.editOn_time, "");
		App.click(edit, R.id.btnTotalPay);
		assertEquals(edit.getString(R.string.data_error_num), App.toast());
		// Pressing btnCount reloads the week's 18 hours into on_time, so the amount is recomputed
		// to 34632 and written over the stored 1000.
		App.click(edit, R.id.btnCount);
		App.click(edit, R.id.btnTotalPay);
		assertEquals("34632", App.text(edit, R.id.editAmount));
		App.click(edit, R.id.btnSave);
		assertEquals("34632", App.query("select note2 from alba_info where start_time='주휴'"));
	}

	@Test
	public void paySummaryTotalsRangeAndOpensRows() {
		Activity cal = App.start();
		shift("홍길동", App.day(-1), "10:00", "16:00", 6);
		allowance(App.day(0), 34632);
		Alba_time time = App.open(cal, R.id.btnMon, Alba_time.class);
		assertEquals(App.day(-30) + "~" + App.day(0), App.text(time, R.id.textSdate) + "~" + App.text(time, R.id.textEdate));
		// 6 hours × 9620 = 57,720, and adding the 34,632 allowance gives 92,352. Both values are
		// shown with thousands separators.
		assertEquals("6.00 57,720 34,632 92,352", App.text(time, R.id.viewHour) + " " + App.text(time, R.id.viewHpay)
				+ " " + App.text(time, R.id.viewAmount) + " " + App.text(time, R.id.viewPay));

		App.clickItem(time, R.id.listView, 0);
		App.next(time, Alba_view.class);

		String month = App.day(0).substring(0, 8);
		// Stepping back and then forward lands on the whole current month rather than the original
		// 30-day range.
		App.click(time, R.id.pre);
		App.click(time, R.id.next);
		Calendar now = Calendar.getInstance();
		assertEquals(month + "01~" + month + now.getActualMaximum(Calendar.DATE),
				App.text(time, R.id.textSdate) + "~" + App.text(time, R.id.textEdate));
		App.click(time, R.id.choiceSdateBtn);
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid1);
		// The day cells fill the end of the picker grid, so the count minus the number of days in
		// the month is the index of day 1, and adding 1 gives the index of day 2.
		int two = grid.getCount() - now.getActualMaximum(Calendar.DATE) + 1;
		grid.performItemClick(null, two, two);
		assertEquals(month + "02", App.text(time, R.id.textSdate));
	}
}
