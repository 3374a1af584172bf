/*
 * Runs Dialog_Verfiy, Dialog_CodeReagent and the password login screen against a ShopServer from
 * TestUtil.shop. The server records the code it sends for each phone and holds customer records.
 * Each test starts its own server and tearDown stops it, so every test must assign server first or
 * tearDown fails. Callback results are appended to calls as strings and compared as a whole list.
 * Network replies are awaited with TestUtil.waitFor or by idling the main looper.
 */
package com.mivanix.FeaturesZone.UserAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_DisposablePass;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_LoginCustomer;
import com.mivanix.FeaturesZone.UserAccount.Views.Dialog_CodeReagent;
import com.mivanix.FeaturesZone.UserAccount.Views.Dialog_Verfiy;
import com.mivanix.TestUtil;
import com.mivanix.aftab8.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shop.ShopServer;

// Dialog_Verfiy, Act_LoginCustomer and Dialog_CodeReagent against the stand-in server
@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest {
    static final String PHONE = DisposablePassTest.PHONE;
    final Application app = RuntimeEnvironment.getApplication();
    final Pref pref = new Pref(app);
    /**
     * JUnit makes a new instance per test, so each test starts with an empty list.
     */
    final List<String> calls = new ArrayList<>();
    ShopServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds and shows the dialog for PHONE, recording onDone as "done" and onError as "error".
     * The tests see the code request start right after show with no further action.
     */
    Dialog_Verfiy verifyDialog(Activity act) {
        Dialog_Verfiy dlg = new Dialog_Verfiy(act, new Dialog_Verfiy.CallBack() {
            public void onDone() {
                calls.add("done");
            }

            public void onError() {
                calls.add("error");
            }
        }, PHONE);
        dlg.show();
        return dlg;
    }

    /**
     * Puts one digit into each of the four boxes in order. code must have at least four
     * characters, and only the first four are used.
     */
    void type(Dialog_Verfiy dlg, String code) {
        int[] boxes = {R.id.dlg_verfiy_code1, R.id.dlg_verfiy_code2, R.id.dlg_verfiy_code3, R.id.dlg_verfiy_code4};
        for (int i = 0; i < 4; i++)
            ((EditText) dlg.findViewById(boxes[i])).setText(code.substring(i, i + 1));
    }

    @Test
    public void verifyDialogRefusesWrongDigitsAndTakesTheSms() throws Exception {
        server = TestUtil.shop("{}");
        pref.SetValue("pref_AppSignatures", "Ab3+/Sx9kLq"); // the code comes as XOR15("1234(Ab3+/Sx9kLq)")
        Activity act = Robolectric.setupActivity(Act_LoginCustomer.class);
        Dialog_Verfiy dlg = verifyDialog(act);
        TextView msg = dlg.findViewById(R.id.dlg_verfiy_code_txt_msg);
        // The message switching to enter_verify_code marks that the server has issued a code, so
        // it can then be read from server.codes.
        TestUtil.waitFor(() -> msg.getText().toString().equals(app.getString(R.string.enter_verify_code)));
        String code = server.codes.get(PHONE);
        StringBuilder wrong = new StringBuilder();
        // Each digit is raised by one modulo 10, so every position differs from the real code. For
        // example, 1234 becomes 2345 and a 9 becomes 0.
        for (char c : code.toCharArray()) wrong.append((c - '0' + 1) % 10);
        type(dlg, wrong.toString());
        assertEquals(app.getString(R.string.entered_code_not_correct), DisposablePassTest.toast());

        // A retriever broadcast carrying the code and the stored signature value fills the boxes,
        // and the fourth box gets the code's fourth digit. Done is only reported after a further
        // 1500 ms of looper time, and the dialog then closes.
        DisposablePassTest.sms(app, "<#> کد ورود: " + code + "\nAb3+/Sx9kLq");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(code.substring(3), ((EditText) dlg.findViewById(R.id.dlg_verfiy_code4)).getText().toString());
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(List.of("done"), calls);
        assertFalse(dlg.isShowing());
    }

    @Test
    public void verifyDialogGivesUpWhenTheServerFails() throws Exception {
        server = TestUtil.shop("{}");
        // The server is stopped at once, so the code request fails. The dialog reports error,
        // shows issue_in_send_sms and closes. No receiver for Act_DisposablePass.ACTION is left
        // registered.
        server.stop();
        Dialog_Verfiy dlg = verifyDialog(Robolectric.setupActivity(Act_LoginCustomer.class));
        TestUtil.waitFor(() -> !calls.isEmpty());
        assertEquals(List.of("error"), calls);
        assertEquals(app.getString(R.string.issue_in_send_sms), DisposablePassTest.toast());
        assertFalse(dlg.isShowing());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Act_DisposablePass.ACTION)).isEmpty());
    }

    @Test
    public void loginWithPassword() throws Exception {
        server = TestUtil.shop("{}");
        server.addCustomer(PHONE, "secret");
        Act_LoginCustomer act = Robolectric.setupActivity(Act_LoginCustomer.class);
        EditText pass = act.findViewById(R.id.act_login_edt_pass);
        act.findViewById(R.id.act_login_btn).performClick();
        // An empty form is refused at once with enter_user_pass, with no request. A wrong password
        // then gives the error toast asynchronously and leaves the activity open and logged out.
        assertEquals(app.getString(R.string.enter_user_pass), DisposablePassTest.toast());
        ((EditText) act.findViewById(R.id.act_login_edt_user)).setText(PHONE);
        pass.setText("wrong");
        act.findViewById(R.id.act_login_btn).performClick();
        DisposablePassTest.waitToast();
        assertEquals("نام کاربری یا رمز عبور اشتباه است", DisposablePassTest.toast());
        assertFalse(act.isFinishing() || pref.GetValue("pref_islogin2", false));
        pass.setText("secret");
        act.findViewById(R.id.act_login_btn).performClick();
        // The right password finishes the activity, sets pref_islogin2 and stores the password in
        // pref_passlogin.
        TestUtil.waitFor(act::isFinishing);
        assertTrue(pref.GetValue("pref_islogin2", false));
        assertEquals("secret", pref.GetValue("pref_passlogin", ""));
    }

    @Test
    public void referralCode() throws Exception {
        server = TestUtil.shop("{}");
        server.addCustomer("09120000001", "a");
        server.addCustomer(PHONE, "b");
        // id 2 marks the logged-in customer. The final assertion shows this is PHONE, the second
        // customer added.
        pref.SetValue("pref_infologin2", "{\"id\":2}");
        Activity act = Robolectric.setupActivity(Act_LoginCustomer.class);
        Dialog_CodeReagent.OnClick onClick = new Dialog_CodeReagent.OnClick() {
            public void sucs() {
                calls.add("sucs");
            }

            public void fail(Exception e) {
                calls.add("fail " + e);
            }
        };
        Dialog_CodeReagent dlg = new Dialog_CodeReagent(act, onClick);
        dlg.show();
        EditText code = dlg.findViewById(R.id.dlg_code_reagent_edt);
        // Entering the logged-in customer's own phone is refused with a toast. The other
        // customer's number is accepted, closes the dialog and is saved as PHONE's referrer on the
        // server.
        code.setText(PHONE);
        dlg.findViewById(R.id.dlg_code_reagent_send).performClick();
        DisposablePassTest.waitToast();
        assertEquals("کد معرف معتبر نیست", DisposablePassTest.toast());
        code.setText("09120000001");
        dlg.findViewById(R.id.dlg_code_reagent_send).performClick();
        TestUtil.waitFor(() -> !calls.isEmpty());
        assertFalse(dlg.isShowing());
        assertEquals("09120000001", server.customer(PHONE).get("referrer"));

        // A dialog cancelled without sending reports fail with a null exception, recorded as "fail
        // null". Idling the looper lets that pending handling run before the list is compared.
        Dialog_CodeReagent closed = new Dialog_CodeReagent(act, onClick);
        closed.show();
        closed.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("sucs", "fail null"), calls);
    }
}
