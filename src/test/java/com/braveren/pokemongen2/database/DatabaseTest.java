/*
 * Checks Database against its bundled data under Robolectric. Before each test the local file and
 * static instance are wiped and getInstance builds a new one, so no test sees another's edits. The
 * tests cover the generation split and order, type match-ups, evolution chains with candy, update
 * queries that last across instances, and loading progress.
 */
package com.braveren.pokemongen2.database;

import android.content.Context;
import android.os.Environment;
import android.widget.FrameLayout;

import com.braveren.pokemongen2.model.EvolveTo;
import com.braveren.pokemongen2.model.Pokemon;
import com.braveren.pokemongen2.model.Type;

import com.github.jorgecastillo.FillableLoader;
import com.github.jorgecastillo.FillableLoaderBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private Context context;
    private Database database;

    /**
     * As on a new install: no local copy of the database yet and no instance.
     */
    public static void freshInstall() {
        // File.delete just returns false when no file exists, so the first run needs no check.
        new File(Environment.getDataDirectory(), "data/com.genesis.pokemon.go.pokedex/databases/pokemongo").delete();
        // Without this, getInstance would hand back the previous instance instead of building one
        // on the deleted file.
        Database.instance = null;
    }

    @Before
    public void freshCopy() {
        context = RuntimeEnvironment.getApplication();
        freshInstall();
        database = Database.getInstance(context);
    }

    @Test
    public void generationsSplitAt151HighestMaxCpFirst() {
        assertGeneration(Database.getGen_I(context), 1, 151, 150);
        assertGeneration(Database.getGen_II(context), 152, 251, 250);
    }

    private void assertGeneration(ArrayList<Pokemon> gen, int first, int last, int strongest) {
        // The count covers the whole range: 151 - 1 + 1 = 151, 251 - 152 + 1 = 100.
        assertEquals(last - first + 1, gen.size());
        assertEquals(strongest, gen.get(0).getId());
        for (int i = 0; i < gen.size(); i++) {
            assertTrue(gen.get(i).getId() >= first && gen.get(i).getId() <= last);
            // i == 0 short-circuits, since the first entry has no predecessor; >= lets equal max
            // CP values sit side by side.
            assertTrue(i == 0 || gen.get(i - 1).getCpmax() >= gen.get(i).getCpmax());
        }
    }

    @Test
    public void aTypeIsWeakAgainstWhatBeatsItAndStrongAgainstWhatItBeats() {
        Pokemon charmander = new Pokemon();
        charmander.setId(4);
        // Only the id is set, so the test relies on the type lookup going by id alone.
        ArrayList<Type> fire = database.getTypesByPokemon(charmander);

        assertEquals(Arrays.asList("Fire"), names(fire));
        assertEquals(Arrays.asList("Ground", "Rock", "Water"), names(database.getWeakAgainst(fire)));
        assertEquals(Arrays.asList("Bug", "Grass", "Ice", "Steel"), names(database.getStrongAgainst(fire)));
    }

    /**
     * A TreeSet sorts the names and drops repeats, so assertions ignore the order and duplicates
     * the database returns.
     */
    private static List<String> names(ArrayList<Type> types) {
        TreeSet<String> names = new TreeSet<>();
        for (Type type : types) {
            names.add(type.getType());
        }
        return new ArrayList<>(names);
    }

    @Test
    public void evolutionsFollowTheChainWithTheirCandy() {
        Pokemon bulbasaur = new Pokemon();
        bulbasaur.setId(1);
        ArrayList<EvolveTo> evolve = database.getEvolveTo(bulbasaur);

        assertEquals(1, evolve.size());
        assertEquals(25, evolve.get(0).getCandy());
        assertEquals("Ivysaur", evolve.get(0).getPokemon().getName());
        // Venusaur is reached through Ivysaur's own evolve list, so the returned step's Pokemon
        // must already carry its next steps.
        EvolveTo venusaur = evolve.get(0).getPokemon().getEvolve().get(0);
        assertEquals(100, venusaur.getCandy());
        assertEquals("Venusaur", venusaur.getPokemon().getName());
        assertTrue(venusaur.getPokemon().getEvolve().isEmpty());
        // The family of Pikachu starts at Pichu.
        assertEquals(Arrays.asList(172, 25, 26), database.getEvolveOf(25));
    }

    @Test
    public void queriesChangeTheLocalDatabaseForTheNextStartsAndBadOnesAreRefused() {
        // Malformed SQL must come back as false, not as an exception.
        assertFalse(database.updateQuery("update pokemon set nothing"));
        assertTrue(database.updateQuery("update pokemon set name = 'Bulba' where id = 1"));
        database.updateVersion(4);

        Pokemon first = database.getAllPokemon().get(0);
        assertEquals("Bulba", first.getName());
        assertEquals(4, database.getVersion());

        // Clearing only the instance, not the file, makes the next getInstance reopen the changed
        // database, as a later app start would.
        Database.instance = null;
        Database next = Database.getInstance(context);
        assertEquals("Bulba", next.getAllPokemon().get(0).getName());
        assertEquals(4, next.getVersion());
    }

    @Test
    public void loadingWithTheLoaderFillsItToAHundred() {
        // A minimal loader in a 10 by 10 frame with a one-segment path; only its percentage is
        // read.
        FillableLoader loader = new FillableLoaderBuilder().parentView(new FrameLayout(context))
                .layoutParams(new FrameLayout.LayoutParams(10, 10)).svgPath("M 0,0 L 1,1 Z").build();

        assertEquals(251, database.getAllPokemon(loader).size());
        // After all 251 are read the loader must stand at 100 percent, within 0.01.
        assertEquals(100f, loader.getPercentage(), 0.01f);
    }
}
