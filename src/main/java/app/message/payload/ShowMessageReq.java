/*
 * Builds a type-4 request from a Bundle: after BaseRequest.fromBundle it fills a MediaMessage with
 * description and extension strings, maps the identifier to a same-named class in this package,
 * creates it by reflection and lets it read the bundle.
 */
package app.message.payload;

import android.os.Bundle;
import android.util.Log;

import app.message.base.BaseRequest;

public class ShowMessageReq extends BaseRequest {
    public MediaMessage mediaMessage;

    public ShowMessageReq(Bundle bundle) {
        super.fromBundle(bundle);
        bundle.getString("_wxapi_showmessage_req_lang");
        bundle.getString("_wxapi_showmessage_req_country");
        MediaMessage mediaMessage = new MediaMessage();
        bundle.getInt("_wxobject_sdkVer");
        bundle.getString("_wxobject_title");
        mediaMessage.description = bundle.getString("_wxobject_description");
        bundle.getByteArray("_wxobject_thumbdata");
        bundle.getString("_wxobject_mediatagname");
        bundle.getString("_wxobject_message_action");
        mediaMessage.messageExt = bundle.getString("_wxobject_message_ext");
        final String identifier = bundle.getString("_wxobject_identifier_");
        // Example: "a.b.AppExtendObjectMedia" becomes "app.message.payload.AppExtendObjectMedia",
        // the media class in this package.
        final String newPath = pathOldToNew(identifier); // -> app.message.payload.X

        if (newPath != null && newPath.length() > 0) {
            try {
                // Needs a public no-argument constructor; a class that is not a MediaObject fails
                // the cast before mediaObject is set.
                MediaMessage.MediaObject mediaObject = (MediaMessage.MediaObject) Class.forName(newPath).newInstance();
                // Assigned before fromBundle runs, so if fromBundle throws, mediaMessage keeps a
                // partly filled object.
                mediaMessage.mediaObject = mediaObject;
                mediaObject.fromBundle(bundle);
            } catch (Exception e) {
                Log.e("MicroMsg.SDK.WXMediaMessage", "get media object from bundle failed: unknown ident " + newPath
                        + ", ex = " + e.getMessage());
            }
        }

        this.mediaMessage = mediaMessage;
    }

    public ShowMessageReq() {
    }

    @Override
    public int getType() {
        return 4;
    }

    // Moves the simple class name of the identifier into this package, where the media classes are; returns it unchanged on failure
    private static String pathOldToNew(String path) {
        Log.i("MicroMsg.SDK.WXMediaMessage", "pathOldToNew, oldPath = " + path);
        if (path != null && path.length() != 0) {
            // Only the part after the final dot is kept: "x.y.Z" gives index 3, then
            // "app.message.payload.Z".
            int dotIndex = path.lastIndexOf('.');
            if (dotIndex != -1) {
                return "app.message.payload" + path.substring(dotIndex);
            } else {
                Log.e("MicroMsg.SDK.WXMediaMessage", "pathOldToNew fail, invalid pos, oldPath = " + path);
                return path;
            }
        } else {
            Log.e("MicroMsg.SDK.WXMediaMessage", "pathOldToNew fail, oldPath is null");
            // Null or empty input comes back as is, and the caller's check then skips reflection.
            return path;
        }
    }
}
