package app.common.internal;

/**
 * Marks the holder of one service binding.
 */
interface ConnectionHolder {
}
