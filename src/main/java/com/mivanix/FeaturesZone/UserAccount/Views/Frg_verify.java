/*
 * Runs the SMS code check for a phone number. `Go` asks the server to send a code and starts the
 * Play services SMS retriever. The reply's `rand` value is XOR-transformed, stripped of the
 * bracketed app signature and cut to at most four characters into `Code_Verfiy`. A timer counts
 * down `TimeMin_Verfiy` minutes and, at zero, allows a resend. A broadcast with an incoming
 * message fills the field with its digits and auto-submits on a match. A manual or automatic match
 * passes the raw server reply and the phone to the host through `ondo_verify`.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.aftab8.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Frg_verify extends Fragment {

    /**
     * Countdown length in minutes before a resend is allowed. A value of 1 gives 60000 ms.
     */
    public static int TimeMin_Verfiy = 1;

    RoundRectView rv_counter;
    TextView txt_counter;
    LinearLayout ln_confirmVerify;
    TextView txt_resend;
    TextView txt_nextverify;
    EditText edt_verify;
    Pref pref;
    Typeface TF;


    /**
     * Replaced with a new `Timer` on every resend, because a cancelled `java.util.Timer` cannot
     * schedule further tasks.
     */
    Timer Timer_Spicial;

    /**
     * True while a code request is active and the countdown has not ended. Resend clicks are
     * ignored while it is true.
     */
    Boolean Flag_sms = true;
    View view;
    MyDirection dir;
    Context context;
    IFace_DisposablePass ondo;
    String Phone;

    /**
     * Raw text of the last send-code response, passed unchanged to the host on success.
     */
    String res;

    public Frg_verify() {
    }

    public Frg_verify(IFace_DisposablePass ondo, String Phone) {
        this.ondo = ondo;
        this.Phone = Phone;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        dir = new MyDirection(getActivity());
        context = dir.Init();
        view = inflater.inflate(R.layout.frg_verify, container, false);

        IntentFilter intentFilter = new IntentFilter("action_recived_sms");
        // Registered on the same context that `onDestroy` unregisters from, so the two must stay
        // paired.
        context.registerReceiver(br, intentFilter);

        FindView();
        Listiner();
        Timer_Spicial = new Timer();
        // Ticks every second starting now. With 1 minute the first tick shows "1:00", the next
        // "0:59", and the 61st tick reaches zero and stops.
        Timer_Spicial.schedule(new RemindTask_Spicial(Long.valueOf((TimeMin_Verfiy * 1000) * 60), 0L, Timer_Spicial), 0,
                1000);
        // The first code request goes out as soon as the view is built, without user action.
        Go();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    private void FindView() {
        pref = new Pref(getActivity());
        TF = Pref.GetFontApp(context);
        this.rv_counter = view.findViewById(R.id.rundview_counter);
        txt_counter = view.findViewById(R.id.frg_verify_counter);
        txt_counter.setTypeface(TF, Typeface.BOLD);
        ln_confirmVerify = view.findViewById(R.id.ln_btn_next);
        // The stored colour lacks a '#', so one is prefixed, with the same default as the phone
        // screen.
        ln_confirmVerify.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_LOGINBUTTON_BG", "1aac1a")));
        txt_resend = view.findViewById(R.id.txt_resend);
        txt_resend.setTypeface(TF);
        txt_nextverify = view.findViewById(R.id.next_codeverify);

        txt_nextverify.setTypeface(TF, Typeface.BOLD);
        edt_verify = view.findViewById(R.id.edt_verify);
        edt_verify.setTypeface(TF);

    }

    private void Listiner() {

        txt_nextverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty expected code never matches, so the check cannot pass before a server
                // reply has set `Code_Verfiy`.
                if (!Code_Verfiy.trim().equals("") && Code_Verfiy.trim().equals(edt_verify.getText().toString().trim())) {
                    // Hiding the button blocks a second submit after a match, including the
                    // automatic click from the receiver.
                    txt_nextverify.setVisibility(View.INVISIBLE);
                    ondo.ondo_verify(IFace_DisposablePass.State_Frg_verify, res, Phone);
                } else {
                    ToastAlert.makeText(context, context.getResources().getString(R.string.entered_code_not_correct), Toast.LENGTH_SHORT).show();
                }

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
        txt_resend.setOnClickListener(listiner_resendcode);

    }


    View.OnClickListener listiner_resendcode = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The button stays disabled until the countdown task sets `Flag_sms` to false and
            // re-enables it.
            txt_resend.setEnabled(false);
            if (Flag_sms == true) {
                return;
            }
            Timer_Spicial = new Timer();
            Timer_Spicial.schedule(new RemindTask_Spicial(
                    Long.valueOf((TimeMin_Verfiy * 1000) * 60), 0L, Timer_Spicial), 0, 1000);
            // Sends a fresh code request, which sets `Flag_sms` back to true.
            Go();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its task no longer touches this fragment's views.
        Timer_Spicial.cancel();
        context.unregisterReceiver(br);
    }


    /**
     * Each instance owns its timer and elapsed count. `time_current` grows by 1000 per tick
     * against a fixed total in `time_spicial`.
     */
    class RemindTask_Spicial extends TimerTask {
        Timer Timer_S;
        Long time_spicial;
        Long time_current;

        public RemindTask_Spicial(Long Time_spicial, Long Time_current, Timer timer) {
            this.Timer_S = timer;
            this.time_spicial = Time_spicial;
            this.time_current = Time_current;
        }

        public void run() {
            // Timer tasks run on the timer's own thread, so view updates are posted to the UI
            // thread.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Long Time = time_spicial - time_current;
                    time_current += 1000;
                    // At zero, the countdown cancels its own timer and opens the resend path.
                    if (Time <= 0) {
                        Timer_S.cancel();
                        Flag_sms = false;
                        txt_resend.setEnabled(true);
                        txt_counter.setText("0");
                    } else {
                        // Minutes left over after whole hours, and seconds after whole minutes.
                        // For example, 59000 ms gives 0 and 59, shown as "0:59".
                        long minute = TimeUnit.MILLISECONDS.toMinutes(Time);
                        minute -= TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(Time));
                        long second = TimeUnit.MILLISECONDS.toSeconds(Time);
                        second -= TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Time));
                        txt_counter.setText(String.format("%s:%02d", minute, second));
                    }
                }
            });
        }
    }

    BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Pref pref = new Pref(context);
            Bundle bundle = intent.getExtras();
            // The stored app signature is removed before digits are extracted, so digits inside
            // the signature do not join the code.
            String Message = bundle.getString("message").replace(pref.GetValue("pref_AppSignatures", ""), "");

            // Keeps only the digits, so a message reading "code 4821 ok" leaves "4821".
            edt_verify.setText(Message.replaceAll("[^0-9]", "").trim());
            // An exact match submits automatically by firing the confirm button's click.
            if (edt_verify.getText().toString().trim().equals(Code_Verfiy)) {
                txt_nextverify.callOnClick();
            }
        }
    };

    /**
     * Expected code for the current request. It stays empty until a successful server reply sets
     * it.
     */
    String Code_Verfiy = "";


    void Go() {
        // Marks a request as active before the network call so that resend clicks are ignored from
        // now on.
        Flag_sms = true;
        config_smsretriver();
        String link = LinkMaker.Link_GET_VerifySms(context);
        // The app signature is sent with the number so the server can include it in the SMS.
        ArrayList<NameValuePair> nvp = LinkMaker.ValuePair_GET_VerifySms(Phone, pref.GetValue("pref_AppSignatures", ""));
        FetchData fd = new FetchData(context);
        fd.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                // The sent toast appears for any reply that arrives, before its status is read.
                ToastAlert.makeText(context, context.getString(R.string.sms_sent), Toast.LENGTH_SHORT).show();
                res = result;
                try {
                    JSONObject jso = new JSONObject(result).getJSONObject("result");
                    if (jso.getBoolean("status")) {
                        // The `rand` string is stored transformed, then any "(signature)" text is
                        // removed case-insensitively and surrounding spaces are trimmed.
                        Code_Verfiy = jso.getString("rand");
                        Code_Verfiy = stringTransform(Code_Verfiy);
                        String s = String.format("(%s)", pref.GetValue("pref_AppSignatures", "").trim()).toLowerCase();
                        Code_Verfiy = Code_Verfiy.toLowerCase().replace(s, "").trim();

                        // Only the first four characters are kept, so a result of "48213" becomes
                        // "4821".
                        if (Code_Verfiy.length() > 4) {
                            Code_Verfiy = Code_Verfiy.substring(0, 4);
                        }

                    } else {
                        // On a false status the server's own message is shown, and the expected
                        // code keeps its previous value.
                        ToastAlert.makeText(context, jso.getString("msg"), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    ToastAlert.makeText(context, context.getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                ToastAlert.makeText(context, context.getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
            }
        });
        fd.excute(link, nvp);
    }

    // XORs every character with 0xF
    public static String stringTransform(String str) {
        // Applying the transform twice returns the input, since XOR with the same value cancels.
        // For example, '0' (0x30) becomes '?' (0x3F).
        char[] chars = str.toCharArray();
        for(int i = 0 ; i < chars.length ; i++){
            chars[i] ^= 15;
        }

        return String.valueOf(chars);
    }

    /**
     * Starts the Play services SMS retriever for this request. Both outcomes are only logged, and
     * typing the code by hand still works either way.
     */
    void config_smsretriver() {
        SmsRetrieverClient client = SmsRetriever.getClient(context);

        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.i("Place", "onSuccess");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i("Place", "onFailure");
            }
        });
    }
}
