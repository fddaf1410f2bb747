/*
 * Feeds fixed JSON replies straight into each request's onPostExecute, with its listener set by
 * hand. It checks the error dialog for each start-up step and the toast for a refused post. It
 * also checks that an expired-token reply fails the search and the post when renewal cannot reach
 * the service.
 */
package com.bralerex.go.pokemonfinder.rest;

import static org.junit.Assert.assertEquals;

import com.bralerex.go.pokemonfinder.AppTestBase;
import com.bralerex.go.pokemonfinder.Phone;
import com.bralerex.go.pokemonfinder.fragments.AddPokepointFragment;
import com.bralerex.go.pokemonfinder.utils.RequestFactory;

import org.junit.Test;

/** The service's refusals, which the stand-in can't be made to send, driven as replies. */
public class RefusedRepliesTest extends AppTestBase {

    /**
     * Both replies completed, but their result codes are Failed and ExpiredToken.
     */
    private static final String REFUSED = "{\"completed\": true, \"resultCode\": \"Failed\"}";
    private static final String EXPIRED =
            "{\"completed\": true, \"resultCode\": \"ExpiredToken\"}";

    /** A request made by a phone that has just started. */
    private Object requestOfNewPhone(Class<?> request) {
        // Each request comes from a newly started phone, so the error read afterwards belongs to
        // that request and not to an earlier one.
        phone = new Phone();
        phone.start();
        // RequestFactory builds the request for the activity with an empty body.
        return RequestFactory.createRequest(phone.activity, request, "");
    }

    private String errorShown() {
        // Settling runs the work that onPostExecute posted before the dialog is read.
        phone.settle();
        return phone.errorMessage();
    }

    @Test
    public void eachRefusedStartUpStepShowsItsOwnError() {
        CheckServiceAvailabilityRequest check =
                (CheckServiceAvailabilityRequest) requestOfNewPhone(CheckServiceAvailabilityRequest.class);
        check.setListener(phone.activity);
        // Calling onPostExecute directly skips the network, so the canned reply reaches the
        // listener just as a real one would.
        check.onPostExecute(REFUSED);
        assertEquals("The service cannot be reached.", errorShown());

        GetAuthenticationTokenRequest authenticate =
                (GetAuthenticationTokenRequest) requestOfNewPhone(GetAuthenticationTokenRequest.class);
        authenticate.setListener(phone.activity);
        authenticate.onPostExecute(REFUSED);
        assertEquals("Authentication failed.", errorShown());

        GetPokemonsRequest list = (GetPokemonsRequest) requestOfNewPhone(GetPokemonsRequest.class);
        list.setListener(phone.activity);
        list.onPostExecute(REFUSED);
        assertEquals("The Pokemon list cannot be loaded.", errorShown());
    }

    @Test
    public void refusedPostShowsItsToast() {
        startAndLocate();
        AddPokepointFragment add = (AddPokepointFragment) phone.pressAdd();
        PostPokepointRequest post = (PostPokepointRequest)
                RequestFactory.createRequest(phone.activity, PostPokepointRequest.class, "{}");
        post.setListener(add);
        // The post's listener is the open report dialog, which turns the refusal into the failure
        // toast.
        post.onPostExecute(REFUSED);
        phone.settle();
        assertEquals("The sighting could not be posted.", Phone.lastToast());
    }

    @Test
    public void failedRenewalOfAnExpiredTokenFailsTheSearchAndThePost() {
        startAndLocate();
        SearchPokepointRequest search = (SearchPokepointRequest)
                RequestFactory.createRequest(phone.activity, SearchPokepointRequest.class, "{}");
        search.setListener(phone.activity);
        PostPokepointRequest post = (PostPokepointRequest)
                RequestFactory.createRequest(phone.activity, PostPokepointRequest.class, "{}");
        post.setListener((AddPokepointFragment) phone.pressAdd());
        // Stopping the service means the renewal that an expired token starts cannot succeed.
        service.stop();

        search.onPostExecute(EXPIRED);
        phone.settle();
        assertEquals("Sightings cannot be loaded.", Phone.lastToast());
        // The expired reply to the post also ends in failure once renewal fails.
        post.onPostExecute(EXPIRED);
        phone.settle();
        assertEquals("The sighting could not be posted.", Phone.lastToast());
    }
}
