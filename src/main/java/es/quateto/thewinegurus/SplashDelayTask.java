/*
 * Timer task that makes up the rest of a one-second wait, taking off the elapsedTime already
 * spent, and then calls goHome on the splash activity from the thread that runs the task.
 */
package es.quateto.thewinegurus;

import java.util.TimerTask;

class SplashDelayTask extends TimerTask {
    final ActivitySplash splash;
    final long elapsedTime;

    SplashDelayTask(ActivitySplash splash, long elapsedTime) {
        super();
        this.splash = splash;
        this.elapsedTime = elapsedTime;
    }

    @Override
    public void run() {
        // Waits 1000 minus elapsedTime ms, e.g. 300 gives 700; zero or less skips the wait.
        long delta = 1000L - elapsedTime;
        if (delta > 0) {
            try {
                Thread.sleep(delta);
            } catch (InterruptedException ignored) {
            }
        }
        splash.goHome();
    }
}
