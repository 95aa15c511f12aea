/*
 * Holds one Pokemon's stats and its related lists: types, moves, best moves, the types it is weak
 * and strong against, its family's ids and its evolution steps. Each list setter stores the
 * caller's list itself and each getter hands that same list back, so changing the list afterwards
 * changes the Pokemon. Evolution steps nest: each EvolveTo names a Pokemon with its own evolve
 * list, and an empty list ends the chain.
 */
package com.braveren.pokemongen2.model;

import java.util.ArrayList;

public class Pokemon {
    private int id;
    private String name;
    private String rank;
    /**
     * Shown rounded: RVAdapter prints 3144.6 as "CP 3145". The generation lists are expected to
     * come ordered by it, highest first.
     */
    private float cpmax;
    private int cpperup;
    private int attack;
    private int defense;
    private int stamina;
    private float capturerate;
    private float fleerate;
    private float weight;
    private float height;
    private ArrayList<Type> types;
    private ArrayList<Move> moves;
    private ArrayList<Move> bestMovesOffensive;
    private ArrayList<Move> bestMovesDefense;
    private ArrayList<Type> weakAgainst;
    private ArrayList<Type> strongAgainst;
    /**
     * Ids of the members of this Pokemon's evolution family, in order.
     */
    private ArrayList<Integer> evolution;
    private ArrayList<EvolveTo> evolve;

    /**
     * RVAdapter splits generations on this id: 1 to 151 is the first, anything above 151 the
     * second.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public float getCpmax() {
        return cpmax;
    }

    public void setCpmax(float cpmax) {
        this.cpmax = cpmax;
    }

    public void setCpperup(int cpperup) {
        this.cpperup = cpperup;
    }

    public void setAttack(int attack) {
        this.attack = attack;
    }

    public void setDefense(int defense) {
        this.defense = defense;
    }

    public void setStamina(int stamina) {
        this.stamina = stamina;
    }

    public void setCapturerate(float capturerate) {
        this.capturerate = capturerate;
    }

    public void setFleerate(float fleerate) {
        this.fleerate = fleerate;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * RVAdapter reads each type's name and joins them with " / ", e.g. "Grass / Poison".
     */
    public ArrayList<Type> getTypes() {
        return types;
    }

    public void setTypes(ArrayList<Type> types) {
        this.types = types;
    }

    public ArrayList<Move> getMoves() {
        return moves;
    }

    public void setMoves(ArrayList<Move> moves) {
        this.moves = moves;
    }

    public void setBestMovesOffensive(ArrayList<Move> bestMovesOffensive) {
        this.bestMovesOffensive = bestMovesOffensive;
    }

    public void setBestMovesDefense(ArrayList<Move> bestMovesDefense) {
        this.bestMovesDefense = bestMovesDefense;
    }

    public void setWeakAgainst(ArrayList<Type> weakAgainst) {
        this.weakAgainst = weakAgainst;
    }

    public void setStrongAgainst(ArrayList<Type> strongAgainst) {
        this.strongAgainst = strongAgainst;
    }

    public void setEvolution(ArrayList<Integer> evolution) {
        this.evolution = evolution;
    }

    /**
     * DatabaseTest walks Ivysaur's list to reach Venusaur, so a returned step's Pokemon already
     * carries its own steps.
     */
    public ArrayList<EvolveTo> getEvolve() {
        return evolve;
    }

    public void setEvolve(ArrayList<EvolveTo> evolve) {
        this.evolve = evolve;
    }
}
