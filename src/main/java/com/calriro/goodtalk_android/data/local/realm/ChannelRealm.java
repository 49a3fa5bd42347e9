/*
 * Stores a channel in Realm under an int id, filled from a remote Channel by `set`. `set` copies
 * the scalar fields first, then turns the soapbox and each user channel setting into separate
 * Realm records through RealmManager. Each of those helpers opens its own RealmManager, keeps the
 * returned objects and closes the manager afterwards. Timestamps stay as raw strings; only the
 * next meeting is parsed, and only for display. Channel types are plain strings, limited to the
 * three constants by the ChannelType annotation on isType.
 */
package com.calriro.goodtalk_android.data.local.realm;

import androidx.annotation.StringDef;

import com.calriro.goodtalk_android.data.remote.moshi.Channel;
import com.calriro.goodtalk_android.data.remote.moshi.UserChannelSettings;
import com.calriro.goodtalk_android.utilities.DateFormatHelper;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@RealmClass
public class ChannelRealm extends RealmObject {

    /**
     * With SOURCE retention, the StringDef lets Android lint flag arguments outside the three type
     * constants but has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TYPE_ONE_ON_ONE, TYPE_GROUP, TYPE_ARCHIVED})
    public @interface ChannelType {}

    public static final String TYPE_ONE_ON_ONE = "one-on-one";
    public static final String TYPE_GROUP = "group";
    public static final String TYPE_ARCHIVED = "archived";

    /**
     * Base prefix for getBackground, which appends the channel name to it unchanged.
     */
    public static final String IMAGE_URL = "https://images.vendor.example/i/";

    @PrimaryKey
    protected int id;

    protected String name;
    protected String channelType;
    protected String nextMeeting;
    protected String avatar;
    protected String createdAt;
    protected String updatedAt;
    protected String archivedAt;
    protected String description;
    protected boolean isManager;
    protected int openItems;
    protected int closedItems;
    protected int memberCount;
    protected SoapboxRealm soapbox;
    protected RealmList<ChannelSettingsRealm> channelSettings;
    protected RealmList<UserChannelSettingsRealm> userChannelSettings;

    /**
     * Only channelSettings is created here; userChannelSettings and soapbox stay null until `set`
     * gets a Channel that carries them.
     */
    public ChannelRealm() {
        channelSettings = new RealmList<>();
    }

    public ChannelRealm(String name, String channelType, String nextMeeting) {
        channelSettings = new RealmList<>();
        this.name = name;
        this.channelType = channelType;
        this.nextMeeting = nextMeeting;
    }

    /**
     * Neither id nor channelSettings is written here; the two helper calls at the end may open and
     * close Realm connections of their own.
     */
    public void set(Channel c){
        name = c.getName();
        channelType = c.getChannelType();
        nextMeeting = c.getNextMeeting();
        avatar = c.getAvatar();
        createdAt = c.getCreatedAt();
        updatedAt = c.getUpdatedAt();
        archivedAt = c.getArchivedAt();
        openItems = c.getOpenItems();
        closedItems = c.getClosedItems();
        isManager = c.isManager();
        memberCount = c.getMemberCount();
        description = c.getDescription();
        setSoapbox(c);
        setUserChannelSettings(c);
    }

    /**
     * When the remote soapbox is null the current reference is kept rather than cleared; otherwise
     * the record returned by createOrUpdateSoapbox is linked.
     */
    private void setSoapbox(Channel c){
        if(c.getSoapbox() != null) {
            RealmManager realm = new RealmManager();
            soapbox = realm.createOrUpdateSoapbox(c.getSoapbox());
            realm.close();
        }
    }

    private void setChannelSettings(Channel c){

    }

    /**
     * Each remote entry is created or updated through RealmManager and collected into a fresh
     * list, which then replaces the field as a whole. A null remote list leaves the old list in
     * place, and the manager is closed only after the loop.
     */
    private void setUserChannelSettings(Channel c){
        if(c.getUserChannelSettings() != null) {
            RealmManager realm = new RealmManager();
            RealmList<UserChannelSettingsRealm> userChannelSettingsRealms = new RealmList<>();
            for (UserChannelSettings u : c.getUserChannelSettings())
                userChannelSettingsRealms.add(realm.createOrUpdateUserChannelSettings(u));
            userChannelSettings = userChannelSettingsRealms;
            realm.close();
        }
    }

    public void setChannelSettings(RealmList<ChannelSettingsRealm> channelSettings) {
        this.channelSettings = channelSettings;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getNextMeeting() {
        return nextMeeting;
    }

    public String getFormattedNextMeetingInfo(){
        // Missing or empty values give null instead of being parsed. Otherwise the stored string
        // goes through DateFormatHelper.getDate and is formatted as short month, day, a literal
        // dash, then 12-hour time with an AM/PM marker.
        if(getNextMeeting() == null || getNextMeeting().isEmpty())
            return null;
        return DateFormatHelper.getString("MMM d '-' h:mma", DateFormatHelper.getDate(getNextMeeting()));
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackground(){ return IMAGE_URL + getName(); }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getArchivedAt() { return archivedAt; }

    /**
     * Archived status comes from the archivedAt timestamp alone, not from channelType holding
     * TYPE_ARCHIVED.
     */
    public boolean isArchived() { return archivedAt != null && !archivedAt.isEmpty(); }

    public SoapboxRealm getSoapbox() {
        return soapbox;
    }

    public RealmList<ChannelSettingsRealm> getChannelSettings() {
        return channelSettings;
    }

    public boolean isType(@ChannelType String type){
        // This is an exact, case-sensitive match, e.g. isType(TYPE_GROUP) is true only when
        // channelType is exactly "group".
        return getChannelType().equals(type);
    }

    public int getOpenItems() { return openItems; }

    public int getClosedItems() { return closedItems; }

    public void setOpenItems(int i) { openItems = i; }

    public void setClosedItems(int i) { closedItems = i; }

    public boolean isManager() {
        return isManager;
    }

    public RealmList<UserChannelSettingsRealm> getUserChannelSettings() {
        return userChannelSettings;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getDescription() {
        return description;
    }
}
