/*
 * Holds app-wide constants and mutable static state shared across requests: preference names,
 * endpoint paths, the server base address and the current auth token. getIp chooses the base URL
 * that RequestFactory prefixes to each path. createAuthenticationToken signs a fixed JSON payload
 * into a JWT. Static fields such as currentToken are written when a token is refreshed and read
 * whenever a new request is built.
 */
package com.bralerex.go.pokemonfinder.utils;

import android.location.Location;
import android.util.Base64;

import com.google.android.gms.maps.model.Marker;
import com.bralerex.go.pokemonfinder.objects.Pokemon;
import com.bralerex.go.pokemonfinder.objects.Pokepoint;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.Dictionary;
import java.util.List;

public class Config {
    public static final String sharedPreferencesName = "PokemonSharedPreferences";
    public static final String sharedPreferencesTokenKey = "Token";

    // Authentication
    public static final String JwtKey = "YOUR_JWT_KEY";
    public static final String checkServiceAvailabilityMethod = "/";
    public static String authenticateMethod = "/authenticate";
    /**
     * Starts empty and is replaced by SearchPokepointRequest after a token refresh; RequestFactory
     * copies its value into each non-authentication request when the request is created.
     */
    public static String currentToken = "";

    public static String serverTimezone = "GMT-01:00";

    public static String getPokemonsMethod = "/pokemons";

    public static String postPokepointMethod = "/pokepoints";
    public static String searchPokepointMethod = "/pokepoints/search";

    private static final String localIp = "http://192.168.1.8:8080/api";
    private static final String productionIp = "http://203.0.113.20:8082/api";
    public static final boolean runOnLocal = false;

    public static List<Pokemon> pokemons;

    /**
     * Precedence is the system property, then the runOnLocal flag, then the production address.
     */
    public static String getIp() {
        // The system property pokemonfinder.serviceUrl, when set, points the app at another
        // service, such as one on this machine.
        String serviceUrl = System.getProperty("pokemonfinder.serviceUrl");
        if(serviceUrl != null)
            return serviceUrl;
        if(runOnLocal)
            return localIp;
        return productionIp;
    }

    public static String createAuthenticationToken() {
        String jsonBody = "{'authentication': true, 'macAddress': 'da:21:da:31'}";
        // JJWT's signWith(SignatureAlgorithm, String) expects a Base64-encoded key, hence the
        // encoding; with a fixed payload and HS256, every call returns the same token.
        byte[] key = JwtKey.getBytes();
        String encodedKey = Base64.encodeToString(key, Base64.DEFAULT);
        String token = Jwts.builder().setPayload(jsonBody).signWith(SignatureAlgorithm.HS256, encodedKey).compact();
        return token;
    }

    public static Dictionary<Marker, List<Pokepoint>> areaPokepoints;
    public static Location lastLocation;
}
