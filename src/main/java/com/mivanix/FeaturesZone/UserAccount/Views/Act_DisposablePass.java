/*
 * Runs a phone-number sign-in flow as three fragment steps in one frame: phone entry, code
 * verification and extra-info submission. Each fragment gets its own listener object, and only one
 * method of each acts to move the flow on. Curent_state records the shown step so back navigation
 * can return from verification to phone entry. A verification response is decoded into a short
 * password. The user is then logged in directly, or registered first and then logged in, depending
 * on the server's is_register flag. New registrations go on to the info step, which broadcasts a
 * login change and may show Dialog_CodeReagent before the activity closes.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Helper.LoginManager;
import com.mivanix.aftab8.R;

import im.delight.android.webview.AdvancedWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_DisposablePass extends SuperActivity {
    /**
     * Intent action string; Dialog_Verfiy registers its SMS receiver for this action while it is
     * started.
     */
    public static final String ACTION = "action_recived_sms";

    TextView txt_back;
    IFace_DisposablePass ondo;
    IFace_DisposablePass ondo_verify;
    IFace_DisposablePass ondo_submitInfo;
    public String Phone;
    MyDirection dir;
    Context context;
    /**
     * Step currently shown. It starts at the phone step, is overwritten by every Chenge_Fragment
     * call and is read by onBackPressed.
     */
    public int Curent_state = IFace_DisposablePass.State_Frg_phone;
    /**
     * Set in handleVerifyResult to the inverse of the server's is_register flag, and read in
     * afterLogin to choose between the submit step and finishing.
     */
    Boolean isNewRegister;
    Typeface TF;
    App_Setting setting;
    Typeface FontIcon;
    Pref pref;

    String bannerURL = "";
    String bgURL = "";

    ImageView img_header;
    ImageView img_mainBG;
    RelativeLayout Rl_bar;

    public Act_DisposablePass() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MyDirection.Init returns the Context used later for Glide loads and toast strings.
        dir = new MyDirection(getBaseContext());
        context = dir.Init();
        pref = new Pref(getBaseContext());
        // Settings are parsed from the JSON string stored under pref_jsonsetting, with an empty
        // default when nothing is stored.
        setting = new App_Setting(pref.GetValue("pref_jsonsetting", ""));
        // A missing banner or background key only prints the stack trace, and the fields stay
        // empty strings.
        try {
            bannerURL = setting.loginPage.getString("banner");
            bgURL = setting.loginPage.getString("background");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Window window = this.getWindow();
        // Status-bar colouring runs only on API 21 or later; on older versions the window is left
        // as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.act_disposablepass);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        // Listener for the phone step. It stores the entered number, which the verify step later
        // receives, then switches to the step the fragment asks for; its other two methods do
        // nothing.
        ondo = new IFace_DisposablePass() {

            @Override
            public void ondo_phone(int Stat, String phone) {
                Phone = phone;
                Chenge_Fragment(Stat);
            }

            @Override
            public void ondo_verify(int i, String res, String phone) {

            }

            @Override
            public void ondo_submitInfo(int i) {

            }
        };
        // Listener for the verify step: only ondo_verify acts, passing the server response and the
        // number on to handleVerifyResult.
        ondo_verify = new IFace_DisposablePass() {

            @Override
            public void ondo_phone(int i, String phone) {

            }

            @Override
            public void ondo_verify(int Stat, String res, String phone) {
                handleVerifyResult(res, phone);
            }

            @Override
            public void ondo_submitInfo(int i) {

            }
        };
        // Listener for the info step: only ondo_submitInfo acts, ending the flow through
        // submitCodeReagent.
        ondo_submitInfo = new IFace_DisposablePass() {
            @Override
            public void ondo_phone(int i, String phone) {
            }

            @Override
            public void ondo_verify(int i, String res, String phone) {

            }

            @Override
            public void ondo_submitInfo(int i) {
                submitCodeReagent();
            }
        };
        // FindView must run before Prepare, because Prepare loads images into the views FindView
        // looks up.
        FindView();

        Prepare();

        // The flow always starts at the phone step.
        Chenge_Fragment(IFace_DisposablePass.State_Frg_phone);
    }

    private void Prepare() {
        // Builds a second App_Setting from this Context and reads the banner and background URLs
        // from its loginPage object; a missing key leaves that URL empty.
        App_Setting setting = new App_Setting(this);


        String img_h = "", bg_h = "";
        try {
            img_h = setting.loginPage.getString("banner");
            bg_h = setting.loginPage.getString("background");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Glide loads both images asynchronously into the header and the full-screen background.
        Glide.with(context).load(img_h).into(img_header);
        Glide.with(context).load(bg_h).into(img_mainBG);

    }

    private void FindView() {
        TF = Pref.GetFontApp(getBaseContext());
        FontIcon = Pref.GetFontAwesome(this);
        img_mainBG = findViewById(R.id.image_bg);
        img_header = findViewById(R.id.act_disposable_img_header);
        // Tapping the header image acts like the back key, so on the verify step it returns to
        // phone entry.
        img_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        txt_back = findViewById(R.id.act_disposable_img_back);
        txt_back.setTypeface(Pref.GetFontAwesome(getBaseContext()));
        Rl_bar = findViewById(R.id.bar);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The bar height is set to half the screen width, e.g. 540 px on a 1080 px wide display.
        Rl_bar.getLayoutParams().height = displayMetrics.widthPixels / 2;
    }

    /**
     * Switches the frame to the given step. Any support-library fragment in the frame is removed
     * first; then the platform fragment manager places the step's fragment under a tag naming it.
     * An unknown state value only records the state and does that removal.
     */
    void Chenge_Fragment(int StateChage) {
        Curent_state = StateChage;
        if (getSupportFragmentManager().findFragmentById(R.id.frame) != null) {
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.frame)).commit();
        }
        if (StateChage == IFace_DisposablePass.State_Frg_phone) {
            // The phone fragment receives an empty string as its second argument.
            getFragmentManager().beginTransaction().replace(R.id.frame, new Frg_Phone(ondo, ""), "Frg_Phone").commit();
        } else if (StateChage == IFace_DisposablePass.State_Frg_verify) {
            // The verify fragment gets the number stored by the phone step's listener.
            getFragmentManager().beginTransaction().replace(R.id.frame, new Frg_verify(ondo_verify, Phone), "Frg_verify").commit();
        } else if (StateChage == IFace_DisposablePass.State_Frg_submit) {
            getFragmentManager().beginTransaction().replace(R.id.frame, new Frg_SubmitInfo(ondo_submitInfo), "Frg_SubmitInfo").commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back from verification returns to phone entry instead of leaving; every other step
        // defers to the superclass.
        if (Curent_state == IFace_DisposablePass.State_Frg_verify) {
            Chenge_Fragment(IFace_DisposablePass.State_Frg_phone);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Turns the verify response into a password and signs in. result.rand is passed through
     * stringTransform, lowercased and trimmed. The stored app signature in parentheses is then
     * removed and the result is cut to its first four characters. For example, a decoded "1234
     * (abc)" with signature "abc" becomes "1234". A JSON error stops before login and only prints
     * the trace.
     */
    public void handleVerifyResult(String res, String phone) {
        String code = "";
        try {
            isNewRegister = !new JSONObject(res).getJSONObject("result").getBoolean("is_register");
            code = new JSONObject(res).getJSONObject("result").getString("rand");
            code = stringTransform(code).toLowerCase().trim();
            code = code.replace(String.format("(%s)", pref.GetValue("pref_AppSignatures", "").trim()).toLowerCase(), "").trim();

            if (code.length() > 4)
                code = code.substring(0, 4);
            // is_register true means an existing account, so only login runs; otherwise the user
            // is registered first.
            if (!isNewRegister) {
                Login(phone, code);
            } else {
                Register(phone, code);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Applying this twice returns the original string, and an empty string stays empty; a null
     * argument throws NullPointerException.
     */
    public static String stringTransform(String original) {
        final char KEY = 15;
        // XOR every char with a fixed key
        char[] chars = original.toCharArray();
        for (int i = 0; i < chars.length; ++i)
            chars[i] ^= KEY;
        return String.valueOf(chars);
    }

    /**
     * Registers the phone number with the decoded code as its password, then on success logs in
     * with the same pair.
     */
    private void Register(final String Phone, final String pass) {
        JSONObject json = new JSONObject();
        // A put failure only prints the trace, and the request is still sent with whatever was
        // added.
        try {
            json.put("user_login", Phone);
            json.put("user_pass", pass);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        FetchData fetchData = new FetchData(this);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String res) {
                // Loading is hidden first on both the success and the error path.
                hideLoading();
                try {
                    JSONObject json = new JSONObject(res);
                    json = json.getJSONObject("result");
                    // A false status shows the server's msg and stays on the current step; a
                    // malformed response is only printed.
                    if (json.getBoolean("status")) {
                        Login(Phone, pass);
                    } else {
                        ToastAlert.makeText(Act_DisposablePass.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Exception error) {
                hideLoading();
                // Any transport error is reported as no internet.
                ToastAlert.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });
        fetchData.excute(LinkMaker.Link_POST_Customer2(this),
                LinkMaker.ValuePair_POST_customer_cf(json));
    }

    /**
     * Logs in through LoginManager with a new AdvancedWebView. The callback ignores the returned
     * status and always proceeds to afterLogin.
     */
    private void Login(String phone, String pass) {
        LoginManager loginManager = new LoginManager(this, new LoginManager.LoginCallBack() {
            @Override
            public void onDone(int status) {
                afterLogin();
            }
        });
        loginManager.loginWithUserPass(phone, pass, new AdvancedWebView(this), true, true, true);
    }

    private void afterLogin() {
        hideLoading();
        ToastAlert.makeText(context, context.getResources().getString(R.string.login_succ), Toast.LENGTH_SHORT).show();
        // New accounts continue to the info step; existing accounts close the activity.
        if (isNewRegister)
            Chenge_Fragment(IFace_DisposablePass.State_Frg_submit);
        else
            finish();
    }

    private void submitCodeReagent() {
        // The Login-Changed broadcast is sent before either branch below runs.
        Intent intent = new Intent("Login-Changed");
        sendBroadcast(intent);

        // The dialog shows only when enable_after_register is true in the Icode settings and
        // F-woo-affiliate is valid; a missing key counts as false.
        boolean enabel_Icode = false;
        try {
            enabel_Icode = setting.Get_Icode().getBoolean("enable_after_register");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (enabel_Icode && FeatureValidation.isValid("F-woo-affiliate")) {
            // The dialog closes the activity on both success and failure.
            Dialog_CodeReagent dlg_codeR = new Dialog_CodeReagent(this, new Dialog_CodeReagent.OnClick() {
                @Override
                public void sucs() {
                    finish();
                }

                @Override
                public void fail(Exception e) {
                    finish();
                    if (e != null) {
                        e.printStackTrace();
                    }
                }
            });
            dlg_codeR.show();
        } else {
            finish();
        }


    }

}
