package com.braveren.pokemongen2.model;

/**
 * One evolution step: the Pokemon it leads to and the candy it costs.
 */
public class EvolveTo {
    private int candy;
    private Pokemon pokemon;

    public EvolveTo(int candy, Pokemon pokemon) {
        this.candy = candy;
        this.pokemon = pokemon;
    }

    public int getCandy() {
        return candy;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }
}
