/*
 * Shows a four-box code-entry dialog that verifies a mobile number by SMS. On creation it requests
 * an SMS from the server, starts the SMS Retriever and stores the decoded code from the response.
 * A receiver registered between onStart and onStop fills the boxes from an incoming message. Every
 * text change in any box re-runs checkCode, which either reports success to the CallBack after a
 * short delay or flags a full wrong entry. A once-a-second timer keeps the resend button disabled
 * behind a countdown of 15 seconds at first and 60 after each resend. Server failures and the back
 * key end the dialog through CallBack.onError.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.aftab8.R;
import com.rey.material.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Dialog_Verfiy extends Dialog{
    private static final int TimeMin_Verfiy = 1;
    private TextView txtSend;
    private TextView txtMsg;
    private TextView txtIcon;
    private final CallBack callBack;
    /**
     * Hosting Activity, used for receiver registration, network calls, toasts and running timer
     * ticks on the UI thread.
     */
    private final Activity c;
    private final String mobile;
    private final Typeface TF;
    private EditText edt1;
    private EditText edt2;
    private EditText edt3;
    private EditText edt4;
    private final MyDirection dir;
    private String result;
    /**
     * Decoded expected code from the server. It stays empty until a successful response, and
     * checkCode never accepts while it is empty.
     */
    private String Code_Verfiy="";
    private final Pref pref;

    public Dialog_Verfiy(Activity a, CallBack callBack, String mobile ) {
        super(a);
        pref = new Pref(a);
        c=a;
        TF = Pref.GetFontApp(a);
        this.callBack=callBack;
        this.mobile=mobile;
        dir=new MyDirection(a);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_verfiy);
        edt1 = findViewById(R.id.dlg_verfiy_code1);
        edt1.setTextDirection(dir.GetTextDirection());
        edt2 = findViewById(R.id.dlg_verfiy_code2);
        edt2.setTextDirection(dir.GetTextDirection());
        edt3 = findViewById(R.id.dlg_verfiy_code3);
        edt3.setTextDirection(dir.GetTextDirection());
        edt4 = findViewById(R.id.dlg_verfiy_code4);
        edt4.setTextDirection(dir.GetTextDirection());
        // Focus starts on the first box so typing runs left to right through the auto-advance
        // watchers.
        edt1.requestFocus();

        txtSend=findViewById(R.id.dlg_verfiy_txt_send);
        txtSend.setTypeface(TF);
        txtIcon=findViewById(R.id.dlg_verfiy_code_txt_icon);
        txtIcon.setTypeface(Pref.GetFontAwesome(getContext()));
        txtMsg=findViewById(R.id.dlg_verfiy_code_txt_msg);
        txtMsg.setTypeface(TF);
        edt1.setTypeface(TF);
        edt2.setTypeface(TF);
        edt3.setTypeface(TF);
        edt4.setTypeface(TF);
        Lestiner();

        // A tap outside the dialog does not cancel it.
        setCanceledOnTouchOutside(false);


        // Resend stays disabled until the first 15-second countdown runs out; the timer ticks at
        // once and then every second.
        txtSend.setEnabled(false);
        Timer   timer_Verify = new Timer();
        timer_Verify.schedule(new RemindTask_Spicial(15000L,0L,timer_Verify), 0, 1000);
        // The first SMS request is sent as soon as the dialog is created.
        Go();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered on the Activity and lives only while the dialog is started,
        // matching the unregister in onStop.
        IntentFilter intentFilter = new IntentFilter(Act_DisposablePass.ACTION);
        c.registerReceiver(br, intentFilter);
    }

    @Override
    protected void onStop() {
        c.unregisterReceiver(br);
        super.onStop();
    }

    /**
     * Extracts the code from a received message. The stored app signature is removed, then every
     * non-digit, and the first four digits fill the boxes; for example "Code: 5821" becomes
     * "5821". Fewer than four digits leaves the boxes untouched. Each setText fires that box's
     * watcher, so filling the fourth box runs the full-code check.
     */
    BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Pref pref= new Pref(context);
            String message = intent.getExtras().getString("message").replace(pref.GetValue("pref_AppSignatures",""),"");
            message = message.replaceAll("[^0-9]", "").trim();
            if (message.length()>3) {
                edt1.setText(String.valueOf(message.charAt(0)));
                edt2.setText(String.valueOf(message.charAt(1)));
                edt3.setText(String.valueOf(message.charAt(2)));
                edt4.setText(String.valueOf(message.charAt(3)));
            }
        }
    };


    /**
     * Wires the resend button, forward focus moves while typing and backward moves on delete.
     */
    private void Lestiner(){
        txtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A resend disables the button again and starts a fresh 60-second countdown before
                // requesting again.
                txtSend.setEnabled(false);
                Timer   timer_Verify = new Timer();
                timer_Verify.schedule(new RemindTask_Spicial(60000L,0L,timer_Verify), 0, 1000);
                Go();
            }
        });

        // Once a box holds one character, focus moves to the next box and its text is selected so
        // typing overwrites it. checkCode runs on every change, including deletions.
        edt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edt1.getText().toString().length() == 1)
                {
                    edt1.clearFocus();
                    edt2.requestFocus();
                    edt2.setCursorVisible(true);
                    edt2.selectAll();
                }
                checkCode();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same advance, from the second box to the third.
        edt2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edt2.getText().toString().length() == 1)
                {
                    edt2.clearFocus();
                    edt3.requestFocus();
                    edt3.setCursorVisible(true);
                    edt3.selectAll();
                }
                checkCode();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same advance, from the third box to the fourth.
        edt3.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edt3.getText().toString().length() == 1)
                {
                    edt3.clearFocus();
                    edt4.requestFocus();
                    edt4.setCursorVisible(true);
                    edt4.selectAll();
                }
                checkCode();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The last box has no next box, so it only re-checks the code.
        edt4.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkCode();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Delete in an already empty box moves focus back one box. Returning false leaves the key
        // event unconsumed, so the EditText still handles it.
        edt2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if( keyCode == KeyEvent.KEYCODE_DEL )
                {
                    if (edt2.getText().toString().equals(""))
                    {
                        edt2.clearFocus();
                        edt1.requestFocus();
                        edt1.setCursorVisible(true);
                    }
                }
                return false;
            }

        });
        // Same backward move, from the third box to the second.
        edt3.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_DEL )
                {
                    if (edt3.getText().toString().equals(""))
                    {
                        edt3.clearFocus();
                        edt2.requestFocus();
                        edt2.setCursorVisible(true);
                    }
                }
                return false;
            }

        });
        // Same backward move, from the fourth box to the third.
        edt4.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_DEL )
                {
                    if (edt4.getText().toString().equals(""))
                    {
                        edt4.clearFocus();
                        edt3.requestFocus();
                        edt3.setCursorVisible(true);
                    }
                }
                return false;
            }

        });
    }
    /**
     * Requests the verification SMS and stores the expected code. The SMS Retriever is started
     * before the request, since it only captures messages that arrive after it starts.
     */
    private void Go() {
        config_smsretriver();
        txtMsg.setText(getContext().getString(R.string.sms_is_sending));
        txtIcon.setTextColor(Color.GRAY);
        FetchData fetchData = new FetchData(c);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String res) {
                try {
                    JSONObject jsonObject = new JSONObject(res).getJSONObject("result");
                    // On a true status, rand is decoded with stringTransform and the parenthesised
                    // app signature is removed. It is neither lowercased nor truncated, so
                    // checkCode compares against this exact text.
                    if (jsonObject.getBoolean("status")){
                        Code_Verfiy = jsonObject.getString("rand");
                        Code_Verfiy = stringTransform(Code_Verfiy);
                        String replace = String.format("(%s)", pref.GetValue("pref_AppSignatures",""));
                            Code_Verfiy = Code_Verfiy.replace(replace,"").trim();
                            txtMsg.setText(getContext().getString(R.string.enter_verify_code));
                    }
                    else {
                        // A false status shows the server message, reports an error and closes the
                        // dialog.
                        ToastAlert.makeText(c, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        callBack.onError();
                        Dialog_Verfiy.this.dismiss();
                    }

                } catch (JSONException e) {
                    // An unparseable response is handled like a send failure.
                    ToastAlert.makeText(c, c.getResources().getString(R.string.issue_in_send_sms), Toast.LENGTH_SHORT).show();
                    callBack.onError();
                    Dialog_Verfiy.this.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception error) {
                ToastAlert.makeText(c,  c.getResources().getString(R.string.issue_in_send_sms), Toast.LENGTH_SHORT).show();
                callBack.onError();
                Dialog_Verfiy.this.dismiss();
            }
        });
        // The mobile number and the stored app signature are sent with the request.
        fetchData.excute(LinkMaker.Link_GET_VerifySms(c),LinkMaker.ValuePair_GET_VerifySms(mobile,pref.GetValue("pref_AppSignatures","")));
    }

    /**
     * Starts the Google Play services SMS Retriever. Success and failure are only logged, and the
     * dialog's receiver listens for the ACTION broadcast rather than for this task's result.
     */
    void config_smsretriver(){
        Task<Void> task = SmsRetriever.getClient(c).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.i("Place","onSuccess");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i("Place","onFailure");

            }
        });
    }
    /**
     * Same XOR with 15 as Act_DisposablePass.stringTransform, and likewise applying it twice
     * returns the input.
     */
    private static String stringTransform(String original) {
        final char KEY = 15;
        // XOR every char with a fixed key
        char[] chars = original.toCharArray();
        for (int i = 0; i < chars.length; ++i)
            chars[i] ^= KEY;
        return String.valueOf(chars);
    }

    /**
     * Joins the four boxes and compares them to the trimmed expected code. A match turns the icon
     * green and, 1.5 s later, calls onDone and dismisses. A complete four-character mismatch turns
     * it red, shows a toast and restores gray after 2.5 s. Partial entries do nothing, and nothing
     * matches before the server code has arrived.
     */
    private void checkCode(){
        String code = edt1.getText().toString()+edt2.getText().toString()+edt3.getText().toString()+edt4.getText().toString();
        if (!Code_Verfiy.trim().equals("") && Code_Verfiy.trim().equals(code)){
            txtIcon.setTextColor(Color.GREEN);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callBack.onDone();
                    Dialog_Verfiy.this.dismiss();
                }
            },1500);
        }
        else   if (code.length()==4){
            txtIcon.setTextColor(Color.RED);
            ToastAlert.makeText(c,c.getResources().getString(R.string.entered_code_not_correct), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    txtIcon.setTextColor(Color.GRAY);
                }
            },2500);
        }


    }
    /**
     * Result channel to the caller: onDone after a correct code; onError after a send failure, a
     * server refusal or a back press.
     */
    public interface CallBack{
        void onDone();
        void onError();
    }

    @Override
    public void onBackPressed() {
        // Back reports an error before the default back handling runs.
        callBack.onError();
        super.onBackPressed();
    }

    /**
     * Countdown task that its Timer runs every second. Each tick, on the UI thread, computes
     * remaining = time_spicial - time_current and then adds 1000 ms. With 15000 the button shows
     * 0:15 down to 0:1, and the sixteenth tick cancels the timer and re-enables the button as
     * retry.
     */
    class RemindTask_Spicial extends TimerTask {
        final Timer Timer_S;
        final Long time_spicial;
        /**
         * Elapsed milliseconds, changed only inside the UI-thread runnable.
         */
        Long time_current;

        RemindTask_Spicial(final Long time_spicial, final Long current_millis, final Timer timer) {
            this.Timer_S = timer;
            this.time_spicial = time_spicial;
            time_current = current_millis;
        }

        public void run() {
            // Views may be touched only on the UI thread, so each tick is posted through the
            // Activity.
            c.runOnUiThread(() -> {
                long millis = time_spicial - time_current;
                time_current = time_current + 1000L;
                if (millis <= 0L) {
                    Timer_S.cancel();
                    txtSend.setEnabled(true);
                    txtSend.setText(c.getResources().getString(R.string.retry_send_sms));
                } else {
                    // Minutes within the hour and seconds within the minute, printed without zero
                    // padding: 60000 ms gives 1:0 and 45000 gives 0:45.
                    int min = (int) (TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)));
                    int sec = (int) (TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                    txtSend.setText(String.format("%s  %s:%s", getContext().getString(R.string.retry_send_until),min,sec));

                }
            });

        }
    }

}
