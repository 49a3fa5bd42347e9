/*
 * Feeds a RecyclerView a flat list of rows built from channel records. setChannelsList copies the
 * channels, splits them into a one-on-one section and a group section, each led by a header row,
 * and appends a footer row unless the adapter was built for archived channels. Each row reports
 * its view type, which picks the layout and holder in onCreateViewHolder. onBindViewHolder then
 * casts the row at the same position to read its channel or header label, and hands the
 * constructor's listener to channel and footer holders.
 */
package com.calriro.goodtalk_android.ui.channels.channelsList.ChannelsListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.ui.channels.viewholders.ChannelFooterViewHolder;
import com.calriro.goodtalk_android.ui.channels.viewholders.ChannelHeaderViewHolder;
import com.calriro.goodtalk_android.ui.channels.viewholders.GroupChannelViewHolder;
import com.calriro.goodtalk_android.ui.channels.viewholders.OneOnOneChannelViewHolder;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static String TAG = ChannelListAdapter.class.getSimpleName();
    /**
     * Passed to channel and footer holders on every bind; the adapter itself never calls it.
     */
    private ChannelListAdapterListener mChannelListAdapterListener;
    /**
     * Raw channels from the last setChannelsList call, in input order; getListItems returns this
     * same list object.
     */
    private List<ChannelRealm> mChannelsList;
    /**
     * Display rows that position, count and view type are all read from; replaced wholesale on
     * each rebuild.
     */
    private List<BaseChannelsListObject> mBaseChannelsListObjects;
    /**
     * When true, no footer row is appended, so the list holds only headers and channels.
     */
    private boolean isArchivedAdapter;

    public ChannelListAdapter(ChannelListAdapterListener channelListAdapterListener, boolean isArchivedAdapter) {
        mChannelListAdapterListener = channelListAdapterListener;
        mChannelsList = new RealmList<>();
        mBaseChannelsListObjects = new ArrayList<>();
        this.isArchivedAdapter = isArchivedAdapter;
    }

    /**
     * Rows are rebuilt from scratch and the whole list is refreshed. Example: one-on-one A, group
     * B, one-on-one C gives header, A, C, header, B, footer (6 rows), or 5 rows for an archived
     * adapter; an empty input gives just the footer.
     */
    public void setChannelsList(List<ChannelRealm> channelsList) {
        mChannelsList.clear();
        mBaseChannelsListObjects.clear();
        mChannelsList.addAll(channelsList);

        generateBaseChannelsListObjects(mChannelsList);
        notifyDataSetChanged();
    }

    /**
     * Section order is fixed: one-on-one rows first, then group rows, each keeping input order. A
     * section with no channels gets no header, and channels matching neither type string are left
     * out.
     */
    private void generateBaseChannelsListObjects(List<ChannelRealm> channels) {
        List<BaseChannelsListObject> baseChannelsListObjects = new ArrayList<>();

        List<OneOnOneListObject> oneOnOneChannelsListObjects = getOneOnOneChannelsListObjects(channels);
        List<GroupListObject> groupChannelsListObjects = getGroupChannelsListObjects(channels);

        if (!oneOnOneChannelsListObjects.isEmpty()) {
            ChannelsDrawerHeaderObject channelsDrawerHeaderObject = new ChannelsDrawerHeaderObject();
            channelsDrawerHeaderObject.setChannelsHeaderType("one-on-one");
            baseChannelsListObjects.add(channelsDrawerHeaderObject);
            baseChannelsListObjects.addAll(oneOnOneChannelsListObjects);
        }

        if (!groupChannelsListObjects.isEmpty()) {
            ChannelsDrawerHeaderObject channelsDrawerHeaderObject = new ChannelsDrawerHeaderObject();
            channelsDrawerHeaderObject.setChannelsHeaderType("group");
            baseChannelsListObjects.add(channelsDrawerHeaderObject);
            baseChannelsListObjects.addAll(groupChannelsListObjects);
        }

        if (!isArchivedAdapter) {
            baseChannelsListObjects.add(new ChannelsDrawerFooterObject());
        }

        mBaseChannelsListObjects = baseChannelsListObjects;
    }

    /**
     * Wraps every channel that passes the one-on-one type check, keeping input order; returns an
     * empty list when none match.
     */
    private List<OneOnOneListObject> getOneOnOneChannelsListObjects(List<ChannelRealm> channels) {
        List<OneOnOneListObject> oneOnOneChannelsListObject = new ArrayList<>();
        for (ChannelRealm channel: channels) {
            if (channel.isType("one-on-one")) {
                OneOnOneListObject oneOnOneListObject = new OneOnOneListObject();
                oneOnOneListObject.setChannelRealm(channel);
                oneOnOneChannelsListObject.add(oneOnOneListObject);
            }
        }

        return oneOnOneChannelsListObject;
    }

    /**
     * Same filtering as the one-on-one method, for the group type string.
     */
    private List<GroupListObject> getGroupChannelsListObjects(List<ChannelRealm> channels) {
        List<GroupListObject> groupChannelsListObject = new ArrayList<>();
        for (ChannelRealm channel: channels) {
            if (channel.isType("group")) {
                GroupListObject groupListObject = new GroupListObject();
                groupListObject.setChannelRealm(channel);
                groupChannelsListObject.add(groupListObject);
            }
        }

        return groupChannelsListObject;
    }

    public List<ChannelRealm> getListItems() {
        return mChannelsList;
    }

    /**
     * Positions index the display rows, headers and footer included, so they do not line up with
     * the channel list; an out-of-range position throws.
     */
    public BaseChannelsListObject getListObject(int position) {
        return mBaseChannelsListObjects.get(position);
    }

    public List<BaseChannelsListObject> getBaseChannelsListObjects() {
        return mBaseChannelsListObjects;
    }

    /**
     * Swaps the row list without notifying observers, so the caller must refresh the view after
     * changing it.
     */
    public void setBaseChannelsListObjects(List<BaseChannelsListObject> baseChannelsListObjects) {
        this.mBaseChannelsListObjects = baseChannelsListObjects;
    }

    /**
     * Returns the row object's own type constant, which onCreateViewHolder switches on.
     */
    @Override
    public int getItemViewType(int position) {
        BaseChannelsListObject baseChannelsListObject = getListObject(position);
        return baseChannelsListObject.getType();
    }

    /**
     * Only header, one-on-one, group and footer types have a layout; TYPE_CHANNEL or any other
     * value throws, which a plain ChannelsListObject row would trigger.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        switch(viewType) {
            case BaseChannelsListObject.TYPE_HEADER: {
                View headerView = LayoutInflater.from(context).inflate(R.layout.channel_header, parent, false);
                return new ChannelHeaderViewHolder(headerView);
            }
            case BaseChannelsListObject.TYPE_ONE_ON_ONE: {
                View oneOnOneChannelHeader = LayoutInflater.from(context).inflate(R.layout.layout_channel_item_one_on_one, parent, false);
                return new OneOnOneChannelViewHolder(oneOnOneChannelHeader);
            }
            case BaseChannelsListObject.TYPE_GROUP: {
                View channelItem = LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false);
                return new GroupChannelViewHolder(channelItem);
            }
            case BaseChannelsListObject.TYPE_FOOTER: {
                View footerItem = LayoutInflater.from(context).inflate(R.layout.layout_channels_list_footer, parent, false);
                return new ChannelFooterViewHolder(footerItem);
            }
            default:
                throw new RuntimeException("Unknown view type: " + viewType);
        }
    }

    @Override
    public int getItemCount() {
        return mBaseChannelsListObjects.size();
    }

    /**
     * Dispatches on the holder class, relying on the holder having been created from the same
     * row's type, so each cast matches; one-on-one and group rows both extend ChannelsListObject,
     * which is why that cast works for either.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseChannelsListObject baseChannelsListObject = getListObject(position);
        if (holder instanceof OneOnOneChannelViewHolder) {
            ChannelRealm channel = ((ChannelsListObject) baseChannelsListObject).getChannelRealm();
            ((OneOnOneChannelViewHolder) holder).bind(mChannelListAdapterListener, channel);

        } else if (holder instanceof GroupChannelViewHolder) {
            ChannelRealm channel = ((ChannelsListObject) baseChannelsListObject).getChannelRealm();
            ((GroupChannelViewHolder) holder).bind(mChannelListAdapterListener, channel);

        }  else if (holder instanceof ChannelHeaderViewHolder) {
            String channelsHeaderType = ((ChannelsDrawerHeaderObject) baseChannelsListObject).getChannelsHeaderType();
            ((ChannelHeaderViewHolder) holder).bind(channelsHeaderType);
        } else if (holder instanceof ChannelFooterViewHolder) {
            ((ChannelFooterViewHolder) holder).bind(mChannelListAdapterListener);
        }
    }


    /**
     * Callbacks handed to channel and footer holders at bind time.
     */
    public interface ChannelListAdapterListener {
        public void onChannelClicked(ChannelRealm channel);

        void onShowArchivedAgendas();
    }
}
