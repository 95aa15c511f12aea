package com.braveren.pokemongen2.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.braveren.pokemongen2.view.fragment.FragmentListPokemon;

/**
 * The list screen's pages, in the order given; the generation lists can be filtered by name.
 */
public class ViewPagerListPokemonAdapter extends FragmentPagerAdapter {
    private Fragment[] fragments;
    String titles[] = {"GEN I", "GEN II", "TOP GEN I", "TOP GEN II"};

    public ViewPagerListPokemonAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * Filters the generation list at this position by name; the other pages have no filter.
     */
    public void filter(int position, String query) {
        if (fragments[position] instanceof FragmentListPokemon) {
            ((FragmentListPokemon) fragments[position]).filter(query);
        }
    }

    public void clearFilter(int position) {
        filter(position, "");
    }
}
