/*
 * Robolectric tests of ObjectFragment. panel hosts it in a bare activity, fixes its epoch and
 * displayed body by catalogue name, and redraws. binding fetches the data binding from the
 * fragment's root view and flushes it. One test reads the Moon's illuminated percentage; the other
 * clicks the frame button through its cycle.
 */
package com.cylano.astrolapp.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import app.databinding.ObjectDetailsBinding;
import app.sky.AstroUtils;

import astro.Instant;
import astronomy.model.ReferenceFrame;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectFragmentTest {
    private static ObjectFragment panel(String object) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ObjectFragment fragment = new ObjectFragment();
        // commitNow creates the view synchronously, so requireView in binding succeeds.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.epoch = new Instant(948429600000L); // 2000-01-21 04:40 UTC, full Moon (total eclipse)
        fragment.displayedBody = AstroUtils.findObjectByName(object);
        // Redraws with the epoch and body that were just set.
        fragment.updateDisplay();
        return fragment;
    }

    private static ObjectDetailsBinding binding(ObjectFragment fragment) {
        ObjectDetailsBinding binding = DataBindingUtil.getBinding(fragment.requireView());
        // Pushes pending values into the views before any text is read.
        binding.executePendingBindings();
        return binding;
    }

    @Test
    public void showsTheMoonsPhase() {
        String name = binding(panel("MOON")).nameText.getText().toString();
        // The name must end in a parenthesised percentage of 99.0 to 100.0 followed by + or −. The
        // assertion message is the name itself.
        assertTrue(name, name.matches(".*\\((99\\.\\d|100\\.0)%[+−]\\)"));
    }

    @Test
    public void frameButtonCyclesTheFrames() {
        ObjectFragment fragment = panel("MARS");
        ObjectDetailsBinding binding = binding(fragment);
        // The panel opens topocentric. Each click steps to geocentric, then heliocentric, then
        // back.
        assertEquals(ReferenceFrame.TOPOCENTRIC, fragment.coordinatesMode);
        binding.frameButton.performClick();
        assertEquals(ReferenceFrame.GEOCENTRIC, fragment.coordinatesMode);
        binding.frameButton.performClick();
        assertEquals(ReferenceFrame.HELIOCENTRIC, fragment.coordinatesMode);
        binding.executePendingBindings();
        // The label changes only after the pending binding is executed.
        assertEquals("Heliocentric", binding.frameLabel.getText().toString());
        binding.frameButton.performClick();
        assertEquals(ReferenceFrame.TOPOCENTRIC, fragment.coordinatesMode);
    }
}
