/*
 * Test helpers that walk Robolectric activities the way a user does. start builds the launcher
 * screen, and click and shown find a visible TextView by its exact string. open and opened start
 * the activity that the last click asked for, and dialog reads the latest alert message.
 */
package de.pelmefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Test helper: opens the screens the way a user does, from the launcher on.
 */
final class Screens {

    static RUDKettenActivity start() {
        // setup() runs create, start, postCreate, resume and visible in that order.
        return Robolectric.buildActivity(RUDKettenActivity.class).setup().get();
    }

    /** Clicks the shown view whose text is the given string, as a tap on that button would. */
    static void click(Activity a, int textId) {
        shown(a, textId).performClick();
    }

    /** The shown view whose text is the given string. */
    static View shown(Activity a, int textId) {
        // The search starts at the decor view, so any view in the window can match.
        View v = find(a.getWindow().getDecorView(), a.getString(textId));
        if (v == null)
            throw new AssertionError("not shown: " + a.getString(textId));
        return v;
    }

    private static View find(View v, String text) {
        // Depth-first, so the first match in child order wins; Buttons count because they are
        // TextViews, but hidden views and partial text never match.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Taps the shown button with the given text and starts the activity that it asks for. */
    static <T extends Activity> T open(Activity from, int textId) throws ClassNotFoundException {
        click(from, textId);
        return opened(from);
    }

    /** Starts, as Android would, the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T opened(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity takes the intent off the queue, so consecutive calls open
        // consecutive requests.
        Intent i = shadowOf(from).getNextStartedActivity();
        // T comes from the caller's assignment; if a different activity class was started, the
        // cast fails there as a ClassCastException.
        return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    /** The message of the dialog shown last, or null. */
    static String dialog() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
