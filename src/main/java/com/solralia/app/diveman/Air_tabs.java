/*
 * Air screen: passes the Air title and three tab titles to Tabs, and builds the Divetime, Sacrmv
 * or Rockbottom page for each tab position.
 */
package com.solralia.app.diveman;

import androidx.fragment.app.Fragment;

public class Air_tabs extends Tabs {

    public Air_tabs() {
        super(R.string.title_activity_air, R.string.tab_divetime, R.string.tab_sacrmv, R.string.tab_rockbottom);
    }

    @Override
    protected Fragment createPage(int position) {
        switch (position) {
            case 0: return new Divetime();
            case 1: return new Sacrmv();
            // Position 2 falls here, and so would any other position, but Tabs only asks for
            // positions below the three titles given.
            default: return new Rockbottom();
        }
    }
}
