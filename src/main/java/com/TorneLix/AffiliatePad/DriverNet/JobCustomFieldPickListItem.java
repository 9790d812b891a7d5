/*
 * Holds one pick-list choice, a key and a value, and maps them for ksoap2 as index 0 ItemKey and
 * index 1 ItemValue. isSelected is not among the property indexes, so ksoap2 never reads or writes
 * it. It starts false and is carried only through Java serialization.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class JobCustomFieldPickListItem implements KvmSerializable,Serializable {
    
    private static final long serialVersionUID = 508357130306152738L;

    public static class Property {
        
        public static final String ItemKey = "ItemKey";        
        public static final String ItemValue = "ItemValue";      
    }
    
    public JobCustomFieldPickListItem(){
        
        ItemKey = "";
        ItemValue = "";
        isSelected = false;
    }
    
    public String ItemKey;
    public String ItemValue;
    /**
     * Outside getPropertyCount's 2 slots.
     */
    public boolean isSelected;

    @Override
    public Object getProperty(int index) {
        switch(index){
        case 0: return this.ItemKey;
        case 1: return this.ItemValue;
        }
        // Any index other than 0 or 1 returns null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 2;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {

        switch(index){
        case 0:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = Property.ItemKey;
            break;
        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = Property.ItemValue;
            break;
        }        
    }

    @Override
    public void setProperty(int index, Object value) {

        switch(index){
        // A null value throws NullPointerException at toString; the other indexes are ignored.
        case 0: this.ItemKey = value.toString();break;
        case 1: this.ItemValue = value.toString();break;
        }        
    }
    
}
