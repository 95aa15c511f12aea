/*
 * Builds small fixed lists of Pokemon, types and moves in memory, with no database access.
 * getGen_I fills and stores the static GEN_I list, while getGen_II only returns GEN_II, which
 * nothing in this class assigns.
 */
package com.braveren.pokemongen2.database;

import com.braveren.pokemongen2.model.Move;
import com.braveren.pokemongen2.model.Pokemon;
import com.braveren.pokemongen2.model.Type;

import java.util.ArrayList;

public class PokemonHelper {
    public static ArrayList<Pokemon> GEN_I;
    public static ArrayList<Pokemon> GEN_II;

    /**
     * Each call replaces GEN_I with a new list of n entries that all share one types list, so
     * editing that list changes every entry; n of zero or less gives an empty list.
     */
    public static ArrayList<Pokemon> getGen_I(int n){
        GEN_I = new ArrayList<Pokemon>();
        ArrayList<Type> types = new ArrayList<Type>();
        types.add(new Type("Water")); types.add(new Type("Fire")); types.add(new Type("Dragon"));
        for(int i = 0; i < n; i++){
            Pokemon a = new Pokemon();
            a.setId(248);
            a.setTypes(types);
            a.setName("Tyranitar");
            a.setCpmax(3196f);
            GEN_I.add(a);
        }
        return GEN_I;
    }

    /**
     * Returns null unless other code has stored a list in GEN_II.
     */
    public static ArrayList<Pokemon> getGen_II(){
        return GEN_II;
    }

    /**
     * Builds a new list on each call, so editing it does not affect later calls.
     */
    public static ArrayList<Type> getTypes(){
        ArrayList<Type> types = new ArrayList<>();
        Type t = new Type("Dragon");
        types.add(t);
        t = new Type("Dark");
        types.add(t);
        t = new Type("Fire");
        types.add(t);
        t = new Type("Water");
        types.add(t);
        return types;
    }

    /**
     * Sets only name, type and damage on each Move; the other fields keep the values from Move's
     * constructor.
     */
    public static ArrayList<Move> getQuickMoves(){
        ArrayList<Move> moves = new ArrayList<>();
        Move m = new Move();
        m.setMove("Bug Bite");
        m.setType(new Type("Bug"));
        m.setDamage(5);
        moves.add(m);

        m = new Move();
        m.setMove("Fury Cutter");
        m.setType(new Type("Bug"));
        m.setDamage(3);
        moves.add(m);

        return moves;
    }

    public static ArrayList<Move> getSpecialMoves(){
        ArrayList<Move> moves = new ArrayList<>();
        Move m = new Move();
        m.setMove("Cross Poison");
        m.setType(new Type("Poison"));
        m.setEnergy(4);
        m.setDamage(25);
        moves.add(m);

        m = new Move();
        m.setMove("Solar Beam");
        m.setType(new Type("Grass"));
        m.setEnergy(1);
        m.setDamage(120);
        moves.add(m);

        m = new Move();
        m.setMove("X-Scissor");
        m.setType(new Type("Bug"));
        m.setEnergy(3);
        m.setDamage(35);
        moves.add(m);

        return moves;
    }

    /**
     * Builds Bug Bite and Solar Beam again as new objects, so they share nothing with the other
     * lists.
     */
    public static ArrayList<Move> getBestDamage(){
        ArrayList<Move> moves = new ArrayList<>();
        Move m = new Move();
        m.setMove("Bug Bite");
        m.setType(new Type("Bug"));
        m.setDamage(5);
        moves.add(m);
        m = new Move();
        m.setMove("Solar Beam");
        m.setType(new Type("Grass"));
        m.setEnergy(1);
        m.setDamage(120);
        moves.add(m);

        return moves;
    }
}
