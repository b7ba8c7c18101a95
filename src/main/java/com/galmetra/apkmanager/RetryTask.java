package com.galmetra.apkmanager;

/**
 * Runs checkCondition up to 3 times, one attempt per run() call.
 */
public abstract class RetryTask implements Runnable {
   private int attempts = 0;

    public abstract boolean checkCondition();
    public abstract void onFailure();
    public void onSuccess() {
    }
    public void onExhausted() {
        // processed when exhausted.
    }
    @Override
    public void run() {
        // The counter is advanced on every run, so onExhausted fires only once.
        if (attempts++ < 3) {
            if (checkCondition()) {
                onSuccess();
            } else {
                onFailure();
            }
        }
        // This is true right after the third check, so onExhausted follows it even when that check
        // succeeded.
        if (attempts == 3) {
            onExhausted();
        }
    }
}
