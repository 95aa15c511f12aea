/*
 * Robolectric tests of the launch screen's storage-permission flow. Each test builds the activity,
 * checks whether it asked for storage, explained why or went ahead, and then whether it loaded the
 * Pokémon list and moved on. The asynchronous load runs inline, and its results arrive when the
 * main looper is idled.
 */
package com.braveren.pokemongen2.view.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.braveren.pokemongen2.database.Database;
import com.braveren.pokemongen2.database.DatabaseTest;
import com.braveren.pokemongen2.database.Info;
import com.braveren.pokemongen2.R;
import com.braveren.pokemongen2.model.Pokemon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityLuncherTest {
    /**
     * Both storage permissions, in the order the activity is expected to request them;
     * assertArrayEquals compares this order too.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void freshInstall() {
        DatabaseTest.freshInstall();
        // Clears the static list so that a load from an earlier test cannot satisfy or break this
        // one's assertions.
        Database.pokemons = null;
        // Runs each AsyncTask's background work on the calling thread, so the whole load finishes
        // within onRequestPermissionsResult plus one looper idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void withoutStorageItAsksAndStays() {
        ActivityLuncher activity = Robolectric.buildActivity(ActivityLuncher.class).setup().get();

        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Only the prompt opens: no loader is drawn and the list screen does not start.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivity().getAction());
        // A second read returns null when nothing else was started after the prompt.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An empty root shows that no loader view was added.
        assertEquals(0, activity.root.getChildCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deniedOnceItSaysWhyAndAsksAgain() {
        // Makes the rationale check return true, as it would after an earlier denial, so the
        // activity should both show its reason and request again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ActivityLuncher activity = Robolectric.buildActivity(ActivityLuncher.class).setup().get();

        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(activity.getString(R.string.storage_rationale), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allowedInThePromptItLoadsEveryPokemonAndOpensTheList() {
        ActivityLuncher activity = Robolectric.buildActivity(ActivityLuncher.class).setup().get();
        // Consumes the permission-prompt intent so that the next read gives the screen opened
        // after loading.
        shadowOf(activity).getNextStartedActivity();
        // Calling the callback does not change the grant state, so the shadow application is
        // granted too; this lets the activity's own permission check pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(11, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Delivers the tasks posted to the main looper, such as the loader's progress and the
        // task's completion.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(100f, activity.loader.getPercentage(), 0f);
        assertEquals(251, Database.pokemons.size());
        // Ids must run 1 to 251 in list order, so entry i has id i + 1, and each one must have at
        // least one type and one move.
        for (int i = 0; i < 251; i++) {
            Pokemon pokemon = Database.pokemons.get(i);
            assertEquals(i + 1, pokemon.getId());
            assertFalse(pokemon.getTypes().isEmpty());
            assertFalse(pokemon.getMoves().isEmpty());
        }
        // The bundled database holds version 1: the start raises it to 3.
        assertEquals(3, Info.VERSION);
        assertEquals(3, Database.getInstance(activity).getVersion());
        assertEquals(ActivityListPokemon.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The launcher finishes itself once the list screen is started.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedInThePromptNothingLoads() {
        ActivityLuncher activity = Robolectric.buildActivity(ActivityLuncher.class).setup().get();
        shadowOf(activity).getNextStartedActivity();
        // No grantPermissions call here, so both the callback and the package state report a
        // denial.
        activity.onRequestPermissionsResult(11, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, activity.root.getChildCount());
        assertNull(Database.pokemons);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
