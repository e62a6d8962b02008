/*
 * Callback that receives the FreeColorBean of a tapped palette circle.
 */
package com.obtetro.coloringbynumber.palette;

import com.obtetro.coloringbynumber.database.FreeColorBean;

public interface SvgColorClickListener {
    void onSvgColorClick(FreeColorBean colorBean);
}
