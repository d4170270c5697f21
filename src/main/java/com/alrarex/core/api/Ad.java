package com.alrarex.core.api;

/**
 * An ad as the SDK hands it to its listeners.
 */
public interface Ad {
}
