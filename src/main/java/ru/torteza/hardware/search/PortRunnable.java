/*
 * Task that searches one port, returns its outcome, receives progress reports and can be
 * cancelled.
 */
package ru.torteza.hardware.search;

import java.util.concurrent.Callable;

public interface PortRunnable extends Callable<ConnectedDeviceResult>, PortSearcherListener {
	void cancel();
}
