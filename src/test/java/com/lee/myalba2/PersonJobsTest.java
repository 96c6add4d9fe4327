/*
 * Robolectric tests of the login password, the worker list with its leaver marks, adding, editing,
 * renaming and deleting a worker, and the worker's memos. App.start creates the database on first
 * run with one default worker, 홍길동, and with no password routes to Alba_cal. Helpers insert extra
 * workers as rows and open a worker's Person_view by clicking its list row. row, cell and tick
 * build a list row through the adapter to read it or tick its checkbox.
 */
package com.lee.myalba2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The password, the workers and their memos. */
@RunWith(RobolectricTestRunner.class)
public class PersonJobsTest {

	@Test
	public void loginChecksThePasswordAndShowsIt() {
		App.start();
		// The first start has created pass_info. Setting yesno to 'OO' with a password makes the
		// next start route to Login2.
		App.exec("update pass_info set yesno='OO', pass_num='1234' where _id=1");
		Activity login = App.start();
		assertTrue(login instanceof Login2);
		App.type(login, R.id.pass, "0000");
		App.click(login, R.id.loginBtn);
		assertEquals("비밀번호가 맞지 않습니다!!", App.text(login, R.id.resultLabel));
		// The btnPass button reveals the stored password in viewPass.
		App.click(login, R.id.btnPass);
		assertEquals("1234", App.text(login, R.id.viewPass));
		App.type(login, R.id.pass, "1234");
		App.open(login, R.id.loginBtn, Alba_cal.class);
	}

	@Test
	public void passwordIsSetRefusedWhenEmptyAndCleared() {
		Menu1 menu = App.open(App.start(), R.id.btnMenu, Menu1.class);
		Pass_create pass = App.open(menu, R.id.btnPass, Pass_create.class);
		// radio2 turns the password on. Saving it empty is refused with a toast, and yesno stays
		// 'XX'.
		App.click(pass, R.id.radio2);
		App.click(pass, R.id.btnCreate);
		assertEquals("비밀번호를 입력해 주세요", App.toast());
		assertEquals("XX", App.query("select yesno from pass_info where _id=1"));

		pass = App.open(menu, R.id.btnPass, Pass_create.class);
		App.click(pass, R.id.radio2);
		App.type(pass, R.id.editPass, "1234");
		App.click(pass, R.id.btnCreate);
		// Turning the password on asks for confirmation before saving 'OO' and the number.
		App.confirm();
		assertEquals("OO|1234", App.query("select yesno||'|'||pass_num from pass_info where _id=1"));

		pass = App.open(menu, R.id.btnPass, Pass_create.class);
		// Turning it off with radio1 saves 'XX' with no dialog.
		App.click(pass, R.id.radio1);
		App.click(pass, R.id.btnCreate);
		assertEquals("XX", App.query("select yesno from pass_info where _id=1"));
	}

