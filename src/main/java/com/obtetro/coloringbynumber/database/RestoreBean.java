/*
 * Plain holder for a subscription count and a list of Subs entries, each with waresid, feetype and
 * subsstatus codes.
 */
package com.obtetro.coloringbynumber.database;

import java.util.List;

public class RestoreBean {

    public int subsnum;
    public List<Subs> subslist;

    public class Subs {
        public int waresid;
        public int feetype;
        public int subsstatus;
    }
}
