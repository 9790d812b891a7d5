/*
 * Holds a minute count and a long and a short caption as strings, all set to empty strings by the
 * constructor, so the getters return null only after a setter has stored null. The nested Property
 * class holds string keys spelled like the field names, so callers can name each value as text.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class EtaInputSegment {
    //<editor-fold desc="Property Constants">
    public static class Property {
        public static final String minutes = "minutes";
        public static final String longCaption = "longCaption";
        public static final String shortCaption = "shortCaption";

    }

    //</editor-fold>
    //<editor-fold desc="Property Fields">
    private String minutes;
    /**
     * Like minutes, both captions are plain text with no format or length checked by the setters.
     */
    private String longCaption;
    private String shortCaption;

    //</editor-fold>
    //<editor-fold desc="Constructors">
    public EtaInputSegment() {
        setMinutes("");
        setLongCaption("");
        setShortCaption("");
    }

    //</editor-fold>
    //<editor-fold desc="Properties">
    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public String getLongCaption() {
        return longCaption;
    }

    public void setLongCaption(String longCaption) {
        this.longCaption = longCaption;
    }

    public String getShortCaption() {
        return shortCaption;
    }

    public void setShortCaption(String shortCaption) {
        this.shortCaption = shortCaption;
    }
    //</editor-fold>
}
