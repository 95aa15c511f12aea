package com.braveren.pokemongen2.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braveren.pokemongen2.R;
import com.braveren.pokemongen2.database.Database;
import com.braveren.pokemongen2.view.adapter.RVAdapter;

/**
 * The Pokemon of one generation, highest max CP first, filtered by the search's query.
 */
public class FragmentListPokemon extends Fragment {

    @BindView(R.id.rv_pokemon)
    RecyclerView mRecyclerView;

    @BindView(R.id.spinner)
    Spinner spinner;

    private RVAdapter.PokemonAdapter adapter;

    private String query = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_pokemon, container, false);
        ButterKnife.bind(this, view);

        // The spinner chooses between the top lists, which this page does not show.
        spinner.setVisibility(View.GONE);
        int gen = getArguments().getInt("gen");
        adapter = new RVAdapter.PokemonAdapter(getContext(),
                gen == 1 ? Database.getGen_I(getContext()) : Database.getGen_II(getContext()), gen);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        filter(query);
        return view;
    }

    /**
     * Kept for when the list is made again; an empty query shows the whole generation.
     */
    public void filter(String query) {
        this.query = query;
        if (adapter == null) {
            return;
        }
        if (query.isEmpty()) {
            adapter.clearFilter();
        } else {
            adapter.filter(query);
        }
    }

    public static FragmentListPokemon getInstance(int gen) {
        FragmentListPokemon fragment = new FragmentListPokemon();

        Bundle bundle = new Bundle();
        bundle.putInt("gen", gen);
        fragment.setArguments(bundle);

        return fragment;
    }
}
