/*
 * Fills one list row per PokemonList entry with the pokemon's name, an image, a formatted sighting
 * count and the minutes since it was last seen. Rows are recycled: a new pokemon_line view is
 * inflated only when convertView is null, and the PokemonsHolder stored in its tag keeps the child
 * views for later reuse. The image is found by building a drawable name from "p" plus the pokemon
 * id. The adapter's context must be an Activity, because the inflater is taken from it.
 */
package com.bralerex.go.pokemonfinder.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerex.go.pokemonfinder.R;
import com.bralerex.go.pokemonfinder.objects.PokemonList;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PokemonsAdapter extends ArrayAdapter<PokemonList> {


    public PokemonsAdapter(Context context, List<PokemonList> pokemonLists) {
        // getView below inflates its own pokemon_line layout, so the layout id given to the
        // superclass does not shape these rows.
        super(context, android.R.layout.simple_list_item_1, pokemonLists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.pokemon_line, parent, false);
            PokemonsHolder holder = new PokemonsHolder(convertView);
            convertView.setTag(holder);
        }
        // A recycled view already carries its holder in the tag, so both branches reach the same
        // holder here.
        PokemonsHolder holder = (PokemonsHolder) convertView.getTag();
        holder.getTxtPokemonName().setText(getItem(position).getPokemon().getName());

        // A pokemon id of 25 looks up the drawable named "p25" in this app's package.
        // getIdentifier returns 0 when no resource has that name.
        int id = getContext().getResources().getIdentifier("p" + getItem(position).getPokemon().getPokemonId(), "drawable", getContext().getPackageName());

        holder.getImgPokemonList().setImageDrawable(ContextCompat.getDrawable(getContext(), id));
        String countSentence = String.format(getContext().getString(R.string.count_sentence), getItem(position).getCount());
        holder.getTxtCount().setText(countSentence);

        Date now = new Date();


        // Milliseconds between now and the entry's last sighting. The value is negative if
        // lastSeen lies in the future.
        long diff = now.getTime() - getItem(position).getLastSeen().getTime();

        // toMinutes drops any partial minute, so a diff of 150000 ms (2.5 minutes) is shown as 2.
        String minSentence = String.format(getContext().getString(R.string.minute_unit), TimeUnit.MILLISECONDS.toMinutes(diff));

        holder.getTxtLastSeen().setText(minSentence);

        return convertView;
    }

    /**
     * Each getter calls findViewById only on its first use and caches the result, so a row's
     * children are searched once over its lifetime.
     */
    class PokemonsHolder {

        private View base;
        private ImageView imgPokemonList;
        private TextView txtPokemonName;
        private TextView txtCount;
        private TextView txtLastSeen;

        public PokemonsHolder(View base) {
            this.base = base;
        }

        public ImageView getImgPokemonList() {
            if (imgPokemonList == null) {
                imgPokemonList = (ImageView) base.findViewById(R.id.imgPokemonList);
            }
            return imgPokemonList;
        }

        public TextView getTxtPokemonName() {
            if (txtPokemonName == null) {
                txtPokemonName = (TextView)base.findViewById(R.id.txtPokemonName);
            }
            return txtPokemonName;
        }

        public TextView getTxtCount() {
            if (txtCount == null) {
                txtCount = (TextView)base.findViewById(R.id.txtCount);
            }
            return txtCount;
        }

        public TextView getTxtLastSeen() {
            if (txtLastSeen == null) {
                txtLastSeen = (TextView)base.findViewById(R.id.txtLastSeen);
            }
            return txtLastSeen;
        }
    }
}
