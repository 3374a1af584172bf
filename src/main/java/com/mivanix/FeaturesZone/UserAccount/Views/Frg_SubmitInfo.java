/*
 * Collects a first and last name and sends them, with the stored customer id and password, as a
 * customer update request. The customer record comes from the `pref_infologin2` JSON when the view
 * is built. On a response whose `error` value is 1, the names are written back into that same
 * stored JSON and the host is told through `ondo_submitInfo(0)`. Other listed codes, parse
 * failures and network errors show a toast and reset the submit button so the user can try again.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_RegisterUser;
import com.mivanix.aftab8.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Frg_SubmitInfo extends Fragment {
    View view;
    MyDirection dir;
    Context context;
    Pref pref;
    Typeface TF;
    EditText edt_name;
    EditText edt_lastname;

    RoundRectView rv_name;
    RoundRectView rv_lastname;
    SubmitButton submitButton;

    /**
     * Parsed once from stored login JSON in `FindView`. On success its name fields are overwritten
     * and it is serialised back into the same preference.
     */
    ObjCustomer objCustomer;

    IFace_DisposablePass ondo;

    public Frg_SubmitInfo() {
    }

    /**
     * Host callback that is told when the names are saved. The no-argument constructor leaves it
     * null.
     */
    public Frg_SubmitInfo(IFace_DisposablePass ondo) {
        this.ondo = ondo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        dir = new MyDirection(getActivity());
        context = dir.Init();
        view = inflater.inflate(R.layout.frg_submit_info, container, false);

        FindView();
        Listiner();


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
        String jsonLogin = pref.GetValue("pref_infologin2", "");
        // The default is an empty string when nothing is stored. What `GetCustomer` returns for
        // that case is decided by `ObjCustomer`.
        objCustomer = ObjCustomer.GetCustomer(jsonLogin);


        this.rv_name = view.findViewById(R.id.rv_firstname);
        this.rv_lastname = view.findViewById(R.id.rv_lastname);

        this.edt_name = view.findViewById(R.id.edt_firstname);
        edt_name.setTypeface(TF);
        this.edt_lastname = view.findViewById(R.id.edt_lastname);
        edt_lastname.setTypeface(TF);


        this.submitButton = view.findViewById(R.id.btn_submit);
        // Gives the custom submit button the app font and its colour set.
        submitButton.setFontColors(TF, Color.BLACK, Color.WHITE, Color.WHITE, Color.WHITE, Paint.Style.FILL);


    }

    private void Listiner() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are checked in order, so only the first missing name is reported. The
                // button is reset so it can be pressed again after the toast.
                if (edt_name.getText().toString().equals("")) {
                    ToastAlert.makeText(context, context.getResources().getString(R.string.enter_first_name), Toast.LENGTH_SHORT).show();
                    submitButton.reset();
                } else if (edt_lastname.getText().toString().equals("")) {
                    ToastAlert.makeText(context, context.getResources().getString(R.string.enter_last_name), Toast.LENGTH_SHORT).show();
                    submitButton.reset();
                } else {
                    FetchData fetchData = new FetchData(context);
                    // The callback is attached before `excute` so the response always has a
                    // handler.
                    fetchData.setCallBack(new FetchData.onComplete() {
                        @Override
                        public void onDone(String result) {
                            Log.i("Place", "result:" + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Only a response with `error` equal to 1 takes the saving path.
                                // The names are read from the fields again at response time.
                                if (jsonObject.getInt("error") == 1) {
                                    objCustomer.First_Name = edt_name.getText().toString();
                                    objCustomer.Last_Name = edt_lastname.getText().toString();

                                    Obj_RegisterUser objRegisterUser;
                                    try {
                                        // The full stored JSON is reloaded so that fields other
                                        // than customer and meta are kept. If the stored text is
                                        // missing or not valid JSON, a fresh empty record is used
                                        // instead.
                                        JSONObject jso = new JSONObject(pref.GetValue("pref_infologin2", ""));
                                        objRegisterUser = new Obj_RegisterUser(jso);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        objRegisterUser = new Obj_RegisterUser();
                                    }
                                    // The same customer data is written into both the customer and
                                    // meta sections before the whole record is saved under the key
                                    // it was read from.
                                    objRegisterUser.PUT_Customer(ObjCustomer.GetCustomer(objCustomer));
                                    objRegisterUser.PUT_Meta(ObjCustomer.GetCustomer(objCustomer));
                                    pref.SetValue("pref_infologin2", objRegisterUser.json.toString());

                                    submitButton.isSucceed();
                                    // The host is told only after the preference has been updated,
                                    // so the next screen reads the new names.
                                    ondo.ondo_submitInfo(0);

                                } else if (jsonObject.getInt("error") == -2) {
                                    ToastAlert.makeText(context, context.getResources().getString(R.string.customer_id_invalid), Toast.LENGTH_SHORT).show();
                                    submitButton.reset();
                                } else if (jsonObject.getInt("error") == -3) {
                                    ToastAlert.makeText(context, context.getResources().getString(R.string.password_is_not_correct), Toast.LENGTH_SHORT).show();
                                    submitButton.reset();
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                                submitButton.reset();
                            }
                        }

                        @Override
                        public void onError(Exception exception) {
                            // A failed request is reported as no connection whatever the exception
                            // was.
                            ToastAlert.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                            exception.printStackTrace();
                            submitButton.reset();
                        }
                    });
                    String link = LinkMaker.Link_PUT_Customer_Update(context);
                    // Sends the stored id, the stored login password and the two names. The five
                    // trailing fields are sent empty.
                    ArrayList<NameValuePair> nameValuePairs = LinkMaker.ValuePair_PUT_Customer_Update(objCustomer.GetId(), pref.GetValue("pref_passlogin", ""), edt_name.getText().toString(), edt_lastname.getText().toString(), "", "", "", "", "");
                    fetchData.excute(link, nameValuePairs);
                    // Here `view` is the clicked button, because the listener parameter shadows
                    // the fragment field. Its window token still hides the keyboard.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

            }
        });
    }

    /**
     * Adds nothing beyond the base class.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
