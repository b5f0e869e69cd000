/*
 * Robolectric test that places the widget, runs FlashLightService with the intent last sent, and
 * checks the button image after each run. The first run uses the intent started on placement.
 * Later runs replay the intent saved in the tap PendingIntent, so the images must go off, on, off.
 */
package com.sydenix.sflashlight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RemoteViews;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlashLightWidgetTest.Launcher.class)
public class FlashLightWidgetTest
{
  /**
   * Forwards the ComponentName form of updateAppWidget to the id-array form for every id of that
   * provider, so getViewFor sees the new views.
   */
  @Implements(AppWidgetManager.class)
  public static class Launcher extends ShadowAppWidgetManager
  {
    @Implementation
    public void updateAppWidget(ComponentName provider, RemoteViews views)
    {
      updateAppWidget(getAppWidgetIds(provider), views);
    }
  }

  private final Application app = RuntimeEnvironment.getApplication();
  private final ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(app));

  @Test
  public void placingThenTappingTogglesTheTorch()
  {
    // Placing the widget calls onUpdate, which queues the start intent read next.
    int widgetId = manager.createWidget(FlashLightWidget.class, R.layout.main);
    Intent intent = shadowOf(app).getNextStartedService();
    for (int image : new int[] {R.drawable.ic_lightoff, R.drawable.ic_lighton, R.drawable.ic_lightoff})
    {
      assertEquals(FlashLightService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
      // Each pass builds a new service instance, so the torch state must outlast one instance for
      // the images to alternate.
      Robolectric.buildService(FlashLightService.class, intent).create().startCommand(0, 0);
      ImageView button = manager.getViewFor(widgetId).findViewById(R.id.flashLightButton);
      assertEquals(image, shadowOf(button.getDrawable()).getCreatedFromResId());
      // What a tap sends.
      intent = shadowOf(PendingIntent.getService(app, 0, new Intent("BUTTON_CLICK_ACTION"), PendingIntent.FLAG_NO_CREATE)).getSavedIntent();
    }
  }
}
