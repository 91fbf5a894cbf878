/*
 * Builds URLs for the app's server by joining the static baseUrl, a path-and-query param and
 * optional package, time and extra parts. baseUrl must be set before the first call.
 */
package app.core.api;

import android.app.Activity;

/**
 * Builds request URLs for the app's own server at baseUrl.
 */
public class RequestBuilder {
    /** Set by the launch screen from the "hosturl" setting. */
    public static String baseUrl;

    public final Activity activity;

    public RequestBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * baseUrl + "/" + param + props; withPackage adds the app's package, withTime a timestamp.
     */
    public String buildUrl(String param, boolean withPackage, boolean withTime, String props) {
        // A null baseUrl makes the StringBuilder constructor throw. Example: baseUrl "B" and param
        // "list?id=3" give "B/list?id=3"; the later parts start with "&", so param should already
        // hold the "?".
        StringBuilder url = new StringBuilder(baseUrl).append('/').append(param);
        if (withPackage) {
            url.append("&pkg=").append(activity.getPackageName());
        }
        if (withTime) {
            url.append("&t=").append(System.currentTimeMillis());
        }
        // props is appended as it stands, so it must carry its own "&" separators.
        return url.append(props).toString();
    }
}
