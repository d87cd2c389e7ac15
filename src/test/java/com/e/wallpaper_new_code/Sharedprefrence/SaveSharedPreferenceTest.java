/*
 * Checks that values written through one SaveSharedPreference instance are read back through
 * another, so no value is held per instance. It also checks that clear returns user id, sort order
 * and ads setting to their defaults while leaving the static logged-in flag as it was set.
 */
package com.e.wallpaper_new_code.Sharedprefrence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveSharedPreferenceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesSurviveAcrossInstancesAndClearKeepsTheLoginFlag() {
        SaveSharedPreference reader = new SaveSharedPreference();
        // A fresh application reads back an empty string for user id and ads and zero for sort
        // order.
        assertEquals("", reader.getUserid(context));
        assertEquals(0, reader.getsortby(context));
        assertEquals("", reader.getads(context));

        SaveSharedPreference writer = new SaveSharedPreference();
        writer.set_profile(context, "42");
        writer.set_sortby(context, 3);
        writer.setads(context, "off");
        // The login flag goes through a static setter, unlike the instance setters above it.
        SaveSharedPreference.setLoggedIn(context, true);
        assertEquals("42", reader.getUserid(context));
        assertEquals(3, reader.getsortby(context));
        assertEquals("off", reader.getads(context));

        writer.clear(context);
        assertEquals("", reader.getUserid(context));
        assertEquals(0, reader.getsortby(context));
        assertEquals("", reader.getads(context));
        // Clear wiped the three values above but the flag set before it still reads true.
        assertTrue(SaveSharedPreference.getLoggedStatus(context));
    }
}
