/*
 * Base class for the UI tests. Each test builds MainActivity with Robolectric and then acts
 * through these helpers, which find views by id or by label in the current activity. start or
 * restart must run first, because every helper reads the field a. The helpers that cause work
 * (nav, tab, click, tap) drain the main looper afterwards, so fragment transactions and posted
 * tasks finish before assertions run; type and choose do not drain it.
 */
package com.solralia.app.diveman;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Drives MainActivity as a user does: drawer items, buttons, tabs and typed text. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The application context, used to read and write stored settings through DataMan before or
     * between starts.
     */
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Replaced on every start or restart, so views taken from an earlier instance must not be
     * kept.
     */
    MainActivity a;

    void start() {
        // setup() takes the activity through create, start, resume and becoming visible.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /** Follows the activity's own restart to the instance it started. */
    void restart() {
        // Builds the new activity from the Intent the current one last started, so that Intent's
        // extras and flags carry over.
        a = Robolectric.buildActivity(MainActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    void nav(int menuId) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(menuId, 0);
        idle();
    }

    void tab(int position) {
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(position).select();
        idle();
    }

    Fragment screen() {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
    }

    String title() {
        return a.getSupportActionBar().getTitle().toString();
    }

    void type(int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks an entry of a spinner, as a user picks it from the list. */
    void choose(int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
    }

    void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Taps the view showing this text, as a user taps a labelled button. */
    void tap(String label) {
        View v = find(a.getWindow().getDecorView(), label);
        v.performClick();
        idle();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the label exactly, or
     * null; a null result makes tap throw NullPointerException.
     */
    private static View find(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
