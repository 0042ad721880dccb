/*
 * Executor that routes each command by the mode its constructor chose: mode 0 posts it to a zzh on
 * the given looper, mode 2 posts it to a zza on the main looper, and mode 1 hands it, wrapped in a
 * RunnableWrapper, to an ExecutorService.
 */
package app.core;

import android.os.Looper;

import com.google.android.gms.internal.common.zzh;
import com.google.android.gms.internal.tasks.zza;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class DispatchingExecutor implements Executor {
    /**
     * Fixed per constructor; it decides both the runtime type of target and which cast execute
     * applies.
     */
    public final int mode;
    public final Object target;

    public DispatchingExecutor(Looper looper) {
        this.mode = 0;
        this.target = new zzh(looper);
    }

    public DispatchingExecutor() {
        this.mode = 2;
        this.target = new zza(Looper.getMainLooper());
    }

    public DispatchingExecutor(ExecutorService executor) {
        this.mode = 1;
        this.target = executor;
    }

    @Override
    public final void execute(final Runnable command) {
        switch (mode) {
            case 0: {
                ((zzh) target).post(command);
                break;
            }
            case 2: {
                ((zza) target).post(command);
                break;
            }
            // Mode 1 lands here, and the command reaches the ExecutorService only inside a
            // RunnableWrapper built with 0 as its first argument.
            default: {
                RunnableWrapper task = new RunnableWrapper(0, command);
                ((ExecutorService) target).execute(task);
                break;
            }
        }
    }
}
