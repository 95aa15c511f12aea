/*
 * Shows Pokemon loaded from Database in a RecyclerView, with a spinner that ranks them by attack
 * or by defense for one generation. getInstance stores the generation in the arguments Bundle
 * under "gen". onCreateView inflates the layout, binds the views with ButterKnife, then calls
 * initView. initView reads that generation back, builds the adapter and wires the spinner, so each
 * selection calls the matching adapter method with the stored generation.
 */
package com.braveren.pokemongen2.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braveren.pokemongen2.R;
import com.braveren.pokemongen2.database.Database;
import com.braveren.pokemongen2.model.Pokemon;
import com.braveren.pokemongen2.view.adapter.RVAdapter;

import java.util.ArrayList;

public class FragmentListTopPokemon extends Fragment {

    private ArrayList<Pokemon> listPokemons;

    @BindView(R.id.rv_pokemon)
    RecyclerView mRecyclerView;

    @BindView(R.id.spinner)
    Spinner spinner;

    private RVAdapter.PokemonAdapter adapter;

    /**
     * Spinner positions index this array: position 0 leads to setTopAttack and position 1 to
     * setTopDefense in the listener below.
     */
    String arr[] = {"TOP ATTACKERS", "TOP DEFENDER"};

    private int gen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.fragment_list_pokemon, container, false);

         // Binding must come before initView, which uses mRecyclerView and spinner.
         ButterKnife.bind(this, view);

         initView();
         return view;
    }

    public void initView(){
        // Relies on the fragment having been built through getInstance, which puts this key into
        // the arguments.
        gen = getArguments().getInt("gen");

        listPokemons = Database.getPokemons(getContext());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter is kept in a field so the spinner listener can reorder the same list later.
        adapter = new RVAdapter.PokemonAdapter(getContext(), listPokemons, 0);

        mRecyclerView.setAdapter(adapter);

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
                getContext(), android.R.layout.simple_spinner_dropdown_item, arr);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                switch (position){
                    case 0:
                        adapter.setTopAttack(gen);
                        break;
                    case 1:
                        adapter.setTopDefense(gen);
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Asks for the first entry, top attackers, as the starting choice.
        spinner.setSelection(0);
    }

    public static FragmentListTopPokemon getInstance(int gen){
        FragmentListTopPokemon fragment = new FragmentListTopPokemon();

        Bundle bundle = new Bundle();
        bundle.putInt("gen", gen);
        fragment.setArguments(bundle);

        return fragment;

    }
}
