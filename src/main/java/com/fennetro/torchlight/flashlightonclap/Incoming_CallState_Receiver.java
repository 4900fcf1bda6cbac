/*
 * Flashes the camera torch while a call is ringing. Each broadcast copies settings from default
 * preferences into fields (blink time, blink count, which ringer modes allow flashing, battery
 * threshold) and registers a new CallStateListener. On ringing, the listener refreshes the stored
 * battery level and, if calls are enabled, the level is above the threshold and the current ringer
 * mode is enabled, starts a Handler loop that toggles the torch every blinkDelay ms. Going off
 * hook or idle stops the loop, turns the torch off and releases the camera, and idle also
 * unregisters the listener. Above API 23 the torch is driven through CameraManager; on older
 * versions it goes through the Camera API.
 */
package com.fennetro.torchlight.flashlightonclap;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import battery.PlayReceived;

public class Incoming_CallState_Receiver extends BroadcastReceiver 
{
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	public Context context;
	
	public Boolean callEnabled;
	public Boolean ringEnabled;
	public Boolean vibrateEnabled;
	public Boolean silentEnabled;
	
	public int batteryThreshold;
	
	public AudioManager audioManager;
	public int batteryLevel;
	public int blinkCount;
	public int blinkTime;
	public int flashType;
	
	public Camera camera;
	public Camera.Parameters cameraParams;
	public boolean hasFlash;
	/**
	 * Tracks the torch state as this class last set it; turnTorchOn and turnTorchOff each do
	 * nothing when the state already matches.
	 */
	public boolean torchOn;
	/**
	 * Milliseconds between toggles, copied from the "blinktime" setting.
	 */
	public long blinkDelay;
	/**
	 * Number of blinks, where each blink takes one on tick and one off tick.
	 */
	public int blinkLimit;
	public Handler handler = new Handler();
	public boolean running = false;
	public boolean ready = true;
	public boolean allowTorch = true;

	/**
	 * Counts runs of blinkTask and is reset to 0 on every broadcast.
	 */
	public int elapsedTicks = 0;
	
	/**
	 * Without a flash, an error dialog is shown whose OK button only closes it; with a flash,
	 * blinking starts.
	 */
	public void triggerFlash() 
	{
		try 
		{
			hasFlash = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	        // if device supports camera flash?
	        if (!hasFlash) 
	        {
	            AlertDialog alert = new AlertDialog.Builder(context)
	                    .create();
	            alert.setTitle("Error");
	            alert.setMessage("Sorry, your device doesn't support flash light!");
	            alert.setButton("OK", new DialogInterface.OnClickListener() 
	            {
	                public void onClick(DialogInterface dialog, int which) 
	                {
	                	
	                }
	            });
	            alert.show();
	            return;
	        }
	        else
	        {
	        	startBlinking();
	        	
	        }

	    }
	    catch (Exception e)
	    {
	    	
	    }
	}
	
	/**
	 * Opens the default camera only if none is held yet; if opening fails, camera stays null and
	 * later calls on it throw inside their callers' catches.
	 */
	public final void openCamera()
	{
	    	try 
	    	{
	    		if (camera == null) 
	    		{	
	    			try {
	    				camera = Camera.open();
	    				cameraParams = camera.getParameters();
					} 
	    			catch (Exception e) 
					{
					}
	    			
	    		}
	    	} 
	    	catch (Exception e) 
	    	{
	    		
			}
	            	
	}
	
	public final void startBlinking() {
		try {
			running = true;
			// The first run is posted with no delay; each later run is scheduled by the task
			// itself.
			handler.post( blinkTask );
		} catch (Exception e) {
			
		}
	}
	
	public final Runnable blinkTask = new Runnable() {
		// With blinkLimit 3 the task stops once elapsedTicks reaches 6: ticks 1 to 5 toggle on,
		// off, on, off, on, and tick 6 turns the torch off, so with a 300 ms delay the toggling
		// lasts about 1.5 s.
		public void run() {
			
		    try {
		    	elapsedTicks++;
			} catch (Exception e) {
				
			} 
			if( true == running ) {
				if( elapsedTicks >= (blinkLimit*2) ) {
					try {
						handler.removeCallbacks( blinkTask );
						turnTorchOff();
						// Only the older API path opens a Camera, so on newer versions camera is
						// null here and the catch absorbs the call.
						camera.release();
					} catch (Exception e) {
						
					}
					
				}
				else {
					if( true == torchOn ) {
						turnTorchOff();
					}
					else {
						turnTorchOn();
					}
					try {
						handler.postDelayed( blinkTask, blinkDelay );
					} catch (Exception e) {
						
					}
					
				}
				
				
			}
		}
	};
	
