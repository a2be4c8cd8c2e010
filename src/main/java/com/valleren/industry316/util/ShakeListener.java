package com.valleren.industry316.util;

/**
 * Declared by SharkActivity, which listens to the accelerometer itself.
 */
public class ShakeListener {
}
