/*
 * Base for actions given the clicked dialog and view.
 */
package app.ui.popup;

import android.view.View;

import app.ui.dialog.fragment.DialogFragment;

public abstract class DialogAction {
    public abstract void perform(DialogFragment dialog,View v);
}
