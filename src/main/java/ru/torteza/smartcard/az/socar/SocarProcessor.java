/*
 * Base for the az card processors, supplying the shared log4j logger named cardreader and the
 * company name az.
 */
package ru.torteza.smartcard.az.socar;

import org.apache.log4j.Logger;

import ru.torteza.smartcard.az.CompanyProcessor;

public abstract class SocarProcessor implements CompanyProcessor {
    protected Logger log = Logger.getLogger("cardreader");
    @Override
    public String getCompanyName() {
        return "az";
    }
}
