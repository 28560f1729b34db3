package me.digi.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * Provides multiple methods that offer the creation and showing of an {@link AlertDialog}
 * with predefined values and some common parameters defined by the user.
 * Indeed, {@link AlertDialog} has a process to be created and required 5 or 7 lines of code
 * to be done; so this way is simpler.
 */
public class DialogUtils {

    /**
     * Creates and shows an {@link AlertDialog} with the given <code>message</code>.
     *
     * @param context    the context used to create the Dialog.
     * @param message    the message to show on the Dialog.
     */
    public static void createAndShow(Context context,
                                     String message) {
        // No title, and a single default OK button that only dismisses.
        createAndShow(context, null, message, null, null, null, null);
    }

    /**
     * Creates and shows an {@link AlertDialog} with title, message, positive text and
     * its corresponding listener.
     *
     * @param context          the context used to create the Dialog.
     * @param title            the title of the Dialog.
     * @param message          the message to show on the Dialog.
     * @param positiveText     the text for the positive button. If empty, the button
     *                         used shows the default text.
     * @param positiveListener the listener for the positive button.
     */
    public static void createAndShow(Context context, String title, String message, String positiveText,
                                     DialogInterface.OnClickListener positiveListener) {
        // This form never shows a negative button.
        createAndShow(context, title, message, positiveText, positiveListener, null, null);
    }

    /**
     * Creates and shows an {@link AlertDialog} with title, message, positive text, its
     * corresponding listener, negative text and its corresponding listener.
     *
     * @param context          the context used to create the Dialog.
     * @param title            the title of the Dialog.
     * @param message          the message to show on the Dialog.
     * @param positiveText     the text for the positive button. If empty, the default
     *                         text will be used.
     * @param positiveListener the listener for the positive button.
     * @param negativeText     the text for the negative button. If empty, no negative
     *                         button is shown.
     * @param negativeListener the listener for the negative button.
     */
    public static void createAndShow(Context context, String title, String message, String positiveText,
                                     DialogInterface.OnClickListener positiveListener, String negativeText,
                                     DialogInterface.OnClickListener negativeListener) {
        // A finishing Activity gets no dialog. Any other Context, Activity or not, always gets one
        // shown.
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            if (a.isFinishing()) {
                return;
            }
        }
        create(context, title, message, positiveText, positiveListener, negativeText, negativeListener).show();
    }

    /**
     * Creates an {@link AlertDialog} with title, message, positive text, its corresponding
     * listener, negative text and its corresponding listener and returns it.
     *
     * @param context          the context used to create the Dialog.
     * @param title            the title of the Dialog.
     * @param message          the message to show on the Dialog.
     * @param positiveText     the text for the positive button. If empty, the default
     *                         text will be used.
     * @param positiveListener the listener for the positive button.
     * @param negativeText     the text for the negative button. If empty, no negative
     *                         button is shown.
     * @param negativeListener the listener for the negative button.
     *
     * @return the {@link AlertDialog} created.
     */
    public static AlertDialog create(Context context,
                                     String title,
                                     String message,
                                     String positiveText,
                                     DialogInterface.OnClickListener positiveListener,
                                     String negativeText,
                                     DialogInterface.OnClickListener negativeListener) {
        // A null or empty title or message is left out rather than set as empty text.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // There is always a positive button. With an empty positiveText, the given
        // positiveListener is dropped and the button only dismisses.
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        } else {
            builder.setPositiveButton(DEFAULT_POSITIVE_TEXT, null);
        }
        // With an empty negativeText, negativeListener is ignored.
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        AlertDialog alertDialog = builder.create();
        // Touching outside cancels the dialog only when it has no negative button. Back still
        // cancels, since the builder's cancelable flag is left at its default.
        if (!TextUtils.isEmpty(negativeText)) {
            alertDialog.setCanceledOnTouchOutside(false);
        }
        return alertDialog;
    }

    /* Class variables */
    private static final String DEFAULT_POSITIVE_TEXT = "OK";
}
