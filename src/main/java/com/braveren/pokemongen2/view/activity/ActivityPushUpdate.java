/*
 * Gives a two-button screen for publishing update records: one button builds an Update with
 * needInstall true, a content text, version 3 and an empty query list, and pushes it under the
 * Firebase "update" node that ActivityListPokemon listens to. The other button opens
 * ActivityLuncher.
 */
package com.braveren.pokemongen2.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.braveren.pokemongen2.R;
import com.braveren.pokemongen2.model.Update;

import java.util.ArrayList;

public class ActivityPushUpdate extends AppCompatActivity {
    @BindView(R.id.btnUpdate)
    Button                btn;
    @BindView(R.id.btnSkip)
    Button                btnSkip;
    private DatabaseReference mFirebaseDatabaseReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_update);
        ButterKnife.bind(this);
        MultiDex.install(this);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateQuery();
            }
        });
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityPushUpdate.this, ActivityLuncher.class);
                startActivity(intent);
            }
        });
    }

    private void updateQuery() {
        // The list stays empty because an install record is only shown as a prompt, and its
        // queries are never run.
        ArrayList<String> query = new ArrayList<>();
        Update update = new Update();
        update.setNeedInstall(true);
        update.setContent("Update All Pokemon Gen II:\n" +
                "- TYRANITAR\n" +
                "- HO-OH\n" +
                "- AMPHAROS\n" +
                "- LUGIA\n" +
                "- CELEBI\n" +
                "- ENTEI\n" +
                "- RAIKOU\n" +
                "and more...");
        // Only clients whose Info.VERSION is below 3 act on this record.
        update.setVersion(3);

        update.setQuery(query);
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        // push() adds a new uniquely keyed child, so each click adds another record instead of
        // replacing an earlier one.
        mFirebaseDatabaseReference.child("update").push().setValue(update);

        // The toast shows right after the write is requested, not after the server confirms it.
        Toast.makeText(this, "Đã push", Toast.LENGTH_SHORT).show();

    }

}
