/*
 * Receives newly activated cards, one callback per card family, and names the card state values;
 * BaseContactlessReader starts in STATE_NO_CARD.
 */
package ru.torteza.hdw.dev.crd.contactless;

public interface RfidCardStateListener {
    public static final int STATE_ACTIVE = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_HALT = 2;
    public static final int STATE_NO_CARD = 3;

    void onMifareClassicActivate(MifareClassic card);
    void onMifareUltralightActivate(MifareUltralight card);
}
