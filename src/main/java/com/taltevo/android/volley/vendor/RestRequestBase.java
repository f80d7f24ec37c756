/*
 * Serializes the command with a shared Gson, sends it through Volley, and turns each outcome into
 * callback calls plus a state change, always the result first, then DONE or ERROR. RUNNING is
 * reported from call() itself. The callback is read when each outcome arrives, so one set after
 * call() still hears the result but misses RUNNING.
 */
package com.taltevo.android.volley.vendor;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.rest.RestResponseBase;

import java.nio.charset.StandardCharsets;

/**
 * A call to the app's REST server: call() posts the command as JSON to the api path, and the
 * parsed response or the error reaches the RestCallback on the main thread. A response whose
 * errorCode is not 200 is an error.
 */
public class RestRequestBase {

    public enum RestState { RUNNING, DONE, ERROR }

    /**
     * One Gson serves all requests; Gson instances can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    protected final Context context;
    private final String api;
    private final Object command;
    private final Class<? extends RestResponseBase> responseClass;
    private RestCallback restCallback;
    private int id;

    public RestRequestBase(Context context, String api, Object command, Class<? extends RestResponseBase> responseClass) {
        this.context = context;
        this.api = api;
        this.command = command;
        this.responseClass = responseClass;
    }

    public RestCallback getRestCallback() {
        return restCallback;
    }

    public void setRestCallback(RestCallback restCallback) {
        this.restCallback = restCallback;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The Volley request to hand to RestRequestManager; the state turns RUNNING. */
    public Request<RestResponseBase> call() {
        changeState(RestState.RUNNING);
        String url = TaltevoApp.getBaseConfig().getServerUrl() + api;
        return new JsonRequest<RestResponseBase>(Request.Method.POST, url, GSON.toJson(command), response -> {
            // A reply without errorCode keeps the default 0, so it also counts as an error.
            if (response.getErrorCode() != 200) {
                onError(response.getErrorCode(), response.getErrorDescription());
                return;
            }
            if (restCallback != null) {
                restCallback.onRestComplete(this, response);
            }
            changeState(RestState.DONE);
        }, error -> onError(error.networkResponse == null ? -1 : error.networkResponse.statusCode, error.toString())) {
            @Override
            protected Response<RestResponseBase> parseNetworkResponse(NetworkResponse response) {
                // The body is decoded as UTF-8 whatever charset the headers name, and the null
                // cache entry keeps Volley from caching the reply.
                String json = new String(response.data, StandardCharsets.UTF_8);
                return Response.success(GSON.fromJson(json, responseClass), null);
            }
        };
    }

    /**
     * Handles server-reported and transport errors alike. errCode is the reply's errorCode, the
     * HTTP status, or -1 when no response arrived at all, as with a refused connection.
     */
    private void onError(int errCode, String errDesc) {
        if (restCallback != null) {
            restCallback.onRestError(this, errCode, errDesc);
        }
        changeState(RestState.ERROR);
    }

    private void changeState(RestState state) {
        if (restCallback != null) {
            restCallback.onRestStateChanged(this, state);
        }
    }
}
