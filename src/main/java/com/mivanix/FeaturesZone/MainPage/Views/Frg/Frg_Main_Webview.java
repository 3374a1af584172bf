/*
 * Shows one page in an AdvancedWebView, inside an action bar, two drawer menus and a floating
 * action menu whose colours and content come from stored preferences. onCreateView builds the
 * context, binds and themes the views, hands the bar and drawers to the Page base class, attaches
 * listeners and configures the WebView before the first URL is loaded. Each URL, the first one and
 * any navigation the WebView passes to MyWebViewClient, goes through prepareURL, which either
 * opens it outside the app or loads it here. onResume rebuilds the menus from the JSON settings,
 * closes both drawers and may send the user to login. The WebView's resume, pause, activity-result
 * and destroy events are forwarded from the fragment.
 */
package com.mivanix.FeaturesZone.MainPage.Views.Frg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.TFace;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.CircularTextView;
import com.mivanix.CustomViewes.fab_pro.FloatingActionButton;
import com.mivanix.CustomViewes.fab_pro.FloatingActionMenu;
import com.mivanix.CustomViewes.materialmenu.MaterialMenuView;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Page.Page;
import com.mivanix.FeaturesZone.MultiDomain.Objects.Obj_SubDomain;
import com.mivanix.FeaturesZone.PageBuilder.Menu.MenuActionManager;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenu;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenuItem;
import com.mivanix.FeaturesZone.PageBuilder.Menu.PBSlideMenu;
import com.mivanix.FeaturesZone.Splash.Helper.BaseUrlExternal;
import com.mivanix.Helper.HelperClass;
import com.mivanix.Helper.VideoEnabledWebView.VideoEnabledWebChromeClient_AdvanveWebview;
import com.mivanix.Helper.VideoEnabledWebView.WebAppInterface;
import com.mivanix.aftab8.R;

import im.delight.android.webview.AdvancedWebView;

import java.util.List;

/**
 * A Page subclass that holds its views in fields filled by findView, so every method that uses
 * them must run after onCreateView has inflated the layout.
 */
@SuppressWarnings("unused")
public class Frg_Main_Webview extends Page {

    private RelativeLayout Rl_Bar;
    private Typeface Iconfont;
    private Typeface FontApp;
    private AppBarLayout barLayout;
    private DrawerLayout drawerlayout;
    private CircularTextView txt_countbuy;
    private TextView txt_NameApp;
    private LinearLayout abllRight;
    private LinearLayout abllCenter;
    private LinearLayout abllLeft;
    private RelativeLayout btn_buy;
    private LinearLayout btn_find;
    private TextView ico_buy;
    private TextView ico_search;
    /**
     * Starts empty. The two-argument constructor sets it, and onCreateView overwrites it from the
     * arguments bundle, which is the only copy kept when the framework recreates the fragment.
     */
    private String url = "";
    private RelativeLayout rlRightMenuContainer;
    private RelativeLayout rlLeftMenuContainer;
    private LinearLayout llLeftMenuButton;
    private LinearLayout llRightMenuButton;
    /**
     * Shares its name with the WebView type. It stays null until findView binds it, so getWebView
     * returns null before onCreateView.
     */
    private AdvancedWebView WebView;

    public static Frg_Main_Webview newInstance(String url, String title) {
        return new Frg_Main_Webview(url, title);
    }

    /**
     * The framework needs this no-argument constructor to recreate the fragment; the URL then
     * comes only from the saved arguments.
     */
    public Frg_Main_Webview() {
    }

    /**
     * Copies the URL into the arguments under the key "url", which onCreateView reads back with
     * requireArguments.
     */
    public Frg_Main_Webview(String url, String title) {
        this.url = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    public AdvancedWebView getWebView() {
        return WebView;
    }

    private View view;
    App_Setting setting;
    private Pref pref;
    private MyDirection dir;
    private Context context;
    private VideoEnabledWebChromeClient_AdvanveWebview webChromeClient;
    private FloatingActionMenu fb_menu;
    private NestedScrollView scroll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: the context from dir.Init() must exist before Pref and App_Setting
        // are built, findView reads fonts and colours from pref, and buildPage, listener and
        // prepareWebView all use fields that findView binds.
        view = inflater.inflate(R.layout.frg_webview, container, false);
        dir = new MyDirection(getActivity());
        context = dir.Init();
        pref = new Pref(context);
        setting = new App_Setting(context);
        // Applies the layout direction given by MyDirection to the whole activity window, not only
        // to this fragment.
        getActivity().getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        findView();
        buildPage();
        listener();
        prepareWebView();
        // requireArguments throws IllegalStateException if no arguments bundle was set. The
        // WebView is already configured at this point, so the first load gets the clients and
        // settings from prepareWebView.
        url = requireArguments().getString("url");
        prepareURL(url);
        return view;
    }


