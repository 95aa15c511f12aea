/*
 * Starts the app through the package's launch intent on a wiped database, answers the storage
 * permission request as granted, then polls the main looper until the start screen launches the
 * list screen. It builds that screen from the captured intent and prints its toolbar title, tab
 * titles, current tab and up to eight rows, giving up after two minutes without the list screen.
 */
package com.braveren.pokemongen2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braveren.pokemongen2.database.DatabaseTest;
import com.braveren.pokemongen2.view.activity.ActivityListPokemon;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see the README), not a test: starts the app as Android would, answers the
 * permission prompt Allow, waits for the list screen and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Wiping the local database and instance makes the start screen load as on a first
        // install, not from an earlier run's copy.
        DatabaseTest.freshInstall();
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // The launcher entry names the start activity, so nothing here fixes which class that is.
        Intent launch = packageManager.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity luncher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + luncher.getClass().getSimpleName() + "; it asks for "
                + String.join(", ", shadowOf(luncher).getLastRequestedPermission().requestedPermissions));

        // Takes the permission prompt's intent out of the queue so the loop below does not see it.
        shadowOf(luncher).getNextStartedActivity(); // the prompt
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Granting first makes later permission checks agree with the result passed next, where
        // both entries report granted as Allow would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        luncher.onRequestPermissionsResult(11, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        System.out.println("Answered Allow; loading...");

        Intent next = null;
        long end = SystemClock.uptimeMillis() + 120_000;
        // Other started intents are taken and skipped until one names ActivityListPokemon.
        while (next == null || !next.getComponent().getClassName().equals(ActivityListPokemon.class.getName())) {
            if (SystemClock.uptimeMillis() > end) {
                throw new AssertionError("the list screen did not open");
            }
            // The sleep gives background loading time; idle then runs tasks posted to the main
            // thread before the started intents are checked.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(luncher).getNextStartedActivity();
        }
        // Robolectric records started intents without opening them, so the list screen is built
        // here from the captured one.
        ActivityListPokemon list = Robolectric.buildActivity(ActivityListPokemon.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("\n== " + list.getClass().getSimpleName() + " (start screen finishing: " + luncher.isFinishing() + ")");
        System.out.println("Toolbar: " + ((Toolbar) list.findViewById(R.id.toolbar)).getTitle());
        // The tab strip is the layout's first child; the cast below expects each tab in it to be a
        // TextView.
        ViewGroup tabs = (ViewGroup) ((SmartTabLayout) list.findViewById(R.id.tab)).getChildAt(0);
        StringBuilder titles = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.append(" [").append(((TextView) tabs.getChildAt(i)).getText()).append(']');
        }
        System.out.println(titles);
        ViewPager pager = list.findViewById(R.id.view_pager);
        System.out.println("Shown tab: " + pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        RecyclerView rows = pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.rv_pokemon);
        for (int i = 0; i < Math.min(8, rows.getChildCount()); i++) {
            System.out.println("  " + rowText(rows.getChildAt(i)));
        }
    }

    /**
     * Flattens a view to text: a TextView gives its text, any other view is cast to ViewGroup and
     * its children's texts are joined with two spaces and trimmed, e.g. "#150  Mewtwo  Psychic  CP
     * 100".
     */
    private static String rowText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(rowText(((ViewGroup) view).getChildAt(i))).append("  ");
        }
        return text.toString().trim();
    }
}
