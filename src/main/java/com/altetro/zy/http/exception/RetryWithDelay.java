/*
 * Retry rule for RxJava's retryWhen that only retries network failures: refused connections,
 * socket timeouts and timeouts. Each upstream error is paired with a 1-based attempt number. A
 * retriable error within the limit becomes a timer, and the timer firing resubscribes the source.
 * Any other error, or one past the limit, is passed on and ends the stream.
 */
package com.altetro.zy.http.exception;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * <p/>
 * 描    述：超时重试设置
 */
public class RetryWithDelay implements Function<Observable<? extends Throwable>, ObservableSource<?>> {
    private int maxRetries = 3;
    private long delayMillis = 3000;
    /**
     * Extra wait added per attempt, making the delay grow linearly; the two-argument constructor
     * leaves it at 3000.
     */
    private long incrementMillis = 3000;

    public RetryWithDelay() {
    }

    public RetryWithDelay(int maxRetries, long delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    public RetryWithDelay(int maxRetries, long delayMillis, long incrementMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
        this.incrementMillis = incrementMillis;
    }

    @Override
    public ObservableSource<?> apply(@NonNull Observable<? extends Throwable> attempts) throws Exception {
        // range(1, maxRetries + 1) emits 1..maxRetries+1, so zip numbers the first maxRetries + 1
        // errors in order.
        return attempts.zipWith(Observable.range(1, maxRetries + 1), new BiFunction<Throwable, Integer, RetryAttempt>() {
            @Override
            public RetryAttempt apply(@NonNull Throwable throwable, @NonNull Integer i) throws Exception {
                return new RetryAttempt(throwable, i);
            }
        }).flatMap(new Function<RetryAttempt, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(@NonNull RetryAttempt attempt) throws Exception {
                // Only attempts 1..maxRetries are retried; attempt maxRetries + 1 falls through to
                // the error. With the default of 3, the 4th failure is passed on.
                if ((attempt.error instanceof ConnectException
                        || attempt.error instanceof SocketTimeoutException
                        || attempt.error instanceof TimeoutException)
                        && attempt.retryCount < maxRetries + 1) {
                    // delay = delayMillis + (n - 1) * incrementMillis; with the defaults, attempts
                    // 1, 2, 3 wait 3000, 6000 and 9000 ms.
                    long delay = (long) (delayMillis + (attempt.retryCount - 1) * incrementMillis);
                    return Observable.timer(delay, TimeUnit.MILLISECONDS);
                }
                return Observable.error(attempt.error);
            }
        });
    }

    /**
     * Pairs an error with its 1-based attempt number so flatMap can judge both together.
     */
    private class RetryAttempt {
        private Throwable error;
        private int retryCount;

        RetryAttempt(Throwable error, int retryCount) {
            this.retryCount = retryCount;
            this.error = error;
        }
    }
}
