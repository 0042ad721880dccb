package app.core;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Thread that copies the contents of a file into the write end of a
 * ParcelFileDescriptor pipe.
 */
public final class PipeTransferThread extends Thread {
    
    public final ParcelFileDescriptor.AutoCloseOutputStream output;
    public final CancellationSignal cancellationSignal;
    public final MappingFunction listener;
    public final FileEntry source;

    /**
     * Constructor
     * @param source The source file to be transferred
     * @param output ParcelFileDescriptor to write to.
     * @param cancellationSignal A signal that we may use to check if the caller
     * has cancelled the transfer.
     * @param listener Listener of the transfer, may be null.
     */
    public PipeTransferThread(FileEntry source, ParcelFileDescriptor.AutoCloseOutputStream output,
                              CancellationSignal cancellationSignal,
                              MappingFunction listener) {
        super("ParcelFileDescriptor Transfer Thread");
        this.source = source;
        this.output = output;
        this.listener = listener;
        this.cancellationSignal = cancellationSignal;
        // Daemon so a stalled pipe reader cannot keep the process alive after other threads
        // finish.
        setDaemon(true);
    }

    @Override
    public void run() {
        OutputStream out = output;
        // A 1 MiB buffer is allocated per transfer; each read is written out and flushed at once
        // so the reader sees data without waiting for the next chunk.
        final byte[] buffer = new byte[1048576];
        int count = 0;
        try {
            try (InputStream in = source.openInputStream()) {
                while (true) {
                    count = in.read(buffer);
                    // A read of zero or less ends the copy; cancellation is only checked between
                    // chunks, so up to one buffer may still be written after cancel.
                    if (count <= 0) {
                        break;
                    } else if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                        break;
                    }
                    out.write(buffer, 0, count);
                    out.flush();
                }
                out.flush();
            }

        } catch (Exception e) {
            // count holds the size of the last read, not the total transferred.
            Log.e("3c.files", "file_provider.writing failed for " + (count) + " bytes", e);
        } finally {
            // Closing the write end always runs, so the reader sees end of stream even after a
            // failure or cancel.
            try { output.close(); } catch (Exception ignored) { }
        }
    }

}
