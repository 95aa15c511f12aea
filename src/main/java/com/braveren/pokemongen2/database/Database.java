/*
 * Keeps one SQLite connection to a local copy of a database bundled in the app assets and turns
 * its rows into Pokemon, Move, Type and EvolveTo objects. The constructor copies the asset file
 * once. After that, every query method calls openDB, reads a cursor and calls closeDB, so helpers
 * can run inside each other's loops and reopen the shared connection. getAllPokemon builds each
 * Pokemon by calling the move, type, best-move, weak, strong and evolution helpers for each row.
 * The static getPokemons caches the id-sorted result for getGen_I and getGen_II. SQL text is built
 * by joining ids into strings.
 */
package com.braveren.pokemongen2.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.github.jorgecastillo.FillableLoader;
import com.braveren.pokemongen2.model.EvolveTo;
import com.braveren.pokemongen2.model.Move;
import com.braveren.pokemongen2.model.Pokemon;
import com.braveren.pokemongen2.model.Type;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Database {

    private static final String TAG = "GO_DATABASE";
    private static final String DB_NAME = "pokemongo";
    /**
     * Absolute folder for the local copy, with the package name written into the path; it matches
     * Info.APP_PACKAGE only because both hold the same literal.
     */
    private static final String DB_PATH = Environment.getDataDirectory()+"/data/com.genesis.pokemon.go.pokedex/databases";
    /**
     * TOP_DAMAGE_GEN_II and TOP_DEFENSE_GEN_II hold the same ten values but are separate arrays,
     * so changing one does not change the other.
     */
    public static int[] TOP_DAMAGE_GEN_I = {149, 59, 103, 136, 71};
    public static int[] TOP_DEFENSE_GEN_I = {143, 131, 149, 134, 62};
    public static int[] TOP_DAMAGE_GEN_II = {248, 181, 233, 217, 160, 230, 199, 157, 224, 154};
    public static int[] TOP_DEFENSE_GEN_II = {248, 181, 233, 217, 160, 230, 199, 157, 224, 154};
    /**
     * Shared by all query methods; it is null until the first openDB and is reopened whenever a
     * helper has closed it.
     */
    private SQLiteDatabase db;
    /**
     * Set only by the constructor, so it holds the context from the first getInstance call;
     * contexts passed to later calls are ignored because the instance is reused.
     */
    private Context context;
    public static Database instance;
    /**
     * Cache filled by getPokemons only while it is null, so no method here reloads it once set;
     * setting it back to null is what forces a fresh read.
     */
    public static ArrayList<Pokemon> pokemons;

    /**
     * The first call copies the asset database when there is no local file yet, so it does file
     * I/O; later calls reuse the instance.
     */
    public static Database getInstance(Context context){
        if(instance==null){
            instance = new Database(context);
        }
        return instance;
    }

    /**
     * Loads every row on the first call and sorts by id ascending: for ids 5 and 3 the comparator
     * gives 5 - 3 = 2, so 3 comes first. Later calls return the same cached list object, so a
     * caller that sorts or edits it changes what every other caller sees.
     */
    public static ArrayList<Pokemon> getPokemons(Context context){
        Database d = Database.getInstance(context);
        if(pokemons==null){
            pokemons = d.getAllPokemon();
            Collections.sort(pokemons, new Comparator<Pokemon>() {
                @Override
                public int compare(Pokemon pokemon, Pokemon t1) {
                    return pokemon.getId() - t1.getId();
                }
            });
        }
        return pokemons;

    }


    /**
     * Uses the same cache as the other overload, but the first load reports progress to the
     * loader. The final setPercentage(100f) runs on every call, so a cache hit sets the loader
     * straight to 100.
     */
    public static ArrayList<Pokemon> getPokemons(Context context, final FillableLoader loader){
        Database d = Database.getInstance(context);
        if(pokemons==null){
            pokemons = d.getAllPokemon(loader);
            Collections.sort(pokemons, new Comparator<Pokemon>() {
                @Override
                public int compare(Pokemon pokemon, Pokemon t1) {
                    return pokemon.getId() - t1.getId();
                }
            });
        }
        loader.setPercentage(100f);
        return pokemons;

    }

    /**
     * The local file is copied only once, so changes written by updateQuery or updateVersion stay
     * for later instances.
     */
    public Database(Context context) {
        this.context = context;
        // copyDB runs before any query so openDB can find the file; a failed copy leaves no file,
        // and a later openDB then cannot open the database.
        copyDB();
    }

    // Creates the database file from the copy bundled in the assets, unless it already exists
    private void copyDB(){
        Log.d(TAG, "Starting copying database...");
        try{
            File file = new File(DB_PATH);
            // The result of mkdir is ignored; if the folder is still missing, createNewFile throws
            // and the catch block runs.
            file.mkdir();
            file = new File(DB_PATH + "/" + DB_NAME);
            // An existing file is kept as is, so a newer asset database is never copied over it
            // here.
            if(file.exists()){
                return;
            }
            file.createNewFile();

            InputStream input = context.getAssets().open(DB_NAME);
            FileOutputStream fileOutput = new FileOutputStream(file);

            byte[] buff = new byte[1024];
            // read returns -1 at the end of the asset, which ends the loop; each write uses only
            // the len bytes actually read into the buffer.
            int len = input.read(buff);
            while (len > 0){
                fileOutput.write(buff,0,len);
                len = input.read(buff);
            }
            input.close();
            fileOutput.close();
            Log.d(TAG, "Copy database successful");
        } catch (IOException e){
            e.printStackTrace();
            // A partial copy would be kept from then on, so it is removed for the next start to copy again
            new File(DB_PATH + "/" + DB_NAME).delete();
            Log.d(TAG, "Copy database error");
        }
    }

    /**
     * Opens read-write only when there is no open connection, so repeated calls cost nothing and a
     * helper can reopen the connection after an inner closeDB. Throws if the file cannot be
     * opened.
     */
    public void openDB(){
        if(db==null || !db.isOpen()){
            db = SQLiteDatabase.openDatabase(DB_PATH + "/" + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
    }

    /**
     * Does nothing when the connection is null or already closed, so a helper can call it after
     * another helper has closed the connection.
     */
    public void closeDB(){
        if(db!=null && db.isOpen()){
            db.close();
        }
    }

    /**
     * Returns the shared connection, which is null before the first openDB and is often closed,
     * since every query method ends with closeDB.
     */
    public SQLiteDatabase getDB(){
        return db;
    }

    /**
     * Relies on the pokemon table's column order, with id, name, rank, cpmax, cpperup, attack,
     * defense, stamina, capturerate, fleerate, weight and height at indices 0 to 11. For each row
     * it runs seven more queries, and each one reopens and closes the shared connection. Weak and
     * strong read the types just loaded, so setTypes must run before them. An empty table gives an
     * empty list.
     */
    public ArrayList<Pokemon> getAllPokemon(){
        openDB();
        ArrayList<Pokemon> pokemons = new ArrayList<>();
        String query = "select * from pokemon;";
        Cursor cursor = db.rawQuery(query, null);
        if(cursor!=null){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                Pokemon p = new Pokemon();
                p.setId(cursor.getInt(0));
                p.setName(cursor.getString(1));
                p.setRank(cursor.getString(2));
                p.setCpmax(cursor.getFloat(3));
                p.setCpperup(cursor.getInt(4));
                p.setAttack(cursor.getInt(5));
                p.setDefense(cursor.getInt(6));
                p.setStamina(cursor.getInt(7));
                p.setCapturerate(cursor.getFloat(8));
                p.setFleerate(cursor.getFloat(9));
                p.setWeight(cursor.getFloat(10));
                p.setHeight(cursor.getFloat(11));
                p.setMoves(getMovesByPokemon(p));
                p.setTypes(getTypesByPokemon(p));
                p.setBestMovesOffensive(getBestMovesOffensive(p));
                p.setBestMovesDefense(getBestMovesDefense(p));
                p.setWeakAgainst(getWeakAgainst(p.getTypes()));
                p.setStrongAgainst(getStrongAgainst(p.getTypes()));
                p.setEvolution(getEvolveOf(p.getId()));
                pokemons.add(p);
                Log.e(TAG, "getAllPokemon: "+p.getName() );
                cursor.moveToNext();
            }
            cursor.close();
            closeDB();
        }
        return pokemons;
    }

    /**
     * Maps each row exactly as getAllPokemon does and sends progress to the loader after each row.
     */
    public ArrayList<Pokemon> getAllPokemon(FillableLoader loader){
        openDB();
        ArrayList<Pokemon> pokemons = new ArrayList<>();
        String query = "select * from pokemon;";
        Cursor cursor = db.rawQuery(query, null);
        int c = 0;
        if(cursor!=null){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                Pokemon p = new Pokemon();
                p.setId(cursor.getInt(0));
                p.setName(cursor.getString(1));
                p.setRank(cursor.getString(2));
                p.setCpmax(cursor.getFloat(3));
                p.setCpperup(cursor.getInt(4));
                p.setAttack(cursor.getInt(5));
                p.setDefense(cursor.getInt(6));
                p.setStamina(cursor.getInt(7));
                p.setCapturerate(cursor.getFloat(8));
                p.setFleerate(cursor.getFloat(9));
                p.setWeight(cursor.getFloat(10));
                p.setHeight(cursor.getFloat(11));
                p.setMoves(getMovesByPokemon(p));
                p.setTypes(getTypesByPokemon(p));
                p.setBestMovesOffensive(getBestMovesOffensive(p));
                p.setBestMovesDefense(getBestMovesDefense(p));
                p.setWeakAgainst(getWeakAgainst(p.getTypes()));
                p.setStrongAgainst(getStrongAgainst(p.getTypes()));
                p.setEvolution(getEvolveOf(p.getId()));
                pokemons.add(p);
                c++;
                Log.e(TAG, "getAllPokemon: "+p.getName() );
                // Progress is a percentage of 251 rows: row 1 gives about 0.4 and row 251 gives
                // 100. Any further rows go past 100.
                loader.setPercentage(c/251f*100);
                cursor.moveToNext();
            }
            cursor.close();
            closeDB();
        }
        return pokemons;
    }

    /**
     * Takes the first 151 entries of the id-sorted cache and sorts this copy by cpmax, highest
     * first. For 3000 and 2000 the comparator returns Float.compare(2000, 3000) < 0, so 3000 goes
     * first. With fewer than 151 loaded rows, get throws IndexOutOfBoundsException, and the cached
     * list keeps its id order.
     */
    public static ArrayList<Pokemon> getGen_I(Context context){
        pokemons = Database.getPokemons(context);
        ArrayList<Pokemon> gen_I = new ArrayList<Pokemon>();
        for(int i = 0; i < 151; i++){
            gen_I.add(pokemons.get(i));
        }
        Collections.sort(gen_I, new Comparator<Pokemon>() {
            @Override
            public int compare(Pokemon pokemon, Pokemon t1) {
                return Float.compare(t1.getCpmax(), pokemon.getCpmax());
            }
        });
        return gen_I;
    }

    /**
     * Takes every entry from index 151 to the end, so the result is empty when 151 or fewer rows
     * exist, then sorts them by cpmax, highest first, as getGen_I does.
     */
    public static ArrayList<Pokemon> getGen_II(Context context){
        pokemons = Database.getPokemons(context);

        ArrayList<Pokemon> gen_II = new ArrayList<Pokemon>();
        for(int i = 151; i < pokemons.size(); i++){
            gen_II.add(pokemons.get(i));
        }
        Collections.sort(gen_II, new Comparator<Pokemon>() {
            @Override
            public int compare(Pokemon pokemon, Pokemon t1) {
                return Float.compare(t1.getCpmax(), pokemon.getCpmax());
            }
        });
        return gen_II;
    }

    /**
     * Follows pokemon_has_type from the Pokemon's id to the type rows, where column 0 is the type
     * id and column 1 its name; a Pokemon with no links gives an empty list.
     */
    public ArrayList<Type> getTypesByPokemon(Pokemon p){
        openDB();
        ArrayList<Type> types  = new ArrayList<>();
        String query = "select b.* from pokemon a, type b, pokemon_has_type c where a.id = c.pokemon_id AND b.id = c.type_id AND a.id = "+ p.getId() +";";
        Cursor cursor = db.rawQuery(query, null);
        if(cursor!=null){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                Type t = new Type();
                t.setId(cursor.getInt(0));
                t.setType(cursor.getString(1));
                types.add(t);
                cursor.moveToNext();
            }
            cursor.close();
            closeDB();
        }
        return types;
    }

    /**
     * Joins pokemon_has_move to move and to type, naming columns in a fixed order so indices 0 to
     * 9 match the setters; each Move gets its own new Type built from the last two columns.
     */
    public ArrayList<Move> getMovesByPokemon(Pokemon p){
        openDB();
        ArrayList<Move> moves  = new ArrayList<Move>();
        String query = "select c.id,c.move,c.damage,c.cd,c.eps,c.dps,c.energy,c.dw, c.type_id, d.type from pokemon a, pokemon_has_move b, move c, type d  where a.id= b.Pokemon_id AND c.id = b.Move_id AND c.type_id = d.id AND a.id = "+ p.getId() +";";
        Cursor cursor = db.rawQuery(query, null);
        if(cursor!=null){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                Move m = new Move();
                m.setId(cursor.getInt(0));
                m.setMove(cursor.getString(1));
                m.setDamage(cursor.getInt(2));
                m.setCd(cursor.getFloat(3));
                m.setEps(cursor.getFloat(4));
                m.setDps(cursor.getFloat(5));
                m.setEnergy(cursor.getInt(6));
                m.setDw(cursor.getFloat(7));
                Type t = new Type();
                t.setId(cursor.getInt(8));
                t.setType(cursor.getString(9));
                m.setType(t);
                moves.add(m);
                cursor.moveToNext();
            }
            cursor.close();
            closeDB();
        }
        return moves;
    }

    /**
     * Each result carries the candy value from evolve_to (column 10) and a Pokemon built from the
     * target row, whose weight and height are not selected and so are not set. The method calls
     * itself for each target to fill that target's chain. The recursion ends only at a Pokemon
     * with no evolve_to rows, so the table's chains must not loop.
     */
    public ArrayList<EvolveTo> getEvolveTo(Pokemon t){
        openDB();
        String query = "select c.id,c.name,c.rank,c.cpmax,c.cpperup,c.attack,c.defense,c.stamina,c.capturerate,c.fleerate,b.candy from pokemon a inner join evolve_to b on a.id = b.pokemon_id inner join pokemon c on c.id = b.evolve_id where a.id= "+ t.getId() +";";

        ArrayList<EvolveTo> evolve = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, null);
        if(cursor!=null){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                Pokemon p = new Pokemon();
                p.setId(cursor.getInt(0));
                p.setName(cursor.getString(1));
                p.setRank(cursor.getString(2));
                p.setCpmax(cursor.getFloat(3));
                p.setCpperup(cursor.getInt(4));
                p.setAttack(cursor.getInt(5));
                p.setDefense(cursor.getInt(6));
                p.setStamina(cursor.getInt(7));
                p.setCapturerate(cursor.getFloat(8));
                p.setFleerate(cursor.getFloat(9));
                EvolveTo e = new EvolveTo(cursor.getInt(10),p);
                p.setTypes(getTypesByPokemon(p));
                p.setEvolve(getEvolveTo(p));
                evolve.add(e);
                cursor.moveToNext();
            }
            cursor.close();
            closeDB();
        }
        return evolve;
    }

    /**
     * Same column layout and Move mapping as getMovesByPokemon, but the rows come from
     * pokemon_bestmoveset_offensive for this id.
     */
    public ArrayList<Move> getBestMovesOffensive(Pokemon p){
        openDB();
        String query = "select b.id,b.move,b.damage,b.cd,b.eps,b.dps,b.energy,b.dw, b.type_id, c.type from pokemon_bestmoveset_offensive a inner join move b on a.Move_id = b.id inner join Type c on c.id = b.type_id where a.Pokemon_id =  "+ p.getId() +";";

        ArrayList<Move> moves = new ArrayList<Move>();
        Cursor cursor = db.rawQuery(query, null);
        if(cursor!=null){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                Move m = new Move();
                m.setId(cursor.getInt(0));
                m.setMove(cursor.getString(1));
                m.setDamage(cursor.getInt(2));
                m.setCd(cursor.getFloat(3));
                m.setEps(cursor.getFloat(4));
                m.setDps(cursor.getFloat(5));
                m.setEnergy(cursor.getInt(6));
                m.setDw(cursor.getFloat(7));
                Type t = new Type();
                t.setId(cursor.getInt(8));
                t.setType(cursor.getString(9));
                m.setType(t);
                moves.add(m);
                cursor.moveToNext();
            }
            cursor.close();
            closeDB();
        }
        return moves;
    }

    /**
     * Works like getBestMovesOffensive but reads pokemon_bestmoveset_defense instead.
     */
    public ArrayList<Move> getBestMovesDefense(Pokemon p){
        openDB();
        String query = "select b.id,b.move,b.damage,b.cd,b.eps,b.dps,b.energy,b.dw, b.type_id, c.type from pokemon_bestmoveset_defense a inner join move b on a.Move_id = b.id inner join Type c on c.id = b.type_id where a.Pokemon_id =  "+ p.getId() +";";

        ArrayList<Move> moves = new ArrayList<Move>();
        Cursor cursor = db.rawQuery(query, null);
        if(cursor!=null){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                Move m = new Move();
                m.setId(cursor.getInt(0));
                m.setMove(cursor.getString(1));
                m.setDamage(cursor.getInt(2));
                m.setCd(cursor.getFloat(3));
                m.setEps(cursor.getFloat(4));
                m.setDps(cursor.getFloat(5));
                m.setEnergy(cursor.getInt(6));
                m.setDw(cursor.getFloat(7));
                Type t = new Type();
                t.setId(cursor.getInt(8));
                t.setType(cursor.getString(9));
                m.setType(t);
                moves.add(m);
                cursor.moveToNext();
            }
            cursor.close();
            closeDB();
        }
        return moves;
    }

    /**
     * Builds one WHERE clause of ids joined by OR: types with ids 3 and 7 give "where  a.id = 3 OR
     * a.id = 7 ; ". The list must hold at least one type, because with none the text ends at where
     * with no condition and SQLite rejects it. A result type linked from both input types appears
     * twice, once for each matching row.
     */
    public ArrayList<Type> getWeakAgainst(ArrayList<Type> t){
        openDB();
        String query = "select c.id, c.type from type a inner join weak_against b on b.type_id = a.id inner join type c on b.weak_id = c.id where ";
        for(int i = 0; i < t.size(); i++){
            if(i==0){
                query += " a.id = " + t.get(i).getId();
            }
            else{
                query += " OR a.id = " +t.get(i).getId();
            }
        }
        query+= " ; ";
        ArrayList<Type> types = new ArrayList<Type>();
        Cursor cursor = db.rawQuery(query, null);
        if(cursor!=null){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                Type p = new Type();
                p.setId(cursor.getInt(0));
                p.setType(cursor.getString(1));
                types.add(p);
                cursor.moveToNext();
            }
            cursor.close();
            closeDB();
        }
        return types;
    }

    /**
     * Builds the query and follows the non-empty list rule exactly as getWeakAgainst does, but
     * reads strong_against and its strong_id column.
     */
    public ArrayList<Type> getStrongAgainst(ArrayList<Type> t){
        openDB();
        String query = "select c.id, c.type from type a inner join strong_against b on b.type_id = a.id inner join type c on b.strong_id = c.id where ";
        for(int i = 0; i < t.size(); i++){
            if(i==0){
                query += " a.id = " + t.get(i).getId();
            }
            else{
                query += " OR a.id = " +t.get(i).getId();
            }
        }
        query+= " ; ";
        ArrayList<Type> types = new ArrayList<Type>();
        Cursor cursor = db.rawQuery(query, null);
        if(cursor!=null){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                Type p = new Type();
                p.setId(cursor.getInt(0));
                p.setType(cursor.getString(1));
                types.add(p);
                cursor.moveToNext();
            }
            cursor.close();
            closeDB();
        }
        return types;
    }

    /**
     * Returns column 1 of every fast_evolve_access row whose id equals the given id, in the order
     * SQLite yields them; no rows give an empty list.
     */
    public ArrayList<Integer> getEvolveOf(int id){
        openDB();
        ArrayList<Integer> ids = new ArrayList<Integer>();
        String query = "select * from fast_evolve_access where id = "+ id+";";
        Cursor cursor = db.rawQuery(query, null);
        if(cursor!=null){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                ids.add(cursor.getInt(1));
                cursor.moveToNext();
            }
            cursor.close();
            closeDB();
        }
        return ids;
    }

    /**
     * Reads column 1 of every version row and keeps the last value read; with no rows it returns
     * 0.
     */
    public int getVersion(){
        openDB();
        String query = "select * from version;";
        Cursor cursor = db.rawQuery(query, null);
        int version = 0;
        if(cursor==null){
            return version;
        }
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            version = cursor.getInt(1);
            cursor.moveToNext();
        }
        cursor.close();
        closeDB();
        return version;
    }

    /**
     * The update has no WHERE clause, so every row of the version table gets the new value.
     */
    public void updateVersion(int version){
        openDB();
        db.execSQL("update version set version = " + version + ";");
        closeDB();
    }

    /**
     * Runs any SQL text as given, for statements that return no rows. True means execSQL did not
     * throw; any exception is caught and reported only as false.
     */
    public boolean updateQuery(String query){
        try {
            openDB();
            db.execSQL(query);
            Log.e(TAG, "updateQuery: Update done: " + query);
            closeDB();
            return true;
        }
        catch (Exception e){

        }

        return false;
    }

}
