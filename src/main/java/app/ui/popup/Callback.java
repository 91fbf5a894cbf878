/*
 * Hook that CallbackClickListener runs after dismissing its dialog.
 */
package app.ui.popup;

public abstract class Callback {
   public abstract void onConfirm();
}
