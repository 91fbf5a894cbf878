/*
 * Callback for one request's outcome: a parsed body on success, or a NetError.
 */
package app.core.net;

/**
 * Result of an HTTP request, delivered on the main thread.
 */
public interface ResponseListener {
    /** The response body parsed as a JSONObject. */
    void onSuccess(Object obj);

    void onFailure(NetError error);
}
