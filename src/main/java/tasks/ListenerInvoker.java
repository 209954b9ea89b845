package tasks;

final class ListenerInvoker implements Runnable {
    final ListenerTask owner; // Referencia de ListenerTask desde donde se ejecutará el listener
    final Task task; // Tarea asociada (Almacena el resultado y el estado de la tarea)

    // Constructor
    ListenerInvoker(ListenerTask owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() { // Ejecuta el listener
        // The listener runs while the lock is held, so calls from these invokers on the same
        // ListenerTask never overlap.
        synchronized (ListenerTask.getLock(this.owner)) { // Obtiene el bloqueo antes de ejecutar el método onComplete
            if (ListenerTask.getListener(this.owner) != null)  // Verifica que el listener no sea nulo
                ListenerTask.getListener(this.owner).onComplete(task); // Ejecuta el método onComplete(task)
        }
    }


}
