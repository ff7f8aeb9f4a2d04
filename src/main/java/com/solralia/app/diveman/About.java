/*
 * Shows a static about screen: the layout is inflated after the locale is forced, and on each
 * resume the activity's action bar title is set to the author-screen string.
 */
package com.solralia.app.diveman;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class About extends Fragment {
    public About() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(""+getText(R.string.title_activity_author));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The locale is forced before inflating so that the layout's strings resolve in the locale
        // LanguageHelper sets.
        LanguageHelper.forceLocale(getContext());
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
    }
}
