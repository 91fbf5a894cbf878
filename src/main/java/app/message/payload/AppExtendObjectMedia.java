/*
 * Media object that ShowMessageReq can create by reflection and then fill from the same Bundle,
 * copying extInfo and filePath from their keys.
 */
package app.message.payload;

import android.os.Bundle;

public class AppExtendObjectMedia implements MediaMessage.MediaObject {
    public String extInfo;
    public String filePath;

    /**
     * Class.newInstance in ShowMessageReq needs this accessible no-argument constructor.
     */
    public AppExtendObjectMedia() {
    }

    @Override
    public void fromBundle(Bundle paramBundle) {
        this.extInfo = paramBundle.getString("_wxappextendobject_extInfo");
        paramBundle.getByteArray("_wxappextendobject_fileData");
        this.filePath = paramBundle.getString("_wxappextendobject_filePath");
    }
}
