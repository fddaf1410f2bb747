// Stand-in for the app's REST service (the real one can't be had here): a small HTTP server on
// 127.0.0.1 that answers the app's requests for real. It checks the HS256 signature of the JWT the
// app makes, issues session tokens and answers ExpiredToken to others, serves the Pokemon list of
// pokemons.txt beside it, keeps posted sightings in memory, and answers a search with the cells of
// a fixed grid near the location that hold sightings.
package restservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RestService {

    /** The service's own copy of the key the app signs its authentication JWT with. */
    private static final String JWT_KEY = "YOUR_JWT_KEY";
    private static final String TIMEZONE = "GMT-01:00";
    /** Side of a grid cell, in degrees, and how many cells around the searched one are near. */
    private static final double CELL = 0.001;
    private static final int NEAR_CELLS = 2;

    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, JSONObject> pokemons = new LinkedHashMap<>();
    private final List<JSONObject> pokepoints = new ArrayList<>();

    public RestService() throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                RestService.class.getResourceAsStream("pokemons.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split(",", 2);
                JSONObject pokemon = new JSONObject()
                        .put("_id", "pokemon" + fields[0])
                        .put("pokemonId", Integer.parseInt(fields[0]))
                        .put("name", fields[1])
                        .put("__v", 0);
                pokemons.put(pokemon.getString("_id"), pokemon);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** The address to give the app as its service, ending in /api. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), exchange.getRequestMethod(),
                    exchange.getRequestHeaders().getFirst("token"),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            answer = "{\"completed\": false, \"resultCode\": \"Failed\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }

    private String answer(String path, String method, String token, String body) throws Exception {
        if (path.equals("/api/") && method.equals("GET")) {
            return reply("Success", JSONObject.NULL);
        }
        if (!method.equals("POST")) {
            return reply("Failed", JSONObject.NULL);
        }
        if (path.equals("/api/authenticate")) {
            if (!signedByApp(token)) {
                return reply("Failed", JSONObject.NULL);
            }
            String sessionToken = UUID.randomUUID().toString();
            tokens.add(sessionToken);
            return reply("Success", sessionToken);
        }
        if (token == null || !tokens.contains(token)) {
            return reply("ExpiredToken", JSONObject.NULL);
        }
        switch (path) {
            case "/api/pokemons":
                return reply("Success", new JSONArray(pokemons.values()));
            case "/api/pokepoints":
                JSONObject pokepoint = store(new JSONObject(body));
                return pokepoint == null ? reply("Failed", JSONObject.NULL)
                        : reply("Success", pokepoint);
            case "/api/pokepoints/search":
                return reply("Success", search(new JSONObject(body).getJSONArray("location")));
            default:
                return reply("Failed", JSONObject.NULL);
        }
    }

    private static String reply(String resultCode, Object resultObject) throws JSONException {
        return new JSONObject().put("completed", true).put("resultCode", resultCode)
                .put("resultObject", resultObject).toString();
    }

    /** Whether the JWT's HS256 signature checks against the app's key. */
    private static boolean signedByApp(String jwt) throws Exception {
        String[] parts = jwt == null ? new String[0] : jwt.split("\\.");
        if (parts.length != 3) {
            return false;
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(JWT_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] expected = mac.doFinal((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
        return MessageDigest.isEqual(expected, Base64.getUrlDecoder().decode(parts[2]));
    }

    /** Stores a sighting of a known Pokemon with its cell and time; null for an unknown one. */
    private synchronized JSONObject store(JSONObject posted) throws JSONException {
        JSONObject pokemon = pokemons.get(posted.getString("pokemon"));
        if (pokemon == null) {
            return null;
        }
        JSONArray location = posted.getJSONArray("location");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        format.setTimeZone(TimeZone.getTimeZone(TIMEZONE));
        JSONObject pokepoint = new JSONObject()
                .put("_id", UUID.randomUUID().toString())
                .put("areaNumber", cellNumber(cell(location.getDouble(0)),
                        cell(location.getDouble(1))))
                .put("ip", posted.optString("ip"))
                .put("pokemonCp", posted.optInt("pokemonCp"))
                .put("message", posted.opt("message"))
                .put("pokemon", pokemon)
                .put("__v", 0)
                .put("location", location)
                .put("currentLocation", posted.getJSONArray("currentLocation"))
                .put("createdDateTime", format.format(new Date()));
        pokepoints.add(pokepoint);
        return pokepoint;
    }

    /** The cells within NEAR_CELLS of the location's cell that hold sightings, as areas. */
    private synchronized JSONArray search(JSONArray location) throws JSONException {
        long row = cell(location.getDouble(0));
        long column = cell(location.getDouble(1));
        JSONArray areas = new JSONArray();
        for (long r = row - NEAR_CELLS; r <= row + NEAR_CELLS; r++) {
            for (long c = column - NEAR_CELLS; c <= column + NEAR_CELLS; c++) {
                JSONArray inCell = new JSONArray();
                for (JSONObject pokepoint : pokepoints) {
                    if (pokepoint.getString("areaNumber").equals(cellNumber(r, c))) {
                        inCell.put(pokepoint);
                    }
                }
                if (inCell.length() > 0) {
                    JSONObject point = new JSONObject().put("number", cellNumber(r, c))
                            .put("center", new JSONArray()
                                    .put((r + 0.5) * CELL).put((c + 0.5) * CELL));
                    areas.put(new JSONObject().put("point", point).put("pokepoints", inCell));
                }
            }
        }
        return areas;
    }

    private static long cell(double degrees) {
        return (long) Math.floor(degrees / CELL);
    }

    private static String cellNumber(long row, long column) {
        return row + ":" + column;
    }
}
