// Stand-in for the phone's local notifications: keeps and logs what is scheduled or cancelled.
// The id of the notification that opened the program comes from the system property
// catte.launchNotification (-1, none, when it is not given).
package com.jalnetor.catte.stubs;

import com.badlogic.gdx.Gdx;
import com.jalnetor.catte.LocalNotifications;

import java.util.Map;
import java.util.TreeMap;

public class DesktopNotifications implements LocalNotifications {
    public final Map<Integer, String> scheduled = new TreeMap<>();

    public void schedule(int id, String title, String text, int daysFromNow, int hourOfDay) {
        String note = title + " / " + text + " in " + daysFromNow + " days at " + hourOfDay + ":00";
        scheduled.put(id, note);
        Gdx.app.log("notifications", "schedule " + id + ": " + note);
    }

    public void cancel(int id) {
        scheduled.remove(id);
        Gdx.app.log("notifications", "cancel " + id);
    }

    public int getLaunchNotificationId() {
        return Integer.getInteger("catte.launchNotification", -1);
    }
}
