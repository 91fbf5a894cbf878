/*
 * Adapts a DialogAction to DialogFragment.ClickAction, passing each click's dialog and view
 * straight to perform without dismissing anything.
 */
package app.ui.popup;

import android.view.View;

import app.ui.dialog.fragment.DialogFragment;

public class DelegatingAction implements DialogFragment.ClickAction{
    public final DialogAction action;
    public DelegatingAction(DialogAction action){
        this.action =  action;
    }
    @Override
    public void onClick(DialogFragment dialog, View view) {
        action.perform(dialog, view);
    }
}
