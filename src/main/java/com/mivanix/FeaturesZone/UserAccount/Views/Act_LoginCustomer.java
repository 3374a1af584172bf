/*
 * A screen that logs in with a user name and password. It checks that both fields are filled, then
 * passes them to LoginManager. LoginManager's callback shows a success toast and closes the
 * screen.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.UserAccount.Helper.LoginManager;
import com.mivanix.aftab8.R;

import im.delight.android.webview.AdvancedWebView;

// login with user name and password (Frg_Phone's "login with password")
public class Act_LoginCustomer extends SuperActivity {
    EditText edt_user;
    EditText edt_pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_customer);
        edt_user = findViewById(R.id.act_login_edt_user);
        edt_pass = findViewById(R.id.act_login_edt_pass);
        findViewById(R.id.act_login_btn).setOnClickListener(view -> Login());
    }

    private void Login() {
        // The user name is trimmed but the password is not, so spaces typed in a password are
        // kept.
        String user = edt_user.getText().toString().trim();
        String pass = edt_pass.getText().toString();
        // If either field is empty, the screen shows a toast and sends no request.
        if (user.equals("") || pass.equals("")) {
            ToastAlert.makeText(this, getString(R.string.enter_user_pass), Toast.LENGTH_SHORT).show();
            return;
        }
        // The lambda toasts success and finishes the activity whenever LoginManager invokes it.
        new LoginManager(this, status -> {
            ToastAlert.makeText(this, getString(R.string.login_succ), Toast.LENGTH_SHORT).show();
            finish();
        }).loginWithUserPass(user, pass, new AdvancedWebView(this), true, true, true);
    }
}
