/*
 * Widget provider that draws nothing itself; each update only starts FlashLightService.
 */
package com.sydenix.sflashlight;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

public class FlashLightWidget extends AppWidgetProvider
{
  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
  {
    // The intent carries no widget ids or extras.
    context.startService(new Intent(context, FlashLightService.class));
  }
}
