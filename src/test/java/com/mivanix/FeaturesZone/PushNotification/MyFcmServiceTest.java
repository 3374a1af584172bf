/*
 * Feeds FCM messages straight into MyFcmService.onMessageReceived, each carrying a custom_content
 * JSON string. The stored messages are then read back through DataBase's message DAO. The second
 * test also calls the PushPole notification listener's click callback with the same JSON as a
 * delivered push. It checks which stored row is marked seen and which Act_Main url is started.
 */
package com.mivanix.FeaturesZone.PushNotification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.mivanix.AppSetting.DB.database.DataBase;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.MainPage.Views.Act_Main;
import com.mivanix.FeaturesZone.PushNotification.Objects.ObjMessage;
import com.pushpole.sdk.NotificationData;
import com.pushpole.sdk.PushPole;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

// pushes reach the inbox through MyFcmService; a tapped notification is marked seen and opens its page
@RunWith(RobolectricTestRunner.class)
public class MyFcmServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built through Robolectric so the service's create step has run before onMessageReceived is
     * called directly.
     */
    private final MyFcmService service = Robolectric.buildService(MyFcmService.class).create().get();

    /**
     * Built by plain concatenation, so contents, action and value must not contain quotes or
     * backslashes. time is in seconds and is written as a JSON number.
     */
    private static String push(String contents, String action, String value, long time) {
        return "{\"contents\":\"" + contents + "\",\"action\":\"" + action + "\",\"value\":\"" + value + "\",\"time\":" + time + "}";
    }

    private void deliver(String customContent) {
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("custom_content", customContent)));
    }

    private List<ObjMessage> saved() {
        DataBase db = new DataBase(app);
        db.open();
        List<ObjMessage> all = db.getMessage_Dao().all();
        db.close();
        return all;
    }

    @Test
    public void pushIsSavedUnseenBrokenOnesAreNot() {
        // Only the complete payload of the three is stored. The truncated JSON and the payload
        // without time are both dropped.
        deliver(push("تخفیف ویژه", "4", "12", 1700049600));
        deliver("{\"contents\":");
        deliver("{\"contents\":\"بی زمان\",\"action\":\"4\",\"value\":\"12\"}");

        List<ObjMessage> all = saved();
        assertEquals(1, all.size());
        ObjMessage msg = all.get(0);
        assertEquals("تخفیف ویژه", msg.getTitle());
        assertEquals("4", msg.getType());
        assertEquals("12", msg.getContent());
        // A time of 1700049600 seconds is stored as 1700049600000 milliseconds. Title, type and
        // content come from contents, action and value, and a new message starts unseen, 0.
        assertEquals(1700049600000L, msg.getReceive_time());
        assertEquals(0, msg.getSeen());
    }

    @Test
    public void tappedNotificationIsSeenAndOpensItsPage() throws Exception {
        new Pref(app).SetValue("pref_jsonsetting", "{\"site_url\":\"http://shop.test/\"}");
        String clicked = push("مطلب تازه", "6", "55", 1700049600);
        deliver(clicked);
        deliver(push("دیگری", "6", "56", 1700049700));

        PushPole.getNotificationListener().onNotificationClicked(new NotificationData(new JSONObject(clicked)));

        // The assertions expect the later delivery at index 0. So index 1 is the clicked push with
        // value 55, and only it is marked seen.
        List<ObjMessage> all = saved();
        assertEquals(0, all.get(0).getSeen());
        assertEquals(1, all.get(1).getSeen());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Act_Main.class.getName(), next.getComponent().getClassName());
        assertEquals("http://shop.test/?p=55", next.getStringExtra(Act_Main.EXTRA_URL));
    }
}
