/*
 * Binds LipstickMultipleItem entries through BaseMultiItemQuickAdapter to three layouts by item
 * type: 1 and 2 for left and right cards, 3 for a bottom pad. Each row loads the template's
 * thumbnail and registers child click targets. Rows other than type 3 and the first position also
 * show a fixed goods picture chosen by position, plus a title in a font loaded from assets.
 */
package com.obtetro.coloringbynumber.adapter;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.digital.paint.R;
import com.obtetro.coloringbynumber.GlideUtils;
import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.LipstickMultipleItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LipstickAdapter extends BaseMultiItemQuickAdapter<LipstickMultipleItem, BaseViewHolder> {
    /**
     * Seven drawables in a fixed order. The row at adapter position p uses index p - 1, so
     * position 1 gets lipstick_goods_4.
     */
    private List<Integer> goodsImageIds = new ArrayList<>();
    private Typeface font;

    public LipstickAdapter(List<LipstickMultipleItem> data) {
        super(data);
        addItemType(1, R.layout.item_lipstick_left);
        addItemType(2, R.layout.item_lipstick_right);
        addItemType(3, R.layout.item_lipstick_pad_bottom);
        goodsImageIds.add(R.drawable.lipstick_goods_4);
        goodsImageIds.add(R.drawable.lipstick_goods_3);
        goodsImageIds.add(R.drawable.lipstick_goods_2);
        goodsImageIds.add(R.drawable.lipstick_goods_6);
        goodsImageIds.add(R.drawable.lipstick_goods_1);
        goodsImageIds.add(R.drawable.lipstick_goods_7);
        goodsImageIds.add(R.drawable.lipstick_goods_5);
        // Loaded once per adapter from the application's assets and applied to each title.
        font = Typeface.createFromAsset(PaintByNumberApplication.getInstance().getAssets(), "New Font.ttf");
    }

    @Override
    protected void convert(BaseViewHolder helper, LipstickMultipleItem item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder baseViewHolder, LipstickMultipleItem i) {
        ImageView imageView = baseViewHolder.getView(R.id.iv_lipstick_img);

        loadThumbnail(i.imgInfo, imageView);

        // The base adapter reports these ids as child clicks, so the click handler tells the
        // image, the more button and the text area apart by view id.
        baseViewHolder
                .addOnClickListener(R.id.iv_lipstick_img)
                .addOnClickListener(R.id.lipstick_more)
                .addOnClickListener(R.id.ll_text);
        // Adapter position 0 gives -1 and is skipped, as are type 3 rows, so neither gets a goods
        // image, the font or text.
        int position = baseViewHolder.getAdapterPosition() - 1;
        if (position >= 0 && baseViewHolder.getItemViewType() != 3) {
            baseViewHolder.setImageResource(R.id.lipstick_goods, goodsImageIds.get(position));
            TextView textView = baseViewHolder.getView(R.id.lipstick_title);
            textView.setTypeface(font);
            baseViewHolder.setText(R.id.lipstick_title, i.imgInfo.getLipstickTitle())
                    .setText(R.id.lipstick_content, i.imgInfo.getLipstickContent());
        }
    }

    private void loadThumbnail(ImgInfo i, ImageView imageView) {
        String templatePath = mContext.getFilesDir().getAbsolutePath();

        // A saved <name>paint file wins over the remote thumbnail. The signature key makes Glide
        // skip cached images once the signature changes.
        File paintFile = new File(templatePath + "/" + i.getName() + "paint");

        if (paintFile.exists()) { // 有 paint 文件
            GlideUtils.getGlideRequests(mContext)
                    .load(paintFile)
                    .signature(new ObjectKey(i.getSignature()))
                    .into(imageView);
        } else {
            GlideUtils.getGlideRequests(mContext)
                    .load(i.thumbnailUrl)
                    .signature(new ObjectKey(i.getSignature()))
                    .into(imageView);
        }
    }

}
