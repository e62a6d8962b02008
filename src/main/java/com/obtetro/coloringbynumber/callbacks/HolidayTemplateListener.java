package com.obtetro.coloringbynumber.callbacks;

import com.obtetro.coloringbynumber.database.ImgInfo;

/**
 * A template cell was tapped in the holiday or daily list. imgInfo may be null.
 */
public interface HolidayTemplateListener {
    void onHolidayTemplateClick(ImgInfo imgInfo);
}
