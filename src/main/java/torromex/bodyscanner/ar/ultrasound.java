/*
 * Shows the camera preview on a surface and lays a semi-transparent bitmap over it in an
 * ImageView, scrolling that bitmap as the device tilts. onCreate opens the camera, decodes the
 * first bitmap, reads calibration offsets from shared preferences and wires up the buttons. The
 * SurfaceHolder callbacks then start and stop the preview, and reopen the camera when the surface
 * comes back. Between onResume and onPause, accelerometer readings arrive in
 * onAccelerationChanged, which moves pos_x and pos_y by delta per reading within the bitmap's
 * bounds. The context menu, flash, visibility, speed dialog and feedback handlers each change one
 * piece of this shared state.
 */
package torromex.bodyscanner.ar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.applovin.adview.AppLovinAdView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;

public class ultrasound extends Activity implements AccelerometerListener, SurfaceHolder.Callback
{	// Facebook Ad
	
	private AdView adViewFb;
	
	//applovin	
		private AppLovinAdView     adv;
		
		
	
	
	private Bitmap bmp;
	private ImageView iv;
	private SurfaceView surfaceView;
	private Camera mCamera;
	private SurfaceHolder surfaceHolder;	
	private boolean flashOn = false;
	/**
	 * Set in surfaceCreated from the camera parameters once the preview display is bound; stays
	 * null if the camera never starts.
	 */
	public Camera.Size previewSize = null;
	/**
	 * Scroll offset of the ImageView content, in bitmap pixels; starts at half the bitmap size and
	 * changes by delta per accelerometer reading.
	 */
	private int pos_x=0;
    private int pos_y=0;
    /**
     * Sample size passed to BitmapFactory: 1 decodes at full resolution, 2 would halve each side.
     */
    private int n=1;
    /**
     * Resting accelerometer readings loaded from preferences; tilt is measured against them, with
     * 0 as the default.
     */
    public int cal_x=0;
    public int cal_y=0;
    /**
     * View size and centred position, captured on the first accelerometer reading; a width of 0
     * means not yet measured.
     */
    private int baby_width=0;
    private int baby_height=0;
    private int baby_x=0;
    private int baby_y=0;
    
    /**
     * Size of the decoded bitmap; together with the view size it bounds scrolling.
     */
    public int image_width=0;
    public int image_height=0;
    
    public int screen_width=0;
    public int screen_height=0;
    
    /**
     * Pixels moved per accelerometer reading, set from the speed seek bar and never below 1.
     */
    public int delta=2;
  
    public  Boolean exitShown=false;
    
