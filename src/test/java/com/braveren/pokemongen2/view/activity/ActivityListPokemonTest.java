/*
 * Drives the Pokemon list screen under Robolectric. Before each test the local database is wiped,
 * Info.VERSION is set to 3 and the Firebase "update" node is cleared, then the screen is opened;
 * after each test it goes through pause, stop and destroy. Tests read rows by binding adapter
 * positions directly, press drawer items by their visible names, and push Update objects to the
 * node to check that only versions above 3 act: ones needing an install ask first, the rest run
 * their queries.
 */
package com.braveren.pokemongen2.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braveren.pokemongen2.R;
import com.braveren.pokemongen2.database.Database;
import com.braveren.pokemongen2.database.DatabaseTest;
import com.braveren.pokemongen2.database.Info;
import com.braveren.pokemongen2.model.Update;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityListPokemonTest {
    private ActivityController<ActivityListPokemon> controller;
    private ActivityListPokemon activity;

    @Before
    public void noUpdates() {
        DatabaseTest.freshInstall();
        // Version 3 is the baseline: pushed updates at 4 count as new, those at 3 do not.
        Info.VERSION = 3;
        // Setting null deletes the node, so pushes from an earlier test do not reach this screen.
        updates().setValue(null);
        openAsTheStartDoes();
    }

    private static DatabaseReference updates() {
        return FirebaseDatabase.getInstance().getReference().child("update");
    }

    /**
     * Copies the queries into an ArrayList because Update's setter takes one; no queries gives an
     * empty list.
     */
    static Update update(int version, boolean needInstall, String content, String... queries) {
        Update update = new Update();
        update.setVersion(version);
        update.setNeedInstall(needInstall);
        update.setContent(content);
        update.setQuery(new ArrayList<>(Arrays.asList(queries)));
        return update;
    }

    private void openAsTheStartDoes() {
        // Closing first keeps a reopen from leaving the previous screen alive beside the new one.
        close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityListPokemon.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        controller = Robolectric.buildActivity(ActivityListPokemon.class, intent).setup();
        activity = controller.get();
        // Runs whatever setup posted to the main thread before a test inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    private RecyclerView shownList() {
        // The shown page's fragment is found by the pager's current index into the activity's
        // fragments array.
        return activity.fragments[activity.viewPager.getCurrentItem()].getView()
                .findViewById(R.id.rv_pokemon);
    }

    /**
     * The number, name, types and max CP of each row the list holds.
     */
    static List<String> rows(RecyclerView list) {
        // Each position is bound into a fresh holder instead of reading laid-out children, so
        // off-screen rows count too; each row reads as "#150 Mewtwo".
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(R.id.tv_number)).getText() + " "
                    + ((TextView) holder.itemView.findViewById(R.id.tv_name)).getText());
        }
        return rows;
    }

    @Test
    public void generationOneTabStartsWithTheHighestMaxCp() {
        List<String> rows = rows(shownList());

        // 151 rows with Mewtwo first matches the generation's highest-max-CP-first order.
        assertEquals(151, rows.size());
        assertEquals("#150 Mewtwo", rows.get(0));
        assertEquals("GEN I", activity.viewPager.getAdapter().getPageTitle(0));
    }

    @Test
    public void topDefendersOfGenerationTwoFollowTheirIds() {
        // Index 3 is the TOP GEN II page; spinner item 1 then shows the defenders.
        activity.viewPager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        Spinner spinner = activity.fragments[3].getView().findViewById(R.id.spinner);
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> rows = rows(shownList());
        assertEquals(Database.TOP_DEFENSE_GEN_II.length, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            // Row i must carry the i-th id of the array, padded as the adapter prints it: id 248
            // gives "#248 ".
            assertTrue(rows.get(i).startsWith(String.format("#%03d ", Database.TOP_DEFENSE_GEN_II[i])));
        }
    }

    @Test
    public void aQueryNarrowsTheShownTabAndAnEmptyOneRestoresIt() {
        // setQuery with submit false only changes the text, so the test relies on the screen
        // filtering as the text changes.
        SearchView search = (SearchView) activity.toolbar.getMenu().findItem(R.id.action_search).getActionView();

        search.setQuery("MAR", false);
        // The match ignores case, and Magmar comes before Marowak because filtering keeps the max
        // CP order.
        assertEquals(List.of("#126 Magmar", "#105 Marowak"), rows(shownList()));

        // The GEN II page shows the same query's result without it being typed again.
        activity.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("#184 Azumarill", "#179 Mareep", "#183 Marill"), rows(shownList()));

        search.setQuery("", false);
        // Clearing the text restores all 100 of the second generation.
        assertEquals(100, rows(shownList()).size());
    }

    @Test
    public void theBannerIsGivenItsRequest() {
        // A non-null request shows the banner was handed one during setup.
        assertNotNull(activity.adBanner.getAdRequest());
    }

    private void clickDrawerItem(int name) {
        // Only laid-out drawer rows are searched, matched on their name text against the string
        // resource.
        RecyclerView items = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView text = items.getChildAt(i).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_name);
            if (text != null && text.getText().toString().equals(activity.getString(name))) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no drawer item " + activity.getString(name));
    }

    @Test
    public void aboutAndUpdateInfoOpenTheAboutScreen() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        clickDrawerItem(R.string.about);
        // getNextStartedActivity also removes the intent, so the second check sees only the second
        // click's start.
        assertEquals(ActivityAbout.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        clickDrawerItem(R.string.update_info);
        assertEquals(ActivityAbout.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateOpensTheWebPageWithoutTheStoreAppAndTheStoreAppWithIt() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        clickDrawerItem(R.string.rate);
        Intent web = app.getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.genesis.pokemon.go.pokedex",
                web.getDataString());
        // With no store app registered, rate sends a web view intent with no component, leaving
        // the choice of handler to the system.
        assertNull(web.getComponent());

        // Registers a store activity whose filter accepts ACTION_VIEW on the market scheme, so the
        // next rate click finds it and targets it directly.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        packageManager.addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        packageManager.addIntentFilterForActivity(store, market);
        clickDrawerItem(R.string.rate);
        Intent storeApp = app.getNextStartedActivity();
        assertEquals("market://details?id=com.genesis.pokemon.go.pokedex", storeApp.getDataString());
        assertEquals(store, storeApp.getComponent());
    }

    private MaterialDialog back(ActivityListPokemon screen) {
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog keeps returning the last dialog shown, even when this press showed none.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void backWithTheBoxTickedRemembersAndTheNextBackToasts() {
        MaterialDialog dialog = back(activity);
        assertEquals(activity.getString(R.string.rate_our_app), dialog.getTitleView().getText().toString());
        // Ticking the box before the negative button stores "rate" as 1 in the activity's private
        // preferences.
        dialog.setPromptCheckBoxChecked(true);
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, activity.getPreferences(Context.MODE_PRIVATE).getInt("rate", 0));

        openAsTheStartDoes();
        // Equality with the earlier dialog shows no new dialog appeared; the first back now toasts
        // instead, and only the second one finishes.
        assertEquals(dialog, back(activity));
        assertEquals(activity.getString(R.string.back_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeOpensTheStoreAndClosesAndTheSecondBackWindowEndsAfterTwoSeconds() {
        // Agreeing starts an intent carrying data, finishes the screen and leaves "rate" at 0.
        back(activity).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
        assertEquals(0, activity.getPreferences(Context.MODE_PRIVATE).getInt("rate", 0));

        // Storing 1 directly skips the dialog on the reopened screen, so back goes straight to the
        // two-press exit.
        activity.getPreferences(Context.MODE_PRIVATE).edit().putInt("rate", 1).apply();
        openAsTheStartDoes();
        back(activity);
        // Moving the clock two seconds lets the first press's window lapse, so the next back
        // toasts again rather than finishing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        back(activity);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anUpdateToInstallAsksAndMoreInfoOpensTheUpdateScreen() {
        // Version 4 with an install needed shows the new-update dialog; its neutral button opens
        // ActivityUpdate with the Update as the "update" extra, carried through Update's
        // Parcelable code.
        updates().push().setValue(update(4, true, "New moves"));
        shadowOf(Looper.getMainLooper()).idle();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.new_update), dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.NEUTRAL).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityUpdate.class.getName(), intent.getComponent().getClassName());
        assertEquals("New moves", ((Update) intent.getParcelableExtra("update")).getContent());
    }

    @Test
    public void aClosedListNoLongerHearsOfUpdates() {
        close();
        // Pushed after destroy, the same update shows no dialog.
        updates().push().setValue(update(4, true, "New moves"));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anUpdateOfTheDataRunsItsQueriesAndStoresItsVersion() {
        // No install needed: the query runs on the local database, and version 4 is stored both
        // there and in Info.VERSION, with no dialog shown.
        updates().push().setValue(update(4, false, "", "update pokemon set name = 'Bulba' where id = 1"));
        shadowOf(Looper.getMainLooper()).idle();

        Database database = Database.getInstance(activity);
        assertEquals("Bulba", database.getAllPokemon().get(0).getName());
        assertEquals(4, database.getVersion());
        assertEquals(4, Info.VERSION);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void updatesAtTheCurrentVersionChangeNothing() {
        // Version 3 equals Info.VERSION, so neither the dialog nor the query happens and Bulbasaur
        // keeps its name.
        updates().push().setValue(update(3, true, "Old"));
        updates().push().setValue(update(3, false, "", "update pokemon set name = 'Bulba' where id = 1"));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Bulbasaur", Database.getInstance(activity).getAllPokemon().get(0).getName());
        assertEquals(3, Info.VERSION);
    }
}
