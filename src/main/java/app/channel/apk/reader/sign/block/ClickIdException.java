/*
 * Checked exception with only a message, so every caller must catch or declare it.
 */
package app.channel.apk.reader.sign.block;

/**
 * The file has no readable APK signing block.
 */
public class ClickIdException extends Exception {

    public ClickIdException(String message) {
        super(message);
    }
}
