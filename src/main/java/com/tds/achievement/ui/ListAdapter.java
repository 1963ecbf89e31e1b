/*
 * Feeds a RecyclerView with a flat list of ListItemWrapper rows, each tagged by itemType: 1 for
 * the summary header, 2 for a group of achievement tiles, 3 for the empty-state view. setData
 * replaces the rows and the status pair and refreshes everything. getItemViewType reads the tag,
 * onCreateViewHolder builds the matching view, and onBindViewHolder pushes the row's data into it,
 * forwarding the orientation flag and status pair to each group.
 */
package com.tds.achievement.ui;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.tds.achievement.TapAchievementBean;

import java.util.ArrayList;
import java.util.List;

import tds.androidx.recyclerview.widget.RecyclerView;

/**
 * list adapter
 */

public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ListItemWrapper> beanList = new ArrayList<>();
    /**
     * This pair is handed unchanged to every tile group on bind, which passes it on to the detail
     * dialog.
     */
    private Pair<String, String> status;
    private boolean isLandscape;

    public ListAdapter(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    public void setData(List<ListItemWrapper> beanList, Pair<String, String> status) {
        this.status = status;
        // Copies the entries into the adapter's own list, so later changes to the caller's list do
        // not affect the rows until setData runs again.
        this.beanList.clear();
        this.beanList.addAll(beanList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1: {
                return new ListHeadViewHolder(new ListHeadView(parent.getContext(), isLandscape));
            }
            case 2: {
                return new ListItemGroupViewHolder(new ListItemGroupView(parent.getContext()));
            }
            case 3:
                return new ListEmptyViewHolder(new ListNotReachView(parent.getContext(), isLandscape));
            default:
                break;
        }
        // Any type other than 1, 2 or 3 yields no holder here.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case 1:
                ((ListHeadViewHolder) holder).setData(beanList.get(position));
                break;
            case 2:
                ((ListItemGroupViewHolder) holder).setItemList(beanList.get(position).achievementBeanList, isLandscape, status);
                break;
            // Type 3 holders receive no data.
            default:
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (beanList != null && position < (beanList.size())) {
            ListItemWrapper bean = beanList.get(position);
            return bean.itemType;
        }
        // Positions outside the list report type 0, which matches no case in the switches above.
        return 0;
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public static class ListHeadViewHolder extends RecyclerView.ViewHolder {

        public ListHeadViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(ListItemWrapper listItemWrapper) {
            ((ListHeadView) itemView).updateText(listItemWrapper.reachNum, listItemWrapper.allNum, listItemWrapper.hasReachedRecord);
        }
    }

    public static class ListItemGroupViewHolder extends RecyclerView.ViewHolder {

        public ListItemGroupViewHolder(View itemView) {
            super(itemView);
        }

        public void setItemList(List<TapAchievementBean> itemList, boolean isLandscape, Pair<String, String> status) {
            ((ListItemGroupView) itemView).setData(itemList, isLandscape, status);
        }
    }

    public static class ListEmptyViewHolder extends RecyclerView.ViewHolder {

        public ListEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
