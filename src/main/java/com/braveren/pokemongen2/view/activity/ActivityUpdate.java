/*
 * Shows the content text of an Update record passed in the intent extra "update", as sent by the
 * list screen's "more info" button, below a banner ad. The toolbar's up arrow returns to
 * ActivityListPokemon instead of simply finishing.
 */
package com.braveren.pokemongen2.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.braveren.pokemongen2.R;
import com.braveren.pokemongen2.model.Update;

public class ActivityUpdate extends AppCompatActivity {


    @BindView(R.id.ad_update_pokemon)
    AdView adBanner;
    @BindView(R.id.tvUpdate)
    TextView tvUpdate;
    Update update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        ButterKnife.bind(this);
        initContent();
        // This relies on the activity's theme providing an action bar; getSupportActionBar returns
        // null otherwise.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.update);
        initAds();
    }

    private void initContent() {
        // The activity must be started with extras holding a parcelable Update under "update";
        // without them this line throws.
        update = getIntent().getExtras().getParcelable("update");
        tvUpdate.setText(update.getContent());


    }

    /**
     * Uses the same test-device setup as the list screen's banner.
     */
    private void initAds() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("F207AA573EBDDDDB31A419F625F2652D")
                .addTestDevice("AB2280A84B9290F7BB4611EA70A12714")
                .build();
        adBanner.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean mReturn;
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent upIntent = new Intent(this, ActivityListPokemon.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, an ActivityListPokemon already in the task is
                // brought back and the activities above it, including this one, are finished.
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(upIntent);
                mReturn = true;
                break;
            default:
                // Other menu items fall through to the default handling.
                mReturn = super.onOptionsItemSelected(item);
                break;
        }
        return mReturn;

    }
}
