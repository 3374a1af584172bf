package com.mivanix.FeaturesZone.MainPage.Views.Frg.Page;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

// the base of the app's pages: keeps the action bar and drawer views a page hands it
public class Page extends Fragment {
    protected LinearLayout actionBarLeft;
    protected LinearLayout actionBarCenter;
    protected LinearLayout actionBarRight;
    protected DrawerLayout drawerLayout;
    protected RelativeLayout leftView;
    protected RelativeLayout rightView;

    // the main page has nothing to set up (it passes null, null)
    public void setup(Object arg1, Object arg2) {
    }

    public void initActionBar(LinearLayout left, LinearLayout center, LinearLayout right) {
        actionBarLeft = left;
        actionBarCenter = center;
        actionBarRight = right;
    }

    public void initDrawerViews(DrawerLayout drawer, RelativeLayout left, RelativeLayout right) {
        drawerLayout = drawer;
        leftView = left;
        rightView = right;
    }

    public void toogleLeftView() {
        toogle(leftView);
    }

    public void toogleRightView() {
        toogle(rightView);
    }

    private void toogle(View drawer) {
        if (drawerLayout.isDrawerOpen(drawer)) {
            drawerLayout.closeDrawer(drawer);
        } else {
            drawerLayout.openDrawer(drawer);
        }
    }
}
