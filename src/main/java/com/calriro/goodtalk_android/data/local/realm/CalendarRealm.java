/*
 * Stores a calendar in Realm under a string id. `set` copies name, description, primary flag and
 * provider from a remote Calendar and leaves the id as it is. Equality and hashing depend only on
 * the id, so records match by key whatever their other fields hold.
 */
package com.calriro.goodtalk_android.data.local.realm;

import com.calriro.goodtalk_android.data.remote.moshi.Calendar;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class CalendarRealm extends RealmObject {

    @PrimaryKey
    protected String id;
    
    protected String name;
    protected String description;
    protected boolean isPrimary;
    protected String provider;
    
    public CalendarRealm() {
        
    }

    public void set(Calendar calendar) {
        name = calendar.getName();
        description = calendar.getDescription();
        isPrimary = calendar.isPrimary();
        provider = calendar.getProvider();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public String getProvider() {
        return provider;
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Hashing only the id, with the usual 17/31 scheme, keeps hashCode consistent with equals,
        // which also compares only ids.
        result = 31 * result + getId().hashCode();
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CalendarRealm))
            return false;
        CalendarRealm o = (CalendarRealm) other;
        return getId().equals(o.getId());
    }
}
