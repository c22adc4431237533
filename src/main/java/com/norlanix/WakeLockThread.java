/*
 * A handler thread that holds a wake lock passed in by its creator and releases it when its work
 * throws or its looper stops. Subclasses put their work in doWork, which runs once on the thread
 * before the looper starts handling messages. They react in onIdle once the lock is no longer
 * held.
 */
package com.norlanix;

import android.os.HandlerThread;
import android.os.PowerManager;

public class WakeLockThread extends HandlerThread 
{
    private PowerManager.WakeLock wakeLock = null;

    protected WakeLockThread(PowerManager.WakeLock aLock, String name) 
    {
        super(name);
        wakeLock = aLock;
    }

    /**
     * A single release leaves a reference-counted lock that was acquired several times still held,
     * and onIdle is then skipped. A null lock does nothing.
     */
    protected void releaseWakeLock() 
    {
        if (wakeLock != null && wakeLock.isHeld()) 
        {
            wakeLock.release();
        }
        if (wakeLock != null && ! wakeLock.isHeld()) 
        {
            onIdle();
        }
    }

    @Override 
    protected void onLooperPrepared () 
    {
        try 
        {
            doWork();
        }
        catch (RuntimeException e) 
        {
            // After the rethrow, the finally in run calls releaseWakeLock again. Because the lock
            // is no longer held, onIdle runs a second time on this path.
            releaseWakeLock();
            throw e;
        }
    }

    @Override
    public void run() 
    {
        try 
        {
            super.run();
        }
        finally 
        {
            releaseWakeLock();
        }
    }

    protected void doWork() 
    {
        // Subclasses override this method
        throw null;
    }

    protected void onIdle() 
    {
        // Subclasses override this method
        throw null;
    }
}
