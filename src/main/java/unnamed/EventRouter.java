package unnamed;

/*
 * Network task orchestrator and dispatcher
 */
public final class EventRouter
{
    /**
     * Primary thread queue for dispatching network tasks
     */
    ThreadPool primaryQueue   = null;

    /**
     * Secondary thread queue 
     * for active state network tasks
     */
    ThreadPool secondaryQueue = new ThreadPool(2);

 
    /**
     * Constructor
     */
    public EventRouter()
    {        
        primaryQueue = new ThreadPool(1);
    }

        
    /**
     * Dispatch a network task to the proper queue
     * @param task  Network task
     */ 
    public final void route(NetworkTask task)
    {
        if (task.isActive())
        {
            secondaryQueue.execute(task);
        }
        else
        {
            primaryQueue.execute(task);
        }
    }
}// class EventRouter
