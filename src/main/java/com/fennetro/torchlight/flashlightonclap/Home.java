/*
 * Runs the main menu screen: on creation it places an adaptive banner ad, starts loading an
 * interstitial ad, asks for microphone and camera permission and bumps a launch counter in default
 * preferences. The clap and shake buttons record the chosen screen in three mode flags, show the
 * interstitial if one has loaded or else open the screen at once, then start a fresh load and
 * attach the callback that opens the chosen screen when the ad is dismissed or fails to show. The
 * back key opens a dialog of other apps with an exit button, and the banner is paused, resumed and
 * destroyed along with the activity.
 */
package com.fennetro.torchlight.flashlightonclap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class Home extends AppCompatActivity {

	public ImageView app1Image;
	public ImageView app2Image;
	public ImageView app3Image;
	public ImageView app4Image;
	public ImageView app5Image;
	public ImageView app6Image;
	public Button exitButton;
	public Button cancelButton;
	public Intent viewIntent;

	public Intent targetIntent;
	/**
	 * Each click handler sets exactly one of these three flags to true; the ad dismissal callback
	 * reads them to decide which screen to open.
	 */
	public boolean flashMode = false;
	public boolean clapMode = false;
	public boolean shakeMode = false;
	
	public SharedPreferences.Editor prefsEditor;
	public SharedPreferences defaultPrefs;
	public SharedPreferences launchPrefs;
	/**
	 * Holds the count read before this launch was added, so it is 0 on the first launch.
	 */
	public int launchCount;
	/**
	 * Null until a load succeeds; a failed load sets it back to null, and so does the dismissal of
	 * the ad that was shown.
	 */
	public InterstitialAd interstitialAd;
	public AdView bannerAdView;
	public FrameLayout adContainer;
	public AdManager adManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.newhome);

		adManager = AdManager.getInstance(getApplicationContext());

		// The banner is set up in its own try so a failure there leaves the rest of onCreate
		// running; the empty catch means the screen simply has no banner.
		try 
		{
			// Must be assigned before loadBannerAd, since both that method and getAdSize read the
			// container.
			adContainer = findViewById(R.id.banner_ad_view_container);
			loadBannerAd();
		}
		catch (Exception e) 
		{

		}

		try
		{
			loadInterstitial();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		try
		{
			requestPermissions();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		launchPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The "pos" key counts launches: the old value is read (0 if absent) and old plus one is
		// written back with commit, so the third launch reads 2 and stores 3.
		try {
			launchCount = launchPrefs.getInt("pos", 0);
			SharedPreferences.Editor launchEditor = launchPrefs.edit();
			launchEditor.putInt("pos",launchCount+1);
			launchEditor.commit();
		} catch (Exception e) {
			
		}
		
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = defaultPrefs.edit();
		
	    try 
	    {
	    	// getSupportActionBar returns null when the theme has no action bar; the catch absorbs
	    	// the resulting exception.
	    	getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#89070A")));
		} 
	    catch (Exception e) 
	    {
			
		}
		
	}
	
	/**
	 * The ad size API wants a width in dp, so the container's pixel width is divided by the screen
	 * density.
	 */
	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = adContainer.getWidth();

		// If the ad hasn't been laid out, default to the full screen width.
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}

		int adWidth = (int) (adWidthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
	
	/**
	 * Returns true below API 23, when context or permissions is null, or for an empty array;
	 * otherwise it returns false at the first permission not granted.
	 */
	public static boolean hasPermissions(Context context, String... permissions) 
	{
	    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) 
	    {
	        for (String permission : permissions) 
	        {
	            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) 
				{
	                return false;
	            }
	        }
	    }
	    return true;
	}
	
	private void loadBannerAd() {
	    bannerAdView = new AdView(this);

		bannerAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		bannerAdView.setAdSize(getAdSize());

		// Clearing the container first keeps repeated calls from stacking banners.
		adContainer.removeAllViews();
		adContainer.addView(bannerAdView);

		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();
		bannerAdView.loadAd(adRequest);
	}
	
	//AD
	public void showInterstitial() {
        // The ad on screen; one loaded while it shows is kept for the next click.
        final InterstitialAd shownAd = interstitialAd;

        // The callback is attached to the ad in the field at the moment of the call; if that field
        // is null the call throws, which the click handlers catch.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when the ad is clicked.
                Log.d("TAG", "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                Log.d("TAG", "Ad dismissed fullscreen content.");

                // Flash is checked first, then clap, then shake; if no click handler has run yet
                // all three are false and no screen opens.
                if (flashMode) {

                    try {
                        targetIntent = new Intent(Home.this, Flashlight_Act.class);
                        startActivity(targetIntent);
                    } catch (Exception e) {

                    }

                } else if (clapMode) {

                    try {
                        targetIntent = new Intent(Home.this, Flashonclap_Act.class);
                        startActivity(targetIntent);
                    } catch (Exception e) {

                    }

                } else if (shakeMode) {

                    try {
                        targetIntent = new Intent(Home.this, Shakedetect.class);
                        startActivity(targetIntent);
                    } catch (Exception e) {

                    }

                }

                if (interstitialAd == shownAd) {
                    interstitialAd = null;
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Log.e("TAG", "Ad failed to show fullscreen content.");
                // A failed show goes on as a dismissal: the screen opens and the ad is cleared.
                onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                Log.d("TAG", "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d("TAG", "Ad showed fullscreen content.");
            }
        });

	}

	public void requestPermissions() {
		String[] AUDIO_AND_CAMERA_PERMISSIONS = {
				Manifest.permission.RECORD_AUDIO,
				Manifest.permission.CAMERA
		};

		if (!hasPermissions(this, AUDIO_AND_CAMERA_PERMISSIONS)) {
			// The request code 1 is not matched anywhere in this class, so the user's answer is
			// not handled here.
			ActivityCompat.requestPermissions(
					this,
					AUDIO_AND_CAMERA_PERMISSIONS,
					1
			);
		}

	}

	public void loadInterstitial() {
        // Load an interstitial ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous: the field keeps its old value until one of the callbacks below
        // runs.
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Handle the error
                        Log.d("TAG", "failed to loa ad" + adError.toString());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The loaded ad is handed on to be stored.
                        storeLoadedAd(interstitialAd);
                    }

                    // Writes the activity's field from inside the anonymous callback, replacing
                    // any earlier ad.
                    public void storeLoadedAd(InterstitialAd loadedAd) {
                        interstitialAd = loadedAd;
                        Log.i("TAG", "onAdLoaded");
                    }
                });
	}

	@Override
	public void onBackPressed() {
		
		// super is not called, so back never closes the activity; the dialog's exit button is the
		// way out.
		try {
	    	showMoreApps();
		} 
	    catch (Exception e) 
	    {
	    	e.printStackTrace();
		}
	}
	
