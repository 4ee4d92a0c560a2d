/*
 * Shows twelve exercise buttons and opens the detail screen for whichever one is tapped, passing
 * its number from 1 to 12 as the "currentExercise" extra. onCreate inflates the layout, wires
 * every button to this activity's onClick through setupVariables, loads a banner ad, then sends a
 * screen-view hit. The ad view follows the activity lifecycle through onResume, onPause and
 * onDestroy, while onStart and onStop report activity start and stop to GoogleAnalytics.
 */
package talvavo.rapidfitness.legs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ExerciseList extends ActionBarActivity implements View.OnClickListener {
	

	ListView exerciseList;
	String[] exercises;
	AdView adView;
	/**
	 * One button per exercise; each uses this activity as its click listener, so onClick tells
	 * them apart by view id.
	 */
	Button bExercise1,bExercise2,bExercise3,bExercise4,bExercise5,bExercise6,bExercise7,bExercise8,bExercise9,bExercise10,bExercise11,bExercise12;
	TextView tvExerciseName,tvExerciseDescription;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise_list_layout);
				
		// Must run after setContentView, because findViewById only finds views once the layout is
		// inflated.
		setupVariables();
		loadAd();
		
		//Google Analytics
			try{
			// Any exception here, including a failed cast of the application, is swallowed, so the
			// screen still opens without tracking.
			Tracker t = ((Analytics) getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);
				t.setScreenName("Exercise List");
				t.send(new HitBuilders.AppViewBuilder().build());
			} catch (Exception e) {}
				
	}
	
    //Google Analytics 
	@Override
    protected void onStart() {
       super.onStart();
       GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
    @Override
    protected void onStop() {
       super.onStop();
       GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

	private void setupVariables()
	{
		bExercise1=(Button)findViewById(R.id.bExercise1);
		bExercise2=(Button)findViewById(R.id.bExercise2);
		bExercise3=(Button)findViewById(R.id.bExercise3);
		bExercise4=(Button)findViewById(R.id.bExercise4);
		bExercise5=(Button)findViewById(R.id.bExercise5);
		bExercise6=(Button)findViewById(R.id.bExercise6);
		bExercise7=(Button)findViewById(R.id.bExercise7);
		bExercise8=(Button)findViewById(R.id.bExercise8);
		bExercise9=(Button)findViewById(R.id.bExercise9);
		bExercise10=(Button)findViewById(R.id.bExercise10);
		bExercise11=(Button)findViewById(R.id.bExercise11);
		bExercise12=(Button)findViewById(R.id.bExercise12);
				
		//Set onClickListeners
		bExercise1.setOnClickListener(this);
		bExercise2.setOnClickListener(this);
		bExercise3.setOnClickListener(this);
		bExercise4.setOnClickListener(this);
		bExercise5.setOnClickListener(this);
		bExercise6.setOnClickListener(this);
		bExercise7.setOnClickListener(this);
		bExercise8.setOnClickListener(this);
		bExercise9.setOnClickListener(this);
		bExercise10.setOnClickListener(this);
		bExercise11.setOnClickListener(this);
		bExercise12.setOnClickListener(this);		
	}
	
	/**
	 * The request marks the emulator and one device as test devices, so those receive test ads;
	 * the layout must contain R.id.adView or loadAd fails.
	 */
	private void loadAd() {
		// find the AdView
		adView = (AdView) findViewById(R.id.adView);
		// Request to receive test ads on the emulator and a test device
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("B0319731055D0D558F6BBC89EC4E9F16")
		.build();

	// load ad
	adView.loadAd(adRequest);
	
	}
	
	private void openLarge(int currentExercise){
		// The extra key must match the one ExerciseListLarge reads; it falls back to 0 when the
		// key is missing.
		Intent listLarge=new Intent(getApplicationContext(),ExerciseListLarge.class);
		listLarge.putExtra("currentExercise",currentExercise);
		startActivity(listLarge);
	}
	@Override
	public void onClick(View v) {
		// Each button id maps to its exercise number, for example bExercise7 opens exercise 7; ids
		// not listed do nothing.
		switch(v.getId()){
		case R.id.bExercise1:
			openLarge(1);
			break;
		case R.id.bExercise2:
			openLarge(2);
			break;
		case R.id.bExercise3:
			openLarge(3);
			break;
		case R.id.bExercise4:
			openLarge(4);
			break;
		case R.id.bExercise5:
			openLarge(5);
			break;
		case R.id.bExercise6:
			openLarge(6);
			break;
		case R.id.bExercise7:
			openLarge(7);
			break;
		case R.id.bExercise8:
			openLarge(8);
			break;
		case R.id.bExercise9:
			openLarge(9);
			break;
		case R.id.bExercise10:
			openLarge(10);
			break;
		case R.id.bExercise11:
			openLarge(11);
			break;
		case R.id.bExercise12:
			openLarge(12);
			break;
		
		}
		
	}
	 @Override
	 protected void onResume() {
		 // The ad is resumed before super.onResume, paused before super.onPause and destroyed
		 // before super.onDestroy, each only when adView was assigned.
		 if (adView != null) {
		 adView.resume();
		 }
	 super.onResume();
	 }
	 @Override
	 protected void onPause() {
		 if (adView != null) {
		 adView.pause();
		 }
	 super.onPause();
	 }
	 /** Called before the activity is destroyed. */
	 @Override
	 protected void onDestroy() {
		 if (adView != null) {
		 adView.destroy();
		 }
	 super.onDestroy();
	 }

}
