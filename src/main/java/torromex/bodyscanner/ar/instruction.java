/*
 * Main menu screen: it builds a full-screen menu of image buttons, each opening another activity
 * or a store or web page, and it hosts a banner and an interstitial ad from com.facebook.ads.
 * Tapping scan shows the interstitial if one has loaded, and dismissing it calls goToScan, so both
 * paths end on the ultrasound screen. The Back key is intercepted: it resets the flag ShowAd
 * checks, ignores some presses at random, and may open the rate dialog. ShowAd downloads a
 * pipe-separated text and, when its fields allow, shows an image dialog linking elsewhere.
 * Preferences are shared with Calibration through the NakedScannerPrefs file.
 */
package torromex.bodyscanner.ar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.applovin.adview.AppLovinAdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.mobile.bizo.common.AppLibraryActivity;
import com.mobile.bizo.moreapps.MoreAppsActivity;
import com.mobile.bizo.rating.RateActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;
import java.util.StringTokenizer;

public class instruction extends RateActivity implements InterstitialAdListener  {
	public Context context = null;
	public static final String PREFS_NAME = "NakedScannerPrefs";
	/**
	 * Mirrors the cal_done flag that Calibration writes; read once in onCreate.
	 */
	public Boolean done = false;
	/**
	 * Becomes true after a Back press that was ignored at random; onKeyDown then always goes to
	 * the rate-dialog branch.
	 */
	public Boolean exitShown = false;
	private static final String SHOW_RATE_PREF_KEY = "RATE_SHOW";
	public Dialog imageDialog;
	public Bundle bundle;
	public final static int DATABASE_ERROR_DIALOG = 1;
	public final static int RATE_DIALOG = 2;
	public Handler mHandler = new Handler();
	/**
	 * Source of the text ShowAd parses; expected as segments split by | of the form key#value.
	 */
	public String textSource = "http://promo.example/playMarket/zmasowany.txt";
	/**
	 * czy, obrazek, link and pakiet are filled by ShowAd from the czy, obrazek, link and pakiet
	 * segments of that text.
	 */
	public String czy;
	public String obrazek;
	public String link;
	public String pakiet;
	/**
	 * Compared with the downloaded pakiet value so ShowAd does not show a dialog for this package.
	 */
	public String app_id = "torromex.bodyscanner";
	private AdView adViewFb;
	public InterstitialAd interstitialAdFb = null;
	/**
	 * Set to 1 by onAdLoaded when an interstitial instance exists.
	 */
	private int reklamaGotowa = 0;
	/**
	 * Ad dimensions in dp, in the units canFit expects.
	 */
	private static final int BANNER_AD_WIDTH = 320;
	private static final int BANNER_AD_HEIGHT = 50;
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	private static final int MED_BANNER_WIDTH = 480;
	private static final int MED_BANNER_HEIGHT = 60;
	private static Context mContext;

    private AlertDialog dbDialog;
    private AlertDialog rateDialog;

    private AppLovinAdView adv;

	/**
	 * Only the interstitial registers this activity as listener, so this callback follows its
	 * load.
	 */
	@Override	
	public void onAdLoaded(Ad ad) {
		if( interstitialAdFb != null ) {
			reklamaGotowa = 1;
		}
	}

	/**
	 * Continues to the scan screen after the ad is closed, matching the path taken when no ad is
	 * ready.
	 */
	public void onInterstitialDismissed(Ad ad) {
		goToScan();
	}
	
	/**
	 * Called once from onCreate; the listener is set before loadAd so the load and dismiss
	 * callbacks reach this activity.
	 */
	private void loadInterstitialAd() {
		// Put your Placement ID here
		interstitialAdFb = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
		interstitialAdFb.setAdListener(this);
		interstitialAdFb.loadAd();
	}
	
	
	 /**
	  * Converts the dp width to pixels with the screen density and compares it to the screen
	  * width; e.g. 320 dp at density 2.0 is 640 px, which fits a 720 px wide screen.
	  */
	 protected boolean canFit(int adWidth) { 
	  // Convert AdWidth to pixels
	  int adWidthPx = (int) TypedValue.applyDimension(
	    TypedValue.COMPLEX_UNIT_DIP, adWidth, getResources().getDisplayMetrics()); 
	 
	  DisplayMetrics metrics = getResources().getDisplayMetrics();
	  return metrics.widthPixels >= adWidthPx;
	 }

	public void onAdClicked(Ad ad) {
		
	}

	/**
	 * Left empty: after a failed load the scan button goes straight to goToScan.
	 */
	@Override
	public void onError(Ad arg0, AdError arg1) {
		
	}