    /**
     * Gives the Page base class the three action-bar containers, the drawer layout and both menu
     * containers. These fields are null until findView has run.
     */
    private void buildPage() {
        this.setup(null, null);
        initActionBar(this.abllLeft, this.abllCenter, this.abllRight);
        initDrawerViews(drawerlayout, rlLeftMenuContainer, rlRightMenuContainer);

    }

    /**
     * BaseUrlExternal decides where the URL goes. If the check flags it, ActionManager opens it
     * outside the app and the WebView stays on its current page. Otherwise it loads in place.
     * MyWebViewClient calls this for navigations as well as for the first URL.
     */
    private void prepareURL(String url) {
        BaseUrlExternal baseUrlExternal = new BaseUrlExternal(context);
        if (baseUrlExternal.IsChackExternalLink(url)) {
            ActionManager actionManager = new ActionManager(context);
            actionManager.goExternalBrowserWithUrl(url);
        } else {
            WebView.loadUrl(url);
        }
    }

    private void prepareWebView() {
        final View nonVideoLayout = view.findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = view.findViewById(R.id.videoLayout);
        // Inflated with no parent and handed to the chrome client as the loading view for video.
        final View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);

        // The anonymous subclass overrides onProgressChanged with an empty body and does not call
        // super, so progress updates have no effect here.
        webChromeClient = new VideoEnabledWebChromeClient_AdvanveWebview(nonVideoLayout, videoLayout, loadingView, WebView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };
        // Sends any download URL to an ACTION_VIEW intent. startActivity throws
        // ActivityNotFoundException if no installed app can handle that URI.
        WebView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        // Entering fullscreen video allows any sensor orientation, sets the FULLSCREEN and
        // KEEP_SCREEN_ON window flags and dims the system bars. Leaving fullscreen locks portrait,
        // clears both flags with &= ~ and restores normal system UI. The changed attributes take
        // effect only once they are written back with setAttributes.
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient_AdvanveWebview.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

