/*
 * Runs one HTTP call off the main thread through AsyncTask and passes the response body, as a
 * string, to onPostExecute, which subclasses override to parse it. The constructor fixes method,
 * URL, body and token. doInBackground then picks postRequest or getRequest by type. Both read the
 * whole response line by line into one string. On any exception they log it and return whatever
 * was read so far, or an empty string if nothing was read.
 */
package com.bralerex.go.pokemonfinder.rest.base;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseRequest extends AsyncTask<Void, Void, String> {
    private Type type;
    private String url;
    private String data;
    private Context context;
    /**
     * Sent as the "token" header on POST only; setToken can replace it any time before execute.
     */
    private String token;

    public enum Type {
        GET, POST, DELETE
    }

    public BaseRequest(Context context, Type type, String url, String data, String token) {
        this.context = context;
        this.type = type;
        this.url = url;
        this.data = data;
        this.token = token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Context getContext() {
        return context;
    }

    public String getData() {
        return data;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        String result = null;
        if(type == Type.POST) {
            result = postRequest();
        } else if(type == Type.GET) {
            result = getRequest();
        } else if(type == Type.DELETE) {

        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }

    private String postRequest() {
        HttpURLConnection urlConnection = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            URL url = new URL(this.url);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            // The server reads the auth token from this custom header.
            urlConnection.setRequestProperty("token", token);

            // OutputStreamWriter without a charset encodes the body in the platform default
            // charset.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream()));
            writer.write(data);
            writer.flush();

            // HttpURLConnection throws here for error status codes (400 and above), so error
            // bodies are never read and the result stays empty.
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so lines are joined without separators: a body
                // "a\nb" yields "ab".
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            urlConnection.disconnect();
        }

        return stringBuilder.toString();
    }

    /**
     * Uses the connection's default GET method and sends neither a body nor a token header.
     */
    private String getRequest() {
        HttpURLConnection urlConnection = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            URL url = new URL(this.url);
            urlConnection = (HttpURLConnection) url.openConnection();

            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            urlConnection.disconnect();
        }

        return stringBuilder.toString();
    }
}