	@Override
	public void onInterstitialDisplayed(Ad arg0) {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this precedes
		// super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		
		// A null saved state means a fresh start, so the cookie notice is not shown again when the
		// activity is recreated.
		if (savedInstanceState == null
				&& AppLibraryActivity.isCookiesRequired(this)
				&& !AppLibraryActivity.isCookiesAccepted(this)) {
			AppLibraryActivity.createCookiesInfoDialog(this).show();
		}

		// Loaded early so the ad may be ready by the time the scan button is tapped.
		loadInterstitialAd();

        // The banner is added in code to linearLayout1 rather than declared in the layout.
        LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout1);
        adViewFb = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        layout.addView(adViewFb);
        adViewFb.loadAd();

		bundle = getIntent().getExtras();

		ImageView scan = (ImageView) findViewById(R.id.main_start);
		scan.setOnClickListener(scan_now_Click);
		
		ImageView more_apps = (ImageView) findViewById(R.id.main_about);
		more_apps.setOnClickListener(more_apps_Click);

		ImageView info_apps = (ImageView) findViewById(R.id.main_info);
		info_apps.setOnClickListener(info_apps_Click);

		ImageView calibrate = (ImageView) findViewById(R.id.main_calibrate);
		calibrate.setOnClickListener(calibrate_Click);

		ImageView instr = (ImageView) findViewById(R.id.main_instr);
		instr.setOnClickListener(show_instr_Click);
		
		// Each external link checks queryIntentActivities first, so a device with no handler does
		// nothing instead of throwing ActivityNotFoundException.
		ImageView like = (ImageView) findViewById(R.id.main_like);
		  like.setOnClickListener(new View.OnClickListener() {
			   public void onClick(View view) {
				    Uri uri = Uri.parse("http://facebook.com/ExampleStudio");
			  		Intent likeIntent = new Intent(Intent.ACTION_VIEW, uri);
			  		if (getPackageManager().queryIntentActivities(likeIntent, 0).size() > 0) {
			  			startActivity(likeIntent);
			  		}		    
			   }
			  });
		  
		  ImageView rate = (ImageView) findViewById(R.id.main_rate);
		  rate.setOnClickListener(new View.OnClickListener() {
			   public void onClick(View view) {
				   rateApp();
			   }
			  });

		  ImageView pro = (ImageView) findViewById(R.id.main_pro);
		  pro.setOnClickListener(new View.OnClickListener() {
			   public void onClick(View view) {
			   proVersion();
			   }
			  });
		  
		// Reads whether calibration has ever been saved; false until Calibration's Done button
		// runs.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		done = settings.getBoolean("cal_done",false);

		context = this;
		mContext = this;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Opens the store page for this app's own package through a market URI.
	 */
	private void rateApp() {		
		Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
		Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
		if (getPackageManager().queryIntentActivities(rateIntent, 0).size() > 0) {
			startActivity(rateIntent);
		}
	}
	/**
	 * Same as rateApp but for a fixed other package id.
	 */
	private void proVersion() {		
		Uri uri = Uri.parse("market://details?id=" + "torromex.xray");
		Intent proIntent = new Intent(Intent.ACTION_VIEW, uri);
		if (getPackageManager().queryIntentActivities(proIntent, 0).size() > 0) {
			startActivity(proIntent);
		}
	}

	/**
	 * Closes the promo dialog and opens the downloaded link; a missing handler is caught and
	 * ignored.
	 */
	private View.OnClickListener b_Click = new View.OnClickListener()
    {
        public void onClick( View v )
        {
        	Intent myIntent = new Intent(  Intent.ACTION_VIEW,Uri.parse(link));
        	try {
        		imageDialog.dismiss();
                startActivity(myIntent);
            } catch (ActivityNotFoundException e) {
            }
        }

    };


	/**
	 * Close button of the promo dialog built in ShowAd.
	 */
	private View.OnClickListener c_Click = new View.OnClickListener()
    {
        public void onClick( View v )
        {
        	imageDialog.dismiss();
        }
    };
            
    /**
     * More apps, privacy page, instructions and calibration buttons each open one screen with no
     * result expected.
     */
    private View.OnClickListener more_apps_Click = new View.OnClickListener()
    {
        public void onClick( View v )
        {
        	Intent moreAppsIntent = new Intent(instruction.this, MoreAppsActivity.class);
        	startActivity(moreAppsIntent);
        }
    };