                    getActivity().getWindow().setAttributes(attrs);
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
        });

        // Set after the fullscreen callback is attached, so the client is fully configured before
        // the WebView uses it.
        WebView.setWebChromeClient(webChromeClient);
        // Exposes a WebAppInterface to page JavaScript as the global object Android. Scripts can
        // then call its @JavascriptInterface methods.
        WebView.addJavascriptInterface(new WebAppInterface(getActivity()), "Android");
        // The page start, finish and error callbacks are empty. Download requests and external
        // page requests both go to ActionManager to open in an outside browser.
        WebView.setListener(getActivity(), new AdvancedWebView.Listener() {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(String url) {
            }

            @Override
            public void onPageError(int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
                ActionManager actionManager = new ActionManager(context);
                actionManager.goExternalBrowserWithUrl(url);
            }

            @Override
            public void onExternalPageRequest(String url) {
                ActionManager actionManager = new ActionManager(context);
                actionManager.goExternalBrowserWithUrl(url);
            }
        });
        WebView.setWebViewClient(new MyWebViewClient());
        WebSettings webSettings = WebView.getSettings();
        // JavaScript and DOM storage are turned on so that script-driven pages and the Android
        // bridge work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);

        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setSaveFormData(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        // setMixedContentMode exists only from API 21, hence the version check. ALWAYS_ALLOW lets
        // HTTPS pages load HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

    }

    private void listener() {
        // Each click builds a new ActionManager from the activity to open the shopping cart or
        // product search.
        btn_buy.setOnClickListener(v -> {
            ActionManager am = new ActionManager(getActivity());
            am.goShoppingCard();
        });
        btn_find.setOnClickListener(v -> {
            ActionManager am = new ActionManager(getActivity());
            am.goSearchProduct();
        });
        llLeftMenuButton.setOnClickListener(view -> toogleLeftView());
        llRightMenuButton.setOnClickListener(view -> toogleRightView());
        // A downward scroll (scrollY grows and is positive) slides the floating menu down by its
        // own height over 200 ms. Any upward scroll brings it back to 0. For example, 100 to 140
        // hides it and 140 to 120 shows it again.
        scroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY > oldScrollY && (scrollY > 0)) {
                fb_menu.animate().setDuration(500);
                fb_menu.animate().translationY(fb_menu.getHeight()).setInterpolator(new AccelerateInterpolator(1)).setDuration(200);
            }
            if (scrollY < oldScrollY) {
                fb_menu.animate().translationY(0).setInterpolator(new DecelerateInterpolator(1)).setDuration(200);
            }

        });
    }

    /**
     * Colours are stored as hex without '#', so "#" is prepended before Color.parseColor, with the
     * given defaults used when a key is absent. parseColor throws IllegalArgumentException on a
     * malformed stored value.
     */
    private void findView() {
        Iconfont = Pref.GetFontAwesome(context);
        FontApp = Pref.GetFontApp(context);
        Rl_Bar = this.view.findViewById(R.id.bar);
        Rl_Bar.setBackgroundColor(Color.parseColor("#" + this.pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        barLayout = this.view.findViewById(R.id.action_bar_bar);
        barLayout.setBackgroundColor(Color.parseColor("#" + this.pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));

        fb_menu = this.view.findViewById(R.id.frg_webview_content_fab_menu);
        scroll = this.view.findViewById(R.id.act_main_content_scroll);
        txt_countbuy = this.view.findViewById(R.id.bar_txt_countbuy);
        // The badge's text and stroke use the action-bar background colour. Its fill is set twice,
        // and the later setSolidColor with the action-bar text colour replaces the white set here.
        txt_countbuy.setStrokeWidth(2);
        txt_countbuy.setSolidColor("#ffffff");
        txt_countbuy.setTypeface(FontApp);
        txt_countbuy.setTextColor(Color.parseColor("#" + this.pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        txt_countbuy.setStrokeColor("#" + this.pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        txt_countbuy.setSolidColor("#" + this.pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));

        drawerlayout = this.view.findViewById(R.id.main_drawer_layout);
        btn_buy = view.findViewById(R.id.bar_rl_buy);
        btn_find = view.findViewById(R.id.bar_rl_search);
        txt_NameApp = this.view.findViewById(R.id.bar_txt_name);
        abllLeft = this.view.findViewById(R.id.bar_ll_left);
        abllCenter = this.view.findViewById(R.id.bar_ll_center);
        abllRight = this.view.findViewById(R.id.bar_ll_right);
        rlRightMenuContainer = this.view.findViewById(R.id.frg_webview_rl_right_menu_container);
        rlLeftMenuContainer = this.view.findViewById(R.id.frg_webview_rl_left_menu_container);
        llLeftMenuButton = this.view.findViewById(R.id.bar_rl_menu_lefti);
        llRightMenuButton = this.view.findViewById(R.id.bar_rl_menu_righti);
        WebView = this.view.findViewById(R.id.actWebview);
        txt_NameApp.setTypeface(FontApp);
        // The bar title is the name that Obj_SubDomain returns for the subdomain stored under
        // "subdomain_url".
        String NameFa = Obj_SubDomain.GetNameSubDomain(pref.GetValue("subdomain_url", ""), context);
        txt_NameApp.setText(NameFa);
        btn_buy = this.view.findViewById(R.id.bar_rl_buy);
        btn_find = this.view.findViewById(R.id.bar_rl_search);

        // A stored value of 1 hides the search and buy buttons. The default of -1 keeps them
        // visible.
        if (this.setting.GetValue("NAVIGATION_BUTTON", -1) == 1) {
            btn_find.setVisibility(View.GONE);
            btn_buy.setVisibility(View.GONE);
        }


        ico_buy = this.view.findViewById(R.id.bar_img_buy);
        ico_search = this.view.findViewById(R.id.bar_img_search);
        ico_buy.setTypeface(Iconfont);
        ico_search.setTypeface(Iconfont);
        ico_buy.setTextColor(Color.parseColor("#" + this.pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        ico_search.setTextColor(Color.parseColor("#" + this.pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        MaterialMenuView left_menuview = view.findViewById(R.id.bar_material_menu_button_left);
        left_menuview.setColor(Color.parseColor("#" + this.pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        MaterialMenuView right_menuview = view.findViewById(R.id.bar_material_menu_button_right);
        right_menuview.setColor(Color.parseColor("#" + this.pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));

    }

    @Override
    public void onDestroy() {
        // Guarded because onDestroy can run for a fragment whose view was never created, leaving
        // the field null. destroy releases the WebView.
        if (WebView != null) {
            WebView.getSettings().setBuiltInZoomControls(true);
            WebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Rebuilds the menus on every resume, so changes to the stored settings show up on return.
        // Both drawers are then closed and the login requirement is checked again.
        WebView.onResume();
        buildMenu();
        drawerlayout.closeDrawer(rlRightMenuContainer);
        drawerlayout.closeDrawer(rlLeftMenuContainer);
        checkLoginRequired();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Forwards the pause to the WebView.
        WebView.onPause();
        super.onPause();
    }

    public void onback() {
        // Hands back handling to AdvancedWebView.
        WebView.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards activity results to AdvancedWebView, which can use them for results it
        // requested, such as file chooser results.
        WebView.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * shouldOverrideUrlLoading returns true, so the WebView never loads the URL by itself.
     * prepareURL either sends it outside the app or calls loadUrl. The other overrides only call
     * super.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            prepareURL(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    /*------------------------- SlideMenu ---------------------------*/

    private void buildMenu() {

        // Menus come from the JSON stored under "pref_jsonsetting". Position 1 is the right
        // drawer, 2 the left drawer, and 3 or 4 the floating menu. A later entry with the same
        // position replaces an earlier one, so with two position-1 menus the second is used.
        ObjSlideMenu rightMenu = null;
        ObjSlideMenu leftMenu = null;
        ObjSlideMenu floatMenu = null;

        List<ObjSlideMenu> allMenu = ObjSlideMenu.GetMenu(this.pref.GetValue("pref_jsonsetting", ""));

        for (ObjSlideMenu item : allMenu) {
            if (item.GetPositon() == 1) {
                rightMenu = item;
            } else if (item.GetPositon() == 2) {
                leftMenu = item;
            } else if (item.GetPositon() == 3 || item.GetPositon() == 4) { // float action button
                floatMenu = item;
            }
        }
        // Both drawers are locked closed, their buttons hidden and their containers cleared first.
        // This keeps repeated resumes from stacking menus and makes a menu that became empty
        // disappear.
        this.drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rlLeftMenuContainer);
        this.drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rlRightMenuContainer);
        llLeftMenuButton.setVisibility(View.GONE);
        llRightMenuButton.setVisibility(View.GONE);
        rlRightMenuContainer.removeAllViews();
        rlLeftMenuContainer.removeAllViews();
        // A drawer is unlocked and its button shown only when its menu exists and has at least one
        // item.
        if (rightMenu != null && rightMenu.GetItems(getActivity()).size() > 0) {
            this.drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rlRightMenuContainer);
            PBSlideMenu pbSlideMenu = new PBSlideMenu(getActivity(), rightMenu, drawerlayout, rlRightMenuContainer);
            rlRightMenuContainer.addView(pbSlideMenu);
            llRightMenuButton.setVisibility(View.VISIBLE);
        }
        if (leftMenu != null && leftMenu.GetItems(getActivity()).size() > 0) {
            PBSlideMenu pbSlideMenu = new PBSlideMenu(getActivity(), leftMenu, drawerlayout, rlLeftMenuContainer);
            rlLeftMenuContainer.addView(pbSlideMenu);
            this.drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rlLeftMenuContainer);
            llLeftMenuButton.setVisibility(View.VISIBLE);
        }
        // The icon animation is reset on every call, even when there is no floating menu, in which
        // case buildFloatingMenu returns at once.
        initFloatingMenu();
        buildFloatingMenu(floatMenu);
    }

    private void buildFloatingMenu(ObjSlideMenu menu) {

        // With no floating menu, the existing buttons and visibility are left as they are.
        if (menu == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // Clearing the buttons first keeps each resume from adding duplicates. Visibility is only
        // ever set to VISIBLE here, never hidden.
        fb_menu.removeAllMenuButtons();
        List<ObjSlideMenuItem> floatMenuItems = menu.GetItems(context);
        if (floatMenuItems.size() > 0) {
            fb_menu.setVisibility(View.VISIBLE);
        }
        // Position 4 anchors the menu bottom-left with label position 1, and position 3 anchors it
        // bottom-right with label position 0. Both use open direction 0 and full-size layout
        // params whose gravity does the placing.
        if (menu.GetPositon() == 4) {
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
            fb_menu.setLayoutParams(params);
            fb_menu.setLabelPosition(1);
            fb_menu.setOpenDirection(0);
        } else if (menu.GetPositon() == 3) {
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            fb_menu.setLayoutParams(params);
            fb_menu.setLabelPosition(0);
            fb_menu.setOpenDirection(0);
        }
        for (int i = 0; i < floatMenuItems.size(); i++) {
            FloatingActionButton item = new FloatingActionButton(context);
            item.setVisibility(View.VISIBLE);
            // The icon URL is passed through HelperClass.Encode_Url, and Glide loads it into the
            // button at 26 dp square.
            Glide.with(context).load(HelperClass.Encode_Url(floatMenuItems.get(i).GetPic()))
                    .override((int) ObjSlideMenu.pxFromDp(context, 26), (int) ObjSlideMenu.pxFromDp(context, 26))
                    .into(item);

            item.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_MENU_FLOT_BG", "f5363e")));
            item.setColorPressed(Color.parseColor("#" + pref.GetValue("COLOR_MENU_FLOT_BG", "f5363e")));
            item.setColorNormal(Color.parseColor("#" + pref.GetValue("COLOR_MENU_FLOT_BG", "f5363e")));
            item.setLabelText(floatMenuItems.get(i).GetTitle());

            item.setShowShadow(true);
            fb_menu.setButtonSpacing(10);
            fb_menu.addMenuButton(item);
            // The tag carries the menu item, so the shared click code reads it back from the view.
            // After the action runs, toggle(true) closes the menu with animation.
            item.setTag(floatMenuItems.get(i));
            item.setOnClickListener(view -> {
                ObjSlideMenuItem menuItem = (ObjSlideMenuItem) view.getTag();
                MenuActionManager actionManager = new MenuActionManager(getActivity());
                actionManager.action(menuItem);
                fb_menu.toggle(true);
            });
        }
        // Runs after the loop, so all newly added buttons are inside fb_menu when the fonts are
        // overridden.
        TFace.overrideFonts(context, fb_menu);
    }

    private void initFloatingMenu() {
        this.fb_menu.setMenuButtonColorNormal(Color.parseColor("#" + pref.GetValue("COLOR_MENU_FLOT_BG", "f5363e")));
        // Adds 1000 to the packed ARGB int, which shifts the low colour bits. For the default,
        // 0xFFF5363E becomes 0xFFF53A26.
        this.fb_menu.setMenuButtonColorPressed(Color.parseColor("#" + pref.GetValue("COLOR_MENU_FLOT_BG", "f5363e")) + 1000);
        this.fb_menu.setClosedOnTouchOutside(true);

        this.fb_menu.getMenuIconView().setImageResource(R.drawable.fab_add);

        // The icon shrinks to 0.2 scale over 50 ms, then grows back over 150 ms with overshoot.
        // When the grow starts, the icon becomes fab_add if the menu reports itself opened at that
        // moment, and fab_close otherwise.
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator scaleOutX =
                ObjectAnimator.ofFloat(fb_menu.getMenuIconView(), "scaleX", 1.0f, 0.2f);
        ObjectAnimator scaleOutY =
                ObjectAnimator.ofFloat(fb_menu.getMenuIconView(), "scaleY", 1.0f, 0.2f);

        ObjectAnimator scaleInX =
                ObjectAnimator.ofFloat(fb_menu.getMenuIconView(), "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleInY =
                ObjectAnimator.ofFloat(fb_menu.getMenuIconView(), "scaleY", 0.2f, 1.0f);

        scaleOutX.setDuration(50);
        scaleOutY.setDuration(50);

        scaleInX.setDuration(150);
        scaleInY.setDuration(150);
        scaleInX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                fb_menu.getMenuIconView().setImageResource(fb_menu.isOpened()
                        ? R.drawable.fab_add : R.drawable.fab_close);
            }
        });

        set.play(scaleOutX).with(scaleOutY);
        set.play(scaleInX).with(scaleInY).after(scaleOutX);
        set.setInterpolator(new OvershootInterpolator(2));

        this.fb_menu.setIconToggleAnimatorSet(set);

        // Hides the button without animation, then shows it animated after 400 ms. new Handler()
        // posts to the looper of the thread that runs this code.
        this.fb_menu.hideMenuButton(false);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                fb_menu.showMenuButton(true);

            }
        }, 400);
    }

    private void checkLoginRequired() {
        // pref_islogin2 defaults to false, so a missing flag counts as logged out. The user is
        // sent to customer login whenever ENTER_WITH_LOGIN is on, on every resume.
        if (setting.GetValue("ENTER_WITH_LOGIN", false) &&
                !pref.GetValue("pref_islogin2", false)) {
            ActionManager actionManager = new ActionManager(getActivity());
            actionManager.goCustomerLogin();
        }
    }

}
