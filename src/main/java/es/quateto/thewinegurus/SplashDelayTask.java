package es.quateto.thewinegurus;

import java.util.TimerTask;

class SplashDelayTask extends TimerTask {
    final ActivitySplash splash;
    final long startTime;

    SplashDelayTask(ActivitySplash splash, long startTime) {
        super();
        this.splash = splash;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        long delta = 0;
        // Waits 1000 minus startTime ms, e.g. 300 gives 700; zero or less skips the wait.
        delta = 1000L - startTime;
        if (delta > 0) {
            try {
                Thread.sleep(delta);
            } catch (InterruptedException ignored) {
            }
        }
        // Runs on the timer thread, even after an interrupted sleep.
        splash.goHome();
    }
}
