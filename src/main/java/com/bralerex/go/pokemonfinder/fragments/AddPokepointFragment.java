/*
 * A dialog for reporting a pokemon sighting. It builds a Pokepoint from the Spinner choice, an
 * optional CP and message, and two locations, then posts it as JSON through a
 * PostPokepointRequest. The pokepoint location is the manual LatLng from the arguments when one
 * was given, and otherwise Config.lastLocation as it was when the view was created. The current
 * location is read from Config.lastLocation at the moment of posting. The outcome goes to the
 * AddPokepointListener and the dialog then closes.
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
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.maps.model.LatLng;
import com.bralerex.go.pokemonfinder.R;
import com.bralerex.go.pokemonfinder.adapters.PokemonsListAdapter;
import com.bralerex.go.pokemonfinder.fragments.base.BaseDialogFragment;
import com.bralerex.go.pokemonfinder.objects.Pokemon;
import com.bralerex.go.pokemonfinder.objects.Pokepoint;
import com.bralerex.go.pokemonfinder.rest.PostPokepointRequest;
import com.bralerex.go.pokemonfinder.utils.Config;
import com.bralerex.go.pokemonfinder.utils.NetworkUtils;
import com.bralerex.go.pokemonfinder.utils.RequestFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AddPokepointFragment extends BaseDialogFragment implements View.OnClickListener,
        PostPokepointRequest.PostPokepointResponseListener{

    private Button btnClose;
    private Spinner spnPokemon;
    private Button btnPostPokepoint;
    private AddPokepointListener listener;
    private LatLng manualLocation;
    private LatLng pokepointLocation;
    private EditText txtMessage;
    private EditText txtCp;

    /**
     * With no "ManualLocation" key, getDoubleArray returns null in onCreateView, so the pokepoint
     * is placed at Config.lastLocation.
     */
    public static final AddPokepointFragment newInstance() {
        AddPokepointFragment fragment = new AddPokepointFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The location travels in the arguments bundle under "ManualLocation", so it is kept
     * if the system recreates the fragment.
     */
    public static final AddPokepointFragment newInstance(LatLng latLng) {
        AddPokepointFragment fragment = new AddPokepointFragment();
        Bundle args = new Bundle();
        // Index 0 holds the latitude and index 1 the longitude; onCreateView reads them back in
        // that same order.
        args.putDoubleArray("ManualLocation", new double[] {latLng.latitude, latLng.longitude});
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_pokepoint, container, false);

        btnClose = (Button) rootView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
        btnPostPokepoint = (Button) rootView.findViewById(R.id.btnPostPokepoint);
        btnPostPokepoint.setOnClickListener(this);
        spnPokemon = (Spinner) rootView.findViewById(R.id.spnPokemon);
        // The Spinner lists the shared Config.pokemons entries, and postPokepoint later reads the
        // selected one as a Pokemon.
        PokemonsListAdapter adapter = new PokemonsListAdapter(getContext(), Config.pokemons);
        spnPokemon.setAdapter(adapter);
        txtMessage = (EditText) rootView.findViewById(R.id.txtMessage);
        txtCp = (EditText) rootView.findViewById(R.id.txtCp);
        double[] location = getArguments().getDoubleArray("ManualLocation");
        if (location != null) {
            manualLocation = new LatLng(location[0], location[1]);
        }
        // Recreated by the system, the dialog reports to the activity that shows it.
        if (listener == null) {
            listener = (AddPokepointListener) getActivity();
        }
        if (manualLocation != null) {
            pokepointLocation = manualLocation;
        }
        else {
            // Without a manual location, Config.lastLocation must already be set by the time the
            // view is created.
            pokepointLocation = new LatLng(Config.lastLocation.getLatitude(), Config.lastLocation.getLongitude());
        }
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

    @Override
    public void onClick(View view) {
        if (view == btnClose) {
            this.dismiss();
        }
        else if (view == btnPostPokepoint) {
            // The button stays disabled until one of the two callbacks enables it again, so a
            // second tap cannot send a second post.
            btnPostPokepoint.setEnabled(false);
            postPokepoint();
        }
    }

    private void postPokepoint() {
        Pokepoint pokepoint = new Pokepoint();
        List<Float> currentLocationList = new ArrayList<>();
        // Both coordinate pairs are narrowed from double to float, which keeps about seven
        // significant digits.
        currentLocationList.add((float) Config.lastLocation.getLatitude());
        currentLocationList.add((float) Config.lastLocation.getLongitude());
        List<Float> locations = new ArrayList<>();
        locations.add((float) pokepointLocation.latitude);
        locations.add((float) pokepointLocation.longitude);
        pokepoint.setLocation(locations);
        pokepoint.setCurrentLocation(currentLocationList);
        pokepoint.setIp(NetworkUtils.getIPAddress(true));
        // An empty field leaves CP unset; a number out of int's range fails the post.
        if (!txtCp.getText().toString().matches("")){
            try {
                pokepoint.setPokemonCp(Integer.valueOf(txtCp.getText().toString()));
            } catch (NumberFormatException e) {
                // The bad number is reported the same way a failed post is: the listener is told,
                // the button is enabled again, and the dialog closes without sending anything.
                onPostPokepointFail(e.getMessage());
                return;
            }
        }
        // Like CP, the message is set only when the field is not empty.
        if (!txtMessage.getText().toString().matches("")) {
            pokepoint.setMessage(txtMessage.getText().toString());
        }
        Pokemon chosenPokemon = (Pokemon) spnPokemon.getSelectedItem();
        pokepoint.setPokemon(chosenPokemon);
        try {

            String json = pokepoint.toJson();
            // The factory's result is cast to the class passed in, so the listener can be attached
            // before execute sends the request.
            PostPokepointRequest request = (PostPokepointRequest)RequestFactory.createRequest(getContext(), PostPokepointRequest.class, json);
            request.setListener(this);
            request.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostPokepointSuccess() {
        // The listener is told before the dialog is dismissed. It must be non-null, either set
        // through setListener or taken from the hosting activity in onCreateView.
        listener.onPokepointAddSuccess();
        btnPostPokepoint.setEnabled(true);
        this.dismiss();
    }

    @Override
    public void onPostPokepointFail(String errorMessage) {
        listener.onPokepointAddFail(errorMessage);
        btnPostPokepoint.setEnabled(true);
        this.dismiss();
    }

    /**
     * Implemented by whoever shows this dialog; it receives the outcome of each post attempt.
     */
    public static interface AddPokepointListener {
        public void onPokepointAddSuccess();
        public void onPokepointAddFail(String errorMessage);
    }

    /**
     * A listener set here takes precedence over the activity, because onCreateView falls back to
     * the activity only when this field is null.
     */
    public void setListener(AddPokepointListener listener) {
        this.listener = listener;
    }

    public AddPokepointListener getListener() {
        return listener;
    }
}
