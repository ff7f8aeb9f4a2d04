/*
 * Trimix screen with two tabs: position 0 builds Trimix_end and every other position builds
 * Trimix_bestmix.
 */
package com.solralia.app.diveman;

import androidx.fragment.app.Fragment;

public class Trimix_tabs extends Tabs {

    public Trimix_tabs() {
        super(R.string.title_activity_trimix, R.string.tab_end, R.string.tab_bestmix);
    }

    @Override
    protected Fragment createPage(int position) {
        return position == 0 ? new Trimix_end() : new Trimix_bestmix();
    }
}
