/*
 * Runs queued tasks on a single consumer. Any thread adds Runnables with addTask, and run(), the
 * body of a dedicated thread, executes them one by one in FIFO order until the thread is
 * interrupted.
 */
package ru.torteza.hdw;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;

public class TaskBus implements Runnable {
    private final Logger log;
    private final BlockingQueue<Runnable> tasks;

    public TaskBus(Logger log) {
        if (log == null) {
            throw new NullPointerException("Logger is not set");
        }
        this.log = log;
        tasks = new LinkedBlockingQueue<Runnable>();
    }

    public void addTask(Runnable run) {
        tasks.add(run);
    }

    public void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                // take blocks while the queue is empty, and an interrupt during that wait ends the
                // loop through the catch below.
                Runnable run = tasks.take();
                try {
                    run.run();
                } catch (Throwable ex) {
                    log.error("Error on task: " + run, ex);
                }
            }
        } catch (InterruptedException e) {
            log.error("Tus bus was interrupt");
            Thread.currentThread().interrupt(); // restore interrupted status
        }
    }
}
