/*
 * Shows the phone-number step of a login flow. It pre-fills a number, offers an optional terms
 * check and terms link, and hands an 11-character number to the host through
 * `IFace_DisposablePass.ondo_phone`. Whether the terms row appears, and whether ticking it is
 * required, both come from the same `register_rules` settings. `onCreateView` finds the views,
 * attaches listeners and then applies colours, in that order, because each later step uses views
 * or `pref` set up by `FindView`. A separate link opens the password login screen.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.aftab8.R;

public class Frg_Phone extends Fragment {
    View view;
    MyDirection dir;
    Context context;
    Pref pref;
    Typeface TF;
    EditText edt_phone;
    RadioButton rd_rule;
    TextView txt_rule;
    /**
     * Stays empty when the terms row is disabled, so the terms link is only reachable when a link
     * was loaded.
     */
    String termsURL = "";
    /**
     * Tracks the tick state of `rd_rule` by hand, since a `RadioButton` cannot be unticked by
     * clicking it again.
     */
    boolean ischecked_rule = false;
    App_Setting appSetting;
    /**
     * Host callback that receives the entered number. It is only set by the two-argument
     * constructor, so the no-argument constructor leaves it null.
     */
    IFace_DisposablePass ondo;
    LinearLayout ln_btn_login;
    RoundRectView rv_loginwitoutPass;
    TextView txt_loginwithoutPass;
    TextView txt_loginwithPass;
    String phone;

    public Frg_Phone() {
    }

    /**
     * The given number is placed in the phone field when the view is built.
     */
    public Frg_Phone(IFace_DisposablePass ondo, String phone) {
        this.ondo = ondo;
        this.phone = phone;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        dir = new MyDirection(getActivity());
        // This context is used for all resources, fonts and toasts in the fragment, rather than
        // the raw activity.
        context = dir.Init();
        view = inflater.inflate(R.layout.frg_phone, container, false);
        appSetting = new App_Setting(context);

        // `pref` is created inside `FindView`, so `SetSetting` must run after it.
        FindView();
        Listiner();
        SetSetting();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Closes any soft keyboard left open from the previous screen once the fragment's view
        // exists.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    private void SetSetting() {
        txt_loginwithoutPass.setTextColor(Color.BLACK);
        txt_loginwithoutPass.setBackgroundColor(Color.WHITE);
        txt_loginwithPass.setTextColor(Color.WHITE);
        // The stored colour is read without a leading '#', so one is prefixed. A stored value that
        // is not a valid colour makes `parseColor` throw.
        ln_btn_login.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_LOGINBUTTON_BG", "1aac1a")));
    }

    private void FindView() {
        pref = new Pref(getActivity());
        TF = Pref.GetFontApp(context);
        edt_phone = view.findViewById(R.id.edt_phone);
        // Caps input at 11 characters, which matches the exact-length check in the login click
        // handler.
        edt_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        edt_phone.setTypeface(TF);
        edt_phone.setText(phone);
        // The store name is read only when the multi-domain feature is valid. A blank result falls
        // back to the app name.
        String name = FeatureValidation.isValid("F-multi-domain") ?
                pref.GetValue("subdomain_store_name", "") : "";
        if (name.trim().equals("")) {
            name = context.getResources().getString(R.string.app_name);
        }

        txt_rule = view.findViewById(R.id.frg_phone_txt_rule);
        txt_rule.setTypeface(TF);
        rd_rule = view.findViewById(R.id.frg_phone_rd_rule);
        rd_rule.setTypeface(TF);

        this.ln_btn_login = view.findViewById(R.id.ln_btn_login);

        this.rv_loginwitoutPass = view.findViewById(R.id.roundrectview_login_without_pass);
        txt_loginwithoutPass = view.findViewById(R.id.frg_phone_txt_btn);
        txt_loginwithoutPass.setTypeface(TF, Typeface.BOLD);

        txt_loginwithPass = view.findViewById(R.id.text_loginwithpass);
        txt_loginwithPass.setTypeface(TF, Typeface.BOLD);

        // The rules row is shown unless `register_rules`/`enable` is explicitly false, because the
        // default is true.
        if (appSetting.getPrimaryBoolean("register_rules", "enable", true)) {
            termsURL = appSetting.getPrimaryString("register_rules", "link", "");
            txt_rule.setText(appSetting.getPrimaryString("register_rules", "btn_text", ""));
        } else {
            rd_rule.setVisibility(View.GONE);
            txt_rule.setVisibility(View.GONE);
        }
    }

    private void Listiner() {
        rd_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the manual flag and pushes it into the button, so each click toggles
                // between ticked and unticked.
                if (ischecked_rule) {
                    ischecked_rule = false;
                } else {
                    ischecked_rule = true;
                }
                rd_rule.setChecked(ischecked_rule);
            }
        });
        txt_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActionManager am = new ActionManager(context);
                am.goWebViewWithUrl(termsURL);
            }
        });

        rv_loginwitoutPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed input must be exactly 11 characters. Because of the length filter, only
                // shorter input can fail here.
                if (edt_phone.getText().toString().trim().length() != 11) {
                    ToastAlert.makeText(context, context.getResources().getString(R.string.mobile_number_is_not_correct), Toast.LENGTH_SHORT).show();
                } else {
                    // The setting is re-read on each click and defaults to true, the same default
                    // used when hiding the row in `FindView`.
                    if (!appSetting.getPrimaryBoolean("register_rules", "enable", true)) {
                        ondo.ondo_phone(IFace_DisposablePass.State_Frg_verify, edt_phone.getText().toString());
                    } else {
                        // When rules are enabled, the number is passed on only if the terms button
                        // is ticked.
                        if (!rd_rule.isChecked()) {
                            ToastAlert.makeText(getActivity(), getResources().getString(R.string.please_enter_verify_code), Toast.LENGTH_SHORT).show();
                        } else {
                            ondo.ondo_phone(IFace_DisposablePass.State_Frg_verify, edt_phone.getText().toString());
                        }
                    }

                }
            }
        });
        txt_loginwithPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the password login screen without closing this fragment.
                startActivity(new Intent(getActivity(), Act_LoginCustomer.class));

            }
        });

    }

}
