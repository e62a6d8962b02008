/*
 * Callback that delivers loaded template categories: per-category image lists, titles and ids,
 * matched by index.
 */
package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import com.obtetro.coloringbynumber.database.ImgInfo;

import java.util.ArrayList;

public interface TemplateDataCallback {
    void onTemplatesLoaded(ArrayList<ArrayList<ImgInfo>> allTypeImgList,
                          ArrayList<String> typeStringList,
                          ArrayList<String> typeIdList);
}
