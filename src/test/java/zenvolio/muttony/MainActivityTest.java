/*
 * Exercises MainActivity under Robolectric with native graphics, building a resumed activity
 * before each test and driving it by view id: typing the target and bar weights, pressing
 * Calculate, and clicking the unit switch and plate toggles. Results are read back two ways: the
 * plate images on the results line, found by matching each ImageSpan's bitmap against known
 * drawables, and the title and message of every dialog shown. Dialogs accumulate within a test, so
 * a test making several calculations asserts the whole sequence. Toggle artwork is read as the
 * resource id its background drawable was created from.
 */
package zenvolio.muttony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Drives MainActivity as a user would and reads what the screen shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Every drawable that drawnPlates can recognise; kg and lb results share the five, twofive and
     * onetwofive images.
     */
    private static final int[] PLATES = {R.drawable.twentyfive, R.drawable.twenty, R.drawable.fifteen,
            R.drawable.ten, R.drawable.five, R.drawable.twofive, R.drawable.onetwofive,
            R.drawable.fortyfivelbs, R.drawable.thirtyfivelbs, R.drawable.twentfivelbs};
    /**
     * The "title: " prefix that dialogs() gives to a dialog titled "Uh Oh!".
     */
    private static final String UH_OH = "Uh Oh!: ";
    /**
     * A whole dialog entry, title and message, in the form that dialogs() builds.
     */
    private static final String TOO_MANY = "Are you serious?: That's too many plates for the bar! Enter a lower weight.";

    private MainActivity activity;

    @Before
    public void start() {
        // setup() drives the activity through creation to resumed and visible, so views are laid
        // out before any test reads them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Both fields are filled before the click because the click handler reads them.
     */
    private void calculate(String target, String bar) {
        ((EditText) activity.findViewById(R.id.main_edittext)).setText(target);
        ((EditText) activity.findViewById(R.id.editBarText)).setText(bar);
        activity.findViewById(R.id.button).performClick();
    }

    /**
     * Clicks run in the given order, which matters when a toggle's meaning depends on the unit
     * switch.
     */
    private void click(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    /** The plate images on the results line, in order, as the drawables that they show. */
    private List<Integer> drawnPlates() {
        // valueOf wraps the text as a Spanned so that its spans can be queried.
        Spanned text = SpannableString.valueOf(((TextView) activity.findViewById(R.id.textView)).getText());
        // Sized to the text length, so a character without a matching span stays null; the
        // exact-list asserts therefore need one spanned character per plate.
        Integer[] plates = new Integer[text.length()];
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            // Assumes every span on the results line carries a BitmapDrawable.
            Bitmap drawn = ((BitmapDrawable) span.getDrawable()).getBitmap();
            for (int plate : PLATES) {
                if (drawn.sameAs(BitmapFactory.decodeResource(activity.getResources(), plate))) {
                    // Indexing by span start keeps the list in on-screen order rather than
                    // getSpans order.
                    plates[text.getSpanStart(span)] = plate;
                }
            }
        }
        return Arrays.asList(plates);
    }

    /** Title and message of each dialog shown so far. */
    private List<String> dialogs() {
        List<String> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Joins title and message with ": ", the form that the UH_OH and TOO_MANY constants
            // follow.
            shown.add(shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage());
        }
        return shown;
    }

    private int artwork(int toggleId) {
        return shadowOf(activity.findViewById(toggleId).getBackground()).getCreatedFromResId();
    }

    @Test
    public void startsOnItsOneScreenInKg() {
        int[] views = {R.id.main_edittext, R.id.editBarText, R.id.conversion, R.id.toggleButton25,
                R.id.toggleButton20, R.id.toggleButton15, R.id.toggleButton10, R.id.toggleButton5,
                R.id.toggleButton225, R.id.toggleButton125, R.id.button, R.id.textView, R.id.adView};
        for (int id : views) {
            // The resource entry name is the failure message, so a hidden view is named in the
            // report.
            assertTrue(activity.getResources().getResourceEntryName(id),
                    activity.findViewById(id).getGlobalVisibleRect(new Rect()));
        }
        // The switch starts checked, which is the kg mode.
        assertTrue(((Switch) activity.findViewById(R.id.conversion)).isChecked());
        assertEquals(R.drawable.toggle_plate25, artwork(R.id.toggleButton25));
    }

    @Test
    public void kgPlatesPerSideAreClearedOnEachPress() {
        // 100 minus the 20 bar leaves 40 per side, which is a 25 and a 15.
        calculate("100", "20");
        assertEquals(Arrays.asList(R.drawable.twentyfive, R.drawable.fifteen), drawnPlates());
        calculate("60", "20");
        // 60 leaves 20 per side; only the 20 shows, so the earlier plates were cleared.
        assertEquals(Collections.singletonList(R.drawable.twenty), drawnPlates());
        assertEquals(Collections.emptyList(), dialogs());
    }

    @Test
    public void closestLoadInKgNeverTriesASkippedPlateAgain() {
        // Leaves only the 20 and 15 plates; 80 gives 30 per side, the 20 fits and leaves 10, and
        // the 15 no longer fits.
        click(R.id.toggleButton25, R.id.toggleButton10, R.id.toggleButton5, R.id.toggleButton225, R.id.toggleButton125);
        calculate("80", "20");
        assertEquals(Collections.singletonList(UH_OH + "Can't achieve 30.0KG each side. This is the closest"
                + " possible with available plates: 20.0KG\n"), dialogs());
        assertEquals(Collections.singletonList(R.drawable.twenty), drawnPlates());
    }

    @Test
    public void closestLoadInLbs() {
        click(R.id.conversion);
        // 151 minus 45 is 106, so 53 per side; 45 + 5 + 2.5 reaches 52.5.
        calculate("151", "45");
        assertEquals(Collections.singletonList(UH_OH + "Can't achieve 53.0LBS each side. This is the closest"
                + " possible with available plates: 52.5LBS\n"), dialogs());
        assertEquals(Arrays.asList(R.drawable.fortyfivelbs, R.drawable.five, R.drawable.twofive), drawnPlates());
    }

    @Test
    public void tooManyPlatesWarnsAndStillDraws() {
        // 470 minus 20 leaves 225 per side, nine 25 kg plates.
        Integer[] nine = new Integer[9];
        Arrays.fill(nine, R.drawable.twentyfive);
        calculate("470", "20");
        assertEquals(Collections.singletonList(TOO_MANY), dialogs());
        assertEquals(Arrays.asList(nine), drawnPlates());
        // the same warning when the load can't be reached exactly
        calculate("471", "20");
        // 471 gives 225.5 per side; that press shows the closest-load dialog before the too-many
        // warning.
        assertEquals(Arrays.asList(TOO_MANY, UH_OH + "Can't achieve 225.5KG each side. This is the closest"
                + " possible with available plates: 225.0KG\n", TOO_MANY), dialogs());
        assertEquals(Arrays.asList(nine), drawnPlates());
    }

    @Test
    public void lbsUsesPoundPlatesAndArtwork() {
        click(R.id.conversion);
        // In lbs the three largest toggles show the 45, 35 and 25 lb artwork.
        assertEquals(R.drawable.toggle_plate45, artwork(R.id.toggleButton25));
        assertEquals(R.drawable.toggle_plate35, artwork(R.id.toggleButton20));
        assertEquals(R.drawable.toggle_plate25, artwork(R.id.toggleButton15));
        calculate("225", "45");
        // 225 minus 45 leaves 90 per side, two 45 lb plates.
        assertEquals(Arrays.asList(R.drawable.fortyfivelbs, R.drawable.fortyfivelbs), drawnPlates());
        click(R.id.conversion);
        assertEquals(R.drawable.toggle_plate25, artwork(R.id.toggleButton25));
        assertEquals(R.drawable.toggle_plate20, artwork(R.id.toggleButton20));
        assertEquals(R.drawable.toggle_plate15, artwork(R.id.toggleButton15));
    }

    @Test
    public void excludedPlateIsLeftOut() {
        click(R.id.toggleButton25);
        calculate("100", "20");
        assertEquals(Arrays.asList(R.drawable.twenty, R.drawable.twenty), drawnPlates());
        // the toggle stays checked across a unit switch, and then stands for the 45 lb plate
        click(R.id.conversion);
        // 90 per side without the 45: two 35s make 70, and two 10s fill the remaining 20.
        calculate("225", "45");
        assertEquals(Arrays.asList(R.drawable.thirtyfivelbs, R.drawable.thirtyfivelbs, R.drawable.ten,
                R.drawable.ten), drawnPlates());
    }

    @Test
    public void lbsTogglesExcludeTheirPoundPlates() {
        click(R.id.conversion, R.id.toggleButton15);
        // The 15 toggle stands for the 25 lb plate here; 95 leaves 25 per side, made as 10 + 10 +
        // 5.
        calculate("95", "45");
        assertEquals(Arrays.asList(R.drawable.ten, R.drawable.ten, R.drawable.five), drawnPlates());
        // Clicking the 15 toggle again brings the 25 lb plate back; with the 45 now excluded, 90
        // per side again gives 35, 35, 10, 10.
        click(R.id.toggleButton15, R.id.toggleButton25);
        calculate("225", "45");
        assertEquals(Arrays.asList(R.drawable.thirtyfivelbs, R.drawable.thirtyfivelbs, R.drawable.ten,
                R.drawable.ten), drawnPlates());
    }

    @Test
    public void inputChecksAskForTheBarFirst() {
        // Each press fails on one check: both empty reports the bar, an empty target reports the
        // target, and a non-number reports the format.
        calculate("", "");
        calculate("", "20");
        calculate("heavy", "20");
        assertEquals(Arrays.asList(UH_OH + "Please enter the bar weight!", UH_OH + "Please enter the target weight!",
                UH_OH + "Please enter a valid number e.g. 315 or 120.0!"), dialogs());
    }

    @Test
    public void targetFieldShowsKeyboardAndBarFieldHidesIt() {
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        activity.findViewById(R.id.main_edittext).requestFocus();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        activity.findViewById(R.id.editBarText).requestFocus();
        // Taking focus from the bar field with a touch-focus request shows the keyboard is hidden
        // afterward.
        activity.findViewById(R.id.button).requestFocusFromTouch();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