    public Dialog dialog = null;
	public int kliknieteRaz=0;

    
    public static final String PREFS_NAME = "NakedScannerPrefs";
    
    
    private static Context mContext;
    /**
     * Set to this activity in onCreate; getContext, the speed dialog and the accelerometer calls
     * read it, so they rely on onCreate having run.
     */
    private static Context CONTEXT;

    
	@Override
	protected void onStart() 
	{
		super.onStart();
	}

	

	
	
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) 
	{
	
	}

	@SuppressLint("NewApi")
	public void surfaceCreated(SurfaceHolder holder) 
	{
		// mCamera is null when surfaceDestroyed released it, so it is opened again. It stays null
		// when Camera.open fails.
		if(mCamera == null)
		{
			try { mCamera = Camera.open(); } catch (Exception ex){ }
		}
		if(mCamera != null)
		{
			try
			{
				// The parameters are written back unchanged and the preview is stopped before it
				// is rebound to the holder. Exceptions are ignored so the next block still runs.
				Camera.Parameters params = mCamera.getParameters();
				mCamera.setParameters(params);
				mCamera.stopPreview();
							
			}
			catch(Exception e){}
			
			try
			{
				mCamera.setPreviewDisplay(holder);
				previewSize = mCamera.getParameters().getPreviewSize();	
				mCamera.startPreview();				
			}
			catch(Exception e){}	
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Camera not available!",
			Toast.LENGTH_LONG).show();
			// Without a camera the activity closes after the toast.
			finish();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) 
	{
	    try
		{
	    	// Releasing frees the camera for other apps, and clearing mCamera makes surfaceCreated
	    	// reopen it. If mCamera is already null, the exception is swallowed.
	    	mCamera.stopPreview();
	    	mCamera.release();
	    	mCamera = null;
		}
		catch(Exception e){}
	}
	
	

	public void onConfigurationChanged(Configuration newConfig) 
	{
	    super.onConfigurationChanged(newConfig);
	}
	
	

	public void onStop()
	{
		super.onStop();  // Always call the superclass method first
	}
	
	public static Context getContext()
    {
        return CONTEXT;
    }
	
	
	
	private MenuItem.OnMenuItemClickListener menuItemClick = new MenuItem.OnMenuItemClickListener()
	{
		@Override
		public boolean onMenuItemClick(MenuItem v)
		{
	    	
	    	System.gc();
	    	
	    	
	    	
			BitmapFactory.Options o = new BitmapFactory.Options();
		    // Same decode options as onCreate: a purgeable bitmap, a 16 KB temporary decode buffer
		    // and sample size n.
		    o.inPurgeable = true;
			o.inSampleSize = n;
			o.inTempStorage = new byte[16 * 1024];
						
			
			// Item ids 0 and 1 come from onCreateContextMenu; any other id changes nothing and
			// still returns true.
			switch(v.getItemId())
			{
			
				   
				
				case 0:
				case 1:
					 if(bmp!=null)
				    {	
						bmp.recycle();					
					}
					
					
					switch(v.getItemId())
					{
					case 0: 
							bmp = BitmapFactory.decodeResource(getResources(),R.drawable.girl,o);   
						    iv.setImageBitmap(bmp);
							image_width=bmp.getWidth();
							image_height=bmp.getHeight();
							// The view is scrolled to half the bitmap size, so an 800x1200 bitmap
							// starts at scroll 400,600.
							pos_x=bmp.getWidth()/2;
							pos_y=bmp.getHeight()/2;
							iv.scrollTo(pos_x, pos_y);
							break;
					
						
					case 1: 
						    bmp = BitmapFactory.decodeResource(getResources(),R.drawable.black_girl,o);
						    iv.setImageBitmap(bmp);
							image_width=bmp.getWidth();
							image_height=bmp.getHeight();
							pos_x=bmp.getWidth()/2;
							pos_y=bmp.getHeight()/2;
							iv.scrollTo(pos_x, pos_y);
							break;
					
					}	
				
			}
			
			
			
			return true;
		}
	};

	
	
	private View.OnClickListener flash_Click = new View.OnClickListener() 
	{
		@SuppressLint("NewApi")
		public void onClick(View v) 	
		{
			try
			{
				// Flash mode constants need API level 5 (ECLAIR) or newer.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR)
				{
					// TORCH keeps the LED lit continuously. The preview is restarted after the new
					// parameters are applied.
					flashOn = ! flashOn;
					Camera.Parameters params = mCamera.getParameters();
					if (flashOn==false) params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);		
					else params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);		
					mCamera.setParameters(params);
					mCamera.startPreview();
				}
			}
			catch (Exception ex) 
			{	
						
			}		
		}
	};
	
	
	
	private View.OnClickListener turnoff_Click = new View.OnClickListener() 
	{
		public void onClick(View v)
		{
			
			// GONE removes the overlay from the layout, leaving only the camera preview.
			if (iv.getVisibility()==View.VISIBLE) iv.setVisibility(View.GONE);
			else iv.setVisibility(View.VISIBLE);
			
		}
	};
	

	
		
	
	private View.OnClickListener change_speed_Click = new View.OnClickListener() 
	{
		
	    public void onClick(View v)
		{
	    	// A new dialog is built on each click; the field keeps the latest one so
	    	// ok_button_Click can dismiss it.
	    	dialog = new Dialog(CONTEXT);
	    	dialog.setContentView(R.layout.speed);
		
	    	
	    	
	    	Button ok_Button = (Button) dialog.findViewById(R.id.speed_ok_button);
	    	ok_Button.setOnClickListener(ok_button_Click);
		    
	    	SeekBar seekBar = (SeekBar)dialog.findViewById(R.id.seekBar1);
	    	seekBar.setKeyProgressIncrement(1);
	    	
	    	// The seek bar opens at the current delta.
	    	seekBar.setProgress(delta);
	    	seekBar.setOnSeekBarChangeListener(seekBarChanged);
	    	
	    	dialog.setTitle("Scroll Speed");
	    	dialog.show();
	    	
	    	
		}
	};
	
	
	private SeekBar.OnSeekBarChangeListener seekBarChanged = new SeekBar.OnSeekBarChangeListener () 
	{
		public void onProgressChanged(SeekBar sb, int progress, boolean fromUser)
		{
			
			
		}

		public void onStartTrackingTouch(SeekBar sb)
		{
		}

		// Only the end of a touch drag updates delta, because onProgressChanged is empty. A
		// progress of 0 maps to 1, so the overlay always moves.
		public void onStopTrackingTouch(SeekBar sb) 
		{
			int l = sb.getProgress();
			if (l>0) delta=l;
			else delta=1;
			
		}
	};
	
	
	
	private View.OnClickListener ok_button_Click = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			dialog.dismiss();
		}
	};
	
	
	
	private View.OnClickListener change_image_Click = new View.OnClickListener() 
	{
	    public void onClick(View v)
		{
	    	// Shows the menu registered in onCreate, whose items onCreateContextMenu builds.
	    	openContextMenu(v);
		}
	};
	
	


	public void onAccelerationChanged(float x, float y, float z) 
	{
	
		// Before layout the view reports width 0, so measurement repeats on later readings until
		// it is non-zero. For example, a 1080-pixel screen and a 600-pixel view give baby_x 240.
		if (baby_width==0)
		{
			 baby_width=iv.getWidth();
			 baby_height=iv.getHeight();
			 
			 baby_x=(screen_width-baby_width)/2;
			 baby_y=(screen_height-baby_height)/2;
			 
			
		}
		
		// The x reading drives vertical scrolling, with a dead zone of 1.0 either side of cal_x.
		// For example, with image_height 1200 and a view 800 high, pos_y grows only while the
		// current scroll is below 400.
		if ((x-cal_x)>1.0f) 
		{
			if (iv.getScrollY()<(image_height-baby_height)) pos_y=pos_y+delta; 
			
		}
		else
		{
			if ((x-cal_x)<-1.0f) 
			{ 
				if (iv.getScrollY()>0) pos_y=pos_y-delta; 
				
			}
		}
		
		// The y reading drives horizontal scrolling, bounded by image_width minus the view width
		// in the same way.
		if ((y-cal_y)>1.0f) 
		{
			if (iv.getScrollX()<(image_width-baby_width))pos_x=pos_x+delta; 
			
		}
		else
		{
			if ((y-cal_y)<-1.0f) 
			{ 
				if(iv.getScrollX()>0) pos_x=pos_x-delta; 
				
			}
		}
		
		// Applied on every reading, even when neither position changed.
		iv.scrollTo(pos_x, pos_y);
		
	}

	

	
	private View.OnClickListener feedback_Click = new View.OnClickListener() 
	{
		public void onClick(View v)
				{
					// Opens the feedback activity on its "feedback" tab, then ends the process
					// right after the request.
					Intent myIntent2=new Intent(ultrasound.this, torromex.FeedbackLib.feedback.class);					
					Bundle bundle = new Bundle();
					bundle.putString("tab", "feedback"); 
					myIntent2.putExtras(bundle);
					startActivity(myIntent2);
					System.exit(0);
				}
	};
	
	
	/**
	 * Check if the ad will fit in the available space.
	 */
	
	protected boolean canFit(int adWidth)
	{
		// Converts dp to pixels with the screen density. At density 2.0, 728 dp is 1456 px, and
		// the ad fits only on a screen at least that wide.
		final int adWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adWidth,
				getResources().getDisplayMetrics());
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return (metrics.widthPixels >= adWidthPx);
	}
	
	
	/**
	 * Ad sizes in dp.
	 */
	private static final int BANNER_AD_WIDTH = 320;
	private static final int BANNER_AD_HEIGHT = 50;
	private static final int MED_BANNER_HEIGHT = 60;
	private static final int MED_BANNER_WIDTH = 480;
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;

	
	public void onCreate(Bundle savedInstanceState)
	{        
		// Window features must be requested before content is added, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);
			
		
		
		try
		{
			// Opened early; surfaceCreated reuses it when it is non-null.
			mCamera = Camera.open();
		}
		catch (Exception ex){ }
		
		
		surfaceView = (SurfaceView)findViewById(R.id.surface_camera);
		surfaceHolder = surfaceView.getHolder();
		// Push-buffer surfaces are what older platform versions need for camera preview.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);		
		
		
		
		
		
		//-----------------------------------------------------------------------------------------------------
		 //Facebook Ads
		LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout1);		
		
		adViewFb = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);      
		layout.addView(adViewFb);
 
 
 
		// Request an ad
		adViewFb.loadAd();
		
		// Read SharedPreferences to restore calibration values
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);		
		// Both default to 0 when they were never stored.
		cal_x = settings.getInt("cal_x", 0);
		cal_y = settings.getInt("cal_y", 0);
		
		System.gc();                                                            
		iv = (ImageView) findViewById(R.id.baby);
		BitmapFactory.Options o = new BitmapFactory.Options();
        o.inPurgeable = true;		
		o.inTempStorage = new byte[16 * 1024];
		o.inSampleSize = n;
        if(bmp!=null)
	    {	
			bmp.recycle();					
		}
			            
        bmp = BitmapFactory.decodeResource(getResources(),R.drawable.girl,o);   
        iv.setImageBitmap(bmp);
        // An alpha of 200 out of 255 leaves the overlay about 78% opaque, so the camera shows
        // through.
        iv.setAlpha(200); 
        pos_x=bmp.getWidth()/2;
		pos_y=bmp.getHeight()/2;
		iv.scrollTo(pos_x, pos_y);						
		image_width=bmp.getWidth();
		image_height=bmp.getHeight();		

	
		
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int width = display.getWidth();   
		@SuppressWarnings("deprecation")
		int height = display.getHeight();  	
		
		 screen_width=width;
	     screen_height=height;
	     
	     CONTEXT = this;
	     
	  // capture button click event on change image button
	     ImageView change_image=(ImageView)findViewById(R.id.scan_pic);
		 change_image.setOnClickListener(change_image_Click);
		 // Registration lets openContextMenu on this view show the menu built in
		 // onCreateContextMenu.
		 registerForContextMenu(change_image);
	     
	     

	     ImageView speed_image=(ImageView)findViewById(R.id.scan_speed);
		 speed_image.setOnClickListener(change_speed_Click);
		 
		 
		 ImageView flash_image=(ImageView)findViewById(R.id.scan_flash);
		 flash_image.setOnClickListener(flash_Click);
		 
		 ImageView turnoff_button=(ImageView)findViewById(R.id.turnoff_button);
		 turnoff_button.setOnClickListener(turnoff_Click);
		 
		 ImageView feedback_button=(ImageView)findViewById(R.id.scan_feedback);
		 feedback_button.setOnClickListener(feedback_Click);
		 
		 
		 

		 
		 
		 
		 
		// Ad
		    mContext = this;

		    // The largest size that fits is chosen: a 728 dp leaderboard, else 480x60, else
		    // 320x50. A screen 600 dp wide gets 480x60.
		    int myWidth = BANNER_AD_WIDTH;
		    int myHeight = BANNER_AD_HEIGHT;

		    if(canFit(IAB_LEADERBOARD_WIDTH))
		    {
		        myWidth = IAB_LEADERBOARD_WIDTH;
		        myHeight = IAB_LEADERBOARD_HEIGHT;
		    }
		    else if(canFit(MED_BANNER_WIDTH))
		    {
		        myWidth = MED_BANNER_WIDTH;
		        myHeight = MED_BANNER_HEIGHT;
		    }
		    
		    
		    
		    MMAdView adView = new MMAdView(this);
		    adView.setApid("YOUR_MM_APID");
		    MMRequest mmRequest = new MMRequest();
		    mmRequest.setAge("15");
		    adView.setMMRequest(mmRequest);
		    adView.setId(MMSDK.getDefaultAdId());
		    adView.setWidth(myWidth);
		    adView.setHeight(myHeight);


		    
		    
	}
	

	
	
 public void ShowExitAd()
	{
		// The flag lets the body run only once per activity instance.
		if (exitShown==false)
		{
			
			exitShown=true;
			
			
			
			
		}
	
		
	}
 
 
 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		// Back ends the whole process; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			//Exit
				   System.exit(0);
				
		}
		else { handled = super.onKeyDown(keyCode, event); }
		return handled;
	}
 
 
 
 
 @Override
	public void onResume()
	{
		super.onResume();
		// The activity itself receives the readings as the AccelerometerListener; listening starts
		// only where an accelerometer is supported.
		if (AccelerometerManager.isSupported(CONTEXT)) 
		{
			AccelerometerManager.startListening(this,CONTEXT);
		}
        
	}
 
 
 
 
 	@Override
	public void onPause()
	{
		super.onPause();
		// onResume starts the listener again.
		if ( AccelerometerManager.isListening() ) 
		{
			AccelerometerManager.stopListening();
		} 
	}
	
 
	@Override
	public void onDestroy()	
	{
		// Stops the listener here as well, in case it is still running when the activity is
		// destroyed.
		if ( AccelerometerManager.isListening() ) 
		{
			AccelerometerManager.stopListening();
		} 
	    
		super.onDestroy();
	}
	
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{
		
		// Only the change-image button gets items, and ids 0 and 1 match the cases in
		// menuItemClick.
		if (v.getId()==R.id.scan_pic) 
		{
			menu.setHeaderIcon(android.R.drawable.ic_menu_more);
		    menu.setHeaderTitle("Select Image");
		    MenuItem m = menu.add(0,0,0,"Skeleton");
		    m.setOnMenuItemClickListener(menuItemClick);
		    m = menu.add(0,1,0,"Gorilla");
		    m.setOnMenuItemClickListener(menuItemClick);
		    
		}
		
		

		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	/**
	 * Shakes are ignored; only tilt moves the overlay.
	 */
	@Override
	public void onShake(float force) 
	{
		
	}		
  		 
		


		

		
	}
