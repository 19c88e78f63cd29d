/*
 * Checks that the about menu item starts AboutActivity, and that the started screen shows the
 * expected name, the tagline and ten buttons. The GitHub button must open its link. Robolectric
 * only records started intents, so the test builds AboutActivity from the recorded one itself.
 */
package com.pelravan.wallfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelravan.wallfy.aboutus.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

public class AboutTest extends WallfyTestBase {

    @Test
    public void aboutOpensFromTheMenuAndItsButtonsStartTheirIntents() {
        MainActivity activity = launch();
        menu(activity).performIdentifierAction(R.id.action_about, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        Map<String, TextView> texts = new LinkedHashMap<>();
        // Texts are keys, so views with equal text keep only the last one found.
        collect(about.findViewById(R.id.about), texts);
        assertTrue(texts.containsKey("Sample Studio"));
        assertTrue(texts.containsKey("I'm warmed of mobile technologies. Ideas maker, curious and nature lover."));
        int buttons = 0;
        for (TextView view : texts.values()) {
            // Button extends TextView, so buttons are gathered with the texts and counted here.
            buttons += view instanceof Button ? 1 : 0;
        }
        assertEquals(10, buttons);

        texts.get("GitHub").performClick();
        assertEquals(Uri.parse("https://github.com/SampleStudio"), shadowOf(about).getNextStartedActivity().getData());
    }

    /**
     * Walks the tree depth first, keeping every TextView, Buttons included, and descending only
     * into ViewGroups.
     */
    private static void collect(View view, Map<String, TextView> texts) {
        if (view instanceof TextView) {
            texts.put(((TextView) view).getText().toString(), (TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
