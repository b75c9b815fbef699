/*
 * Abstract base for key-install tasks; adds nothing beyond InstallRunnable.
 */
package ru.torteza.hdw.dev.epp.init;

public abstract class BaseInstallRunnable implements InstallRunnable {

}
