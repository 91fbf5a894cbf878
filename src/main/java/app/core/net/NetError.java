/*
 * Immutable pair of a status code and a message, handed to ResponseListener.onFailure.
 */
package app.core.net;

/**
 * Why a request failed: the HTTP status (0 when none was received) and a message.
 */
public class NetError {
    public final int code;
    public final String message;

    public NetError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
