/*
 * Lets the user pick up to twelve exercises by tapping their rows, numbers each pick in tap order,
 * and passes the ordered picks to SaveCustom. Tapping a row flips its checkbox, appends the row
 * number to exerciseList, and records the pick's order in positionCount and that row's positionN
 * field. Unticking a pick also unticks every pick made after it, so the list stays in tap order
 * and the shown numbers run from 1 with no gaps. The Done button runs exerciseCheck, which copies
 * the list into numbered intent extras, or shows a toast if nothing is picked. A banner ad and an
 * analytics screen hit are set up in onCreate, and the ad is paused, resumed and destroyed along
 * with the activity.
 */
package talvavo.rapidfitness.legs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that keeps all selection state in instance fields; this single onClick handles the twelve
 * rows and the Done button, and the row, checkbox, label and position fields for index N must stay
 * in step with each other.
 */
public class ExerciseChoice extends ActionBarActivity implements View.OnClickListener {

    CheckBox cbExercise1, cbExercise2, cbExercise3, cbExercise4, cbExercise5, cbExercise6, cbExercise7, cbExercise8, cbExercise9, cbExercise10, cbExercise11, cbExercise12;
    Boolean check1, check2, check3, check4, check5, check6, check7, check8, check9, check10, check11, check12;
    Button bDone;
    /**
     * positionCount is the number of current picks and the label given to the newest one; once a
     * click handler finishes it equals exerciseList.size().
     */
    int positionCount, rowPosition;
    TextView tvPosition1, tvPosition2, tvPosition3, tvPosition4, tvPosition5, tvPosition6, tvPosition7, tvPosition8, tvPosition9, tvPosition10, tvPosition11, tvPosition12;
    /**
     * positionN is the order number shown for row N, or 0 while row N is not picked;
     * untickPositionCheck relies on 0 never being greater than a real position, which starts at 1.
     */
    int position1, position2, position3, position4, position5, position6, position7, position8, position9, position10, position11, position12;
    /**
     * Cleared while an untick and its cascade are running and restored at the end of
     * untickPositionCheck; row taps are ignored while it is false.
     */
    Boolean untickPositionCheckRun = true;
    RelativeLayout exerciseRow1, exerciseRow2, exerciseRow3, exerciseRow4, exerciseRow5, exerciseRow6, exerciseRow7, exerciseRow8, exerciseRow9, exerciseRow10, exerciseRow11, exerciseRow12;
    AdView adView;
    /**
     * Filled from exerciseList in exerciseCheck; on each press only the entries that exist in the
     * list are rewritten.
     */
    int exercise1, exercise2, exercise3, exercise4, exercise5, exercise6, exercise7, exercise8, exercise9, exercise10, exercise11, exercise12;
    /**
     * Row numbers 1 to 12 in tap order, so index i holds the pick labelled i + 1; entries are only
     * ever added or removed at the end.
     */
    List<Integer> exerciseList;
    /**
     * Size of exerciseList captured at the start of exerciseCheck and used for every bound check
     * there.
     */
    int listLength;

    private Toast toast = null;//kept so a toast still showing can be cancelled if the user spams the button

