/*
 * Covers in-app letters between two test members: the unread count on the main screen, the inbox,
 * a letter's detail, writing a new letter and replying. Letters live on the test server, so state
 * carries across steps within a test. Reading a letter clears its unread mark, deleting empties
 * the inbox, and a letter sent by one member shows up in the other member's inbox after loginAs
 * switches users. firstLetterOf is the shared way to check this, by reopening an inbox and reading
 * its top row.
 */
package com.braratia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braratia.mobile.ui.activitys.InsideLetterActivity;
import com.braratia.mobile.ui.activitys.LetterBoxActivity;
import com.braratia.mobile.ui.activitys.LetterDetailActivity;
import com.braratia.mobile.ui.activitys.MainActivity;
import com.braratia.mobile.ui.activitys.WriteLetterActivity;

/** 站内信：未读数、收信箱、信件详情、写信和回复 */
public class LetterTest extends AppTestBase {
	/**
	 * The only letter in the first member's inbox. LetterBoxActivity passes it on as the "Guid"
	 * extra, and the detail tests start LetterDetailActivity with it the same way.
	 */
	private static final String LETTER_ID = "7F26144B-9828-4FCD-99A5-4A7BB1FEE08F";

	/** 以 tel 登录后打开收信箱，等第一封信出现 */
	private static View firstLetterOf(String tel) throws Exception {
		// Login comes first so the inbox loads that member's letters. Waiting for rows before
		// taking row 0 makes sure it is a loaded letter and not an empty list.
		loginAs(tel);
		LetterBoxActivity box = start(LetterBoxActivity.class, new Intent());
		ListView list = (ListView) box.findViewById(R.id.list_letterbox);
		waitForRows(list);
		return row(list, 0);
	}

	@Test
	public void insideLettersShowTheUnreadCountAndOpenInboxAndWriting() throws Exception {
		loginAs("13800000001");
		MainActivity main = startMain();
		View moreBadge = main.findViewById(R.id.iv_tixing_more_start);
		// The badge turns visible only after the unread count arrives; the count itself is kept on
		// the application singleton.
		waitFor(() -> moreBadge.getVisibility() == View.VISIBLE);
		assertEquals(1, DZMRApplication.instance.unreadCount);
		main.findViewById(R.id.btn_more_start).performClick();
		ListView more = (ListView) main.findViewById(R.id.lv_vp_item_more);
		// Row 1 of the "more" list is the letters entry. Its count column must show the same
		// single unread letter before it is clicked.
		waitFor(() -> "1".equals(text(row(more, 1), R.id.tvleft2_item_lv_list_pc)));
		more.performItemClick(row(more, 1), 1, 1);
		Intent lettersIntent = waitForStarted(main);
		assertEquals(InsideLetterActivity.class.getName(), lettersIntent.getComponent().getClassName());

		InsideLetterActivity letters = start(InsideLetterActivity.class, lettersIntent);
		ListView menu = (ListView) letters.findViewById(R.id.list_insideletter);
		// Row 0 of the letters menu is the inbox, and its count view is shown only once the unread
		// data is in. Row 1 opens the writing screen.
		waitFor(() -> row(menu, 0).findViewById(R.id.tvleft2_item_lv_il).getVisibility() == View.VISIBLE);
		assertEquals("1", text(row(menu, 0), R.id.tvleft2_item_lv_il));
		menu.performItemClick(row(menu, 0), 0, 0);
		assertEquals(LetterBoxActivity.class.getName(), waitForStarted(letters).getComponent().getClassName());
		menu.performItemClick(row(menu, 1), 1, 1);
		assertEquals(WriteLetterActivity.class.getName(), waitForStarted(letters).getComponent().getClassName());
	}

