package com.obtetro.coloringbynumber.jsonBean;

/**
 * The palmistry promotion (palmistry.json); its "template" array holds the images the home screen
 * rotates through.
 */
public class PalmistryBean {

    public static class TemplateBean {
        private String thumbnail_url;
        /** 1 opens the face reading page, any other value the palm reading page. */
        private int type;

        /** A GIF (ending in "gif") or a still image. */
        public String getThumbnail_url() {
            return thumbnail_url;
        }

        public int getType() {
            return type;
        }
    }
}
