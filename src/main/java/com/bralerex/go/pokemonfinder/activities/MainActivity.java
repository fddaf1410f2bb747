/*
 * Runs the main map screen of a finder app through one chain of asynchronous callbacks. onCreate
 * checks the network and asks the service if it is up; on success a stored token is reused or a
 * new one fetched, then the Pokémon list is loaded into Config. Only then is the map loaded, and
 * only once the map is ready is the location client built; its first fix moves the camera and
 * starts a search. Each search replaces all markers and the marker-to-pokepoints table in Config
 * that marker clicks read. State is shared through Config's static fields and the fields of this
 * activity.
 */
package com.bralerex.go.pokemonfinder.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bralerex.go.pokemonfinder.R;
import com.bralerex.go.pokemonfinder.fragments.AddPokepointFragment;
import com.bralerex.go.pokemonfinder.fragments.ErrorFragment;
import com.bralerex.go.pokemonfinder.fragments.PokemonsFragment;
import com.bralerex.go.pokemonfinder.objects.Area;
import com.bralerex.go.pokemonfinder.objects.Pokemon;
import com.bralerex.go.pokemonfinder.objects.Pokepoint;
import com.bralerex.go.pokemonfinder.rest.CheckServiceAvailabilityRequest;
import com.bralerex.go.pokemonfinder.rest.GetAuthenticationTokenRequest;
import com.bralerex.go.pokemonfinder.rest.GetPokemonsRequest;
import com.bralerex.go.pokemonfinder.rest.SearchPokepointRequest;
import com.bralerex.go.pokemonfinder.utils.Config;
import com.bralerex.go.pokemonfinder.utils.NetworkUtils;
import com.bralerex.go.pokemonfinder.utils.RequestFactory;
import com.bralerex.go.pokemonfinder.utils.SharedPreferencesHelper;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;

