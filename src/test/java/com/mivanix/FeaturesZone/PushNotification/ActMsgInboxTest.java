package com.mivanix.FeaturesZone.PushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.DB.database.DataBase;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.MainPage.Views.Act_Main;
import com.mivanix.FeaturesZone.Order.Objects.ObjOrder_2Remove;
import com.mivanix.FeaturesZone.PushNotification.Adaptors.Adp_MsgInbox;
import com.mivanix.FeaturesZone.PushNotification.Objects.ObjMessage;
import com.mivanix.FeaturesZone.PushNotification.Views.ActMsgInbox;
import com.mivanix.aftab8.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// the inbox: newest first with dates, the unread badge, tapping a row runs its action, long press shares or deletes
@RunWith(RobolectricTestRunner.class)
public class ActMsgInboxTest {
    /**
     * Rows are ordered by receive time, so each test picks times relative to this instant rather
     * than relying on insertion order.
     */
    private static final long NOON = 1700049600000L; // 2023-11-15 12:00 UTC, 24 Aban 1402
    private static final long DAY = 86400000L;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call opens its own DataBase. The caller must close it, as every helper here does.
     */
    private DataBase db() {
        DataBase db = new DataBase(app);
        db.open();
        return db;
    }

    /**
     * A seen value of 0 counts as unread for the badge, and 1 counts as read.
     */
    private void add(String title, String content, String type, long time, int seen) {
        ObjMessage msg = new ObjMessage(title, content, type, time, "");
        msg.setSeen(seen);
        DataBase db = db();
        db.getMessage_Dao().Add(msg);
        db.close();
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void listsNewestFirstWithPersianDatesAndUnreadBadge() {
        // These rows are inserted out of time order, so the order on screen proves sorting by
        // time. Two of them are unread, which gives the badge "2".
        add("دوم", "1", "1", NOON + DAY, 1);
        add("اول", "1", "1", NOON, 0);
        add("سوم", "1", "1", NOON + 2 * DAY, 0);
        ActMsgInbox act = Robolectric.buildActivity(ActMsgInbox.class).setup().get();

        RecyclerView rv = act.findViewById(R.id.rv_msg);
        assertEquals("سوم", text(rv.getChildAt(0), R.id.title).getText().toString());
        assertEquals("دوم", text(rv.getChildAt(1), R.id.title).getText().toString());
        assertEquals("اول", text(rv.getChildAt(2), R.id.title).getText().toString());
        // The newest row is at NOON + 2 days, so its date is 24 + 2 = 26 Aban 1402 in Persian
        // digits. Any text after the date is not checked.
        assertTrue(text(rv.getChildAt(0), R.id.date).getText().toString().startsWith("۲۶ آبان ۱۴۰۲"));
        TextView badge = act.findViewById(R.id.bar_txt_countbuy);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.empty_inbox).getVisibility());
    }

    @Test
    public void englishDatesNoBadgeWhenAllReadEmptyViewWhenNone() {
        // With pref_lang set to "en", dates follow ObjOrder_2Remove.getLongDate instead of the
        // Persian calendar.
        new Pref(app).SetValue("pref_lang", "en");
        add("read", "1", "1", NOON, 1);
        ActivityController<ActMsgInbox> controller = Robolectric.buildActivity(ActMsgInbox.class).setup();
        ActMsgInbox act = controller.get();

        RecyclerView rv = act.findViewById(R.id.rv_msg);
        assertEquals(ObjOrder_2Remove.getLongDate(NOON), text(rv.getChildAt(0), R.id.date).getText().toString());
        // The only message is read, so the badge hides instead of showing 0.
        assertEquals(View.GONE, act.findViewById(R.id.bar_txt_countbuy).getVisibility());

        DataBase db = db();
        db.getMessage_Dao().Delete(db.getMessage_Dao().all().get(0).getId());
        db.close();
        // The row is deleted straight from the database, and here pause and resume are what reload
        // the list.
        controller.pause().resume();
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.empty_inbox).getVisibility());
    }

    @Test
    public void tappingRowsOpensTheirPagesAndMarksThemSeen() {
        // This site_url has no trailing slash, and the expected links show "/" added before the
        // query.
        new Pref(app).SetValue("pref_jsonsetting", "{\"site_url\":\"http://shop.test\"}");
        // Descending times put the rows in the same order as urls. Type 1 opens its content as
        // given; types 3, 4, 5 and 6 become ?product_cat=, ?p=, ?cat= and ?p=.
        add("پیوند", "http://shop.test/off/", "1", NOON + 5, 0);
        add("دسته محصول", "shoes", "3", NOON + 4, 0);
        add("محصول", "12", "4", NOON + 3, 0);
        add("دسته مطلب", "7", "5", NOON + 2, 0);
        add("مطلب", "9", "6", NOON + 1, 0);
        ActMsgInbox act = Robolectric.buildActivity(ActMsgInbox.class).setup().get();
        RecyclerView rv = act.findViewById(R.id.rv_msg);

        String[] urls = {"http://shop.test/off/", "http://shop.test/?product_cat=shoes", "http://shop.test/?p=12",
                "http://shop.test/?cat=7", "http://shop.test/?p=9"};
        for (int i = 0; i < urls.length; i++) {
            rv.getChildAt(i).performClick();
            Intent next = shadowOf(act).getNextStartedActivity();
            assertEquals(Act_Main.class.getName(), next.getComponent().getClassName());
            assertEquals(urls[i], next.getStringExtra(Act_Main.EXTRA_URL));
        }
        DataBase db = db();
        // Opening a row also marks it seen, so no unread messages remain.
        assertEquals(0, db.getMessage_Dao().count_no_read_msg());
        db.close();
    }

    @Test
    public void longPressSharesOrDeletes() {
        // The newest message becomes row 0. Its HTML type only matters for sharing.
        add("سلام", "متن پیام", "HTML", NOON + 1, 0);
        add("پیوند", "http://shop.test/", "1", NOON, 0);
        ActMsgInbox act = Robolectric.buildActivity(ActMsgInbox.class).setup().get();
        RecyclerView rv = act.findViewById(R.id.rv_msg);
        View row = rv.getChildAt(0);
        View second = rv.getChildAt(1);
        // This menu is opened first and never closed, so its delete button still works at the end
        // while row 0 is shared and deleted.
        second.performLongClick();

        row.performLongClick();
        // An open menu takes the place of the date.
        assertEquals(View.VISIBLE, row.findViewById(R.id.show_menu).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.date).getVisibility());
        row.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the title, a newline, then the content.
        assertEquals("سلام\nمتن پیام", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(View.GONE, row.findViewById(R.id.show_menu).getVisibility());

        row.performLongClick();
        row.findViewById(R.id.delete).performClick();
        // Delete removes the message from both the adapter and the database, leaving only the
        // other message.
        assertEquals(1, rv.getAdapter().getItemCount());
        DataBase db = db();
        assertEquals("پیوند", db.getMessage_Dao().all().get(0).getTitle());
        assertEquals(1, db.getMessage_Dao().all().size());
        db.close();
        // This view was held from before the first delete, and it still removes its message,
        // leaving none.
        second.findViewById(R.id.delete).performClick();
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void reusedRowShowsItsOwnMessage() {
        add("خوانده", "1", "1", NOON + 1, 1);
        add("نخوانده", "1", "1", NOON, 0);
        RecyclerView rv = Robolectric.buildActivity(ActMsgInbox.class).setup().get().findViewById(R.id.rv_msg);
        View row = rv.getChildAt(0);
        row.performLongClick();
        ((Adp_MsgInbox) rv.getAdapter()).onBindViewHolder((Adp_MsgInbox.ViewHolder) rv.getChildViewHolder(row), 1);
        assertNotEquals(Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(View.GONE, row.findViewById(R.id.show_menu).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.date).getVisibility());
    }
}
