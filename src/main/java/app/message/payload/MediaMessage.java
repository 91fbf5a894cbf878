/*
 * Holder for a description, an extension string and an optional media object that fills itself
 * from a Bundle.
 */
package app.message.payload;

import android.os.Bundle;

public final class MediaMessage {
    public MediaObject mediaObject = null;
    public String description;
    public String messageExt;

    public interface MediaObject {
        public abstract void fromBundle(Bundle bundle);
    }
}
