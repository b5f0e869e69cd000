/*
 * Toggles the camera flash as a torch from a home-screen widget button and redraws that widget
 * with an on or off icon. Each start rebuilds the widget's views and points the button at a
 * pending intent that restarts this service with the click action. The open camera and the on flag
 * are static, so they carry over from one start to the next.
 */
package com.sydenix.sflashlight;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

public class FlashLightService extends Service
{
  /**
   * Holds the camera while the torch is lit; it is released and set to null when the torch is
   * turned off or when setup fails.
   */
  private static Camera mCamera;
  private static boolean isFlashLightOn = false;
  private final String BUTTON_CLICK_ACTION = "BUTTON_CLICK_ACTION";

  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }

  @Override
  public void onStart(Intent intent, int startId)
  {
    super.onStart(intent, startId);
    if (intent != null)
    {
      Intent buttonIntent = new Intent();
      buttonIntent.setAction(BUTTON_CLICK_ACTION);
      PendingIntent pendingIntent = PendingIntent.getService(this, 0, buttonIntent, 0);
      RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.main);
      remoteViews.setOnClickPendingIntent(R.id.flashLightButton, pendingIntent);
      // A start without the click action only rewires the button and does not change the light.
      if (BUTTON_CLICK_ACTION.equals(intent.getAction()))
      {
        switchFlashlight();
        if (isFlashLightOn)
          remoteViews.setImageViewResource(R.id.flashLightButton, R.drawable.ic_lighton);
        else
          remoteViews.setImageViewResource(R.id.flashLightButton, R.drawable.ic_lightoff);
      }
      ComponentName thisWidget = new ComponentName(this, FlashLightWidget.class);
      AppWidgetManager manager = AppWidgetManager.getInstance(this);
      manager.updateAppWidget(thisWidget, remoteViews);
    }
  }

  public void switchFlashlight()
  {
    if (isFlashLightOn)
    {
      if (mCamera != null)
      {
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
        isFlashLightOn = false;
      }
    }
    else
    {
      try
      {
        mCamera = Camera.open();
      }
      catch (Exception e)
      {
        Toast.makeText(this, R.string.camera_error_text, Toast.LENGTH_LONG).show();
        return;
      }
      if (mCamera == null)
      {
        Toast.makeText(this, R.string.camera_nothing_text, Toast.LENGTH_LONG).show();
      }
      else
      {
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode("torch");
        // The on flag is set only if both the torch mode and the preview start succeed.
        try
        {
          mCamera.setParameters(parameters);
          mCamera.startPreview();
          isFlashLightOn = true;
        }
        catch (Exception e)
        {
          // Releasing the camera here lets a later click try to open it again.
          mCamera.release();
          mCamera = null;
          Toast.makeText(this, R.string.camera_error_text, Toast.LENGTH_LONG).show();
        }
      }
    }
  }
}
