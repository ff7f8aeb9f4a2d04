/*
 * Glossary screen: a fragment that inflates a static layout in the stored app language and sets
 * the action bar title each time it resumes, adding no behaviour once the view exists.
 */
package com.solralia.app.diveman;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class Glossary extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LanguageHelper.forceLocale(getContext());
        return inflater.inflate(R.layout.fragment_glossary, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host to be an AppCompatActivity that has a support action bar.
        AppCompatActivity activity = (AppCompatActivity)getActivity();
        activity.getSupportActionBar().setTitle("" + getText(R.string.title_activity_glossary));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

}
