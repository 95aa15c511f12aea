/*
 * Holds one move's figures and its single Type, each written through a setter; getMove is the sole
 * getter, so the name is the only value callers can read back from a Move.
 */
package com.braveren.pokemongen2.model;

public class Move {
    private int id;
    private String move;
    private int damage;
    private float cd;
    private float eps;
    private float dps;
    private int energy;
    private float dw;
    /**
     * A single Type, where Pokemon keeps a list of types.
     */
    private Type type;

    public void setId(int id) {
        this.id = id;
    }

    public String getMove() {
        return move;
    }

    public void setMove(String move) {
        this.move = move;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public void setCd(float cd) {
        this.cd = cd;
    }

    public void setEps(float eps) {
        this.eps = eps;
    }

    public void setDps(float dps) {
        this.dps = dps;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public void setDw(float dw) {
        this.dw = dw;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
