/*
 * Holds shared static values: two version numbers, a click counter that other code can change, and
 * fixed identifier strings.
 */
package com.braveren.pokemongen2.database;

public class Info {
    public static int VERSION = 3;
    public static final int NUM_SHOW_ADS_TRUNGGIAN = 4;
    public static int COUNT_CLICK_ITEM_POKEMON = 0;
    public static final int APP_VERSION = 3;


    final public static String APP_ID     = "YOUR_ADMOB_APP_ID";

    final public static String APP_PACKAGE  = "com.genesis.pokemon.go.pokedex";
}