	@Test
	public void workerListMarksLeaversAndCountsMemos() {
		Activity start = App.start();
		addWorker("김철수", 2);
		addWorker("이영희", 3);
		Person_list list = App.open(start, R.id.btnPerson, Person_list.class);
		// Memos are inserted after the list has loaded, so the counts below appear only after the
		// reload that btnNo causes.
		App.exec("insert into note_info(mem_id,note1) values(?,'a'),(?,'b'),(?,'c')", id("김철수"), id("김철수"), id("홍길동"));
		tick(list, 1);
		Cursor shown = list.m_cursor;
		App.click(list, R.id.btnNo);
		// Reloading the list closes the cursor it showed before.
		assertTrue(shown.isClosed());

		TextView name = (TextView) row(list, 2).findViewById(R.id.person_name);
		assertEquals("김철수", name.getText().toString());
		// The worker marked as leaver moves from position 1 to the end and is struck through.
		assertTrue((name.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("1", cell(list, 0, R.id.cnt));
		assertEquals("", cell(list, 1, R.id.cnt));
		// The cnt column shows the number of memos per worker and is blank for none: 홍길동 has 1,
		// 이영희 0, 김철수 2.
		assertEquals("2", cell(list, 2, R.id.cnt));
		Alba_cal cal = App.open(list, R.id.btnBack, Alba_cal.class);
		// Leavers are left out of the calendar's worker spinner, so only 2 of the 3 workers are
		// listed.
		assertEquals(2, ((Spinner) cal.findViewById(R.id.searchPerson)).getCount());

		list = App.open(cal, R.id.btnPerson, Person_list.class);
		tick(list, 2);
		// btnYes clears the mark, so 김철수 returns to position 1 and the spinner lists all 3 again.
		App.click(list, R.id.btnYes);
		assertEquals("김철수", cell(list, 1, R.id.person_name));
		cal = App.open(list, R.id.btnBack, Alba_cal.class);
		assertEquals(3, ((Spinner) cal.findViewById(R.id.searchPerson)).getCount());
	}

	@Test
	public void theCalendarListsAWorkerAddedMeanwhileAndKeepsTheShownOne() {
		Activity cal = App.start();
		Person_list list = App.open(cal, R.id.btnPerson, Person_list.class);
		Person_create create = App.open(list, R.id.btnCreate, Person_create.class);
		App.type(create, R.id.editPerson_name, "김철수");
		App.type(create, R.id.editMoney, "10000");
		App.click(create, R.id.btnSave);
		// Resuming the calendar reloads its spinner and count with the worker added meanwhile.
		App.back(cal);
		Spinner workers = (Spinner) cal.findViewById(R.id.searchPerson);
		assertEquals(2, workers.getCount());
		assertEquals("(2명)", App.text(cal, R.id.textCnt));

		workers.setSelection(1);
		App.idle();
		App.back(cal);
		// The worker chosen before the reload is still selected after it.
		assertEquals("김철수", workers.getSelectedItem());
	}

	@Test
	public void addsAWorkerButRefusesAUsedName() {
		Person_list list = App.open(App.start(), R.id.btnPerson, Person_list.class);
		Person_create create = App.open(list, R.id.btnCreate, Person_create.class);
		App.type(create, R.id.editPerson_name, "김철수");
		// Missing pay is refused with data_error_num and the screen stays open, leaving only the
		// default worker.
		App.click(create, R.id.btnSave);
		assertEquals(create.getString(R.string.data_error_num), App.toast());
		assertFalse(create.isFinishing());
		assertEquals("1", App.query("select count(*) from person_info"));
		App.type(create, R.id.editMoney, "10000");
		App.type(create, R.id.editTime1, "09");
		App.type(create, R.id.editTime2, "00");
		App.type(create, R.id.editTime3, "18");
		App.type(create, R.id.editTime4, "00");
		App.click(create, R.id.btnSave);
		assertTrue(create.isFinishing());
		// Pay is stored twice: as the plain number and as s_money formatted with a leading space
		// and comma. The four time fields are joined as "09:00~18:00".
		assertEquals(" 10,000|09:00~18:00", App.query("select s_money||'|'||time from person_info where person_name='김철수'"));
		App.back(list);
		assertEquals("김철수", cell(list, 1, R.id.person_name));
		assertEquals(" 10,000", cell(list, 1, R.id.s_money));

		create = App.open(list, R.id.btnCreate, Person_create.class);
		App.type(create, R.id.editPerson_name, "홍길동");
		App.type(create, R.id.editMoney, "10000");
		App.click(create, R.id.btnSave);
		// Names must be unique, so 홍길동, the default worker, is refused with name_check.
		assertEquals(create.getString(R.string.name_check), App.toast());
		assertFalse(create.isFinishing());
		assertEquals("2", App.query("select count(*) from person_info"));
	}

	@Test
	public void deletingAWorkerRemovesTheirShiftsAndMemos() {
		Activity start = App.start();
		addWorker("김철수", 2);
		// Shifts of both workers are seeded so the delete can be checked to touch only 김철수's rows.
		App.exec("insert into alba_info(ddate,person_name) values('2025.01.02','김철수'),('2025.01.02','홍길동')");
		Person_list list = App.open(start, R.id.btnPerson, Person_list.class);
		App.exec("insert into note_info(mem_id,note1) values(?,'a')", id("김철수"));
		Person_view view = worker(list, 1);
		assertEquals("김철수", App.text(view, R.id.editPerson_name));
		assertEquals(" 10,000", App.text(view, R.id.editMoney));
		App.click(view, R.id.btnDel);
		App.confirm();
		assertNull(id("김철수"));
		assertEquals("0", App.query("select count(*) from alba_info where person_name='김철수'"));
		assertEquals("1", App.query("select count(*) from alba_info"));
		assertEquals("0", App.query("select count(*) from note_info"));
	}

	@Test
	public void editingAWorkerRecomputesThePay() {
		Person_view view = worker(App.open(App.start(), R.id.btnPerson, Person_list.class), 0);
		Person_edit edit = App.open(view, R.id.btnEdit, Person_edit.class);
		// The default worker's pay is 9620.
		assertEquals("9620", App.text(edit, R.id.editMoney));
		App.type(edit, R.id.editMoney, "");
		App.click(edit, R.id.btnSave);
		assertEquals(edit.getString(R.string.data_error_num), App.toast());
		assertFalse(edit.isFinishing());
		App.type(edit, R.id.editMoney, "11000");
		App.click(edit, R.id.btnSave);
		// s_money is reformatted from the edited pay.
		assertEquals("홍길동|11000| 11,000", App.query("select person_name||'|'||money||'|'||s_money from person_info"));
	}

	@Test
	public void renamingAWorkerRenamesTheirShiftsButRefusesAUsedName() {
		Activity start = App.start();
		addWorker("김철수", 2);
		App.exec("insert into alba_info(ddate,person_name) values('2025.01.02','홍길동')");
		Person_view view = worker(App.open(start, R.id.btnPerson, Person_list.class), 0);
		Person_edit_name edit = App.open(view, R.id.btnName, Person_edit_name.class);
		assertEquals("홍길동", App.text(edit, R.id.editPerson_name));
		App.type(edit, R.id.editPerson_name, "김철수");
		// A name already in person_info is refused here too.
		App.click(edit, R.id.btnSave);
		assertEquals(edit.getString(R.string.name_check), App.toast());
		App.type(edit, R.id.editPerson_name, "홍길순");
		App.click(edit, R.id.btnSave);
		assertEquals("1", App.query("select count(*) from person_info where person_name='홍길순'"));
		// The rename is applied to the worker's shifts in alba_info as well.
		assertEquals("홍길순", App.query("select person_name from alba_info"));
	}

	@Test
	public void memosAreAddedAndEdited() {
		Person_view view = worker(App.open(App.start(), R.id.btnPerson, Person_list.class), 0);
		Note_list notes = App.open(view, R.id.btnMemo, Note_list.class);
		assertEquals("홍길동", App.text(notes, R.id.viewMem_name));
		Note_create create = App.open(notes, R.id.btnCreate, Note_create.class);
		App.type(create, R.id.editNote, "성실함");
		App.click(create, R.id.btnSave);
		App.back(notes);
		assertEquals(1, ((ListView) notes.findViewById(R.id.listView)).getCount());
		// Memos are linked to the worker by mem_id, the worker's _id in person_info.
		assertEquals("성실함", App.query("select note1 from note_info where mem_id=?", id("홍길동")));

		App.clickItem(notes, R.id.listView, 0);
		Note_edit edit = App.next(notes, Note_edit.class);
		assertEquals("성실함", App.text(edit, R.id.editNote));
		App.type(edit, R.id.editNote, "지각 잦음");
		App.click(edit, R.id.btnSave);
		assertEquals("지각 잦음", App.query("select note1 from note_info"));
	}

	/** A worker as Person_create saves one. */
	private static void addWorker(String name, int num) {
		// num sets the worker's place in the list, here 2 and 3 after the default worker.
		App.exec("insert into person_info(num,person_name,money,s_money,time,note2) values(?,?,10000,' 10,000','09:00~18:00','0')", num, name);
	}

	private static String id(String name) {
		return App.query("select _id from person_info where person_name=?", name);
	}

	private static Person_view worker(Person_list list, int pos) {
		App.clickItem(list, R.id.person_list, pos);
		return App.next(list, Person_view.class);
	}

	private static View row(Activity list, int pos) {
		ListView view = (ListView) list.findViewById(R.id.person_list);
		return view.getAdapter().getView(pos, null, view);
	}

	private static String cell(Activity list, int pos, int id) {
		return ((TextView) row(list, pos).findViewById(id)).getText().toString();
	}

	private static void tick(Activity list, int pos) {
		row(list, pos).findViewById(R.id.checkstate).performClick();
	}
}
