/*
 * Holds RecyclerView adapters; PokemonAdapter draws one row per Pokemon. It keeps three lists:
 * pokemons, the full list it was given, which it never changes; rows, the generation's members or
 * a top list chosen by id; and shown, rows narrowed by a name query, the only list that binding
 * and counting read. Each later change replaces rows or shown and then redraws every row.
 */
package com.braveren.pokemongen2.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braveren.pokemongen2.R;
import com.braveren.pokemongen2.database.Database;
import com.braveren.pokemongen2.model.Pokemon;
import com.braveren.pokemongen2.model.Type;

import java.util.ArrayList;
import java.util.Locale;

public class RVAdapter {

    /**
     * A row a Pokemon: its number, name, types and max CP.
     */
    public static class PokemonAdapter extends RecyclerView.Adapter<PokemonAdapter.ViewHolder> {
        private Context context;
        private ArrayList<Pokemon> pokemons;
        /**
         * The rows before the name filter: the generation's, or a top list.
         */
        private ArrayList<Pokemon> rows = new ArrayList<>();
        private ArrayList<Pokemon> shown;

        /**
         * @param gen the generation whose Pokemon are shown, 1 (#1-151) or 2 (#152-251), or 0 for
         *            all of the list
         */
        public PokemonAdapter(Context context, ArrayList<Pokemon> pokemons, int gen) {
            this.context = context;
            this.pokemons = pokemons;
            for (Pokemon pokemon : pokemons) {
                // The generation is 1 up to id 151 and 2 above it: with gen 2, #150 gives 1 and is
                // skipped while #152 gives 2 and is kept; gen 0 keeps every entry.
                if (gen == 0 || gen == (pokemon.getId() <= 151 ? 1 : 2)) {
                    rows.add(pokemon);
                }
            }
            // shown is the same list object as rows until a filter builds its own.
            shown = rows;
        }

        public void setTopAttack(int gen) {
            // Any gen but 1, including 0, takes the second generation's list.
            setTop(gen == 1 ? Database.TOP_DAMAGE_GEN_I : Database.TOP_DAMAGE_GEN_II);
        }

        public void setTopDefense(int gen) {
            setTop(gen == 1 ? Database.TOP_DEFENSE_GEN_I : Database.TOP_DEFENSE_GEN_II);
        }

        /**
         * Shows the Pokemon with these ids, in this order.
         */
        private void setTop(int[] ids) {
            rows = new ArrayList<>();
            // Ids drive the outer loop, so rows follow the array's order rather than the list's;
            // an id not in pokemons adds nothing.
            for (int id : ids) {
                for (Pokemon pokemon : pokemons) {
                    if (pokemon.getId() == id) {
                        rows.add(pokemon);
                    }
                }
            }
            // Switching lists drops any name filter and redraws.
            clearFilter();
        }

        /**
         * Shows the rows whose name holds the query, whatever its case.
         */
        public void filter(String query) {
            shown = new ArrayList<>();
            for (Pokemon pokemon : rows) {
                // Both sides are lowercased with Locale.ROOT, so the device language cannot change
                // matches: "MAR" finds "Magmar" and "Marowak", and an empty query keeps every row.
                if (pokemon.getName().toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                    shown.add(pokemon);
                }
            }
            notifyDataSetChanged();
        }

        public void clearFilter() {
            shown = rows;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to parent itself.
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pokemon, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions index shown, the same list getItemCount sizes, so the two stay in step.
            Pokemon pokemon = shown.get(position);
            ArrayList<String> types = new ArrayList<>();
            for (Type type : pokemon.getTypes()) {
                types.add(type.getType());
            }
            // Pads ids to three digits: 4 prints "#004", 150 prints "#150".
            holder.number.setText(String.format(Locale.ROOT, "#%03d", pokemon.getId()));
            holder.name.setText(pokemon.getName());
            holder.types.setText(TextUtils.join(" / ", types));
            // %.0f rounds half up to a whole number: 3144.5 prints "CP 3145".
            holder.cpmax.setText(String.format(Locale.ROOT, "CP %.0f", pokemon.getCpmax()));
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView number;
            TextView name;
            TextView types;
            TextView cpmax;

            ViewHolder(View view) {
                super(view);
                number = view.findViewById(R.id.tv_number);
                name = view.findViewById(R.id.tv_name);
                types = view.findViewById(R.id.tv_types);
                cpmax = view.findViewById(R.id.tv_cpmax);
            }
        }
    }
}
