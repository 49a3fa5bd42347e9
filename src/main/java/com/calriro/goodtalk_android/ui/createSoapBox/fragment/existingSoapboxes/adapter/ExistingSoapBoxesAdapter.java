/*
 * Turns a list of existing soapboxes into RecyclerView rows. setSoapboxes wraps each soapbox in a
 * list object behind one leading header object. RecyclerView then reads the count, asks each
 * position for its type, creates the matching view holder for that type and binds it. The type
 * constants on the base list object are the shared key between getItemViewType and
 * onCreateViewHolder. The click listener given at construction is handed to every soapbox row on
 * bind, and that row reports the clicked soapbox's slug.
 */
package com.calriro.goodtalk_android.ui.createSoapBox.fragment.existingSoapboxes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.ExistingSoapbox;
import com.calriro.goodtalk_android.ui.createSoapBox.fragment.existingSoapboxes.adapter.viewHolder.ExistingSoapboxHeaderViewHolder;
import com.calriro.goodtalk_android.ui.createSoapBox.fragment.existingSoapboxes.adapter.viewHolder.ExistingSoapboxViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ExistingSoapBoxesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnExistingSoapboxClickListener{
        void onSoapboxClicked(String slug);
    }

    /**
     * Held for the adapter's life and passed to each soapbox row in onBindViewHolder.
     */
    private OnExistingSoapboxClickListener listener;
    /**
     * Only assigned by setSoapboxes; position 0 is the header and soapbox i sits at position i +
     * 1.
     */
    private List<BaseExistingSoapBoxesListObject> baseExistingSoapBoxesListObjects;

    public ExistingSoapBoxesAdapter(OnExistingSoapboxClickListener listener){
        this.listener = listener;
    }

    /**
     * Rebuilds the rows and then tells RecyclerView that everything changed, so the whole list is
     * rebound.
     */
    public void setSoapboxes(List<ExistingSoapbox> soapBoxes) {
        generateBaseExistingSoapBoxesListObjects(soapBoxes);
        notifyDataSetChanged();
    }

    private void generateBaseExistingSoapBoxesListObjects(List<ExistingSoapbox> soapBoxes) {
        // A fresh list is built and swapped in at the end rather than edited in place. With three
        // soapboxes it holds four objects, and with an empty input it holds just the header.
        List<BaseExistingSoapBoxesListObject> baseExistingSoapBoxesListObjects = new ArrayList<>();
        baseExistingSoapBoxesListObjects.add(new ExistingSoapBoxesHeaderListObject());
        for(ExistingSoapbox existingSoapbox : soapBoxes){
            ExistingSoapBoxesListObject existingSoapBoxesListObject = new ExistingSoapBoxesListObject();
            existingSoapBoxesListObject.setSoapbox(existingSoapbox);
            baseExistingSoapBoxesListObjects.add(existingSoapBoxesListObject);
        }
        this.baseExistingSoapBoxesListObjects = baseExistingSoapBoxesListObjects;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case BaseExistingSoapBoxesListObject.TYPE_SOAPBOX:
                View checkoutList = LayoutInflater.from(context)
                        .inflate(R.layout.layout_existing_soapbox_list_item, parent, false);
                return new ExistingSoapboxViewHolder(checkoutList);
            case BaseExistingSoapBoxesListObject.TYPE_HEADER:
                View checkoutListHeader = LayoutInflater.from(context)
                        .inflate(R.layout.layout_existing_soapbox_header_list_item, parent, false);
                return new ExistingSoapboxHeaderViewHolder(checkoutListHeader);
            default:
                // Reached for any view type other than TYPE_SOAPBOX or TYPE_HEADER.
                throw new RuntimeException("Unknown view type: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseExistingSoapBoxesListObject baseExistingSoapBoxesListObject = getListObject(position);
        if (holder instanceof ExistingSoapboxViewHolder) {
            ExistingSoapboxViewHolder existingSoapboxViewHolder = (ExistingSoapboxViewHolder) holder;
            // The cast holds because a soapbox holder is only created for positions whose object
            // reported TYPE_SOAPBOX.
            existingSoapboxViewHolder.bind(listener, ((ExistingSoapBoxesListObject) baseExistingSoapBoxesListObject).getSoapbox());
        }else if(holder instanceof ExistingSoapboxHeaderViewHolder){
            ExistingSoapboxHeaderViewHolder existingSoapboxHeaderViewHolder = (ExistingSoapboxHeaderViewHolder) holder;
            existingSoapboxHeaderViewHolder.bind();
        }
    }

    @Override
    public int getItemCount() {
        return baseExistingSoapBoxesListObjects.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getListObject(position).getType();
    }

    private BaseExistingSoapBoxesListObject getListObject(int position) {
        return baseExistingSoapBoxesListObjects.get(position);
    }

}