    private View.OnClickListener info_apps_Click = new View.OnClickListener()
    {
        public void onClick( View v )
        {
		    Uri uri = Uri.parse("http://vendor.example/privacy-policy_bs.html");
	  		Intent privacyIntent = new Intent(Intent.ACTION_VIEW, uri);
	  		if (getPackageManager().queryIntentActivities(privacyIntent, 0).size() > 0) {
	  			startActivity(privacyIntent);
	  		}		    
        }
    };
    
    
    private View.OnClickListener show_instr_Click = new View.OnClickListener()
    {
        public void onClick( View v )
        {
        	Intent myIntent = new Intent(instruction.this, Instrukcja.class);
        	startActivity(myIntent);
        }
    };


    /**
     * interstitialAdFb is created in onCreate before this listener can fire, so it is never null
     * here.
     */
    private View.OnClickListener scan_now_Click = new View.OnClickListener()
    {
        @Override
		public void onClick( View v )
        {
        	if (interstitialAdFb.isAdLoaded()) {
        	    interstitialAdFb.show();
        	}
        	else {
        		goToScan();
        	}
        }
    };



	private View.OnClickListener calibrate_Click = new View.OnClickListener()
    {
        public void onClick( View v )
        {
        	Intent myIntent = new Intent(instruction.this, Calibration.class);
        	startActivity(myIntent);
        }
    };

    public void goToScan() {
    	Intent myIntent = new Intent(instruction.this, ultrasound.class);
    	startActivity(myIntent);
    }

