/*
 * Realm copy of a linked social account, filled from the remote Social model. set copies the
 * provider id and the provider user id but leaves the primary key id alone. The provider is kept
 * as a raw int and converted to CalendarProviderId on every read. Equality and hashing both use
 * only that converted provider.
 */
package com.calriro.goodtalk_android.data.local.realm;

import com.calriro.goodtalk_android.data.entity.user.CalendarProviderId;
import com.calriro.goodtalk_android.data.remote.moshi.Social;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import javax.annotation.Nullable;

@RealmClass
public class SocialRealm extends RealmObject {
    @PrimaryKey
    protected int id;
    protected int providerId;
    protected String providerUserId;

    public SocialRealm() {
    }

    public void set(Social social) {
        this.setProviderId(social.getProviderId());
        this.setProviderUserId(social.getProviderUserId());
    }

    public int getId() {
        return id;
    }

    public CalendarProviderId getProviderId() {
        return CalendarProviderId.fromInt(providerId);
    }

    private void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public String getProviderUserId() {
        return providerUserId;
    }

    private void setProviderUserId(String providerUserId) {
        this.providerUserId = providerUserId;
    }

    /**
     * The hash depends only on the converted provider id, matching equals.
     */
    @Override
    public int hashCode() {
        int hash = 17;
        CalendarProviderId provider = this.getProviderId();
        hash = 31 * hash + (provider == null ? 0 : provider.hashCode());
        return hash;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (!(o instanceof SocialRealm)) {
            return false;
        }

        SocialRealm social = (SocialRealm) o;

        // Reference comparison of the two converted provider values. Two accounts with the same
        // provider but different user ids or ids are therefore equal, because providerUserId and
        // id are ignored.
        return this.getProviderId() == social.getProviderId();
    }
}
