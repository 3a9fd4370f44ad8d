/*
 * Adapts a read-only RandomAccessFile to the InputStream API. Reads go straight to the file, while
 * skip, available, mark and reset all work from the file pointer. So the mark has no read limit,
 * and reset can go back any distance, any number of times.
 */
package com.oblefen.fastbrowser.widget.large_image.io;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * InputStream over a file opened for random access, so mark/reset can jump back to any point.
 */
public class RandomAccessFileInputStream extends InputStream {
    private final RandomAccessFile mFile;
    private long mMark;

    public RandomAccessFileInputStream(String path) throws FileNotFoundException {
        mFile = new RandomAccessFile(path, "r");
    }

    @Override
    public int read() throws IOException {
        return mFile.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return mFile.read(b, off, len);
    }

    @Override
    public long skip(long n) throws IOException {
        long pos = mFile.getFilePointer();
        // Clamped to the range from pos to the file length: a negative n skips nothing, and
        // skipping past the end stops at the end. Example: length 100, pointer 90, skip(20) seeks
        // to 100 and returns 10.
        long target = Math.min(mFile.length(), pos + Math.max(0, n));
        mFile.seek(target);
        return target - pos;
    }

    @Override
    public int available() throws IOException {
        // Remaining bytes, capped at Integer.MAX_VALUE for files larger than an int can count.
        return (int) Math.min(Integer.MAX_VALUE, mFile.length() - mFile.getFilePointer());
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void mark(int readlimit) {
        // The mark is only the file position, so readlimit has no effect on it.
        try {
            mMark = mFile.getFilePointer();
        } catch (IOException e) {
            // If the position cannot be read, a later reset goes back to the start of the file.
            mMark = 0;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        mFile.seek(mMark);
    }

    @Override
    public void close() throws IOException {
        mFile.close();
    }
}
