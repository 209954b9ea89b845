package tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

/**
 * Notifica a un CompleteListener cuando la tarea termina
 * @param <TResult> Tipo del resultado esperado de la ejecución
 */
final class ListenerTask<TResult> implements CompletionListener<TResult> {

    private final Executor executor; // Executor donde se ejecuta el proceso del listener
    private final Object lock = new Object(); // Objeto de bloqueo para asegurar acceso seguro en entornos concurrentes
    
    @Nullable
    @GuardedBy("lock")
    private CompleteListener<TResult> listener; // Listener que maneja el resultado da la tarea

   /**
     * Constructor que inicializa el Executor y el CompleteListener
     * @param executor Executor donde se ejecuta el listener
     * @param completeListener Listener que procesa el resultado de la tarea
     */
    public ListenerTask(Executor executor, CompleteListener<TResult> completeListener) {
        this.executor = executor;
        this.listener = completeListener;
    }

    /**
     * Envía la notificación de la tarea terminada al executor si hay un listener
     * @param task Task principal de ejecución del listener
     */
    @Override
    public final void onComplete(Task<TResult> task) {
        // The null check only decides whether to dispatch, and the executor call stays outside the
        // lock. ListenerInvoker checks again under the same lock before calling.
        synchronized (this.lock) {
            if (this.listener == null)
                return;
        }

        // The listener gets every finished task, whatever its outcome.
        this.executor.execute(new ListenerInvoker(this, task));
    }

    /**
     * Getter del listener, permitiendo que ListenerInvoker pueda accederlo directamente
     * @param listenerTask Instancia de la clase ListenerTask
     * @return Listener (CompleteListener) actual
     */
    static CompleteListener getListener(ListenerTask<?> listenerTask) {
        // Reads the field without locking; callers hold the lock returned by getLock.
        return listenerTask.listener;
    }

    /**
     * Getter del objeto de bloqueo, permitiendo que ListenerInvoker pueda sincronizarse con él
     * @param listenerTask Instancia de la clase ListenerTask
     * @return Objeto de bloqueo (Object)
     */
    static Object getLock(ListenerTask<?> listenerTask) {
        return listenerTask.lock;
    }
}