public void showMoreApps(){
		

		
    final Dialog dialog_main = new Dialog(Home.this);
	dialog_main.requestWindowFeature(Window.FEATURE_NO_TITLE);

	dialog_main.setContentView(R.layout.moreapps);
	// With both flags false, neither the back key nor a touch outside closes the dialog; only
	// cancel or exit do.
	dialog_main.setCancelable(false);
	dialog_main.setCanceledOnTouchOutside(false);
	
	// These fields are reassigned each time the dialog is built.
	app1Image = dialog_main.findViewById(R.id.app1);
	app2Image = dialog_main.findViewById(R.id.app2);
	app3Image = dialog_main.findViewById(R.id.app3);
	app4Image = dialog_main.findViewById(R.id.app4);
	app5Image = dialog_main.findViewById(R.id.app5);
	app6Image = dialog_main.findViewById(R.id.app6);
	
	
	
	exitButton = dialog_main.findViewById(R.id.exit);
	cancelButton = dialog_main.findViewById(R.id.cancel);


	// One animation object is shared by all six images, so they zoom in together.
	Animation myFadeInAnimation = AnimationUtils.loadAnimation(Home.this, R.anim.zoomin);
	app1Image.setAnimation(myFadeInAnimation);
	app2Image.setAnimation(myFadeInAnimation);
	app3Image.setAnimation(myFadeInAnimation);
	app4Image.setAnimation(myFadeInAnimation);
	app5Image.setAnimation(myFadeInAnimation);
	app6Image.setAnimation(myFadeInAnimation);

	exitButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {

			// The launcher is brought up before the process is killed, so the user lands on the
			// home screen rather than on a blank task.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

			android.os.Process.killProcess(android.os.Process.myPid());

		}
	});
	
	cancelButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			 dialog_main.dismiss();
		}
	});
	
	// Each of the six images opens a store listing through a market URI; if no app handles that
	// URI, startActivity throws and the empty catch ignores the tap.
	app1Image.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			
			try {
				viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "com.example.flashalerts.flashlightalertsoncallandsms")));
				startActivity(viewIntent);
			} catch (Exception e) {
				
			}
						
		
		}
	});
	
	app2Image.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			
			try {
				viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "com.example.myname.ringtone.mytextringtonemaker")));
				startActivity(viewIntent);
			} catch (Exception e) {
				
			}			
			
		
		}
	});
	
	app3Image.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			
			try {
				viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "com.example.locationtracker.gpsroutefinder")));
				startActivity(viewIntent);
			} catch (Exception e) {
				
			}			 	
		
		}
	});
	
	app4Image.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			
			try {
				viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "com.example.waterfallphotoframes")));
				startActivity(viewIntent);
			} catch (Exception e) {
				
			}			 
		
		}
	});
	
	app5Image.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			
			try {
				viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "com.example.flowerphotoframes")));
				startActivity(viewIntent);
			} catch (Exception e) {
				
			}			
		
		}
	});
	
	app6Image.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			
			try {
				viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "com.example.photoeffect.photocollage")));
				startActivity(viewIntent);
			} catch (Exception e) {
				
			}			        
		
		}
	});
	
	

	dialog_main.show();
	
	}
	
	/**
	 * Opens the options screen directly, with no ad and without touching the mode flags.
	 */
	public void clickFlashalerts(View view)
	{
		
		try 
		{
			targetIntent = new Intent(this, flash_options.class);
			startActivity(targetIntent);
		} 
		catch (Exception e) 
		{
			
		}
		 
	}

	public void clickCall(View view) {
		flashMode = false;
		clapMode = true;
        shakeMode = false;
        try {
            // A load started here completes later, so the null check just below still sees null on
            // this click and the screen opens at once; the ad is only shown on a later click once
            // it has loaded.
            if (interstitialAd == null) {
                loadInterstitial();
            }
        } catch (Exception e) {

        }
        // When an ad is shown, the clap screen is opened by the dismissal callback instead of
        // here.
        if (interstitialAd != null) {
            interstitialAd.show(Home.this);
        } else {
            try {
                targetIntent = new Intent(this, Flashonclap_Act.class);
                startActivity(targetIntent);
            } catch (Exception e) {

            }
        }

        // Starts another load and attaches the dismissal callback to the ad now in the field; with
        // no ad loaded, showInterstitial throws and the catch skips it.
        try {
            loadInterstitial();
            showInterstitial();
        } catch (Exception e) {

        }

	}

	/**
	 * Follows the same steps as clickCall, with the shake screen as the target.
	 */
	public void clickShake(View view) {

		flashMode = false;
		clapMode = false;
        shakeMode = true;

        try {
            if (interstitialAd == null) {
                loadInterstitial();
            }
        } catch (Exception e) {

        }
        if (interstitialAd != null) {
            interstitialAd.show(Home.this);
        } else {
            try {
                targetIntent = new Intent(this, Shakedetect.class);
                startActivity(targetIntent);
            } catch (Exception e) {

            }
        }

        try {
            loadInterstitial();
            showInterstitial();
        } catch (Exception e) {

        }

	}

	@SuppressLint("NewApi")
	public void flashclickCall(View view) {
		// The flag is set for the dismissal callback, but this handler opens the flashlight screen
		// straight away and shows no ad.
		flashMode = true;
		clapMode = false;
        shakeMode = false;
		try {
			targetIntent = new Intent(this, Flashlight_Act.class);
			startActivity(targetIntent);

		} catch (Exception e) {

		}

	}

    @Override
    public void onPause() {
        // The banner is paused before the superclass call and resumed after it in onResume.
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        super.onPause();
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menushare, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    // The privacy item opens a web page with a view intent; every other item goes to the
	    // superclass.
	    switch (item.getItemId())
	    {
	        case R.id.privacy:
	        {
	        	try {
	                Intent myIntent = new Intent(Intent.ACTION_VIEW);
	                myIntent.setData(Uri.parse("https://developer.example/privacy-policy/"));
	                startActivity(myIntent);
					} catch (Exception e) {
						
					}
	            return true;
		        }
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

    @Override
    public void onResume() {
        super.onResume();

        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity itself is torn down.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }
}
