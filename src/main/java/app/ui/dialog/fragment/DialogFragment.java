/*
 * Shows a support-library dialog fragment whose content is either an inflated layout resource or a
 * ready View, then fills it from three tables keyed by view id: HTML text, click actions and image
 * strings. Settings arrive through the constructor, and the tables are read only in onCreateView,
 * so they must be filled before the framework creates the view. onCreateView first styles the
 * window (alpha, gravity, cancel flags, animation), then binds the tables, then optionally widens
 * the window to the screen. Clicks go through ButtonClickListener, which checks clickDisabled at
 * click time.
 */
package app.ui.dialog.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import c.b.a_2;
import c.b.d.c_2;

import java.util.Objects;

@SuppressLint("ValidFragment")
public class DialogFragment extends android.support.v4.app.DialogFragment {
    public a_2 imageLoader;
    /**
     * Applied as the window's alpha in onCreateView, so 1 is fully opaque and 0.5 half
     * transparent.
     */
    public float dimAmount;
    public boolean clickDisabled;
    public boolean cancelable;
    /**
     * Not a constructor parameter; DialogFragmentBuilder sets it on the instance after
     * construction.
     */
    public boolean cancelOnTouchOutside = true;
    public int animationStyle;
    /**
     * Either an Integer layout resource id or a View; any other value, null included, makes
     * onCreateView throw.
     */
    public Object layout;
    public Window window;
    public View view;
    public int gravity;
    public SparseArray<ClickAction> clickActions;
    /**
     * Maps a view id to HTML text; a null or empty value hides that TextView instead of setting
     * text.
     */
    public SparseArray<String> textMap;
    /**
     * Maps a view id to a string passed on to c_2.p for that view.
     */
    public SparseArray<String> imageMap;
    public boolean fullWidth;

    static {
        new Handler();
    }

    public interface ClickAction {
        void onClick(DialogFragment dialog, View v);
    }


    /**
     * The three id-keyed tables start empty here.
     */
    public DialogFragment(Object layoutId, float dimAmount, boolean clickDisabled,
                          boolean cancelable, int animationStyle, int gravity, boolean fullWidth) {
        this.layout = layoutId;
        this.dimAmount = dimAmount;
        this.clickDisabled = clickDisabled;
        this.cancelable = cancelable;
        this.animationStyle = animationStyle;
        this.gravity = gravity;
        this.clickActions = new SparseArray<>();
        this.textMap = new SparseArray<>();
        this.imageMap = new SparseArray<>();
        this.imageLoader = new a_2(getActivity());
        this.fullWidth = fullWidth;
    }



    /**
     * get a builder about DialogFragment
     *
     * @return a builder about DialogFragment
     * @see DialogFragmentBuilder
     */
    public static DialogFragmentBuilder<DialogFragment> newBuilder() {
        // The builder starts with its own defaults; see its field initializers.
        return new DialogFragmentBuilder<>();
    }


    /**
     * Builds and styles the content view; requireNonNull throws if getDialog() is null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // set Dialog style
        window = Objects.requireNonNull(getDialog()).getWindow();
        // With no window, none of the styling or binding runs and the method returns whatever view
        // holds.
        if (window != null) {
            if (layout instanceof Integer) {
                // The content frame is passed only for layout params; attachToRoot is false, so
                // the inflated root is returned and the framework attaches it.
                view = inflater.inflate((Integer) layout, window.findViewById(Window.ID_ANDROID_CONTENT), false);
            } else if (layout instanceof View) {
                view = (View) layout;
            } else {
                throw new NullPointerException("Not Layout File ");
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = dimAmount;
            lp.gravity = this.gravity;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// Setting The dialog transparent
            window.setAttributes(lp);
            // The same flag goes to the fragment and, when present, to the dialog.
            setCancelable(cancelable);
            Dialog d = getDialog();
            if(d!=null) {
                d.setCancelable(cancelable);
                d.setCanceledOnTouchOutside(cancelOnTouchOutside);
            }
            window.setWindowAnimations(animationStyle);
            for (int i = 0; i < textMap.size(); i++) {
                View v = view.findViewById(textMap.keyAt(i));
                if (v instanceof TextView) {
                    String txt = textMap.valueAt(i);
                    // Example: an entry mapping a subtitle id to "" sets that view to GONE, so it
                    // also takes no layout space. An id not found gives null, which fails
                    // instanceof and is skipped.
                    if (txt == null || txt.isEmpty()) {
                        v.setVisibility(View.GONE);
                    } else {
                        ((TextView) v).setText(Html.fromHtml(textMap.valueAt(i)));
                    }
                } else if (v instanceof Button) {
                    ((Button) v).setText(Html.fromHtml(textMap.valueAt(i)));
                }
            }
            // Every id here must exist in view; otherwise findViewById returns null and
            // setOnClickListener throws NullPointerException.
            for (int i = 0; i < clickActions.size(); i++) {
                view.findViewById(clickActions.keyAt(i))
                        .setOnClickListener(new ButtonClickListener(this, clickActions.valueAt(i)));
            }
            for (int i = 0; i < imageMap.size(); i++) {
                // imageLoader.d is reassigned for each entry, so the c_2.p call below works on the
                // view for the current key; views that are not ImageView skip the call.
                imageLoader.d = view.findViewById(imageMap.keyAt(i));
                imageLoader.b();
                if (imageLoader.d instanceof ImageView) {
                    // Context is taken from imageLoader.b first, then imageLoader.a's context, then imageLoader.c.
                    Context ctx = imageLoader.b!=null?imageLoader.b:(imageLoader.a!=null?imageLoader.a.getContext():imageLoader.c);
                    c_2.p(imageLoader.b,
                            ctx,
                            (ImageView)imageLoader.d,
                            imageMap.valueAt(i),
                            true,
                            true,
                            0,
                            0,
                            null,
                            0,
                            0F,
                            Float.MAX_VALUE,
                            imageLoader.e,
                            imageLoader.g,
                            0,
                            imageLoader.h,
                            null);
                    imageLoader.b();
                }
            }
        }
        // This runs after the attributes above, so it replaces their width with the display width
        // and sets height to wrap content; on a 1080-pixel-wide display the window gets width
        // 1080.
        if (fullWidth) {
            // just make dialog full width
            WindowManager wm = (WindowManager) window.getContext().getSystemService(Context.WINDOW_SERVICE);

            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);

            int width = dm.widthPixels;
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = width;
            params.gravity = this.gravity;
            window.setAttributes(params);
        }
        return view;
    }

    /**
     * textMap and clickActions stay, so the same instance can be shown again.
     */
    @Override
    public void onDestroyView() {
        // Only the view reference is dropped; when layout is a View object, layout still refers to
        // it.
        super.onDestroyView();
        if (view != null) {
            view = null;
        }

    }

    /** Shows this dialog through the given fragment manager. */
    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /**
     * Being an inner class, it reads clickDisabled from the enclosing fragment on every click, so
     * changing that flag after showing takes effect at once.
     */
    public  final class ButtonClickListener implements View.OnClickListener {
        public final ClickAction listener;
        public final DialogFragment dialog;

        public ButtonClickListener(DialogFragment dialog, ClickAction listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            // clicks are ignored while disabled
            if (!DialogFragment.this.clickDisabled) {
                listener.onClick(dialog, view);
            }
        }
    }
}
