/*
 * Click action that ends the whole process: System.exit(0) is called first, then killProcess on
 * the current pid; neither the stored action nor the dialog is used.
 */
package app.ui.popup;

import android.os.Process;
import android.view.View;

import app.ui.dialog.fragment.DialogFragment;

public class ExitAppAction implements DialogFragment.ClickAction{
    public final DialogAction action;
    public ExitAppAction(DialogAction action){
        this.action =  action;
    }
    @Override
    public void onClick(DialogFragment dialog, View view) {
        System.exit(0);
        Process.killProcess(Process.myPid());
    }
}
