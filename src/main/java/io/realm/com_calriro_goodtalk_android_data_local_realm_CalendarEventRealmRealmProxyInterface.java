/*
 * Defines the get and set accessor pairs through which Realm reads and writes a stored calendar
 * event. It covers the event's text fields, a linked calendar record and a list of attendee
 * records.
 */
package io.realm;

import com.calriro.goodtalk_android.data.local.realm.AttendeeRealm;
import com.calriro.goodtalk_android.data.local.realm.CalendarRealm;

public interface com_calriro_goodtalk_android_data_local_realm_CalendarEventRealmRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$start();
    public void realmSet$start(String value);
    /**
     * The calendar is kept both as a calendarId string and as a linked CalendarRealm. Each has its
     * own accessor pair, so the two can be set independently.
     */
    public String realmGet$calendarId();
    public void realmSet$calendarId(String value);
    public CalendarRealm realmGet$calendar();
    public void realmSet$calendar(CalendarRealm value);
    public RealmList<AttendeeRealm> realmGet$attendees();
    public void realmSet$attendees(RealmList<AttendeeRealm> value);
}
