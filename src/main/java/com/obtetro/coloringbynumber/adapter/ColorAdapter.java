/*
 * Binds a list of ColoringPage.Marker entries to circular CircleImageView swatches in a
 * RecyclerView. The first constructor fills each swatch with a plain color taken from the marker.
 * The second fills it with a BitmapShader built from a PNG under the app's files directory,
 * caching decoded shaders by soft reference under the marker's getText value. Selection is driven
 * from outside: setSelectedId picks which marker number is highlighted, and setSelectedPosition
 * arms a one-shot exit animation that the next matching bind plays and reports through the
 * ViewChangeListener.
 */
package com.obtetro.coloringbynumber.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.digital.paint.R;
import com.obtetro.coloringbynumber.callbacks.SvgColorClickListener;
import com.obtetro.coloringbynumber.callbacks.ViewChangeListener;
import com.obtetro.coloringbynumber.shape.ColoringPage;
import com.obtetro.coloringbynumber.view.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    private SvgColorClickListener listener;
    private ViewChangeListener colorSelectListener;
    private Context context;
    private ArrayList<ColoringPage.Marker> colorList;
    /**
     * Holds a marker number, not an adapter index, and -1 means no animation is pending.
     * onBindViewHolder compares it with getNumber and resets it to -1 once the animation has
     * started.
     */
    private int selectedPosition = -1;
    /**
     * Marker number of the highlighted swatch, compared with getNumber on every bind; it defaults
     * to 0.
     */
    private int selectedId;
    private int mode; // 1: plain colors, 2: image shaders loaded from files
    private String folderName;
    /**
     * Built once from the first bitmap decoded and then shared by every later shader, so every
     * image is scaled by factors taken from that first bitmap's width and height.
     */
    private Matrix matrix;

    /**
     * Created only by the file-based constructor and null in plain-color mode, which is why
     * clearShaderCache checks for null. Soft references let the runtime reclaim shaders under
     * memory pressure, and a reclaimed entry counts as a miss, so the file is decoded again.
     */
    private HashMap<String, SoftReference<BitmapShader>> shaderCache;

    public ColorAdapter(ArrayList<ColoringPage.Marker> colorList) {
        this.colorList = colorList;
        this.mode = 1;
    }

    public ColorAdapter(ArrayList<ColoringPage.Marker> colorList, String folderName, Context context) {
        this.colorList = colorList;
        this.folderName = folderName;
        this.context = context;
        shaderCache = new HashMap<>();
        this.mode = 2;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_color, parent, false);
        return new ColorViewHolder(view);
    }

    /**
     * The marker's getColumn value goes in as the total count, getRow as the paint count and
     * getNumber as the circle id. The fill for the current mode comes next, then the selected
     * flag, and only then the zoom or exit animation, because that branch reads the isSelected()
     * value set just before it.
     */
    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        ((ColorViewHolder) holder).colorView.setTotalCount(colorList.get(position).getColumn());
        ((ColorViewHolder) holder).colorView.setPaintCount(colorList.get(position).getRow());
        ((ColorViewHolder) holder).colorView.setCircleId(colorList.get(position).getNumber());
        if (mode == 1) {
            ((ColorViewHolder) holder).colorView.setCircleColor(colorList.get(position).getCount());
        } else if (mode == 2) {
            // A cache hit needs both the key and a live referent; a key whose shader was reclaimed
            // falls through to decoding and has its entry replaced.
            if (shaderCache.containsKey(colorList.get(position).getText()) &&
                    shaderCache.get(colorList.get(position).getText()).get() != null) {
                ((ColorViewHolder) holder).colorView.setCircleColor(shaderCache.get(colorList.get(position).getText()).get());
            } else {
                // Any failure while opening or decoding, such as a missing file, lands in the
                // catch below, which sets the fill to null instead of failing the bind.
                try {
                    // RGB_565 drops alpha and stores two bytes per pixel, half of ARGB_8888, while
                    // inSampleSize 1 keeps full resolution.
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inSampleSize = 1;
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bm;
                    // The path is filesDir/folderName/<getText>.png; try-with-resources closes the
                    // stream even when decoding throws.
                    try (FileInputStream in = new FileInputStream(context.getFilesDir() + File.separator + folderName + File.separator +
                                    colorList.get(position).getText() + ".png")) {
                        bm = BitmapFactory.decodeStream(in, null, opts);
                    }
                    if (bm != null) {
                        if (matrix == null) {
                            // The circle's diameter is enlarged by 20 percent. A circle radius of
                            // 20 gives 20 * 2 * 1.2 = 48, so a 96 by 96 bitmap is scaled by 0.5 on
                            // both axes.
                            float radius = ((ColorViewHolder) holder).colorView.getCircleRadius() * 2 * 1.2f;
                            matrix = new Matrix();
                            matrix.setScale(radius / bm.getWidth(),
                                    radius / bm.getHeight());
                        }
                        // CLAMP stretches the edge pixels wherever the scaled image does not cover
                        // the circle.
                        BitmapShader bitmapShader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        bitmapShader.setLocalMatrix(matrix);
                        shaderCache.put(colorList.get(position).getText(), new SoftReference<BitmapShader>(bitmapShader));
                        ((ColorViewHolder) holder).colorView.setCircleColor(bitmapShader);
                    }
                } catch (Exception e) {
                    ((ColorViewHolder) holder).colorView.setCircleColor(null);
                }
            }
        }
        if (selectedId == colorList.get(position).getNumber()) {
            ((ColorViewHolder) holder).colorView.setSelected(true);
        } else {
            ((ColorViewHolder) holder).colorView.setSelected(false);
        }

        // With no pending exit animation, the swatch returns to full opacity and its resting
        // offset, then zooms in if selected and out otherwise.
        if (selectedPosition == -1) {
            ((ColorViewHolder) holder).colorView.setAlpha(1f);
            ((ColorViewHolder) holder).colorView.setTranslationY(0f);
            if (((ColorViewHolder) holder).colorView.isSelected()) {
                ((ColorViewHolder) holder).colorView.zoomIn();
            } else {
                ((ColorViewHolder) holder).colorView.zoomOut();
            }
        } else if (selectedPosition == colorList.get(position).getNumber()) {
            ((ColorViewHolder) holder).colorView.animateOutAndNotify(position, colorSelectListener);
            // Cleared right after starting, so the animation and its listener callback run once
            // even if this marker is bound again.
            selectedPosition = -1;
        }
        ((ColorViewHolder) holder).colorView.invalidate();
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView colorView;

        private ColorViewHolder(View view) {
            super(view);
            colorView = view.findViewById(R.id.color_iv);
            // The swatch reports its own position, which is passed on only if a click listener has
            // been set.
            colorView.setISvgColorClick(position -> onColorClick(position));
        }

        private void onColorClick(int position) {
            if (listener != null) {
                listener.onSvgColorClick(position);
            }
        }
    }

    public void setOnColorClickListener(SvgColorClickListener listener) {
        this.listener = listener;
    }

    public void setOnColorSelectListener(ViewChangeListener listener) {
        this.colorSelectListener = listener;
    }

    /**
     * Clears each live soft reference and then empties the map, so later binds decode their images
     * again. In plain-color mode the map is null and nothing happens.
     */
    public void clearShaderCache() {
        if (shaderCache != null) {
            for (Map.Entry<String, SoftReference<BitmapShader>> entry : shaderCache.entrySet()) {
                SoftReference<BitmapShader> shaderSoftReference = entry.getValue();
                if (shaderSoftReference != null && shaderSoftReference.get() != null) {
                    shaderSoftReference.clear();
                }
            }
            shaderCache.clear();
        }
    }
}
