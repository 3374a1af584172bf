package com.mivanix.FeaturesZone.PushNotification.Views;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.DB.database.DataBase;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.CircularTextView;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PushNotification.Adaptors.Adp_MsgInbox;
import com.mivanix.FeaturesZone.PushNotification.Objects.ObjMessage;
import com.mivanix.aftab8.R;

import java.util.ArrayList;

/**
 * Screen that lists the stored messages and shows the unread count in the bar badge.
 */
public class ActMsgInbox extends AppCompatActivity {

    private static CircularTextView txt_countbuy;
    ArrayList<ObjMessage> list;
    private LinearLayout bar_rl_back;
    private TextView txt_back, ico_back, bar_txt_buy;
    private RecyclerView rvMsg;
    private RelativeLayout bar;
    private LinearLayout llNoMessage;
    private Typeface TF, Iconfont;
    private Pref pref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_msg_inbox);
        MyDirection myDirection = new MyDirection(this);
        myDirection.Init();
        TF = Pref.GetFontApp(getApplicationContext());
        Iconfont = Pref.GetFontAwesome(this);
        pref = new Pref(getApplicationContext());

        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Stored colours are hex without the leading '#'; for example, the default "f53600"
            // becomes "#f53600". A malformed stored value makes parseColor throw
            // IllegalArgumentException.
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (App_Setting.ColorStatusbarIsLight(getBaseContext())) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }

        // This runs after setContentView, so the whole inflated layout follows the language
        // direction.
        getWindow().getDecorView().setLayoutDirection(myDirection.GetLayoutDirection());
        FindView();
        setSetting();
        Listener();
        setRV();
        show_no_read_msg();

    }

    /**
     * Reloads from the database and builds a new adapter on every call, so read or deleted state
     * changed elsewhere is picked up. An empty result sets no adapter and shows the placeholder
     * instead.
     */
    private void setRV() {
        list = get_list_msg();

        if (list.size() != 0) {

            rvMsg.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            rvMsg.setAdapter(new Adp_MsgInbox(list, ActMsgInbox.this));
            rvMsg.setVisibility(View.VISIBLE);
            llNoMessage.setVisibility(View.GONE);
        } else {
            rvMsg.setVisibility(View.GONE);
            llNoMessage.setVisibility(View.VISIBLE);

        }


    }

    private ArrayList<ObjMessage> get_list_msg() {
        DataBase DB = new DataBase(this);
        DB.open();
        ArrayList<ObjMessage> messages = DB.getMessage_Dao().all();
        DB.close();
        return messages;

    }

    /**
     * onResume also runs right after onCreate, so on first start the list and the badge are loaded
     * twice.
     */
    @Override
    protected void onResume() {
        setRV();
        show_no_read_msg();
        super.onResume();
    }

    /**
     * A zero count hides the badge; any other count is shown as a plain number.
     */
    private void show_no_read_msg() {
        DataBase DB = new DataBase(this);
        DB.open();
        int cnt_not_read = DB.getMessage_Dao().count_no_read_msg();
        if (cnt_not_read != 0) {
            txt_countbuy.setText("" + cnt_not_read);
            txt_countbuy.setVisibility(View.VISIBLE);
        } else {
            txt_countbuy.setVisibility(View.GONE);
        }
        DB.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void FindView() {
        txt_back = findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(TF);
        ico_back = findViewById(R.id.bar_img_back);
        ico_back.setTypeface(Iconfont);
        bar = findViewById(R.id.bar);
        rvMsg = findViewById(R.id.rv_msg);
        bar_txt_buy = findViewById(R.id.bar_txt_buy);
        bar_txt_buy.setTypeface(Iconfont);
        txt_countbuy = findViewById(R.id.bar_txt_countbuy);
        // The solid colour set here is replaced in setSetting.
        txt_countbuy.setStrokeWidth(2);
        txt_countbuy.setSolidColor("#ffffff");
        txt_countbuy.setTypeface(TF, Typeface.BOLD);
        bar_rl_back = findViewById(R.id.bar_rl_back);

        llNoMessage = findViewById(R.id.empty_inbox);
        TextView emptyIcon = findViewById(R.id.empty_inbox_ic);
        TextView emptyText = findViewById(R.id.empty_inbox_text);

        emptyIcon.setTypeface(Iconfont);
        emptyText.setTypeface(TF);
    }

    /**
     * The badge inverts the bar colours: its text and stroke use the bar background, and its fill
     * uses the bar text colour.
     */
    private void setSetting() {
        bar.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        txt_back.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        ico_back.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        bar.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        txt_countbuy.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        txt_countbuy.setStrokeColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        txt_countbuy.setSolidColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        txt_countbuy.setStrokeColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        bar_txt_buy.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
    }

    private void Listener() {
        bar_rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
