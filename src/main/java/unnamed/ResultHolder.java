/*
 * Passes one value between threads: a waiter blocks in awaitResult until complete or release
 * counts the single-use latch down, then reads value. The default is returned on timeout,
 * interruption, or release without complete.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ResultHolder {
    private CountDownLatch latch = new CountDownLatch(1);
    public Object value = null;
    public ResultHolder(Object defaultValue) {
        value = defaultValue;
    }
    public void release() {
        latch.countDown();
    }
    public void complete(Object value) {
        this.value = value;
        release();
    }
    public Object awaitResult(int timeout) {
        try {
            latch.await(timeout, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            AppLog.error(e);
            Thread.currentThread().interrupt();
        }
        return value;
    }
    public Object awaitResult() {
        try {
            latch.await();
        } catch (InterruptedException e) {
          AppLog.error(e);
          Thread.currentThread().interrupt();
        }
        return value;
    }
}
