package org.bravelin;

/**
 * The subscription of one stream, handed to StreamObserver.onSubscribe.
 */
public interface StreamSubscription {
}
