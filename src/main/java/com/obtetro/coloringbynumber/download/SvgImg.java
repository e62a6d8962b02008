/*
 * Holds a name, typeId, sequence and a list of ImgInfo templates; compareTo orders by sequence
 * ascending, so 3 sorts before 5, and equal sequences compare as 0. Comparing with > and == avoids
 * the int overflow that subtracting could give.
 */
package com.obtetro.coloringbynumber.download;

import com.obtetro.coloringbynumber.database.ImgInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class SvgImg implements Serializable, Comparable<SvgImg> {
    public String name;
    public String typeId;
    public int sequence;
    public ArrayList<ImgInfo> template;

    public SvgImg() {
    }

    public int getSequence() {
        return sequence;
    }

    @Override
    public int compareTo(SvgImg o) {
        if (this.sequence > o.getSequence()) {
            return 1;
        } else if (this.sequence == o.getSequence()) {
            return 0;
        } else {
            return -1;
        }
    }
}
