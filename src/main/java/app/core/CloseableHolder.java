package app.core;

import java.io.Closeable;

import app.core.A9;
import app.core.ga;
import app.core.na;
import app.core.w3;

/**
 * Holds the providers and closes the provided store on close
 */
public final class CloseableHolder implements Closeable
{
    public A9 closeableRef;
    public A9 sourceRef;
    public A9 writerRef;
    public A9 extraRef;
    public ga reader;
    public w3 writerState;

    /**
     * Only what closeableRef provides is closed. The other references are left alone.
     */
    @Override
    public final void close() {
    	((na) closeableRef.get()).close();
    }
}