	@Test
	public void letterBoxOpensALetterAndDeletesOneAfterConfirming() throws Exception {
		loginAs("13800000001");
		LetterBoxActivity box = start(LetterBoxActivity.class, new Intent());
		ListView list = (ListView) box.findViewById(R.id.list_letterbox);
		assertEquals(1, waitForRows(list));
		View letter = row(list, 0);
		assertEquals("李四(lisi)", text(letter, R.id.tv_name_lv_lb));
		assertEquals("周末聚餐", text(letter, R.id.tv_titel_lv_lb));
		// The unread marker is visible before the letter has been opened.
		assertEquals(View.VISIBLE, letter.findViewById(R.id.iv_isreaded_lv_lb).getVisibility());

		// ListView positions count header views first, so the first letter's position equals the
		// header count. The same number is passed as the row id.
		int position = list.getHeaderViewsCount();
		list.performItemClick(letter, position, position);
		Intent opened = waitForStarted(box);
		assertEquals(LetterDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(LETTER_ID, opened.getStringExtra("Guid"));

		// The long-click listener is called directly, bypassing touch handling. It opens a confirm
		// dialog, and the dialog's positive button sends the delete.
		list.getOnItemLongClickListener().onItemLongClick(list, letter, position, position);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// 删除成功后马上重新加载，空收信箱的提示可能在同一轮里接着弹出
		waitFor(() -> ShadowToast.showedToast("删除成功"));
		waitFor(() -> "您还没有收到过信息".equals(ShadowToast.getTextOfLatestToast()));
		// With the only letter gone, the adapter holds nothing but the header and footer views, so
		// its count equals their sum.
		assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
	}

	@Test
	public void emptyLetterBoxRefreshEndsItsSpinner() throws Exception {
		loginAs("13800000002");
		// The second member has no letters, so the inbox starts empty. The helper checks that
		// another pull-down still ends its refresh spinner with the empty message.
		pullsDownAgain(LetterBoxActivity.class, new Intent(), R.id.list_letterbox, "您还没有收到过信息");
	}

	@Test
	public void replyIsIgnoredWhenTheLetterFailedToLoad() throws Exception {
		loginAs("13800000001");
		// An unknown Guid makes the detail load fail with a toast. After that, the reply button
		// starts no activity at all.
		LetterDetailActivity detail = start(LetterDetailActivity.class, new Intent().putExtra("Guid", "no-such-letter"));
		assertEquals("信件不存在", waitForToast());
		detail.findViewById(R.id.barOk2).performClick();
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void letterDetailShowsTheLetterAndMarksItRead() throws Exception {
		loginAs("13800000001");
		Intent intent = new Intent().putExtra("Guid", LETTER_ID);
		LetterDetailActivity detail = start(LetterDetailActivity.class, intent);
		TextView sender = (TextView) detail.findViewById(R.id.tv_Addressee);
		waitFor(() -> sender.getText().length() > 0);
		assertEquals("李四(lisi)", sender.getText().toString());
		// The time view holds the letter's title and its send time on two lines.
		assertEquals("周末聚餐\n2026/12/10 21:05:00", text(detail.getWindow().getDecorView(), R.id.tv_time));
		assertEquals("张三你好，周六中午一起去老北京炸酱面馆吃饭吧？", text(detail.getWindow().getDecorView(), R.id.tv_content));

		// Reopening the inbox after the detail screen shows the marker INVISIBLE, so viewing the
		// letter marked it read on the server.
		View letter = firstLetterOf("13800000001");
		assertEquals(View.INVISIBLE, letter.findViewById(R.id.iv_isreaded_lv_lb).getVisibility());
	}

	@Test
	public void replyFromTheDetailReachesTheSendersLetterBox() throws Exception {
		loginAs("13800000001");
		LetterDetailActivity detail = start(LetterDetailActivity.class, new Intent().putExtra("Guid", LETTER_ID));
		TextView sender = (TextView) detail.findViewById(R.id.tv_Addressee);
		waitFor(() -> sender.getText().length() > 0);
		// The reply button is ignored while the letter has not loaded, which is why the test waits
		// for the sender text first.
		detail.findViewById(R.id.barOk2).performClick();
		Intent replyIntent = waitForStarted(detail);
		assertEquals(WriteLetterActivity.class.getName(), replyIntent.getComponent().getClassName());

		WriteLetterActivity reply = start(WriteLetterActivity.class, replyIntent);
		// The reply screen titles itself with the sender's display name, without the bracketed
		// login name. It also locks the addressee field so the reply can only go to the sender.
		assertEquals("Re：李四", text(reply.getWindow().getDecorView(), R.id.bartitle2_tv));
		assertFalse(reply.findViewById(R.id.et_Addressee).isEnabled());
		((EditText) reply.findViewById(R.id.et_content)).setText("好的，周六见");
		// Sending a reply toasts success and closes the writing screen at once.
		reply.findViewById(R.id.barOk2).performClick();
		assertEquals("回复成功", waitForToast());
		assertTrue(reply.isFinishing());

		// Switching to the second member shows the reply at the top of that inbox, with "Re："
		// before the original title and the first member as sender.
		View answer = firstLetterOf("13800000002");
		assertEquals("Re：周末聚餐", text(answer, R.id.tv_titel_lv_lb));
		assertEquals("张三(zhangsan)", text(answer, R.id.tv_name_lv_lb));
	}

	@Test
	public void letterToAChosenAddresseeReachesTheirLetterBox() throws Exception {
		loginAs("13800000001");
		WriteLetterActivity write = start(WriteLetterActivity.class, new Intent());
		View choose = write.findViewById(R.id.choose_addressee);
		// The choose button appears only after the contacts load. Clicking it opens a dialog
		// listing them, and picking row 0 writes that contact's login name into the addressee
		// field.
		waitFor(() -> choose.getVisibility() == View.VISIBLE);
		choose.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ListView contacts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_item_tjd);
		contacts.performItemClick(row(contacts, 0), 0, 0);
		assertEquals("lisi", ((EditText) write.findViewById(R.id.et_Addressee)).getText().toString());

		((EditText) write.findViewById(R.id.et_title)).setText("借书");
		((EditText) write.findViewById(R.id.et_content)).setText("那本书看完了吗？");
		// A new letter toasts a different message from a reply.
		write.findViewById(R.id.barOk2).performClick();
		assertEquals("发送成功", waitForToast());

		// The letter arrives as the top entry of the second member's inbox, with its title and
		// body unchanged.
		View letter = firstLetterOf("13800000002");
		assertEquals("借书", text(letter, R.id.tv_titel_lv_lb));
		assertEquals("那本书看完了吗？", text(letter, R.id.tv_content_lv_lb));
	}

	@Test
	public void unknownAddresseeIsRefusedWhenTheFieldLosesFocus() throws Exception {
		loginAs("13800000001");
		WriteLetterActivity write = start(WriteLetterActivity.class, new Intent());
		EditText addressee = (EditText) write.findViewById(R.id.et_Addressee);
		// The addressee is checked when its field loses focus, which here happens by moving focus
		// to the title. An unknown name gives a toast and disables the send button.
		addressee.requestFocus();
		addressee.setText("wangwu");
		write.findViewById(R.id.et_title).requestFocus();
		assertEquals("用户不存在！", waitForToast());
		assertFalse(write.findViewById(R.id.barOk2).isEnabled());
	}
}
