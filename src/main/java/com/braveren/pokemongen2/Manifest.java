/*
 * Exposes one permission name as a constant string in a nested class.
 */
package com.braveren.pokemongen2;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.genesis.pokemon.go.pokedex.permission.C2D_MESSAGE";
    }
}
