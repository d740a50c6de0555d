/*
 * Lets the user zero the accelerometer: live readings from AccelerometerManager are shown minus
 * stored X and Y offsets, the Calibrate button captures the latest rounded X and Y as new offsets,
 * and Done saves them with a cal_done flag in the shared preferences file that the menu activity
 * reads. Listening starts in onResume and stops in onPause or onDestroy, so readings only arrive
 * while this screen is in front.
 */
package torromex.bodyscanner.ar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Calibration extends Activity implements AccelerometerListener  {
    /**
     * Set at the end of onCreate, which runs before onResume, so the support check and
     * startListening receive this activity.
     */
    private static Context CONTEXT;
	public static final String PREFS_NAME = "NakedScannerPrefs";
	/**
	 * Offsets subtracted from the rounded readings; only X and Y are loaded and saved, so cal_z
	 * keeps 0 and the Z label shows the raw rounded value.
	 */
	public int cal_x = 0;
	public int cal_y = 0;
	public int cal_z = 0;
	/**
	 * Last rounded reading per axis, copied into the offsets when Calibrate is pressed.
	 */
	public int acc_x = 0;
	public int acc_y = 0;
	public int acc_z = 0;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AccelerometerManager.isSupported(CONTEXT)) {
		AccelerometerManager.startListening(this, CONTEXT);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (AccelerometerManager.isListening()) {
			AccelerometerManager.stopListening();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (AccelerometerManager.isListening()) {
			AccelerometerManager.stopListening();
		}
	}
	
	public static Context getContext() {
	    return CONTEXT;
	}
	
	public void onShake(float force) {
	}
	
	/**
	 * Example: x = 9.6 rounds to 10; with cal_x = 3 the label reads X: 7.
	 */
	public void onAccelerationChanged(float x, float y, float z) {
		acc_x=Math.round(x);
		acc_y=Math.round(y);
		acc_z=Math.round(z);
	    ((TextView) findViewById(R.id.c_x)).setText("X: "+String.valueOf((Math.round(x)-cal_x)));
	    ((TextView) findViewById(R.id.c_y)).setText("Y: "+String.valueOf((Math.round(y)-cal_y)));
	    ((TextView) findViewById(R.id.c_z)).setText("Z: "+String.valueOf((Math.round(z)-cal_z)));
	}	
	
	@Override
	 public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.calibration);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		cal_x= settings.getInt("cal_x", 0);
		cal_y= settings.getInt("cal_y", 0);

		Button calibrate_button = (Button)findViewById( R.id.calibrate_button );
		calibrate_button.setOnClickListener( calibrate_Click ); 

		Button done_button = (Button)findViewById( R.id.done_button );
		done_button.setOnClickListener( done_Click ); 
	    CONTEXT = this;
	 }
	
	private View.OnClickListener calibrate_Click = new View.OnClickListener()
    {
        public void onClick( View v )
        {
        	cal_x=acc_x;
        	cal_y=acc_y;
        }
    };
	
	private View.OnClickListener done_Click = new View.OnClickListener()
    {
        public void onClick( View v )
        {
    		SaveSettings();
        	finish();
        }
    };
    
	public void SaveSettings() {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("cal_x", cal_x);
		editor.putInt("cal_y", cal_y);
		editor.putBoolean("cal_done", true);
		editor.commit();
	}                            
}