/**
 * The activity is the listener for every request, dialog, map and location callback it starts, so
 * each step of the chain resumes in one of its methods.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnCameraChangeListener, GoogleMap.OnMapLongClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        CheckServiceAvailabilityRequest.CheckServiceAvailabilityResponseListener,
        GetPokemonsRequest.GetPokemonsResponseListener,
        GetAuthenticationTokenRequest.GetAuthenticationTokenResponseListener,
        SearchPokepointRequest.SearchPokepointResponseListener,
        AddPokepointFragment.AddPokepointListener, ErrorFragment.ErrorClickListener,
        OnMapReadyCallback, LocationListener {

    private FloatingActionButton btnAddPokepoint;
    private GoogleMap map;
    private SupportMapFragment mapFragment;
    /**
     * Centre of the area to search, set by zoomToLocation and onCameraChange; it stays null until
     * one of them runs, and searchPokepoint reads it without a check.
     */
    private LatLng selectedLocation;
    private SharedPreferencesHelper sharedPreferencesHelper;

    private GoogleApiClient googleApiClient;
    private String TAG = "Developer";

    private Tracker tracker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Keeps the authentication token between launches; onCheckServiceAvailabilitySuccess reads
        // it and onGetAuthenticationTokenSuccess writes it.
        sharedPreferencesHelper = SharedPreferencesHelper.getInstance(this);
        initUi();

        // Without a network no request is sent at all, and the error dialog's exit callback,
        // onExitButtonClick, finishes the activity.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showErrorMessage(getString(R.string.no_internet_connection));
        } else {
            // First link of the startup chain; the empty string is the request body.
            CheckServiceAvailabilityRequest request =
                    (CheckServiceAvailabilityRequest) RequestFactory.createRequest(this,
                            CheckServiceAvailabilityRequest.class, "");
            request.setListener(this);
            request.execute();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnAddPokepoint) {
            // Config.lastLocation stays null until onLocationChanged gets a first fix, so the
            // button does nothing useful before then.
            if (Config.lastLocation == null) {
                Toast.makeText(this, getString(R.string.no_location_detected),
                        Toast.LENGTH_LONG).show();
            } else {
                // The button opens the dialog with no position, while a long press passes the
                // pressed point.
                AddPokepointFragment addPokepointFragment =
                        AddPokepointFragment.newInstance();
                addPokepointFragment.setListener(this);
                addPokepointFragment.show(getSupportFragmentManager(), "AddPokepointFragment");
            }
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Holds only markers placed by createMarkersForAreas. Any other marker, such as the one
        // added by a long press, gets null here and opens nothing.
        List<Pokepoint> pokepoints = Config.areaPokepoints == null ? null
                : Config.areaPokepoints.get(marker);
        if (pokepoints == null) {
            return false;
        }
        PokemonsFragment fragment =
                PokemonsFragment.newInstance(pokepoints);
        fragment.show(getSupportFragmentManager(), "ShowPokemonsFragment");
        return true;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Every camera move, the one made by zoomToLocation included, sends a new search for the
        // new map centre.
        selectedLocation = cameraPosition.target;
        searchPokepoint();
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // A report sends the device's own position too, so like the add button it needs a fix.
        if (Config.lastLocation == null) {
            Toast.makeText(this, getString(R.string.no_location_detected),
                    Toast.LENGTH_LONG).show();
            return;
        }
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .title("");
        // This marker is not put into Config.areaPokepoints, and the next search's map.clear
        // removes it.
        map.addMarker(markerOptions);

        AddPokepointFragment fragment = AddPokepointFragment.newInstance(latLng);
        fragment.setListener(this);
        fragment.show(getSupportFragmentManager(), "AddPokepointFragment");
    }

    @Override
    public void onConnected(Bundle bundle) {
        createLocationRequest();

    }

    /**
     * Asks for a fix every 10 s, at most every 5 s, at balanced accuracy. If neither location
     * permission is granted no updates are requested, so Config.lastLocation stays null and the
     * map never zooms or searches on its own.
     */
    private void createLocationRequest() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    googleApiClient, locationRequest, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the first fix is used: updates are removed right after it, so later moves of the
        // device are not tracked until onConnected asks again.
        Config.lastLocation = location;
        if (Config.lastLocation != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    googleApiClient, this);

            zoomToLocation();
        } else {
            Toast.makeText(this, R.string.no_location_detected, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "Connection suspended");
        // Reconnecting leads to onConnected, which requests location updates again.
        googleApiClient.connect();
    }

    private void initUi() {
        btnAddPokepoint = (FloatingActionButton) findViewById(R.id.btnAddPokepoint);
        btnAddPokepoint.setOnClickListener(this);

        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The cast needs the app's Application class to be AnalyticsApplication; the tracker only
        // sends this one load event.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Main")
                .setAction("Load")
                .setLabel("Main Screen")
                .build());
        getSupportActionBar().hide();
    }

    private void initMap() {
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Loading is asynchronous; the chain continues in onMapReady.
        mapFragment.getMapAsync(this);
    }

    private void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Connecting is asynchronous; location updates start in onConnected.
        googleApiClient.connect();
    }

    private void zoomToLocation() {
        LatLng cameraLatLng = new LatLng(Config.lastLocation.getLatitude(),
                Config.lastLocation.getLongitude());
        this.selectedLocation = cameraLatLng;
        // Zoom 16.6 becomes the fixed level, because onMapReady turns off zoom controls and zoom
        // gestures.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(cameraLatLng, 16.6f));
        searchPokepoint();
    }

    private void searchPokepoint() {
        SearchPokepointRequest.Location postBody =
                new SearchPokepointRequest.Location();
        // The server body holds latitude at index 0 and longitude at index 1.
        double[] location = new double[2];
        location[0] = selectedLocation.latitude;
        location[1] = selectedLocation.longitude;
        postBody.setLocation(location);
        createSearchRequest(postBody);
    }

    private void createSearchRequest(SearchPokepointRequest.Location postBody) {
        try {
            SearchPokepointRequest request =
                    (SearchPokepointRequest) RequestFactory.createRequest(this,
                            SearchPokepointRequest.class, postBody.toJson());
            request.setListener(this);
            request.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckServiceAvailabilitySuccess() {
        // A saved token skips authentication and goes straight to the Pokémon list.
        if (sharedPreferencesHelper.getToken() != null) {
            Config.currentToken = sharedPreferencesHelper.getToken();
            GetPokemonsRequest request = (GetPokemonsRequest) RequestFactory.createRequest(this,
                    GetPokemonsRequest.class, "");
            request.setListener(this);
            request.execute();
        } else {
            GetAuthenticationTokenRequest request =
                    (GetAuthenticationTokenRequest) RequestFactory.createRequest(this,
                            GetAuthenticationTokenRequest.class, "");
            request.setListener(this);
            // The token sent to get a server token is built locally by Config.
            request.setToken(Config.createAuthenticationToken());
            request.execute();
        }
    }

    @Override
    public void onCheckServiceAvailabilityFail(String errorMessage) {
        showErrorMessage(getString(R.string.no_service_connection));
    }

    @Override
    public void onGetPokemonsSuccess(List<Pokemon> pokemons) {
        // The list is stored before the map is loaded, so the map and all searches only start once
        // this request has succeeded.
        Config.pokemons = pokemons;
        initMap();
    }

    @Override
    public void onGetPokemonsFail(String errorMessage) {
        showErrorMessage(getString(R.string.cannot_get_pokemon_list));
    }

    @Override
    public void onGetAuthenticationTokenSuccess(String newToken) {
        sharedPreferencesHelper.setToken(newToken);
        Config.currentToken = newToken;
        GetPokemonsRequest request = (GetPokemonsRequest) RequestFactory.createRequest(this,
                GetPokemonsRequest.class, "");
        request.setListener(this);
        request.execute();
    }

    @Override
    public void onGetAuthenticationTokenFail(String errorMessage) {
        showErrorMessage(getString(R.string.cannot_authenticate));
    }

    @Override
    public void onSearchPokepointSuccess(List<Area> areas) {
        createMarkersForAreas(areas);
    }

    @Override
    public void onSearchPokepointFail(String errorMessage) {
        // A failed search only shows a toast; the old markers and table stay.
        Toast.makeText(getApplication(), getString(R.string.cannot_get_pokepoints),
                Toast.LENGTH_LONG).show();
    }

    private void createMarkersForAreas(List<Area> areas) {
        // A new table each time, together with map.clear, drops every earlier marker, the
        // long-press one included, so the table holds only this search's markers.
        Config.areaPokepoints = new Hashtable<>();
        map.clear();
        for (Area area : areas) {
            // An area with no pokepoints gets no marker; for example, of three areas with 2, 0 and
            // 5 pokepoints, two markers are placed.
            if (area.getPokepoints().size() > 0) {
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(new LatLng(area.getPoint().getCenter().get(0),
                                area.getPoint().getCenter().get(1)))
                        .title("");
                markerOptions.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.pokeball));

                Marker marker = map.addMarker(markerOptions);
                Config.areaPokepoints.put(marker, area.getPokepoints());
            }
        }
    }

    private void showErrorMessage(String errorMessage) {
        ErrorFragment errorFragment = ErrorFragment.newInstance(errorMessage);
        errorFragment.setListener(this);
        // The dialog's exit button calls onExitButtonClick, which ends the activity.
        errorFragment.show(getSupportFragmentManager(), "ShowPokemonsFragment");
    }

    @Override
    public void onPokepointAddSuccess() {
        Toast.makeText(this, getString(R.string.pokepoint_posted),
                Toast.LENGTH_LONG).show();
        // Searches again around the current selectedLocation, so the new pokepoint can appear
        // among the markers.
        searchPokepoint();
    }

    @Override
    public void onPokepointAddFail(String errorMessage) {
        Toast.makeText(this, getString(R.string.pokepoint_post_error),
                Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A client that onStop disconnected before the first fix connects again, so that
        // onConnected asks for that fix anew.
        if (googleApiClient != null && Config.lastLocation == null) {
            googleApiClient.connect();
        }
        Log.i(TAG, "onStop GoogleAnalytics reportActivityStart");
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a connected client is disconnected; onStart connects it again while no fix has been
        // seen.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        Log.i(TAG, "onStop GoogleAnalytics reportActivityStop");
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onExitButtonClick() {
        finish();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is null until here; zoomToLocation, onMapLongClick and createMarkersForAreas all
        // use it.
        map = googleMap;
        map.setOnMarkerClickListener(this);
        map.setOnCameraChangeListener(this);
        map.setOnMapLongClickListener(this);
        // With zoom controls and gestures off, the user can pan but the zoom stays at the level
        // zoomToLocation set.
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setZoomGesturesEnabled(false);
        // The location client is built only after the map exists, so the first fix in
        // onLocationChanged always has a map to move.
        buildGoogleApiClient();
    }
}