	public final void turnTorchOff() {
		if( torchOn ) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
				try {
					CameraManager cameraManagerBackTorch = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
					if (cameraManagerBackTorch != null) {
						// The torch is set on the first id returned by getCameraIdList.
						String cameraIdBackTorch = cameraManagerBackTorch.getCameraIdList()[0];
						cameraManagerBackTorch.setTorchMode(cameraIdBackTorch, false);
					}

				} catch (CameraAccessException e) {
					e.printStackTrace();
				}
			}
			else {
				try {
					cameraParams = camera.getParameters();
					cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF );
					camera.setParameters(cameraParams);
					camera.stopPreview();
				} catch (Exception e) {
				}
			}
			// Cleared even when turning the torch off failed, so the next tick tries to turn it on
			// again.
			torchOn = false;
			
		}
		
	}

	public final void turnTorchOn() {
		if( !torchOn ) {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
				CameraManager CManagerBackTorch = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
				try {
					CManagerBackTorch.setTorchMode(CManagerBackTorch.getCameraIdList()[0], true);
				} catch (CameraAccessException e) {
					e.printStackTrace();
				}
			}
			else {
				try {
					// The camera is opened lazily, right before the first torch-on on the older
					// API path.
					openCamera();
				} catch (Exception e) {
				}
				try {
					cameraParams = camera.getParameters();
					cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH );
					camera.setParameters(cameraParams);
					// The preview is started after the torch flash mode has been applied.
					camera.startPreview();
				} catch (Exception e) {
				}
			}
			torchOn = true;

		}
	
	}
	@Override
	public void onReceive( Context context, Intent intent ) 
	{		
		try 
		{
			// Stored so the torch methods and the listener's battery refresh can use it after this
			// method returns.
			this.context = context;
			// Resetting the count lets each ringing event run a full set of blinks.
			elapsedTicks = 0;
			
			try 
			{
				// Defaults when unset: calls, ring, vibrate and silent all enabled, 300 ms per
				// toggle, 3 blinks and a 15 percent battery threshold.
				prefs = PreferenceManager.getDefaultSharedPreferences(context);
				prefsEditor = prefs.edit();
				callEnabled = prefs.getBoolean("call", true);
				blinkTime = prefs.getInt("blinktime", 300);
				blinkCount = prefs.getInt("noofblinks", 3);
				ringEnabled = prefs.getBoolean("ring", true);
				vibrateEnabled = prefs.getBoolean("vibrate", true);
				silentEnabled = prefs.getBoolean("silent", true);
				flashType = prefs.getInt("flashtype", 1);
				batteryThreshold = prefs.getInt("battery", 15);
				
				blinkDelay = blinkTime;
				blinkLimit = blinkCount;
				
			} 
			catch (Exception e) 
			{
				
			}
			
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			

		
	    // register our own custom listener for incoming calls

			PhoneStateListener phoneListener = new CallStateListener(context);
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        
		} 
		catch (Exception e) 
		{
		}
	}
	
	 public class CallStateListener extends PhoneStateListener 
	 {
	    	public Context context;
	    	
	        public CallStateListener(Context context) 
	        {
	        	
	        	Log.i("", "PhoneListener constructor");
	            this.context = context;
	            
	        }

	        @Override
	        public void onCallStateChanged(int state, String incomingNumber ) 
	        {
	        	
	        	switch (state) 
	            {
	            	case TelephonyManager.CALL_STATE_RINGING:
	            	{
	            		try 
	            		{
	            			try 
							{
									// refresh the stored battery level, then read it back
									new PlayReceived().updateBatteryLevel(Incoming_CallState_Receiver.this.context);
									// The level must be strictly above the threshold: with a
									// threshold of 15, a level of 15 gives no flash and 16 does.
									batteryLevel = prefs.getInt("bat_level_pref", 100);
									if(callEnabled && batteryLevel>batteryThreshold)
									{
										
										// The ringer has one mode at a time, so only the branch
										// for that mode fires, and only if the setting for that
										// mode is enabled.
										if(audioManager.getRingerMode()==audioManager.RINGER_MODE_SILENT && silentEnabled==true)
										{	
											triggerFlash();
										}
										
										if(audioManager.getRingerMode()==audioManager.RINGER_MODE_VIBRATE && vibrateEnabled==true)
										{
											triggerFlash();
										}
										
										if(audioManager.getRingerMode()==audioManager.RINGER_MODE_NORMAL && ringEnabled==true)
										{
											triggerFlash();
										}
										
									}	
							} 
							catch (Exception e) 
							{
							}
	            		} 
		            	catch (Exception e) 
		            	{
		            		
						}
		            	
	            		break;
	            	}
	            	case TelephonyManager.CALL_STATE_OFFHOOK:
	            	{
	            			try 
							{
							    // Answering the call stops any pending blink, turns the torch off
							    // and releases the camera if it was opened.
							    handler.removeCallbacks( blinkTask );
							    turnTorchOff();

							   if( null != camera ) 
							   {
								   camera.release();
							   }
							  
	            			} catch (Exception e) {
	            				// If stopping failed, the camera is still released so it is not
	            				// left held.
	            				try {
	            					 if( null != camera ) 
	            					 {
										   camera.release();
									   }
								} catch (Exception e1) {
								}
								
							}
	            		
	            		break;
	            	}
	            	case TelephonyManager.CALL_STATE_IDLE:
	            	{
	            		try 
	            		{
	            			// call disconnected or rejected; this listener stops listening, as the next
	            			// broadcast registers its own
	            			handler.removeCallbacks(blinkTask);
	            			turnTorchOff();
	            			if( null != camera ) {
	            				camera.release();
	            				}
	            			((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
						} 
	            		catch (Exception e) 
						{
							e.printStackTrace();
						}
	            		break;
	            	}
	            	default:
	            	{
	            		break;
	            	}
	            }
	        }
	    }
}
