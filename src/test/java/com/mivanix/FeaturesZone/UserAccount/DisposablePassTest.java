/*
 * Walks Act_DisposablePass through its fragments, found by tag. Frg_Phone takes the number,
 * Frg_verify takes the code that ShopServer recorded in server.codes, and a new customer moves on
 * to Frg_SubmitInfo for first and last names. Results are read from toasts, from the Pref keys
 * pref_islogin2, pref_passlogin and pref_infologin2, and from the server's customer records.
 * toast, waitToast and sms are static so AccountDialogsTest can use them too.
 */
package com.mivanix.FeaturesZone.UserAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_DisposablePass;
import com.mivanix.FeaturesZone.UserAccount.Views.Frg_Phone;
import com.mivanix.FeaturesZone.UserAccount.Views.Frg_SubmitInfo;
import com.mivanix.FeaturesZone.UserAccount.Views.Frg_verify;
import com.mivanix.TestUtil;
import com.mivanix.aftab8.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

// Act_DisposablePass: phone, one-time code from the stand-in server, login or registration and names
@RunWith(RobolectricTestRunner.class)
public class DisposablePassTest {
    static final String PHONE = "09121234567";
    final Application app = RuntimeEnvironment.getApplication();
    final Pref pref = new Pref(app);
    ShopServer server;

    @After
    public void tearDown() {
        server.stop();
        // TimeMin_Verfiy is static, so a value a test sets would carry into later tests in the
        // same JVM. It is put back to 1 here.
        Frg_verify.TimeMin_Verfiy = 1;
    }

    static String toast() {
        // String.valueOf turns the absence of any toast into the text "null" rather than throwing,
        // so a comparison fails with a readable message.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static void waitToast() throws InterruptedException {
        // The baseline count is taken on entry, so only a toast shown after this call ends the
        // wait. Use it where the toast follows an asynchronous reply. A toast shown before the
        // call is already in the baseline and would leave it waiting.
        int shown = ShadowToast.shownToastCount();
        TestUtil.waitFor(() -> ShadowToast.shownToastCount() > shown);
    }

    static void sms(Application app, String message) {
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        // The SEND permission is granted first so the app-sent broadcast can reach a receiver
        // guarded by that permission.
        shadowOf(app).grantPermissions("com.google.android.gms.auth.api.phone.permission.SEND");
        app.sendBroadcast(sms); // Play services' broadcast, to the manifest's SmsReceiver
    }

    View view(Act_DisposablePass act, String tag) {
        // Looks in the framework FragmentManager only, and throws NullPointerException when no
        // fragment has the tag.
        return act.getFragmentManager().findFragmentByTag(tag).getView();
    }

    // waits for the code the click asks for, returns the verify step
    View askCode(Act_DisposablePass act, View button) throws InterruptedException {
        // Clearing codes first lets containsKey show that this click caused a fresh send. The
        // sms_sent toast only comes after the server replies, hence waitToast.
        server.codes.clear();
        button.performClick();
        waitToast();
        assertEquals(app.getString(R.string.sms_sent), toast());
        assertTrue(server.codes.containsKey(PHONE));
        return view(act, "Frg_verify");
    }

    // a new phone asks its code and types it in; returns the verify step's button
    View typeCode(Act_DisposablePass act) throws InterruptedException {
        View phone = view(act, "Frg_Phone");
        ((EditText) phone.findViewById(R.id.edt_phone)).setText(PHONE);
        // The verify fragment appears only after the code has been sent, so the code typed is the
        // one the server just recorded.
        View verify = askCode(act, phone.findViewById(R.id.roundrectview_login_without_pass));
        ((EditText) verify.findViewById(R.id.edt_verify)).setText(server.codes.get(PHONE));
        return verify.findViewById(R.id.next_codeverify);
    }

    @Test
    public void customerLogsInWithTheCodeFromTheSms() throws Exception {
        // With register_rules enabled, a 10-digit number is refused with
        // mobile_number_is_not_correct. A valid number is still stopped by a toast until
        // frg_phone_rd_rule is clicked.
        server = TestUtil.shop("{\"register_rules\":{\"enable\":true}}");
        server.addCustomer(PHONE, "secret");
        pref.SetValue("pref_AppSignatures", "Ab3+/Sx9kLq");
        // A zero TimeMin_Verfiy lets the counter reach "0" quickly, so the resend link can be used
        // without a long wait.
        Frg_verify.TimeMin_Verfiy = 0;
        Act_DisposablePass act = Robolectric.setupActivity(Act_DisposablePass.class);
        View phone = view(act, "Frg_Phone");
        EditText edt_phone = phone.findViewById(R.id.edt_phone);
        View go = phone.findViewById(R.id.roundrectview_login_without_pass);
        edt_phone.setText("0912123456");
        go.performClick();
        assertEquals(app.getString(R.string.mobile_number_is_not_correct), toast());
        edt_phone.setText(PHONE);
        go.performClick();
        assertEquals(app.getString(R.string.please_enter_verify_code), toast());
        phone.findViewById(R.id.frg_phone_rd_rule).performClick();

        View verify = askCode(act, go);
        TextView counter = verify.findViewById(R.id.frg_verify_counter);
        TestUtil.waitFor(() -> counter.getText().toString().equals("0"));
        // Resending asks for a fresh code. The wrong entry is chosen to differ from it, 2222 if
        // the code is 1111 and 1111 otherwise, and is refused at once.
        verify = askCode(act, verify.findViewById(R.id.txt_resend));
        String code = server.codes.get(PHONE);
        ((EditText) verify.findViewById(R.id.edt_verify)).setText(code.equals("1111") ? "2222" : "1111");
        verify.findViewById(R.id.next_codeverify).performClick();
        assertEquals(app.getString(R.string.entered_code_not_correct), toast());

        // The SMS carrying the code and the stored signature fills edt_verify and completes login
        // with no click. The code becomes the saved password, and the stored username is the
        // phone.
        sms(app, "<#> کد ورود: " + code + "\nAb3+/Sx9kLq");
        TestUtil.waitFor(act::isFinishing);
        assertEquals(code, ((EditText) verify.findViewById(R.id.edt_verify)).getText().toString());
        assertTrue(pref.GetValue("pref_islogin2", false));
        assertEquals(code, pref.GetValue("pref_passlogin", ""));
        assertEquals(PHONE, new JSONObject(pref.GetValue("pref_infologin2", "")).getString("username"));
    }

