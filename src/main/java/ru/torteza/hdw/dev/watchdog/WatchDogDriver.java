/*
 * Gives access to a driver's watchdog and the threads it needs.
 */
package ru.torteza.hdw.dev.watchdog;

import java.util.List;

public interface WatchDogDriver {
  WatchDog getWatchDog();
  List<Thread> getThreads();
}
