/*
 * Shows one group's shades at a time: getItemCount and onBindViewHolder both read the list stored
 * under selectedGroup. The shade whose getY() equals selectedItem is drawn selected and raised.
 * The setters only store values, so the caller must notify the adapter to redraw. Taps come from
 * each circle view and go to the listener.
 */
package com.obtetro.coloringbynumber.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.coloringbynumber.database.FreeColorBean;
import com.obtetro.coloringbynumber.palette.FreeCircleImageView;
import com.obtetro.coloringbynumber.palette.SvgColorClickListener;

import java.util.List;

/**
 * Shades of the hue group centred in the free-colour palette. The shade whose Y equals the
 * selected item is shown raised, and a tapped shade is reported to the listener.
 */
public class ColorVerticalAdapter extends RecyclerView.Adapter<ColorVerticalAdapter.ShadeViewHolder> {
    /**
     * Keyed by group index. A null map or a missing key gives zero items, so nothing is bound.
     */
    private SparseArray<List<FreeColorBean>> colorGroups;
    private int selectedGroup;
    /**
     * A getY() value, not a position: after setSelectedItem(3), the shade whose getY() is 3 is
     * raised wherever it sits.
     */
    private int selectedItem;
    private SvgColorClickListener listener;

    public ColorVerticalAdapter(SparseArray<List<FreeColorBean>> colorGroups) {
        this.colorGroups = colorGroups;
    }

    @Override
    public ShadeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShadeViewHolder(new FreeCircleImageView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ShadeViewHolder holder, int position) {
        FreeColorBean bean = colorGroups.get(selectedGroup).get(position);
        holder.circleView.setCircleColor(bean);
        holder.circleView.setSelected(bean.getY() == selectedItem);
        // The else branch matters because holders are recycled, so a view raised for an earlier
        // shade must be scaled back down.
        if (bean.getY() == selectedItem) {
            holder.circleView.scaleUp();
        } else {
            holder.circleView.scaleDown();
        }
    }

    @Override
    public int getItemCount() {
        List<FreeColorBean> group = colorGroups == null ? null : colorGroups.get(selectedGroup);
        return group == null ? 0 : group.size();
    }

    public void setSelectedGroup(int groupIndex) {
        this.selectedGroup = groupIndex;
    }

    public void setSelectedItem(int y) {
        this.selectedItem = y;
    }

    public void setOnColorClickListener(SvgColorClickListener listener) {
        this.listener = listener;
    }

    class ShadeViewHolder extends RecyclerView.ViewHolder {
        private FreeCircleImageView circleView;

        private ShadeViewHolder(FreeCircleImageView view) {
            super(view);
            circleView = view;
            // Reads the outer listener at tap time, so a listener set after the holders exist
            // still gets taps. A null bean or a missing listener drops the tap.
            circleView.setISvgColorClick(bean -> {
                if (listener != null && bean != null) {
                    listener.onSvgColorClick(bean);
                }
            });
        }
    }
}
