package com.norrevex.genesisapp.giving;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.models.login.Gift;
import com.norrevex.genesisapp.view_holders.GiftHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the gift history, in the order the server gives them (newest first).
 */
public class MyGiftRecyclerViewAdapter extends RecyclerView.Adapter<GiftHolder> {

    private List<Gift> mGifts = new ArrayList<>();

    /** Shows these gifts instead of the ones shown; null shows none. */
    public void setGifts(List<Gift> gifts) {
        mGifts = gifts == null ? new ArrayList<>() : gifts;
        notifyDataSetChanged();
    }

    @Override
    public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_list_item, parent, false);
        return new GiftHolder(view, true);
    }

    @Override
    public void onBindViewHolder(GiftHolder holder, int position) {
        holder.bind(position, mGifts.get(position));
    }

    @Override
    public int getItemCount() {
        return mGifts.size();
    }
}