    /**
     * True whenever any active network exists; its connected state is not checked.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
    
    /**
     * Shows a downloaded promo image dialog and returns true, or returns false when offline,
     * already shown, disabled remotely, pointing at this app, or on any error. The network read
     * runs on the calling thread.
     */
    public boolean ShowAd() {
    	if (!isNetworkAvailable() ) return false;
		// zmasowany acts as a once-only gate: "0" (default, or reset by Back) becomes "1" and the
		// fetch goes on, "1" stops here, and any other value goes on without change.
		SharedPreferences settings1 = getSharedPreferences("zmasowanySett", MODE_PRIVATE);
		String nazwaBin = settings1.getString("zmasowany", "0");
		if (nazwaBin.equalsIgnoreCase("0")) {
			SharedPreferences.Editor editor = settings1.edit();
			editor.putString("zmasowany", "1");
			editor.commit();
		}
		else if (nazwaBin.equalsIgnoreCase("1")) {
			return false;
		}
	    try {
	    	String line, stringText = "";
	        URL textUrl = new URL(textSource);
	            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(textUrl.openStream()));
	            // Lines are joined with no separator, so the whole text is read as one string.
	            while( ( line = bufferReader.readLine() ) != null )
	            {
	                stringText += line;
	            }        
	            bufferReader.close();
			    if(stringText != "") {
	                // Segments are read in a fixed order: czy, obrazek, link, pakiet. Example:
	                // czy#1|obrazek#IMG|link#L|pakiet#other.app shows IMG linking to L; czy#0
	                // returns false at the next check.
	                StringTokenizer tokens = new StringTokenizer(stringText, "|");
	                String binString = tokens.nextToken();
	                StringTokenizer tBin = new StringTokenizer(binString, "#");
	                String tBin1 = tBin.nextToken();
	            	if (tBin1.equalsIgnoreCase("czy")) {
	            		czy = tBin.nextToken();
	            	}
	            	if (!czy.equalsIgnoreCase("1"))  return false;
	                binString = tokens.nextToken();
	                StringTokenizer tBin2 = new StringTokenizer(binString, "#");
	                String tBin11 = tBin2.nextToken();
		            if (tBin11.equalsIgnoreCase("obrazek")) {
		            	obrazek = tBin2.nextToken();
		            }
	                binString = tokens.nextToken();
	                StringTokenizer tBin3 = new StringTokenizer(binString, "#");
	                tBin11 = tBin3.nextToken();
		            if (tBin11.equalsIgnoreCase("link")) {
		            	link = tBin3.nextToken();	
		            }
	                binString = tokens.nextToken();
	                StringTokenizer tBin4 = new StringTokenizer(binString, "#");
	                tBin11 = tBin4.nextToken();
		            if (tBin11.equalsIgnoreCase("pakiet")) {
		            	pakiet = tBin4.nextToken();	
		            }
		            
		            // A promo naming this app's own package is not shown.
		            if (pakiet.equalsIgnoreCase(app_id)) {
		            	return false;
		            }
	            	// The dialog is shown first and the image is set afterwards, once its stream
	            	// has been read.
	            	imageDialog = new Dialog(this);
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.ad_dialog, (ViewGroup) findViewById(R.id.layout_root));
					ImageView iv = (ImageView) layout.findViewById(R.id.picview);
	            	imageDialog.setContentView(layout);
		            ImageButton b1 = (ImageButton)layout.findViewById( R.id.button1 );
			        b1.setOnClickListener( c_Click );
	            	imageDialog.show();  	
	            	InputStream content = (InputStream)new URL(obrazek).getContent(); 
	            	Drawable d = Drawable.createFromStream(content , "src" );
	            	content.close();
	            	iv.setImageDrawable(d);
            		// The image opens the link only when one was parsed; the close button works
            		// either way.
            		if (link != "") iv.setOnClickListener(b_Click);

	            }
		   		return true;
	    } catch( MalformedURLException e ) {
	        e.printStackTrace();
	    } catch( IOException e ) {
	        e.printStackTrace();
	    } catch( Exception e ) {
	        e.printStackTrace();
	    }
	    // Reached after any caught exception, which is printed first.
	    return false;
	}
	

    /**
     * Builds the dialogs requested through showDialog by id. Every way out of the database error
     * dialog finishes the activity. In the rate dialog, positive opens the store; negative stores
     * RATE_SHOW = 0 so Back never shows it again, then finishes; cancel finishes without storing.
     */
    @Override
    protected Dialog onCreateDialog (int id)
    {
     	switch(id)
     	{
	    	case DATABASE_ERROR_DIALOG:
	    	    dbDialog = new AlertDialog.Builder(this)
		            .setTitle(R.string.main_dbErrorTitle)
		            .setMessage(R.string.main_dbErrorMessage)
		            .setNeutralButton(R.string.main_dbErrorButton, new DialogInterface.OnClickListener()
		            {
		                public void onClick (DialogInterface dialog, int which)
		                {
		                    finish();
		                }
		            })
		            .setOnCancelListener(new DialogInterface.OnCancelListener()
		            {
		               public void onCancel (DialogInterface dialog)
		               {
		                   finish();
		               }
		            })
		            .create();
	    		return dbDialog;
	    	case RATE_DIALOG:
	    		rateDialog = new AlertDialog.Builder(this)
	    			.setTitle(R.string.main_rateTitle)
		            .setMessage(R.string.main_rateMessage)
		            .setPositiveButton(R.string.main_ratePositive, new DialogInterface.OnClickListener()
		            {
		               public void onClick (DialogInterface dialog, int which)
		               {
		            	   rateApp();
		               }
		            })
		            .setNegativeButton(R.string.main_rateNegative, new DialogInterface.OnClickListener()
		            {
		                public void onClick (DialogInterface dialog, int which)
		                {
		                	SharedPreferences settings1 = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		                	SharedPreferences.Editor editor = settings1.edit();
		                	editor.putInt(SHOW_RATE_PREF_KEY, 0);
		                	editor.commit();
		                	finish();
		                }
		            })
		            .setOnCancelListener(new DialogInterface.OnCancelListener()
		            {
		               public void onCancel (DialogInterface dialog)
		               {
		                   finish();
		               }
		            })
					.create();
	    		return rateDialog;
	    	default:
	    		return super.onCreateDialog(id);
     	}
    }
    
    private void ShowListAd() {
    }

	
    public void ShowExitAd() {
    	if (!exitShown) return;

    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	    
	/**
	 * Handles Back before the default behaviour. Returning false without calling super skips the
	 * default back handling for that press, so the activity stays open.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences settings1 = getSharedPreferences("zmasowanySett", MODE_PRIVATE);
		// A positive "show" value, a different key from RATE_SHOW, hands every key straight to the
		// default handling.
		int rate_window = settings.getInt("show", 0);
		if (rate_window > 0) {
			return super.onKeyDown(keyCode, event);
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
    		// Resets the gate so ShowAd may fetch and show its dialog again.
    		SharedPreferences.Editor editor = settings1.edit();
    		editor.putString("zmasowany", "0");
    		editor.commit();
		    int rand_num = 0; // 0-10
			Random gen = new Random();
			// nextInt(11) gives 0 to 10, so values below 6 occur in 6 of 11 presses.
			rand_num += gen.nextInt(11); 
			// Example: first Back with 3 sets exitShown and is ignored; the next Back skips this
			// branch whatever the number and, with RATE_SHOW unset (read as 1), opens the rate
			// dialog.
			if (rand_num < 6 && !exitShown) {
				if (exitShown == false) {
		   			exitShown = true;
		   			return false;
				}
			}
			else {
				// Defaults to 1, so the dialog shows until its negative button stores 0.
				int showRate = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getInt(SHOW_RATE_PREF_KEY, 1);

                if(showRate > 0) {
                    showDialog(RATE_DIALOG);
                    return true;
                }
                else
                {
                    // With the dialog turned off, the press is ignored until exitShown is true;
                    // after that it falls through to the default handling below.
                    if (exitShown == false) {
                        return false;
                    }
                }
			}
		}
	    return super.onKeyDown(keyCode, event);
	}
}