    /**
     * setContentView must run before setupVariables, because findViewById only finds views in the
     * inflated layout, and loadAd needs the adView from that same layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercise_choice_layout2);

        setupVariables();
        loadAd();


        //analytics
        try {
            // The cast requires the application object to be an Analytics; any exception from the
            // cast or from the tracker is caught and ignored, so the screen still opens, just
            // without the hit.
            Tracker t = ((Analytics) getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);
            t.setScreenName("Exercise Choice Custom");
            t.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {

        }
    }

    /**
     * Paired with reportActivityStop in onStop so that GoogleAnalytics sees when this activity
     * becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    /**
     * Ends the visible period that onStart reported.
     */
    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }


    /**
     * Binds every view the click logic uses and registers this activity as the listener for the
     * Done button and all twelve rows; it must finish before any click arrives.
     */
    private void setupVariables() {
        bDone = (Button) findViewById(R.id.bDone);
        bDone.setOnClickListener(this);

        //checkboxes
        cbExercise1 = (CheckBox) findViewById(R.id.cbExercise1);
        cbExercise2 = (CheckBox) findViewById(R.id.cbExercise2);
        cbExercise3 = (CheckBox) findViewById(R.id.cbExercise3);
        cbExercise4 = (CheckBox) findViewById(R.id.cbExercise4);
        cbExercise5 = (CheckBox) findViewById(R.id.cbExercise5);
        cbExercise6 = (CheckBox) findViewById(R.id.cbExercise6);
        cbExercise7 = (CheckBox) findViewById(R.id.cbExercise7);
        cbExercise8 = (CheckBox) findViewById(R.id.cbExercise8);
        cbExercise9 = (CheckBox) findViewById(R.id.cbExercise9);
        cbExercise10 = (CheckBox) findViewById(R.id.cbExercise10);
        cbExercise11 = (CheckBox) findViewById(R.id.cbExercise11);
        cbExercise12 = (CheckBox) findViewById(R.id.cbExercise12);

        // Created here rather than at the first tap, so removals and size checks always have a
        // list to work on.
        exerciseList = new ArrayList<>();

        //textViews
        tvPosition1 = (TextView) findViewById(R.id.tvPosition1);
        tvPosition2 = (TextView) findViewById(R.id.tvPosition2);
        tvPosition3 = (TextView) findViewById(R.id.tvPosition3);
        tvPosition4 = (TextView) findViewById(R.id.tvPosition4);
        tvPosition5 = (TextView) findViewById(R.id.tvPosition5);
        tvPosition6 = (TextView) findViewById(R.id.tvPosition6);
        tvPosition7 = (TextView) findViewById(R.id.tvPosition7);
        tvPosition8 = (TextView) findViewById(R.id.tvPosition8);
        tvPosition9 = (TextView) findViewById(R.id.tvPosition9);
        tvPosition10 = (TextView) findViewById(R.id.tvPosition10);
        tvPosition11 = (TextView) findViewById(R.id.tvPosition11);
        tvPosition12 = (TextView) findViewById(R.id.tvPosition12);

        //relative layouts
        exerciseRow1 = (RelativeLayout) findViewById(R.id.exerciseRow1);
        exerciseRow2 = (RelativeLayout) findViewById(R.id.exerciseRow2);
        exerciseRow3 = (RelativeLayout) findViewById(R.id.exerciseRow3);
        exerciseRow4 = (RelativeLayout) findViewById(R.id.exerciseRow4);
        exerciseRow5 = (RelativeLayout) findViewById(R.id.exerciseRow5);
        exerciseRow6 = (RelativeLayout) findViewById(R.id.exerciseRow6);
        exerciseRow7 = (RelativeLayout) findViewById(R.id.exerciseRow7);
        exerciseRow8 = (RelativeLayout) findViewById(R.id.exerciseRow8);
        exerciseRow9 = (RelativeLayout) findViewById(R.id.exerciseRow9);
        exerciseRow10 = (RelativeLayout) findViewById(R.id.exerciseRow10);
        exerciseRow11 = (RelativeLayout) findViewById(R.id.exerciseRow11);
        exerciseRow12 = (RelativeLayout) findViewById(R.id.exerciseRow12);

        //all set on clicks
        exerciseRow1.setOnClickListener(this);
        exerciseRow2.setOnClickListener(this);
        exerciseRow3.setOnClickListener(this);
        exerciseRow4.setOnClickListener(this);
        exerciseRow5.setOnClickListener(this);
        exerciseRow6.setOnClickListener(this);
        exerciseRow7.setOnClickListener(this);
        exerciseRow8.setOnClickListener(this);
        exerciseRow9.setOnClickListener(this);
        exerciseRow10.setOnClickListener(this);
        exerciseRow11.setOnClickListener(this);
        exerciseRow12.setOnClickListener(this);


    }

    /**
     * Builds a request that marks the emulator and one listed device as test devices, which makes
     * the Mobile Ads SDK serve test ads on them, then loads it into the banner.
     */
    private void loadAd() {
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("B002A3C4046153B0F8AD1D9B991CA0EA")
                .build();
        adView.loadAd(adRequest);
    }


    // unticks every exercise that was picked after the given position
    private void untickPositionCheck(int position) {
        // Each row picked later than the given position is unticked, its label is cleared and its
        // position reset to 0, and one entry is dropped from the end of the list. Because the list
        // is in tap order, the later picks are exactly its tail, so counting removals is enough
        // and the order of these twelve checks does not matter. For example, picks 5, 2, 9 have
        // positions 1, 2, 3; unticking row 2 drops one entry in onClick and then, since 2 < 3, row
        // 9 here, which leaves [5] and a count of 1.
        if (position < position1) {
            cbExercise1.setChecked(false);
            tvPosition1.setText("");
            positionCount--;
            exerciseList.remove(exerciseList.size() - 1);
            position1 = 0;
        }
        if (position < position2) {
            cbExercise2.setChecked(false);
            tvPosition2.setText("");
            positionCount--;
            exerciseList.remove(exerciseList.size() - 1);
            position2 = 0;
        }
        if (position < position3) {
            cbExercise3.setChecked(false);
            tvPosition3.setText("");
            positionCount--;
            exerciseList.remove(exerciseList.size() - 1);
            position3 = 0;
        }
        if (position < position4) {
            cbExercise4.setChecked(false);
            tvPosition4.setText("");
            positionCount--;
            exerciseList.remove(exerciseList.size() - 1);
            position4 = 0;
        }
        if (position < position5) {
            cbExercise5.setChecked(false);
            tvPosition5.setText("");
            positionCount--;
            exerciseList.remove(exerciseList.size() - 1);
            position5 = 0;
        }
        if (position < position6) {
            cbExercise6.setChecked(false);
            tvPosition6.setText("");
            positionCount--;
            exerciseList.remove(exerciseList.size() - 1);
            position6 = 0;
        }
        if (position < position7) {
            cbExercise7.setChecked(false);
            tvPosition7.setText("");
            positionCount--;
            exerciseList.remove(exerciseList.size() - 1);
            position7 = 0;
        }
        if (position < position8) {
            cbExercise8.setChecked(false);
            tvPosition8.setText("");
            positionCount--;
            exerciseList.remove(exerciseList.size() - 1);
            position8 = 0;
        }
        if (position < position9) {
            cbExercise9.setChecked(false);
            tvPosition9.setText("");
            positionCount--;
            exerciseList.remove(exerciseList.size() - 1);
            position9 = 0;
        }
        if (position < position10) {
            cbExercise10.setChecked(false);
            tvPosition10.setText("");
            positionCount--;
            exerciseList.remove(exerciseList.size() - 1);
            position10 = 0;
        }
        if (position < position11) {
            cbExercise11.setChecked(false);
            tvPosition11.setText("");
            positionCount--;
            exerciseList.remove(exerciseList.size() - 1);
            position11 = 0;
        }
        if (position < position12) {
            cbExercise12.setChecked(false);
            tvPosition12.setText("");
            positionCount--;
            exerciseList.remove(exerciseList.size() - 1);
            position12 = 0;
        }

        // Lets row taps be handled again now that the list, labels and count agree.
        untickPositionCheckRun = true;


    }

    /**
     * Sends the picks in tap order to SaveCustom as extras exercise1 to exerciseN, or shows a
     * toast and stays on this screen when there are none.
     */
    private void exerciseCheck() {
        listLength = exerciseList.size();
        // Built before the checks so each one can add its extra; it is only started at the end,
        // and only if something was picked.
        Intent save = new Intent(getApplicationContext(), SaveCustom.class);
        if (listLength == 0) {
            // Cancelling the earlier toast lets repeated presses replace the message instead of
            // queueing copies of it.
            if (toast != null) { // cancels a toast still showing from an earlier press
                toast.cancel();
            }

            toast = Toast.makeText(getApplicationContext(), "Please select at least one exercise", Toast.LENGTH_SHORT);
            // sets the toast text and color
            TextView toastText = (TextView) toast.getView().findViewById(android.R.id.message);
            toast.getView().setBackgroundResource(R.drawable.curved_toast); // background
            if (toastText != null) {
                toastText.setTextColor(Color.WHITE); // text colour
                toastText.setGravity(Gravity.CENTER);
            }

            toast.show();

        }


        // Each check adds one extra only when the list is long enough; for list [5, 2, 9] the
        // extras are exercise1 = 5, exercise2 = 2 and exercise3 = 9, and keys exercise4 to
        // exercise12 are absent rather than zero.
        if (listLength >= 1) {
            exercise1 = exerciseList.get(0);
            save.putExtra("exercise1", exercise1);
        }

        if (listLength >= 2) {
            exercise2 = exerciseList.get(1);
            save.putExtra("exercise2", exercise2);
        }

        if (listLength >= 3) {
            exercise3 = exerciseList.get(2);
            save.putExtra("exercise3", exercise3);
        }

        if (listLength >= 4) {
            exercise4 = exerciseList.get(3);
            save.putExtra("exercise4", exercise4);
        }

        if (listLength >= 5) {
            exercise5 = exerciseList.get(4);
            save.putExtra("exercise5", exercise5);
        }

        if (listLength >= 6) {
            exercise6 = exerciseList.get(5);
            save.putExtra("exercise6", exercise6);
        }

        if (listLength >= 7) {
            exercise7 = exerciseList.get(6);
            save.putExtra("exercise7", exercise7);
        }

        if (listLength >= 8) {
            exercise8 = exerciseList.get(7);
            save.putExtra("exercise8", exercise8);
        }

        if (listLength >= 9) {
            exercise9 = exerciseList.get(8);
            save.putExtra("exercise9", exercise9);
        }

        if (listLength >= 10) {
            exercise10 = exerciseList.get(9);
            save.putExtra("exercise10", exercise10);
        }
        if (listLength >= 11) {
            exercise11 = exerciseList.get(10);
            save.putExtra("exercise11", exercise11);
        }

        if (listLength >= 12) {
            exercise12 = exerciseList.get(11);
            save.putExtra("exercise12", exercise12);
        }

        // The empty case has already shown its toast above, so the activity is only started when
        // at least one extra was added.
        if (listLength != 0) {
        startActivity(save);
        }


    }

    /**
     * Every row case follows the same pattern: when the guard allows it, a tap on a picked row
     * unticks it and everything picked after it, and a tap on an unpicked row makes it the newest
     * pick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exerciseRow1:
                // Taps that arrive while the guard is false are dropped without any change.
                if (untickPositionCheckRun) {
                    // The row being unticked is always in the list, and the entries after it are
                    // handled by untickPositionCheck, so removing from the end and then cascading
                    // leaves exactly the picks made before this one.
                    if (cbExercise1.isChecked()) {
                        untickPositionCheckRun = false;
                        exerciseList.remove(exerciseList.size() - 1);
                        positionCount--;
                        cbExercise1.setChecked(false);
                        tvPosition1.setText("");
                        // Called with the row's own position before it is reset; the strict
                        // comparison there skips this row, so its list entry is not removed twice.
                        untickPositionCheck(position1);
                        position1 = 0;
                    } else {
                        // The count goes up before it is used, so the first pick is labelled 1 and
                        // position1 matches its list index plus one.
                        positionCount++;
                        cbExercise1.setChecked(true);
                        tvPosition1.setText("" + positionCount);
                        position1 = positionCount;
                        //the row number identifies the exercise
                        exerciseList.add(1);
                    }
                }
                break;

            // Same steps as row 1, using row 2's checkbox, label and position and adding 2 to the
            // list.
            case R.id.exerciseRow2:
                if (untickPositionCheckRun) {
                    if (cbExercise2.isChecked()) {
                        untickPositionCheckRun = false;
                        exerciseList.remove(exerciseList.size() - 1);
                        positionCount--;
                        cbExercise2.setChecked(false);
                        tvPosition2.setText("");

                        untickPositionCheck(position2);
                        position2 = 0;

                    } else {
                        positionCount++;
                        cbExercise2.setChecked(true);
                        tvPosition2.setText("" + positionCount);
                        position2 = positionCount;
                        exerciseList.add(2);



                    }
                }
                break;

            // Same steps as row 1, using row 3's fields and adding 3 to the list.
            case R.id.exerciseRow3:
                if (untickPositionCheckRun) {
                    if (cbExercise3.isChecked()) {
                        untickPositionCheckRun = false;
                        exerciseList.remove(exerciseList.size() - 1);
                        positionCount--;
                        cbExercise3.setChecked(false);
                        tvPosition3.setText("");
                        untickPositionCheck(position3);
                        position3 = 0;
                    } else {
                        positionCount++;
                        cbExercise3.setChecked(true);
                        tvPosition3.setText("" + positionCount);
                        position3 = positionCount;
                        exerciseList.add(3);


                    }
                }
                break;
            // Same steps as row 1 for row 4; the number added to the list is the row number, which
            // is what SaveCustom receives.
            case R.id.exerciseRow4:
                if (untickPositionCheckRun) {
                    if (cbExercise4.isChecked()) {
                        untickPositionCheckRun = false;
                        exerciseList.remove(exerciseList.size() - 1);
                        positionCount--;
                        cbExercise4.setChecked(false);
                        tvPosition4.setText("");
                        untickPositionCheck(position4);
                        position4 = 0;
                    } else {
                        positionCount++;
                        cbExercise4.setChecked(true);
                        tvPosition4.setText("" + positionCount);
                        position4 = positionCount;
                        exerciseList.add(4);


                    }
                }
                break;
            // Row 5 follows the row 1 pattern; the cascade call passes position5 before it is
            // reset to 0.
            case R.id.exerciseRow5:
                if (untickPositionCheckRun) {
                    if (cbExercise5.isChecked()) {
                        untickPositionCheckRun = false;
                        exerciseList.remove(exerciseList.size() - 1);
                        positionCount--;
                        cbExercise5.setChecked(false);
                        tvPosition5.setText("");
                        untickPositionCheck(position5);
                        position5 = 0;
                    } else {
                        positionCount++;
                        cbExercise5.setChecked(true);
                        tvPosition5.setText("" + positionCount);
                        position5 = positionCount;
                        exerciseList.add(5);


                    }
                }


                break;
            // Row 6 follows the row 1 pattern with its own fields.
            case R.id.exerciseRow6:
                if (untickPositionCheckRun) {
                    if (cbExercise6.isChecked()) {
                        untickPositionCheckRun = false;
                        exerciseList.remove(exerciseList.size() - 1);
                        positionCount--;
                        cbExercise6.setChecked(false);
                        tvPosition6.setText("");
                        untickPositionCheck(position6);
                        position6 = 0;
                    } else {
                        positionCount++;
                        cbExercise6.setChecked(true);
                        tvPosition6.setText("" + positionCount);
                        position6 = positionCount;
                        exerciseList.add(6);


                    }
                }
                break;
            // Row 7 follows the row 1 pattern with its own fields.
            case R.id.exerciseRow7:
                if (untickPositionCheckRun) {
                    if (cbExercise7.isChecked()) {
                        untickPositionCheckRun = false;
                        exerciseList.remove(exerciseList.size() - 1);
                        positionCount--;
                        cbExercise7.setChecked(false);
                        tvPosition7.setText("");
                        untickPositionCheck(position7);
                        position7 = 0;
                    } else {
                        positionCount++;
                        cbExercise7.setChecked(true);
                        tvPosition7.setText("" + positionCount);
                        position7 = positionCount;
                        exerciseList.add(7);


                    }
                }
                break;
            // Row 8 follows the row 1 pattern with its own fields.
            case R.id.exerciseRow8:
                if (untickPositionCheckRun) {
                    if (cbExercise8.isChecked()) {
                        untickPositionCheckRun = false;
                        exerciseList.remove(exerciseList.size() - 1);
                        positionCount--;
                        cbExercise8.setChecked(false);
                        tvPosition8.setText("");
                        untickPositionCheck(position8);
                        position8 = 0;
                    } else {
                        positionCount++;
                        cbExercise8.setChecked(true);
                        tvPosition8.setText("" + positionCount);
                        position8 = positionCount;
                        exerciseList.add(8);


                    }
                }


                break;
            // Row 9 follows the row 1 pattern with its own fields.
            case R.id.exerciseRow9:
                if (untickPositionCheckRun) {
                    if (cbExercise9.isChecked()) {
                        untickPositionCheckRun = false;
                        exerciseList.remove(exerciseList.size() - 1);
                        positionCount--;
                        cbExercise9.setChecked(false);
                        tvPosition9.setText("");
                        untickPositionCheck(position9);
                        position9 = 0;
                    } else {
                        positionCount++;
                        cbExercise9.setChecked(true);
                        tvPosition9.setText("" + positionCount);
                        position9 = positionCount;
                        exerciseList.add(9);


                    }
                }
                break;

            // Row 10 follows the row 1 pattern; its position can be at most 12, because each row
            // can hold only one pick at a time.
            case R.id.exerciseRow10:
                if (untickPositionCheckRun) {
                    if (cbExercise10.isChecked()) {
                        untickPositionCheckRun = false;
                        exerciseList.remove(exerciseList.size() - 1);
                        positionCount--;
                        cbExercise10.setChecked(false);
                        tvPosition10.setText("");
                        untickPositionCheck(position10);
                        position10 = 0;
                    } else {
                        positionCount++;
                        cbExercise10.setChecked(true);
                        tvPosition10.setText("" + positionCount);
                        position10 = positionCount;
                        exerciseList.add(10);


                    }
                }
                break;
            // Row 11 follows the row 1 pattern with its own fields.
            case R.id.exerciseRow11:
                if (untickPositionCheckRun) {
                    if (cbExercise11.isChecked()) {
                        untickPositionCheckRun = false;
                        exerciseList.remove(exerciseList.size() - 1);
                        positionCount--;
                        cbExercise11.setChecked(false);
                        tvPosition11.setText("");
                        untickPositionCheck(position11);
                        position11 = 0;
                    } else {
                        positionCount++;
                        cbExercise11.setChecked(true);
                        tvPosition11.setText("" + positionCount);
                        position11 = positionCount;
                        exerciseList.add(11);


                    }
                }


                break;
            // Row 12 follows the row 1 pattern; after any tap, positionCount again equals the list
            // size.
            case R.id.exerciseRow12:
                if (untickPositionCheckRun) {
                    if (cbExercise12.isChecked()) {
                        untickPositionCheckRun = false;
                        exerciseList.remove(exerciseList.size() - 1);
                        positionCount--;
                        cbExercise12.setChecked(false);
                        tvPosition12.setText("");
                        untickPositionCheck(position12);
                        position12 = 0;
                    } else {
                        positionCount++;
                        cbExercise12.setChecked(true);
                        tvPosition12.setText("" + positionCount);
                        position12 = positionCount;
                        exerciseList.add(12);


                    }
                }
                break;

            // Done is not blocked by the untick guard; exerciseCheck reads the list as it stands.
            case R.id.bDone:
                exerciseCheck();
                break;

        }
    }

    /**
     * Called when leaving the activity
     */
    @Override
    protected void onPause() {
        // adView is assigned in loadAd during onCreate; the null check covers a lifecycle call
        // that arrives before that assignment has run.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    protected void onResume() {
        // Restarts the banner that onPause paused, using the same null check.
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        // Frees the banner's resources before the activity goes away; it is not used after this.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
