/*
 * Robolectric test of the screen that publishes an update entry under the shared "update" node and
 * can skip to the launch screen. A listener on that node records each child as an Update, and the
 * assertions run only after the main looper is idled, because changes are delivered through it.
 */
package com.braveren.pokemongen2.view.activity;

import android.os.Looper;

import com.braveren.pokemongen2.model.Update;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityPushUpdateTest {

    @Test
    public void updatePushesItsEntryAndSkipOpensTheStartScreen() {
        DatabaseReference updates = FirebaseDatabase.getInstance().getReference().child("update");
        // Empties the node so that entries pushed by other tests in the same process are not
        // counted.
        updates.setValue(null);
        final List<Update> seen = new ArrayList<>();
        updates.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each delivery is a full snapshot of the node, so the list is rebuilt rather than
                // added to.
                seen.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    seen.add(child.getValue(Update.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        ActivityPushUpdate activity = Robolectric.buildActivity(ActivityPushUpdate.class).setup().get();

        activity.btn.performClick();
        // Runs the posted listener callbacks, which only then fill the seen list.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one child means the click pushed a single entry into a node that started empty.
        assertEquals(1, seen.size());
        assertEquals(3, seen.get(0).getVersion());
        assertTrue(seen.get(0).isNeedInstall());
        assertTrue(seen.get(0).getContent().startsWith("Update All Pokemon Gen II"));
        assertEquals("Đã push", ShadowToast.getTextOfLatestToast());

        // Skip starts the launch screen, checked by its class name.
        activity.btnSkip.performClick();
        assertEquals(ActivityLuncher.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
