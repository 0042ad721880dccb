/*
 * Abstract binder base for RemoteDataService that passes 0 to BinderBase.
 */
package app.core;

public abstract class RemoteDataStub extends BinderBase implements RemoteDataService {
    public static final int DEFAULT_CODE = 0;

    protected RemoteDataStub() {
        super(0);
    }
}
