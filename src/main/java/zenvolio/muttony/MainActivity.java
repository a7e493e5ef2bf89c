/*
 * Works out which plates to load on each side of a barbell to reach a typed total weight, and
 * shows them as a row of plate images. Which plates may be used is held in boolean fields that the
 * unit switch and the seven plate toggles keep up to date; a checked toggle means that plate is
 * left out. When the button is pressed, runCalculation reads those fields and builds a
 * heaviest-first list of allowed plates. It halves the weight left after the bar and fills one
 * side greedily, taking each plate as often as it fits before moving to the next smaller one.
 * Missing or unparsable input, an unreachable load and more than eight plates per side are
 * reported in dialogs.
 */
package zenvolio.muttony;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

/**
 * The activity is its own click listener, so the single calculate button is routed to onClick. All
 * other listeners are anonymous classes that write the shared fields below.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Checked means kilograms and unchecked means pounds; its listener keeps isKG in step with it.
     */
    Switch conversionSwitch;
    /**
     * Read by runCalculation to pick the plate list and drawings, and by the three heaviest toggle
     * listeners to decide which flag a tap writes.
     */
    Boolean isKG = true; // weight system: true for KG, false for LBS
    EditText mainText;
    EditText barText;
    Button mainButton;
    TextView ResultsView;
    /**
     * The flags hold true when a plate may be used, and start true so that every plate counts
     * until a toggle is checked. This one is shared: it gates the 25 kg plate in kilograms and the
     * 25 lb plate in pounds, and in pounds it is written through the toggleButton15 button.
     */
    Boolean p25KG = true;
    Boolean p20KG = true;
    Boolean p15KG = true;
    Boolean p10KG = true;
    Boolean p5KG = true;
    /**
     * Gates the 2.5 plate; runCalculation adds 2.5 to the list only while this is true.
     */
    Boolean p225KG = true;
    /**
     * Gates the 1.25 plate, the smallest one and the last entry in both unit lists.
     */
    Boolean p125KG = true;
    /**
     * Used only in pounds mode, through the toggleButton25 button. The 35 lb flag below is used
     * the same way through toggleButton20.
     */
    Boolean p45lb = true;
    Boolean p35lb = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or those lookups return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // begin ad load
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        // The ads SDK is initialised first, then the banner view in the layout is asked to load an
        // ad; none of the weight logic depends on it.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // end ad load

        ResultsView = findViewById(R.id.textView);
        // Pressing this button goes to onClick, which clears the old result and runs the
        // calculation.
        mainButton = findViewById(R.id.button);
        mainButton.setOnClickListener(this);
        // mainText holds the total target weight and barText holds the bar's own weight; both are
        // parsed as doubles only when the button is pressed.
        mainText = findViewById(R.id.main_edittext);
        barText = findViewById(R.id.editBarText);

        conversionSwitch = findViewById(R.id.conversion);
        // This is called before the listener is attached, so no callback fires here and the flags
        // keep their defaults, which already match kilogram mode.
        conversionSwitch.setChecked(true); // set initial conversion
        // Switching units changes isKG and the artwork of the three heaviest buttons. The toggles'
        // checked states are left as they are, and the flags of the plates those three buttons now
        // stand for are set from them.
        conversionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // In kilograms the toggles keep their own ids; in pounds toggleButton25, 20 and 15
            // stand for 45, 35 and 25 lb. The lighter toggles keep the same meaning in both
            // systems.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // is the toggle on?
                if (isChecked) { //default KG
                    isKG = true;
                    ToggleButton toggle25 = findViewById(R.id.toggleButton25);
                    toggle25.setBackgroundDrawable(getResources().getDrawable(R.drawable.toggle_plate25));
                    ToggleButton toggle20 = findViewById(R.id.toggleButton20);
                    toggle20.setBackgroundDrawable(getResources().getDrawable(R.drawable.toggle_plate20));
                    ToggleButton toggle15 = findViewById(R.id.toggleButton15);
                    toggle15.setBackgroundDrawable(getResources().getDrawable(R.drawable.toggle_plate15));
                    // A flag is the inverse of its toggle: checked means excluded. Reading the
                    // states here means a plate excluded under one unit stays excluded at the same
                    // button position under the other.
                    p25KG = !toggle25.isChecked();
                    p20KG = !toggle20.isChecked();
                    p15KG = !toggle15.isChecked();
                } else {
                    isKG = false; //LBS
                    // In pounds the local names follow the plate shown, not the view id; toggle45
                    // is the toggleButton25 view.
                    ToggleButton toggle45 = findViewById(R.id.toggleButton25);
                    toggle45.setBackgroundDrawable(getResources().getDrawable(R.drawable.toggle_plate45));
                    ToggleButton toggle35 = findViewById(R.id.toggleButton20);
                    toggle35.setBackgroundDrawable(getResources().getDrawable(R.drawable.toggle_plate35));
                    ToggleButton toggle25 = findViewById(R.id.toggleButton15);
                    toggle25.setBackgroundDrawable(getResources().getDrawable(R.drawable.toggle_plate25));
                    p45lb = !toggle45.isChecked();
                    p35lb = !toggle35.isChecked();
                    // There is no separate 25 lb flag, so the third button writes p25KG in pounds
                    // as well.
                    p25KG = !toggle25.isChecked();
                }
            }
        });

        // Hides the soft keyboard when the target field loses focus; a later listener on the same
        // field replaces this one.
        mainText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }

            }
        });
        // barText keeps this listener, so the keyboard is hidden once the bar field loses focus.
        barText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }

            }
        });
        // Each heavy toggle listener checks isKG at tap time to decide which flag to write, so one
        // button drives different flags in each unit system.
        ToggleButton toggle25 = findViewById(R.id.toggleButton25); // listeners for the plate toggle buttons
        toggle25.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // is the toggle on?
                if (isKG) {
                    // A checked toggle turns the plate off (false) and an unchecked toggle turns
                    // it back on.
                    if (isChecked) {
                        p25KG = false;
                    } else {
                        p25KG = true;
                    }
                } else {
                    if (isChecked) {
                        p45lb = false;
                    } else {
                        p45lb = true;
                    }
                }
            }
        });
        // Writes p20KG in kilograms and p35lb in pounds, the same pattern as toggle25.
        ToggleButton toggle20 = findViewById(R.id.toggleButton20);
        toggle20.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // is the toggle on?
                if (isKG) {
                    if (isChecked) {
                        p20KG = false;
                    } else {
                        p20KG = true;
                    }
                } else {
                    if (isChecked) {
                        p35lb = false;
                    } else {
                        p35lb = true;
                    }
                }
            }
        });
        // Writes p15KG in kilograms and p25KG in pounds, which is how the 25 lb plate is
        // controlled.
        ToggleButton toggle15 = findViewById(R.id.toggleButton15);
        toggle15.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // is the toggle on?
                if (isKG) {
                    if (isChecked) {
                        p15KG = false;
                    } else {
                        p15KG = true;
                    }
                } else {
                    if (isChecked) {
                        p25KG = false;
                    } else {
                        p25KG = true;
                    }
                }
            }
        });
        // The 10, 5, 2.5 and 1.25 toggles do not look at isKG; each writes one flag that both unit
        // lists read.
        ToggleButton toggle10 = findViewById(R.id.toggleButton10);
        toggle10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // is the toggle on?
                if (isChecked) {
                    p10KG = false;
                } else {
                    p10KG = true;
                }
            }
        });
        ToggleButton toggle5 = findViewById(R.id.toggleButton5);
        toggle5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // is the toggle on?
                if (isChecked) {
                    p5KG = false;
                } else {
                    p5KG = true;
                }
            }
        });
        ToggleButton toggle225 = findViewById(R.id.toggleButton225);
        toggle225.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // is the toggle on?
                if (isChecked) {
                    p225KG = false;
                } else {
                    p225KG = true;
                }
            }
        });
        ToggleButton toggle125 = findViewById(R.id.toggleButton125);
        toggle125.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // is the toggle on?
                if (isChecked) {
                    p125KG = false;
                } else {
                    p125KG = true;
                }
            }
        });


        // On focus gain this asks the input method service to show the keyboard implicitly for the
        // target field.
        mainText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mainText, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    // This listener replaces the one above, so it also hides the keyboard on focus loss.
                    hideKeyboard(v);
                }
            }
        });
    }

    /**
     * Called only for mainButton, the one view given this activity as its click listener.
     */
    @Override
    public void onClick(View v) {
        // runCalculation only appends plate images, so the old result must be cleared here or the
        // new plates would follow the previous ones.
        ResultsView.setText("");
        runCalculation();
    }

    /**
     * Uses the window token of the view that lost focus; flag 0 hides the keyboard without extra
     * conditions.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reads the unit flag, the plate flags and both text fields, then either appends plate images
     * to ResultsView or shows a dialog. It finds one side's load greedily, heaviest plate first,
     * and stops at the first exact match or when the plate list runs out. Because a plate that
     * overshoots is never tried again, a load reachable by another mix can still be reported as
     * unreachable.
     */
    public void runCalculation() {  //only gets first target that matches, ignores further options for plates

        // A one-character builder; each drawn plate puts an ImageSpan over this single space and
        // appends it, so one plate is one glyph in the result.
        SpannableStringBuilder ssb = new SpannableStringBuilder(" ");

        // All plate bitmaps for both unit systems are decoded on every run, even though each run
        // draws only one system's set.
        Bitmap twentyfive = BitmapFactory.decodeResource(getResources(), R.drawable.twentyfive);
        Bitmap twenty = BitmapFactory.decodeResource(getResources(), R.drawable.twenty);
        Bitmap fifteen = BitmapFactory.decodeResource(getResources(), R.drawable.fifteen);
        Bitmap ten = BitmapFactory.decodeResource(getResources(), R.drawable.ten);
        Bitmap five = BitmapFactory.decodeResource(getResources(), R.drawable.five);
        Bitmap twofive = BitmapFactory.decodeResource(getResources(), R.drawable.twofive);
        Bitmap onetwofive = BitmapFactory.decodeResource(getResources(), R.drawable.onetwofive);

        // Only the three heaviest pound plates have their own drawings; pound 10, 5, 2.5 and 1.25
        // plates reuse the kilogram bitmaps.
        Bitmap fortyfive = BitmapFactory.decodeResource(getResources(), R.drawable.fortyfivelbs);
        Bitmap thirtyfive = BitmapFactory.decodeResource(getResources(), R.drawable.thirtyfivelbs);
        Bitmap twentyfivelbs = BitmapFactory.decodeResource(getResources(), R.drawable.twentfivelbs);

        // Parses a fixed hex colour for the result text on each run.
        ResultsView.setTextColor(Color.parseColor("#030303"));

        // Wraps both unit branches so that any exception, such as from parsing the text fields,
        // ends in the catch dialog below.
        try {
            // The kilogram and pound branches are the same except for the plate list, the unit
            // text in the message and the bitmaps drawn.
            if (isKG) {

                // The order of the adds below must stay heaviest first; the greedy loop moves only
                // forward through this list and never comes back to a plate.
                ArrayList<Double> availableWeights = new ArrayList <>(); //IN KG

                if (p25KG) {
                    availableWeights.add(25.0);
                }
                if (p20KG) {
                    availableWeights.add(20.0);
                }
                if (p15KG) {
                    availableWeights.add(15.0);
                }
                if (p10KG) {
                    availableWeights.add(10.0);
                }
                if (p5KG) {
                    availableWeights.add(5.0);
                }
                if (p225KG) {
                    availableWeights.add(2.5);
                }
                if (p125KG) {
                    availableWeights.add(1.25);
                }
                // Holds one side's plates in the order they were chosen; it is drawn left to right
                // in that order.
                ArrayList<Double> calculatedWeights = new ArrayList <>();

                // The bar field is checked before the target field, so with both empty only the
                // bar-weight dialog appears.
                if (barText.getText().length() > 0) {
                    if (mainText.getText().length() > 0) {
                        // Both values are parsed inside the try, so text that is not a number goes
                        // to the catch dialog.
                        Double enteredWeight = Double.parseDouble(mainText.getText().toString());
                        Double barWeight = Double.parseDouble(barText.getText().toString());
                        // The load per side: for a total of 100 and a bar of 20, target is (100 -
                        // 20) / 2 = 40.
                        Double target = (enteredWeight - barWeight) / 2;

                        // i is the running load on one side, and x indexes availableWeights, the
                        // plate currently being tried.
                        Double i = 0.0;
                        int x = 0;
                        using_all_plates:
                        while (!i.equals(target)) {
                            if (x >= availableWeights.size()) {  // plates exhausted: show the closest achievable load
                                // Both numbers are per side. For example, a total of 23 and a bar
                                // of 20 gives target 1.5; only one 1.25 fits, so this reports 1.25
                                // and that plate is still drawn below.
                                String cantAchieve = "Can't achieve " + target + "KG each side. This is the closest possible with available plates: " + i + "KG\n";
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle("Uh Oh!");
                                // With setCancelable(false) the dialog can only be closed with its
                                // OK button, which just cancels it.
                                builder.setMessage(cantAchieve).setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert11 = builder.create();
                                alert11.show();
                                // In this branch the list holds only the plates that fitted below
                                // the target, so the closest load is drawn.
                                int arraySize = calculatedWeights.size();
                                // More than eight plates on a side brings up a second warning, but
                                // the plates are still drawn after it. For example, 25 per side
                                // with only 1.25 plates allowed needs 20 plates.
                                if (arraySize > 8) {
                                    String tooMany = "That's too many plates for the bar! Enter a lower weight.";
                                    AlertDialog.Builder builder11 = new AlertDialog.Builder(this);
                                    builder11.setTitle("Are you serious?");
                                    builder11.setMessage(tooMany).setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                    AlertDialog alert = builder11.create();
                                    alert.show();
                                }
                                // Each stored plate is compared against every known size. The
                                // Double is unboxed, so 25 matches 25.0 by value, and at most one
                                // branch matches per plate.
                                for (int c = 0; c < arraySize; c++) {
                                    if (calculatedWeights.get(c) == 25) {
                                        ssb.setSpan(new ImageSpan(twentyfive), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        ResultsView.append(ssb);
                                    }
                                    if (calculatedWeights.get(c) == 20) {
                                        ssb.setSpan(new ImageSpan(twenty), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        ResultsView.append(ssb);
                                    }
                                    if (calculatedWeights.get(c) == 15) {
                                        ssb.setSpan(new ImageSpan(fifteen), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        ResultsView.append(ssb);
                                    }
                                    if (calculatedWeights.get(c) == 10) {
                                        ssb.setSpan(new ImageSpan(ten), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        ResultsView.append(ssb);
                                    }
                                    if (calculatedWeights.get(c) == 5) {
                                        ssb.setSpan(new ImageSpan(five), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        ResultsView.append(ssb);
                                    }
                                    if (calculatedWeights.get(c) == 2.5) {
                                        ssb.setSpan(new ImageSpan(twofive), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        ResultsView.append(ssb);
                                    }
                                    if (calculatedWeights.get(c) == 1.25) {
                                        ssb.setSpan(new ImageSpan(onetwofive), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        ResultsView.append(ssb);
                                    }
                                }
                                // Leaves the loop directly, since i still differs from target and
                                // the while condition would otherwise keep running.
                                break using_all_plates;
                            } else {
                                // j is the plate now being tried; x stays on it until adding it
                                // once more would overshoot.
                                Double j = availableWeights.get(x);
                                // Trace for target 40 with every kilogram plate allowed: 25 fits
                                // (i = 25), a second 25 gives 50 > 40 so x moves on, 20 gives 45 >
                                // 40 so x moves on, and 15 gives exactly 40.
                                if (i + j < target) {
                                    // keep adding the same plate while it still fits
                                    i = i + j;
                                    calculatedWeights.add(j);
                                }
                                else if (i + j == target) {
                                    // The final plate is recorded but i is not updated, because
                                    // the labelled break below exits at once.
                                    calculatedWeights.add(j);

                                    int arraySize = calculatedWeights.size();
                                    // The same over-eight-plates warning as the exhausted case,
                                    // here for an exact match that needs many plates.
                                    if (arraySize > 8) {
                                        String tooMany = "That's too many plates for the bar! Enter a lower weight.";
                                        AlertDialog.Builder builder11 = new AlertDialog.Builder(this);
                                        builder11.setTitle("Are you serious?");
                                        builder11.setMessage(tooMany).setCancelable(false)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });
                                        AlertDialog alert = builder11.create();
                                        alert.show();
                                    }
                                    // Continuing the trace for target 40, this draws a 25 image
                                    // and then a 15 image.
                                    for (int c = 0; c < arraySize; c++) {
                                        if (calculatedWeights.get(c) == 25) {
                                            ssb.setSpan(new ImageSpan(twentyfive), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            ResultsView.append(ssb);
                                        }
                                        if (calculatedWeights.get(c) == 20) {
                                            ssb.setSpan(new ImageSpan(twenty), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            ResultsView.append(ssb);
                                        }
                                        if (calculatedWeights.get(c) == 15) {
                                            ssb.setSpan(new ImageSpan(fifteen), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            ResultsView.append(ssb);
                                        }
                                        if (calculatedWeights.get(c) == 10) {
                                            ssb.setSpan(new ImageSpan(ten), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            ResultsView.append(ssb);
                                        }
                                        if (calculatedWeights.get(c) == 5) {
                                            ssb.setSpan(new ImageSpan(five), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            ResultsView.append(ssb);
                                        }
                                        if (calculatedWeights.get(c) == 2.5) {
                                            ssb.setSpan(new ImageSpan(twofive), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            ResultsView.append(ssb);
                                        }
                                        if (calculatedWeights.get(c) == 1.25) {
                                            ssb.setSpan(new ImageSpan(onetwofive), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            ResultsView.append(ssb);
                                        }
                                    }
                                    // Exact match found; no further plates are tried.
                                    break using_all_plates;
                                }
                                else {
                                    // The current plate overshoots, so move to the next lighter
                                    // one. It is never revisited, even if later plates would leave
                                    // room for it.
                                    x++;
                                }
                            }
                        }
                    } else {
                        // Reached when the bar weight is given but the target field is empty.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Uh Oh!");
                        builder.setMessage("Please enter the target weight!").setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert11 = builder.create();
                        alert11.show();
                    }
                } else {
                    // Reached when the bar field is empty; the target field is not checked in this
                    // case.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Uh Oh!");
                    builder.setMessage("Please enter the bar weight!").setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                }
            }

            else  //LBS CALCULATION OPERATIONS
            {
                // Pound plates heaviest first. The 25, 10, 5, 2.5 and 1.25 entries reuse the flags
                // named for kilograms, so each lighter toggle controls the same position in both
                // lists.
                ArrayList<Double> availableWeights = new ArrayList <>(); //IN LBS

                if (p45lb) {
                    availableWeights.add(45.0);
                }
                if (p35lb) {
                    availableWeights.add(35.0);
                }
                // Here p25KG stands for the 25 lb plate, written by the third toggle while in
                // pounds mode.
                if (p25KG) {
                    availableWeights.add(25.0);
                }
                // The same p10KG flag as in kilograms, so excluding 10 under one unit also
                // excludes it under the other.
                if (p10KG) {
                    availableWeights.add(10.0);
                }
                if (p5KG) {
                    availableWeights.add(5.0);
                }
                if (p225KG) {
                    availableWeights.add(2.5);
                }
                if (p125KG) {
                    availableWeights.add(1.25);
                }

                ArrayList<Double> calculatedWeights = new ArrayList <>();

                if (barText.getText().length() > 0) {
                    if (mainText.getText().length() > 0) {
                        Double enteredWeight = Double.parseDouble(mainText.getText().toString());
                        Double barWeight = Double.parseDouble(barText.getText().toString());
                        // For a total of 225 and a bar of 45, target is 90; the loop then takes 45
                        // once (i = 45) and matches 90 with a second 45.
                        Double target = (enteredWeight - barWeight) / 2;

                        Double i = 0.0;
                        int x = 0;
                        using_all_plates:
                        while (!i.equals(target)) {
                            // An empty plate list, when every toggle is checked, reaches this at
                            // once with x = 0 and reports 0.0 per side.
                            if (x >= availableWeights.size()) {  // plates exhausted: show the closest achievable load
                                String cantAchieve = "Can't achieve " + target + "LBS each side. This is the closest possible with available plates: " + i + "LBS\n";
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle("Uh Oh!");
                                builder.setMessage(cantAchieve).setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert11 = builder.create();
                                alert11.show();
                                // Counts only the plates that fitted, and these are drawn even
                                // though the target was not reached.
                                int arraySize = calculatedWeights.size();
                                if (arraySize > 8) {
                                    String tooMany = "That's too many plates for the bar! Enter a lower weight.";
                                    AlertDialog.Builder builder11 = new AlertDialog.Builder(this);
                                    builder11.setTitle("Are you serious?");
                                    builder11.setMessage(tooMany).setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                    AlertDialog alert = builder11.create();
                                    alert.show();
                                }
                                // Draws the pound plates in the order chosen. 45, 35 and 25 use
                                // the pound drawings; the smaller sizes use the shared bitmaps.
                                for (int c = 0; c < arraySize; c++) {
                                    if (calculatedWeights.get(c) == 45) {
                                        ssb.setSpan(new ImageSpan(fortyfive), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        ResultsView.append(ssb);
                                    }
                                    if (calculatedWeights.get(c) == 35) {
                                        ssb.setSpan(new ImageSpan(thirtyfive), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        ResultsView.append(ssb);
                                    }
                                    // In this branch 25 maps to the pound drawing, not the
                                    // kilogram twentyfive bitmap.
                                    if (calculatedWeights.get(c) == 25) {
                                        ssb.setSpan(new ImageSpan(twentyfivelbs), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        ResultsView.append(ssb);
                                    }
                                    // The 10, 5, 2.5 and 1.25 pound plates are drawn with the same
                                    // bitmaps as the kilogram plates of the same number.
                                    if (calculatedWeights.get(c) == 10) {
                                        ssb.setSpan(new ImageSpan(ten), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        ResultsView.append(ssb);
                                    }
                                    if (calculatedWeights.get(c) == 5) {
                                        ssb.setSpan(new ImageSpan(five), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        ResultsView.append(ssb);
                                    }
                                    if (calculatedWeights.get(c) == 2.5) {
                                        ssb.setSpan(new ImageSpan(twofive), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        ResultsView.append(ssb);
                                    }
                                    if (calculatedWeights.get(c) == 1.25) {
                                        ssb.setSpan(new ImageSpan(onetwofive), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        ResultsView.append(ssb);
                                    }
                                }
                                break using_all_plates;
                            } else {
                                Double j = availableWeights.get(x);
                                // Same greedy step as in kilograms: add the current plate while
                                // the running total stays below the target.
                                if (i + j < target) {
                                    // keep adding the same plate while it still fits
                                    i = i + j;
                                    calculatedWeights.add(j);
                                }
                                else if (i + j == target) {
                                    calculatedWeights.add(j);

                                    int arraySize = calculatedWeights.size();
                                    if (arraySize > 8) {
                                        String tooMany = "That's too many plates for the bar! Enter a lower weight.";
                                        AlertDialog.Builder builder11 = new AlertDialog.Builder(this);
                                        builder11.setTitle("Are you serious?");
                                        builder11.setMessage(tooMany).setCancelable(false)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });
                                        AlertDialog alert = builder11.create();
                                        alert.show();
                                    }
                                    for (int c = 0; c < arraySize; c++) {
                                        if (calculatedWeights.get(c) == 45) {
                                            ssb.setSpan(new ImageSpan(fortyfive), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            ResultsView.append(ssb);
                                        }
                                        if (calculatedWeights.get(c) == 35) {
                                            ssb.setSpan(new ImageSpan(thirtyfive), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            ResultsView.append(ssb);
                                        }
                                        if (calculatedWeights.get(c) == 25) {
                                            ssb.setSpan(new ImageSpan(twentyfivelbs), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            ResultsView.append(ssb);
                                        }
                                        if (calculatedWeights.get(c) == 10) {
                                            ssb.setSpan(new ImageSpan(ten), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            ResultsView.append(ssb);
                                        }
                                        if (calculatedWeights.get(c) == 5) {
                                            ssb.setSpan(new ImageSpan(five), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            ResultsView.append(ssb);
                                        }
                                        if (calculatedWeights.get(c) == 2.5) {
                                            ssb.setSpan(new ImageSpan(twofive), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            ResultsView.append(ssb);
                                        }
                                        if (calculatedWeights.get(c) == 1.25) {
                                            ssb.setSpan(new ImageSpan(onetwofive), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            ResultsView.append(ssb);
                                        }
                                    }
                                    break using_all_plates;
                                }
                                else {
                                    // Overshoot: drop to the next lighter plate for good.
                                    x++;
                                }
                            }
                        }
                    } else {
                        // Bar weight given but target empty; no calculation is attempted.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Uh Oh!");
                        builder.setMessage("Please enter the target weight!").setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert11 = builder.create();
                        alert11.show();
                    }
                } else {
                    // Empty bar field; the same dialog as in the kilogram branch.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Uh Oh!");
                    builder.setMessage("Please enter the bar weight!").setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                }

            }

        } catch (Exception e) {
            // Reached on any exception in the try block, for example the NumberFormatException
            // that parseDouble throws for text like 12a. The same number-format message is shown
            // whatever the cause.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Uh Oh!");
            builder.setMessage("Please enter a valid number e.g. 315 or 120.0!").setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();
        }
    }
}
