/*
 * Runnable that reloads all resources through IdentifyService.update on each run.
 */
package ru.torteza.services.identify;

public class ResourcesLoader implements Runnable {

  @Override
  public void run() {
    IdentifyService.update();
  }
}
