/*
 * Asynchronous step over a ResultList; its Task completes with no value.
 */
package app.common.internal;

import tasks.Task;

public abstract interface AsyncOperation {
    public abstract Task<Void> execute(ResultList resultList);
}
