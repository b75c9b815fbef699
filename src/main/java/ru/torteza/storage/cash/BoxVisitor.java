/*
 * Callback that receives boxes one at a time through onBox.
 */
package ru.torteza.storage.cash;

public interface BoxVisitor {
    void onBox(Box box);
}
