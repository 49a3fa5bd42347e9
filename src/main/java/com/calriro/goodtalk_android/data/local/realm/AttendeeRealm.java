/*
 * Stores an attendee in Realm under a string primary key. `set` refreshes the name and email from
 * a remote Attendee but never writes id, so the id comes only from the three-argument constructor
 * or from Realm. `equals` and `hashCode` use the id alone, so two records with the same id but
 * different names or emails compare equal.
 */
package com.calriro.goodtalk_android.data.local.realm;

import android.text.TextUtils;

import com.calriro.goodtalk_android.data.remote.moshi.Attendee;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.Objects;

@RealmClass
public class AttendeeRealm extends RealmObject{

    @PrimaryKey
    protected String id;

    protected String name;
    protected String email;

    public AttendeeRealm() {}

    public AttendeeRealm(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    /**
     * Only name and email are copied, so an existing managed record can be refreshed from the
     * server without touching its primary key.
     */
    public void set(Attendee a){
        name = a.getName();
        email = a.getEmail();
    }

    public String getId() {
        return id;
    }

    // Falls back to the e-mail address when no name is set
    public String getName() {
        // TextUtils.isEmpty treats null and "" alike, so a name of "" also gives the e-mail; when
        // both are unset the result is the null or empty email.
        return TextUtils.isEmpty(name) ? email : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AttendeeRealm))
            return false;
        AttendeeRealm o = (AttendeeRealm) other;
        return getId().equals(o.getId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    @SuppressWarnings("unused")
    public String getAvatarUrl() {
        return "http://images.vendor.example/i/" + email;
    }
}
