/*
 * Connects the template screen's view to TemplateDataLoader, holding the view through WeakViewRef
 * and checking isViewAttached before each view call. loadTemplates shows loading and then passes
 * the loader's categories to the view; loadBanners forwards the banner list directly.
 */
package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import com.obtetro.coloringbynumber.base.WeakViewRef;

import java.util.ArrayList;
import java.util.List;

public class TemplatePresenter extends WeakViewRef<TemplateMainContract.View2> {

    private TemplateDataLoader dataLoader;

    TemplatePresenter() {
        this.dataLoader = new TemplateDataLoader();
    }

    public void loadTemplates() {
        if (isViewAttached()) {
            getView().showLoading();
        }

        // The loader runs this callback on the same call path. If the loader returns early, the
        // callback does not run and hideLoading is not called.
        dataLoader.loadTemplates(new TemplateDataCallback() {
            @Override
            public void onTemplatesLoaded(ArrayList<ArrayList<com.obtetro.coloringbynumber.database.ImgInfo>> templateLists,
                                          ArrayList<String> categoryNames,
                                          ArrayList<String> typeIds) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().hideErrorView();
                    getView().showTemplates(templateLists, categoryNames, typeIds);
                }
            }
        });
    }

    public void loadBanners() {
        List<com.obtetro.coloringbynumber.banner.BannerBean> bannerList = dataLoader.getBanners();
        if (isViewAttached()) {
            getView().showBanners(bannerList);
        }
    }

}
