/*
 * Robolectric tests of the screen that shows one update, and of the update's parcel round trip.
 * The update comes from the list-screen test's helper, whose arguments are the version, the
 * install flag, the content and any query strings.
 */
package com.braveren.pokemongen2.view.activity;

import android.content.Intent;
import android.os.Parcel;

import com.braveren.pokemongen2.R;
import com.braveren.pokemongen2.model.Update;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityUpdateTest {

    @Test
    public void showsTheUpdateWithItsBannerAndUpReturnsToTheList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityUpdate.class)
                .putExtra("update", ActivityListPokemonTest.update(4, true, "New moves"));
        ActivityUpdate activity = Robolectric.buildActivity(ActivityUpdate.class, intent).setup().get();

        assertEquals("New moves", activity.tvUpdate.getText().toString());
        assertEquals(activity.getString(R.string.update), activity.getSupportActionBar().getTitle());
        // A non-null request shows that the banner's loadAd was called while the screen was set
        // up.
        assertNotNull(activity.adBanner.getAdRequest());
        // clickMenuItem returns true only when the activity handled the home item.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityListPokemon.class.getName(), up.getComponent().getClassName());
        // Masking keeps only the clear-top bit, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void anUpdateKeepsEveryFieldThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        ActivityListPokemonTest.update(5, true, "Content", "a", "b").writeToParcel(parcel, 0);
        // Rewinds the parcel so that reading starts where writing began; otherwise it would start
        // at the end of the data.
        parcel.setDataPosition(0);
        Update update = Update.CREATOR.createFromParcel(parcel);

        assertEquals(5, update.getVersion());
        assertTrue(update.isNeedInstall());
        assertEquals("Content", update.getContent());
        assertEquals(Arrays.asList("a", "b"), update.getQuery());
    }
}
