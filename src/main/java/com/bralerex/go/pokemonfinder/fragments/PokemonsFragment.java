/*
 * A dialog that groups Pokepoints by pokemon into PokemonList rows, each with a sighting count and
 * its latest sighting time, and shows them through PokemonsAdapter. The rows are built once, each
 * time the view is created, from the list stored in the arguments. The switch sorts that same
 * stored list in place, by count when it is on and by last sighting when it is off, and then binds
 * a fresh adapter.
 */
package com.bralerex.go.pokemonfinder.fragments;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import com.bralerex.go.pokemonfinder.R;
import com.bralerex.go.pokemonfinder.adapters.PokemonsAdapter;
import com.bralerex.go.pokemonfinder.fragments.base.BaseDialogFragment;
import com.bralerex.go.pokemonfinder.objects.PokemonList;
import com.bralerex.go.pokemonfinder.objects.Pokepoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PokemonsFragment extends BaseDialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    private Button btnClosePokepointList;
    private ListView lstPokemons;
    private List<Pokepoint> pokepoints;
    private List<PokemonList> list;
    private Switch swcOrder;

    public static final PokemonsFragment newInstance(List<Pokepoint> pokepoints) {
        PokemonsFragment fragment = new PokemonsFragment();
        // The pokepoints travel in the arguments bundle under "Pokepoints", so they are still there
        // when the system recreates the fragment.
        Bundle args = new Bundle();
        // The cast works only if the list object passed in really is Serializable, such as an
        // ArrayList; otherwise it throws a ClassCastException.
        args.putSerializable("Pokepoints", (Serializable) pokepoints);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pokemons, container, false);
        btnClosePokepointList = (Button) rootView.findViewById(R.id.btnClosePokepointList);
        btnClosePokepointList.setOnClickListener(this);
        lstPokemons = (ListView) rootView.findViewById(R.id.lstPokemons);
        pokepoints = (List<Pokepoint>) getArguments().getSerializable("Pokepoints");
        // The first order shown is LastSeenComparator, the same order used when the switch is off.
        list = convertPokepointListToPokemonList();

        bindAdapter(list);

        swcOrder = (Switch) rootView.findViewById(R.id.swcOrder);
        swcOrder.setOnCheckedChangeListener(this);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return  dialog;
    }

    private void bindAdapter(List<PokemonList> list) {
        // Each call creates a new adapter over the given list, which redraws every row in its
        // current order.
        PokemonsAdapter adapter = new PokemonsAdapter(getContext(), list);
        lstPokemons.setAdapter(adapter);
    }

    /**
     * Grouping relies on PokemonList equality, since contains and indexOf both use equals. For one
     * pokemon seen at t1, t3 and t2, the first pokepoint adds a row (count 1, t1), the second
     * makes it (2, t3), and the third gives (3, t3) because t2 is earlier than t3.
     */
    private List<PokemonList> convertPokepointListToPokemonList() {
        List<PokemonList> list = new ArrayList<>();

        for (Pokepoint pokepoint: pokepoints) {
            PokemonList pokemonList = new PokemonList(pokepoint.getPokemon(), 1, pokepoint.getCreatedDateTime());
            if (list.contains(pokemonList)) {
                list.get(list.indexOf(pokemonList)).setCount(list.get(list.indexOf(pokemonList)).getCount() + 1);
                // Keeps the latest timestamp: it is replaced only when the stored one is earlier
                // than this pokepoint's.
                if (list.get(list.indexOf(pokemonList)).getLastSeen().compareTo(pokepoint.getCreatedDateTime()) < 0) {
                    list.get(list.indexOf(pokemonList)).setLastSeen(pokepoint.getCreatedDateTime());
                }
            } else {
                list.add(pokemonList);
            }
        }

        Collections.sort(list, new PokemonList.LastSeenComparator());

        return list;
    }

    public List<Pokepoint> getPokepoints() {
        return pokepoints;
    }

    /**
     * Replacing the pokepoints does not rebuild the list; the conversion runs only in
     * onCreateView.
     */
    public void setPokepoints(List<Pokepoint> pokepoints) {
        this.pokepoints = pokepoints;
    }

    public List<PokemonList> getList() {
        return list;
    }

    /**
     * The switch sorts whatever this field holds, but the screen changes only at the next
     * bindAdapter call.
     */
    public void setList(List<PokemonList> list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        if (view == btnClosePokepointList) {
            this.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // This is the stored list itself, not a copy, so the sort below also changes what getList
        // returns later.
        List<PokemonList> localList = getList();
        if (isChecked) {
            Collections.sort(localList, new PokemonList.CountComparator());
        }
        else {
            Collections.sort(localList, new PokemonList.LastSeenComparator());
        }
        bindAdapter(localList);
    }
}