    @Test
    public void newPhoneRegistersThenGivesItsNames() throws Exception {
        // With registration rules disabled, a new phone's code leads to Frg_SubmitInfo. By then no
        // receiver for Act_DisposablePass.ACTION is registered.
        server = TestUtil.shop("{\"register_rules\":{\"enable\":false},\"icode\":{\"enable_after_register\":true}}");
        Act_DisposablePass act = Robolectric.setupActivity(Act_DisposablePass.class);
        typeCode(act).performClick();
        TestUtil.waitFor(() -> act.getFragmentManager().findFragmentByTag("Frg_SubmitInfo") != null);
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Act_DisposablePass.ACTION)).isEmpty());

        View info = view(act, "Frg_SubmitInfo");
        View submit = info.findViewById(R.id.btn_submit);
        // Empty names are refused one at a time, first name before last name. With both given the
        // activity finishes, the names land in pref_infologin2, and the last name reaches the
        // server record.
        submit.performClick();
        assertEquals(app.getString(R.string.enter_first_name), toast());
        ((EditText) info.findViewById(R.id.edt_firstname)).setText("علی");
        submit.performClick();
        assertEquals(app.getString(R.string.enter_last_name), toast());
        ((EditText) info.findViewById(R.id.edt_lastname)).setText("رضایی");
        submit.performClick();
        TestUtil.waitFor(act::isFinishing);
        ObjCustomer customer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", ""));
        assertEquals("علی رضایی", customer.First_Name + " " + customer.Last_Name);
        assertEquals("رضایی", server.customer(PHONE).get("last_name"));
    }

    @Test
    public void nameUpdateRefusesUnknownCustomerAndWrongPassword() throws Exception {
        server = TestUtil.shop("{}");
        server.addCustomer(PHONE, "1234");
        Act_DisposablePass act = Robolectric.setupActivity(Act_DisposablePass.class);
        pref.SetValue("pref_passlogin", "1234");
        // Only customer 1 exists, so id 2 gives customer_id_invalid. id 1 with a stored password
        // of 0000 instead of 1234 gives password_is_not_correct. The server's first_name stays
        // empty, so neither refusal wrote anything.
        assertEquals(app.getString(R.string.customer_id_invalid), submitNames(act, "{\"id\":2}"));
        pref.SetValue("pref_passlogin", "0000");
        assertEquals(app.getString(R.string.password_is_not_correct), submitNames(act, "{\"id\":1}"));
        assertEquals("", server.customer(PHONE).get("first_name"));
        // With the server gone the submit gives no_internet, and the button's text is back to
        // submit after the failure.
        server.stop();
        assertEquals(app.getString(R.string.no_internet), submitNames(act, "{\"id\":1}"));
        assertEquals(app.getString(R.string.submit), ((TextView) view(act, "info").findViewById(R.id.btn_submit)).getText().toString());
    }

    @Test
    public void serverGoneAtRegistrationThenScreenRecreated() throws Exception {
        server = TestUtil.shop("{\"register_rules\":{\"enable\":false}}");
        ActivityController<Act_DisposablePass> controller = Robolectric.buildActivity(Act_DisposablePass.class).setup();
        View next = typeCode(controller.get());
        // Stopping the server after the code is typed makes the next step fail with no_internet.
        // Both fragments are then added with null constructor arguments and the activity is
        // recreated, which must still show Frg_Phone.
        server.stop();
        next.performClick();
        waitToast();
        assertEquals(app.getString(R.string.no_internet), toast());
        controller.get().getFragmentManager().beginTransaction().add(new Frg_Phone(null, ""), "p").add(new Frg_SubmitInfo(null), "s").commit();
        controller.recreate();
        assertNotNull(view(controller.get(), "Frg_Phone"));
    }

    /**
     * Stores the customer JSON, then swaps Frg_SubmitInfo into R.id.frame under the tag "info".
     * executePendingTransactions makes its view available at once. It returns the first toast that
     * follows the submit.
     */
    String submitNames(Act_DisposablePass act, String customer) throws InterruptedException {
        pref.SetValue("pref_infologin2", customer);
        act.getFragmentManager().beginTransaction().replace(R.id.frame, new Frg_SubmitInfo(null), "info").commit();
        act.getFragmentManager().executePendingTransactions();
        View info = view(act, "info");
        ((EditText) info.findViewById(R.id.edt_firstname)).setText("علی");
        ((EditText) info.findViewById(R.id.edt_lastname)).setText("رضایی");
        info.findViewById(R.id.btn_submit).performClick();
        waitToast();
        return toast();
    }
}
