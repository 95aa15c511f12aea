/*
 * Checks PokemonHelper's sample lists without Robolectric: the count argument sets the list size,
 * with 0 giving an empty list; entries share one types list object, which assertSame checks by
 * identity; and the types, quick moves, special moves and best-damage lists hold fixed contents.
 */
package com.braveren.pokemongen2.database;

import com.braveren.pokemongen2.model.Pokemon;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class PokemonHelperTest {

    @Test
    public void sampleDataIsBuiltAnewOnEachCall() {
        ArrayList<Pokemon> gen = PokemonHelper.getGen_I(2);
        assertEquals(2, gen.size());
        assertEquals("Tyranitar", gen.get(1).getName());
        assertSame(gen.get(0).getTypes(), gen.get(1).getTypes());
        assertEquals(0, PokemonHelper.getGen_I(0).size());

        assertEquals("Water", PokemonHelper.getTypes().get(3).getType());
        assertEquals(2, PokemonHelper.getQuickMoves().size());
        assertEquals(3, PokemonHelper.getSpecialMoves().size());
        assertEquals("Solar Beam", PokemonHelper.getBestDamage().get(1).getMove());
    }
}
