/*
 * Robolectric tests of MainActivity's navigation: the start screen and default settings, and each
 * drawer item and home button opening its screen with its title. They also check that a recreated
 * activity keeps only one fragment for the current screen, and that Back closes an open drawer
 * before it finishes the activity.
 */
package com.solralia.app.diveman;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class MainActivityTest extends AppTest {

    @Test
    public void startsOnHomeWithDefaultSettingsAndNoPremium() {
        // A premium flag stored as true before start is still expected to read false afterwards.
        new DataMan().setBoolean(ctx, "premium", true);
        start();
        assertTrue(screen() instanceof Home);
        assertEquals("Dive calculator", title());
        DataMan data = new DataMan();
        assertEquals("en", data.getLang(ctx));
        assertEquals("metrics", data.getUnits(ctx));
        assertFalse(data.isPremium(ctx));
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        start();
        // The three arrays are parallel: index i gives the menu item, the expected fragment class
        // and the expected title. Home comes last, so the loop also checks the way back.
        int[] items = {R.id.menu_air, R.id.menu_nitrox, R.id.menu_trimix, R.id.menu_converter, R.id.menu_weight,
                R.id.menu_blender, R.id.menu_settings, R.id.menu_glossary, R.id.menu_home};
        Class<?>[] screens = {Air_tabs.class, Nitrox_tabs.class, Trimix_tabs.class, Converter.class, Weight.class,
                Blender.class, Settings.class, Glossary.class, Home.class};
        String[] titles = {"Air", "Nitrox", "Trimix", "Converter", "Weight", "Blender", "Settings", "Glossary",
                "Dive calculator"};
        for (int i = 0; i < items.length; i++) {
            nav(items[i]);
            // assertSame on the class demands the exact class, not a subclass.
            assertSame(screens[i], screen().getClass());
            assertEquals(titles[i], title());
        }
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        start();
        tap("Trimix");
        assertSame(Trimix_tabs.class, screen().getClass());
        assertEquals("Trimix", title());
        // Back returns to Home, where the About button can be tapped.
        a.onBackPressed();
        idle();
        tap("About");
        assertSame(About.class, screen().getClass());
        assertEquals("About", title());
    }

    @Test
    public void aRecreatedActivityShowsTheSameScreenAlone() {
        // The controller is kept because recreate needs it, and start() would not keep it.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        nav(R.id.menu_nitrox);
        a = c.recreate().get();
        idle();
        assertSame(Nitrox_tabs.class, screen().getClass());
        // Exactly one fragment means the saved screen was restored and not added a second time on
        // top.
        assertEquals(1, a.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void backClosesTheOpenDrawerFirst() {
        start();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        a.onBackPressed();
        for (int frame = 0; frame < 60; frame++) { // no screen draws here, so step the closing slide
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first Back only closed the drawer.
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // With the drawer shut, the next Back finishes the activity.
        assertTrue(a.isFinishing());
    }
}
