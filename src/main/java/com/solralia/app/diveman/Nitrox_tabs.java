/*
 * Nitrox screen: passes the Nitrox title and three tab titles to Tabs, and builds Nitrox_mod,
 * Nitrox_ead or Nitrox_bestmix by position.
 */
package com.solralia.app.diveman;

import androidx.fragment.app.Fragment;

public class Nitrox_tabs extends Tabs {

    public Nitrox_tabs() {
        super(R.string.title_activity_nitrox, R.string.tab_mod, R.string.tab_ead, R.string.tab_bestmix);
    }

    @Override
    protected Fragment createPage(int position) {
        switch (position) {
            case 0: return new Nitrox_mod();
            case 1: return new Nitrox_ead();
            // Position 2 and any other position land here.
            default: return new Nitrox_bestmix();
        }
    }
}
