package app.channel.apk.reader.sign.block;

/**
 * What ClickIdProvider read from the APK, kept for later calls.
 */
public class ClickIdState {
    // the APK has been read
    public static boolean loaded = false;
    // the channel texts read (signing block values, or the trailing channel text in [0]); empty when none
    public static String[] clickIds = new String[]{"", "", ""};
}
