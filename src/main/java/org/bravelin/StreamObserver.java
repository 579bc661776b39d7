/*
 * Callback contract for a typed stream: subscription, each item, error and completion.
 */
package org.bravelin;

public interface StreamObserver<T> {
    void onSubscribe(StreamSubscription subscription);

    void onNext(T item);
    
    void onError(Throwable e);

    void onComplete();
}
