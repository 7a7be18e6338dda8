/*
 * Schedules reconnect attempts on the engine's handler after each disconnect, lengthening the wait
 * through a BackoffStrategy every time an attempt runs. Nothing is scheduled until enable has been
 * called. onConnected resets the delay and cancels any pending attempt, and disable stops further
 * attempts.
 */
package de.eq3.pscc.android.data.engine;

import android.os.Handler;

class Reconnecter {

  private final static String LOG_TAG = Reconnecter.class.getName();

  private BackoffStrategy backoffStrategy;
  private int currentDelayInSeconds;
  private Engine engine;
  private Handler handler;
  private Runnable command;
  private boolean shouldTryReconnect;

  Reconnecter(final Engine engine, BackoffStrategy backoffStrategy) {
    this.engine = engine;
    this.backoffStrategy = backoffStrategy;
    this.handler = engine.newHandler();

    command = new Runnable() {

      @Override
      public void run() {
        // The delay grows before reconnecting, so the first attempt waits 0 seconds and each later
        // disconnect waits for whatever the strategy returns next.
        incrementDelay();
        engine.reconnect();
      }
    };

    reset();
  }

  private void incrementDelay() {
    currentDelayInSeconds = backoffStrategy.getNextDelayInSeconds(currentDelayInSeconds);
  }

  private void reset() {
    currentDelayInSeconds = 0;
    handler.removeCallbacks(command);
  }

  /**
   * Disable further reconnection attempts
   */
  public void disable() {
    shouldTryReconnect = false;
    handler.removeCallbacks(command);
  }

  /**
   * Allow reconnection attempts
   */
  public void enable() {
    shouldTryReconnect = true;
    currentDelayInSeconds = 0;
  }

  public void onConnected() {
    reset();
  }

  public void onDisconnected() {
    if (shouldTryReconnect) {
      // Cancelling first keeps at most one attempt pending when disconnects repeat.
      handler.removeCallbacks(command);
      handler.postDelayed(command, currentDelayInSeconds * 1000);
    }
  }

  interface BackoffStrategy {

    int getNextDelayInSeconds(int currentDelay);
  }
}
