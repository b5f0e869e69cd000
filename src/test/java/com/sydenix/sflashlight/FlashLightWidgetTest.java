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
  // Does the launcher's part.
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

  private void startAndShows(Intent intent, int widgetId, int image)
  {
    assertEquals(FlashLightService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
    Robolectric.buildService(FlashLightService.class, intent).create().startCommand(0, 0);
    ImageView button = manager.getViewFor(widgetId).findViewById(R.id.flashLightButton);
    assertEquals(image, shadowOf(button.getDrawable()).getCreatedFromResId());
  }

  private Intent click()
  {
    return shadowOf(PendingIntent.getService(app, 0, new Intent("BUTTON_CLICK_ACTION"), PendingIntent.FLAG_NO_CREATE)).getSavedIntent();
  }

  @Test
  public void placingThenTappingTogglesTheTorch()
  {
    int widgetId = manager.createWidget(FlashLightWidget.class, R.layout.main);
    startAndShows(shadowOf(app).getNextStartedService(), widgetId, R.drawable.ic_lightoff);
    startAndShows(click(), widgetId, R.drawable.ic_lighton);
    startAndShows(click(), widgetId, R.drawable.ic_lightoff);
  }
}
