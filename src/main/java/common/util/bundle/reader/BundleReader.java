/*
 * Returns the String under a key of a Bundle, or null when the Bundle is null.
 */
package common.util.bundle.reader;

import android.os.Bundle;

/**
 * Reads values out of the bundles WeChat sends back.
 */
public class BundleReader {
    /** The String value under key, or null when the bundle or the value is missing. */
    public static String getBundleValue(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }
}
