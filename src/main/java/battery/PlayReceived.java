/*
 * Reads the current battery charge from the sticky battery-changed broadcast and saves it as a
 * whole percent in the default shared preferences, where other code can read it.
 */
package battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

/**
 * Stores the battery percent under "bat_level_pref", read from the sticky battery broadcast.
 */
public class PlayReceived {

    public void updateBatteryLevel(Context context) {
        // A null receiver registers nothing and just returns the last sticky battery intent.
        Intent battery = context.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int rawlevel = battery.getIntExtra("level", -1);
        int scale = battery.getIntExtra("scale", -1);
        // -1 marks an unknown level, as on the settings screen.
        int level = -1;
        if (rawlevel >= 0 && scale > 0) {
            // Integer math truncates the result, so for example level 45 on scale 50 gives 4500 /
            // 50 = 90.
            level = (rawlevel * 100) / scale;
        }
        // commit writes at once, so a read right after this call sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("bat_level_pref", level).commit();
    }
}
