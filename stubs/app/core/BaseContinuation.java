package app.core;

/**
 * Stand-in for Kotlin's BaseContinuationImpl under the app's renamed copy: it runs in its
 * completion's context; resuming runs the suspended step and hands its result to the completion
 * unless it suspended again.
 */
public abstract class BaseContinuation implements Continuation {
    public final Continuation completion;

    public BaseContinuation(Continuation completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    @Override
    public CoroutineContext getContext() {
        return completion == null ? EmptyContext.INSTANCE : completion.getContext();
    }

    public Continuation getCompletion() {
        return completion;
    }

    @Override
    public void resumeWith(Object result) {
        // A throw escapes here. Kotlin's resumeWith fails the completion instead.
        Object outcome = invokeSuspend(result);
        if (outcome != CoroutineState.COROUTINE_SUSPENDED && completion != null) {
            completion.resumeWith(outcome);
        }
    }
}
