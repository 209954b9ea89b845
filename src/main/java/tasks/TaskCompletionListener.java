/*
 * Joins the success, failure and cancel callbacks into one type, which BlockingWaiter implements.
 */
package tasks;

interface TaskCompletionListener<T> extends SuccessListener<T>, FailureListener, CancelListener { }
