/*
 * Holds one custom field of a job: its id, value, edit and pick-list option codes, display name
 * and pick-list items. The constructor sets the strings to empty, the option codes to 0 and the
 * item list to empty, so nothing is null after construction.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.ArrayList;

public class JobCustomField implements Serializable {

    
    private static final long serialVersionUID = -1244313245099995552L;
    
    public static class Property {

        public static final String InternalId = "InternalId";
        public static final String FieldValue = "FieldValue";
        public static final String EditOption = "EditOption";
        public static final String PickListOption = "PickListOption";
        public static final String DisplayName = "DisplayName";
        public static final String pickListItems = "pickListItems";

    }   
    
    public String InternalId;
    public String FieldValue;
    public int EditOption;
    public int PickListOption;
    public String DisplayName;
    /**
     * The Property name is lowercase, matching this field.
     */
    public ArrayList<JobCustomFieldPickListItem> pickListItems;
    
    public JobCustomField(){
        
        InternalId = "";
        FieldValue = "";
        EditOption = 0;
        PickListOption = 0;
        DisplayName = "";
        pickListItems = new ArrayList<JobCustomFieldPickListItem>();
    }
}
