/*
 * Wraps an existing Continuation in the f base class, built with the given context and true.
 * Values passed to j or k are converted with k1.f and then delivered to the wrapped continuation.
 */
package app.core;

import app.core.cl;
import app.core.dc;
import app.core.f;
import app.core.k1;
import app.core.s3;

public class ContinuationWrapper extends f implements s3 {
    public final Continuation continuation;

    public ContinuationWrapper(Continuation continuation, CoroutineContext coroutineContext) {
        super(coroutineContext, true);
        this.continuation = continuation;
    }

    @Override
    public final boolean C() {
        return true;
    }

    @Override
    public final s3 getCallerFrame() {
        Continuation continuation = this.continuation;
        // Only a wrapped continuation that is itself an s3 is exposed as the caller frame; any
        // other kind gives null.
        if (continuation instanceof s3) {
            return (s3) continuation;
        }
        return null;
    }

    @Override
    public void j(Object obj) {
        dc.o(cl.g(this.continuation), k1.f(obj));
    }

    @Override
    public void k(Object obj) {
        // k resumes the wrapped continuation directly, while j hands it to dc.o after cl.g.
        this.continuation.resumeWith(k1.f(obj));
    }
}
