/*
 * Reached through GameConfig.notifications; a reminder's id is what cancel and the launch check
 * refer back to.
 */
package com.jalnetor.catte;

/** The platform's local notifications (the comeback reminders). */
public interface LocalNotifications {
    void schedule(int id, String title, String text, int daysFromNow, int hourOfDay);

    void cancel(int id);

    /** Id of the notification that opened the program, -1 when none did. */
    int getLaunchNotificationId();
}
