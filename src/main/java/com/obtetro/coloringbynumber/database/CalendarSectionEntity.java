/*
 * Builds sectioned list items for SectionEntity: each is either a header row carrying a title
 * string or a content row wrapping one ImgInfo.
 */
package com.obtetro.coloringbynumber.database;

import com.chad.library.adapter.base.entity.SectionEntity;

public class CalendarSectionEntity extends SectionEntity<ImgInfo> {


    public CalendarSectionEntity(boolean isHeader, String header) {
        super(isHeader,header);
    }

    public CalendarSectionEntity(ImgInfo newsManageInfo) {
          super(newsManageInfo);
    }

}
