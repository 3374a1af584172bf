/*
 * A dialog that sends a referral code for the logged-in customer and reports the outcome to its
 * OnClick. It calls sucs once the server accepts the code, and fail on cancel or on a network
 * error. The customer id comes from the record stored in pref_infologin2. The request goes through
 * FetchData, whose callbacks run on the main thread, so the dialog and toasts are touched there
 * directly.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mivanix.aftab8.R;

import org.json.JSONException;
import org.json.JSONObject;

// asks the new customer for the referral code of the customer who brought them
public class Dialog_CodeReagent extends Dialog {
    private final Activity c;
    private final OnClick onClick;

    public Dialog_CodeReagent(Activity a, OnClick onClick) {
        super(a);
        c = a;
        this.onClick = onClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, because Android rejects
        // feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_code_reagent);
        final EditText edt_code = findViewById(R.id.dlg_code_reagent_edt);
        // Cancelling, by back or an outside touch, reports fail with null. That null tells a
        // cancel apart from a network failure.
        setOnCancelListener(dialog -> onClick.fail(null));
        // The code is trimmed, and an empty code is still sent.
        findViewById(R.id.dlg_code_reagent_send).setOnClickListener(view -> Send(edt_code.getText().toString().trim()));
    }

    private void Send(String code) {
        FetchData fetchData = new FetchData(c);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String res) {
                try {
                    // The reply must look like {"result":{"status":…,"msg":…}}. For example,
                    // {"result":{"status":false,"msg":"x"}} toasts x and leaves the dialog open
                    // for another try.
                    JSONObject result = new JSONObject(res).getJSONObject("result");
                    if (result.getBoolean("status")) {
                        dismiss();
                        onClick.sucs();
                    } else {
                        ToastAlert.makeText(c, result.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks these keys shows the generic server-error
                    // toast and keeps the dialog open.
                    ToastAlert.makeText(c, c.getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e) {
                // A network failure closes the dialog and passes the exception on.
                dismiss();
                onClick.fail(e);
            }
        });
        // The id is read from preferences each time Send runs.
        int id = ObjCustomer.GetCustomer(new Pref(c).GetValue("pref_infologin2", "")).GetId();
        fetchData.excute(LinkMaker.Link_POST_Icode(c), LinkMaker.ValuePair_POST_Icode(id, code));
    }

    public interface OnClick {
        void sucs();

        void fail(Exception e);
    }
}
