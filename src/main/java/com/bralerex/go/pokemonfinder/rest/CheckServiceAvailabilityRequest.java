/*
 * Checks whether the backend is reachable. It parses the response body into a ServiceResponse and
 * reports a plain success or failure to a listener. The listener must be set before the request
 * finishes, because every branch calls it without a null check.
 */
package com.bralerex.go.pokemonfinder.rest;

import android.content.Context;

import com.bralerex.go.pokemonfinder.objects.ServiceResponse;
import com.bralerex.go.pokemonfinder.rest.base.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckServiceAvailabilityRequest extends BaseRequest{

    private CheckServiceAvailabilityResponseListener listener;

    public CheckServiceAvailabilityRequest(Context context, Type type, String method, String data, String token) {
        super(context, type, method, data, token);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        ServiceResponse serviceResponse = new ServiceResponse();
        try {
            JSONObject jsonResponse = new JSONObject(result);
            serviceResponse.parse(jsonResponse);

            if (serviceResponse.isCompleted() && serviceResponse.getResultCode() == ServiceResponse.ResultCode.Success)
                listener.onCheckServiceAvailabilitySuccess();
            else
                listener.onCheckServiceAvailabilityFail("");
        } catch (JSONException e) {
            listener.onCheckServiceAvailabilityFail(e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            listener.onCheckServiceAvailabilityFail(e.getMessage());
            e.printStackTrace();
        }
    }

    public void setListener(CheckServiceAvailabilityResponseListener listener) {
        this.listener = listener;
    }

    public interface CheckServiceAvailabilityResponseListener{
        void onCheckServiceAvailabilitySuccess();
        void onCheckServiceAvailabilityFail(String errorMessage);
    }
}
