/*
 * Base class for the tabbed screens. A subclass passes its title and tab title resource ids to the
 * constructor and builds each page in createPage. onViewCreated puts a FragmentStateAdapter on the
 * ViewPager2, with one page per tab title. It then ties the TabLayout to the pager with
 * TabLayoutMediator, which labels each tab from tabTitles by position.
 */
package com.solralia.app.diveman;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * A screen of calculator pages under tabs: a TabLayout over a ViewPager2. Subclasses give the
 * title, the tab titles and the page for each position.
 */
public abstract class Tabs extends Fragment {

    private final int title;
    private final int[] tabTitles;

    Tabs(int title, int... tabTitles) {
        this.title = title;
        this.tabTitles = tabTitles;
    }

    /**
     * Called with positions 0 up to tabTitles.length - 1, and each call must return a new
     * fragment, because the adapter keeps and owns the pages it receives.
     */
    protected abstract Fragment createPage(int position);

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("" + getText(title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LanguageHelper.forceLocale(getContext());
        return inflater.inflate(R.layout.fragment_tabs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewPager2 pager = view.findViewById(R.id.pager);
        // Passing this makes the pages child fragments of this screen, tied to its lifecycle.
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return createPage(position);
            }

            @Override
            public int getItemCount() {
                // The page count and the tab count both come from tabTitles, so they always match.
                return tabTitles.length;
            }
        });
        new TabLayoutMediator(view.findViewById(R.id.tabs), pager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                        tab.setText(tabTitles[position]);
                    }
                }).attach();
    }
}
