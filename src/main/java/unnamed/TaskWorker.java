/*
 * A worker thread loops forever, taking the oldest job from the pool's job vector under the pool's
 * lock and sleeping on that lock while the vector is empty. Each job runs outside the lock. A job
 * that throws makes the worker start a replacement and then end, so one thread keeps serving the
 * queue.
 */
package unnamed;

// 简单阻塞队列消费者
final class TaskWorker extends Thread {
    private ThreadPool queue;

    TaskWorker(ThreadPool pool) { queue = pool; }

    public final void run() {
        try {
            while (true) {
                Runnable task = null;
                // 从任务池中取任务执行，无任务时阻塞等待
                while (true) {
                    synchronized(ThreadPool.getLock(queue)) {
                        if (ThreadPool.getJobs(queue).size() > 0) {
                            task = (Runnable)ThreadPool.getJobs(queue).firstElement();
                            ThreadPool.getJobs(queue).removeElementAt(0);
                            break;
                        }
                        try {
                            // Interruption is ignored, and the loop checks the vector again.
                            ThreadPool.getLock(queue).wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }

                boolean completed = false;
                try {
                    // The job runs after the synchronized block has been left, so other workers
                    // can take jobs meanwhile.
                    task.run();
                    completed = true;
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // 任务未正常完成时启动替补 TaskWorker
                    if (!completed) {
                        Thread t = new TaskWorker(queue);
                        t.start();
                        return;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
