/*
 * Feeds FreeColorBean entries into ColorPaletteView cells while reporting Integer.MAX_VALUE items.
 * The list therefore scrolls as if endless, and each position wraps back onto the finite color
 * list.
 */
package com.obtetro.coloringbynumber.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.digital.paint.R;
import com.obtetro.coloringbynumber.database.FreeColorBean;
import com.obtetro.coloringbynumber.palette.ColorPaletteView;

import java.util.ArrayList;

public class FreeColorAdapter extends RecyclerView.Adapter<FreeColorAdapter.FreeColorViewHolder> {
    private ArrayList<FreeColorBean> colors;

    public FreeColorAdapter(ArrayList<FreeColorBean> colors) {
        this.colors = colors;
    }

    @Override
    public FreeColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_free_color_x, parent, false);
        return new FreeColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FreeColorViewHolder holder, int position) {
        // the list repeats endlessly, so wrap the position into the color list
        if (position >= colors.size()) {
            // Subtracting whole multiples of the list size matches position % size. With 5 colors,
            // position 12 gives multiple 2 and index 12 - 10 = 2.
            int multiple = position / colors.size();
            position -= colors.size() * multiple;
        }
        ((FreeColorViewHolder) holder).paletteView.setColor(colors.get(position));
        ((FreeColorViewHolder) holder).paletteView.invalidate();
    }

    @Override
    public int getItemCount() {
        // The count is effectively unbounded, and onBindViewHolder folds every position back into
        // the color list.
        return Integer.MAX_VALUE;
    }

    class FreeColorViewHolder extends RecyclerView.ViewHolder {
        private ColorPaletteView paletteView;

        private FreeColorViewHolder(View view) {
            super(view);
            paletteView = view.findViewById(R.id.color_iv);
        }
    }
}
