/*
 * Part of the stand-in backend replacement (see BackendServer): its request threads are daemons,
 * so they never keep the JVM alive.
 */
package com.rendator.insurance.server;

import java.util.concurrent.ThreadFactory;

class DaemonThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "backend-replacement");
        t.setDaemon(true);
        return t;
    }
}
