package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import com.obtetro.coloringbynumber.banner.BannerBean;
import com.obtetro.coloringbynumber.base.MvpView;
import com.obtetro.coloringbynumber.database.ImgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * TemplateMainFragment 的 MVP 契约接口。
 */
public interface TemplateMainContract {
    /**
     * TemplateMainFragment 暴露给 Presenter 的视图能力。
     */
    interface View2 extends MvpView{
        /**
         * 将分类与模板数据交给 UI 层渲染。
         *
         * @param allTypeImgList 全部分类对应的模板列表
         * @param typeStringList 分类标题
         * @param typeIdList     分类 id
         */
        void showTemplates(ArrayList<ArrayList<ImgInfo>> allTypeImgList, ArrayList<String> typeStringList, ArrayList<String> typeIdList);

        /**
         * 刷新首页 banner。
         *
         * @param mediaList banner 数据列表
         */
        void showBanners(List<BannerBean> mediaList);

        /**
         * 显示主内容加载动画。
         */
        void showLoading(); // 显示加载动画

        /**
         * 隐藏主内容加载动画。
         */
        void hideLoading(); // 隐藏加载动画

        /**
         * 隐藏错误提示视图。
         */
        void hideErrorView(); // 隐藏错误提示视图
    }
}
