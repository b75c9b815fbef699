/*
 * Base class for the azersu card processors. It reports the company name "azersu", gives
 * subclasses a logger named "cardreader", and provides a helper that splits a hex string into
 * space-separated byte pairs.
 */
package ru.torteza.smartcard.az.azersu;

import org.apache.log4j.Logger;

import ru.torteza.smartcard.az.CompanyProcessor;

public abstract class AsarsuProcessor implements CompanyProcessor {

    protected Logger log = Logger.getLogger("cardreader");


    @Override
    public String getCompanyName() {
        return "azersu";
    }

    /**
     * Inserts a space after every two characters, then drops the trailing space: "A1B2C3" becomes
     * "A1 B2 C3". Null or empty input gives an empty string.
     */
    protected String dataFormater(String src){
        String dst="";
        if(src!=null && !src.isEmpty()){
            //добавляем пробелы через 2 символа
            String s=src.replaceAll("(.{2})", "$1 "); // расставляем пробелы через 2
            //удаляем последний пробел в строке
            dst=s.substring(0, s.length()-1);
        }
        return dst;
    }


}
