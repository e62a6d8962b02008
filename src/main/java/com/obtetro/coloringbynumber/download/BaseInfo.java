/*
 * Holds the items, an endCursor string and a hasNext flag as returned by getSvgList.
 */
package com.obtetro.coloringbynumber.download;

import com.obtetro.coloringbynumber.database.ImgInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseInfo implements Serializable {
    public String endCursor;
    public boolean hasNext;
    public ArrayList<ImgInfo> page;
}
