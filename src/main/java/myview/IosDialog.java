/*
 * Wraps the platform AlertDialog.Builder in a chained API whose button setters accept plain View
 * listeners or SuperDialog listeners. Every setter ends in the View.OnClickListener overload. That
 * overload wraps the listener so that, on click, it receives the dialog's button View. The dialog
 * then closes the way AlertDialog buttons normally do.
 */
package myview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mylhyl.superdialog.SuperDialog;

/**
 * 提示对话框，点按钮执行监听后关闭
 */
public class IosDialog {

    /**
     * 同时是三种按钮监听，lambda按它调用
     */
    public interface OnClickListener extends View.OnClickListener, SuperDialog.OnClickPositiveListener, SuperDialog.OnClickNegativeListener {
    }

    private final AlertDialog.Builder builder;

    public IosDialog(FragmentActivity activity) {
        builder = new AlertDialog.Builder(activity);
    }

    public IosDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public IosDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    /**
     * Turns a dialog button callback into a View callback by looking up the clicked button with
     * getButton(which). For example, which = BUTTON_POSITIVE passes the positive Button to the
     * listener.
     */
    private static DialogInterface.OnClickListener click(View.OnClickListener listener) {
        return (dialog, which) -> listener.onClick(((AlertDialog) dialog).getButton(which));
    }

    public IosDialog setPositiveButton(String text, View.OnClickListener listener) {
        builder.setPositiveButton(text, click(listener));
        return this;
    }

    public IosDialog setPositiveButton(String text, SuperDialog.OnClickPositiveListener listener) {
        // Adapts the SuperDialog listener with a method reference and reuses the View overload.
        return setPositiveButton(text, (View.OnClickListener) listener::onClick);
    }

    public IosDialog setPositiveButton(String text, OnClickListener listener) {
        // A bare lambda fits all three overloads. Java picks this one because its parameter type
        // extends the other two, and it forwards the listener as a View listener.
        return setPositiveButton(text, (View.OnClickListener) listener);
    }

    public IosDialog setNegativeButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, click(listener));
        return this;
    }

    public IosDialog setNegativeButton(String text, SuperDialog.OnClickNegativeListener listener) {
        return setNegativeButton(text, (View.OnClickListener) listener::onClick);
    }

    public IosDialog setNegativeButton(String text, OnClickListener listener) {
        return setNegativeButton(text, (View.OnClickListener) listener);
    }

    /**
     * Each call creates and shows a new dialog from the same builder.
     */
    public void show() {
        builder.show();
    }
}
