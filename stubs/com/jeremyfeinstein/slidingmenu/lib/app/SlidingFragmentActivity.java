/*
 * Stand-in for the sliding-menu library's SlidingFragmentActivity: an ActionBarSherlock fragment
 * activity whose content is a SlidingMenu. setBehindContentView puts a view in the menu behind,
 * setContentView puts the layout on the sliding layer above.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {
    private SlidingMenu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menu = new SlidingMenu(this);
    }

    public void setBehindContentView(View view) {
        menu.setMenu(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        menu.setContent(view);
        super.setContentView(menu);
    }

    public SlidingMenu getSlidingMenu() {
        return menu;
    }

    public void showMenu() {
        menu.showMenu();
    }

    public void toggle() {
        menu.toggle();
    }
}
