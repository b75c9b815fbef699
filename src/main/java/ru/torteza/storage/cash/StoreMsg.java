/*
 * Turns operation types, box types and feature flags into text from this package's messages
 * bundle, loaded once at class initialization; each lookup returns its own key when the bundle
 * lacks it.
 */
package ru.torteza.storage.cash;

import java.util.ResourceBundle;

public class StoreMsg {
    private static final ResourceBundle bundle = ResourceBundle.getBundle(StoreMsg.class.getPackage().getName()+".messages");
    
    public static String operTypeAsStr(int type){
        String key = "operation." + type;
        try{
            key = bundle.getString(key);
        }catch (Exception e){}
        
        return key;
    }
    
    public static String boxTypeAsStr(int type){
        String key = "type." + type;
        try{
            key = bundle.getString(key);
        }catch (Exception e){}
        
        return key;
    }
    
    /**
     * Only the low four bits are checked, labels joined by commas: features 5 gives the labels for
     * 1 and 4, and 16 gives an empty string.
     */
    public static String boxFeaturesAsStr(int features){
        if(features == 0) return "";   
        StringBuilder res = new StringBuilder();
        for(int i=0 ; i < 4; i++){
            int flag = 1 << i;
            if((features & flag) > 0){
                if(res.length() > 0){
                    res.append(", ");
                }
                res.append(getFlag(flag));
            }
        }
        
        return res.toString();
    }
    
    public static String getFlag(int flag) {
        // Flag 4 gives the key "feature.0x0004".
        String key = "feature." + String.format("0x%04x", flag);
        try{
            key = bundle.getString(key);
        }catch (Exception e){}
        
        return key;
    }
}
