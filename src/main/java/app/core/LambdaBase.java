/*
 * Continuation-backed lambda base with a fixed arity of 2. toString renders the lambda through
 * LambdaRenderer when there is no completion; otherwise it uses the continuation's own text.
 */
package app.core;

public abstract class LambdaBase extends ContinuationImpl implements ArityFunction {
    private final int arity;

    public LambdaBase(Continuation completion) {
        super(completion);
        this.arity = 2;
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    @Override
    public String toString() {
        String result;
        if (getCompletion() == null) {
            result = LambdaRenderer.render(this);
            Preconditions.checkNotNullExpressionValue(result, "renderLambdaToString(...)");
        } else {
            result = super.toString();
        }
        return result;
    }
}
