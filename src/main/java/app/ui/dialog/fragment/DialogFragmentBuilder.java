/*
 * Collects DialogFragment settings in public fields with defaults of alpha 1, cancelable, cancel
 * on outside touch and not full width; build creates the fragment from them and returns it cast to
 * T.
 */
package app.ui.dialog.fragment;

public class DialogFragmentBuilder<T> {
    public Object layout;
    public float dimAmount = 1f;
    public boolean clickDisabled = false;
    public boolean cancelable = true;
    public boolean cancelOnTouchOutside = true;
    public int animationStyle = 0;
    public int gravity;

    public boolean fullWidth = false;
    /**
     * Creates the DialogFragment from the current settings.
     *
     * @return T
     */
    @SuppressWarnings("unchecked")
    public T build(){
        DialogFragment dialog = new DialogFragment(layout, dimAmount, clickDisabled, cancelable, animationStyle,gravity,fullWidth);
        // cancelOnTouchOutside has no constructor parameter, so it is copied onto the new
        // fragment's field here.
        dialog.cancelOnTouchOutside = cancelOnTouchOutside;
        return  (T) dialog;
    }
}
