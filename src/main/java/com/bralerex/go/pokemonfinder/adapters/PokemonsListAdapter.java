/*
 * Supplies the rows of the pokemon Spinner, showing each Pokemon's name and an image found by the
 * drawable name "p" plus its id. Both the closed view and the drop-down rows go through
 * getCustomView, so the selected item looks the same as the entries in the open list. Views are
 * recycled through a holder kept in each view's tag, and the context must be an Activity so its
 * inflater can be used.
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
import com.bralerex.go.pokemonfinder.objects.Pokemon;

import java.util.List;

public class PokemonsListAdapter extends ArrayAdapter<Pokemon> {


    public PokemonsListAdapter(Context context, List<Pokemon> pokemons) {
        super(context, android.R.layout.simple_list_item_1, pokemons);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // The drop-down rows reuse the same layout and binding as the closed Spinner view.
        return  getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates pokemon_list_line only when there is no view to recycle, then rebinds the name and
     * image for this position. A pokemon id of 7 loads the drawable named "p7".
     */
    private View getCustomView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.pokemon_list_line, parent, false);
            PokemonHolder holder = new PokemonHolder(convertView);
            convertView.setTag(holder);
        }
        PokemonHolder holder = (PokemonHolder) convertView.getTag();
        holder.getTxtPokemon().setText(getItem(position).getName());
        int id = getContext().getResources().getIdentifier("p" + getItem(position).getPokemonId(), "drawable", getContext().getPackageName());
        holder.getImgPokemon().setImageDrawable(ContextCompat.getDrawable(getContext(), id));
        return convertView;
    }

    /**
     * Finds and caches the image and text views of one row on first access, so later rebinds skip
     * findViewById.
     */
    class PokemonHolder {

        private View base;
        private ImageView imgPokemon;
        private TextView txtPokemon;


        public PokemonHolder(View base) {
            this.base = base;
        }

        public ImageView getImgPokemon() {
            if (imgPokemon == null) {
                imgPokemon = (ImageView) base.findViewById(R.id.imgPokemon);
            }
            return imgPokemon;
        }

        public TextView getTxtPokemon() {
            if (txtPokemon == null) {
                txtPokemon = (TextView)base.findViewById(R.id.txtPokemon);
            }
            return txtPokemon;
        }
    }
}
