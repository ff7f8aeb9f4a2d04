/*
 * Start screen fragment that inflates the home layout and sets the action bar title to the main
 * title.
 */
package com.solralia.app.diveman;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Start screen: one button per section, each calling MainActivity's go* handler through
 * android:onClick.
 */
public class Home extends Fragment {

    /**
     * The title is set on every resume, not once at creation, so coming back here with Back
     * restores it after another screen set its own title.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("" + getText(R.string.title_activity_main));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs before inflation, so the layout is built only after it has acted on this
        // context.
        LanguageHelper.forceLocale(getContext());
        return inflater.inflate(R.layout.fragment_home, container, false);
    }
}
