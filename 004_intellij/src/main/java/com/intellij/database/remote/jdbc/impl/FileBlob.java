/*
 * Serves a file's bytes through the JDBC Blob interface, for reading only. The length is the file
 * size, and every read opens a new stream on the file, so the object holds nothing but the file.
 * getBytes reads from the positioned stream, which skips to a 1-based offset and caps the byte
 * count. Searching and writing throw SQLFeatureNotSupportedException.
 */
package com.intellij.database.remote.jdbc.impl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Blob;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

import org.jetbrains.annotations.NotNull;

/**
 * A BLOB whose content is a file; it is read, never written.
 */
public class FileBlob implements Blob {
  private final File myFile;

  public FileBlob(@NotNull File file) {
    myFile = file;
  }

  @Override
  public long length() {
    return myFile.length();
  }

  @Override
  public byte[] getBytes(long pos, int length) throws SQLException {
    // The capped stream is read to its end and closed here; a file that ends early gives fewer
    // bytes instead of an error, so pos 9 with length 4 on a 10-byte file gives 2 bytes.
    try (InputStream in = getBinaryStream(pos, length)) {
      return in.readAllBytes();
    }
    catch (IOException e) {
      throw new SQLException(e);
    }
  }

  @Override
  public InputStream getBinaryStream() throws SQLException {
    try {
      return Files.newInputStream(myFile.toPath());
    }
    catch (IOException e) {
      throw new SQLException(e);
    }
  }

  @Override
  public InputStream getBinaryStream(long pos, long length) throws SQLException {
    InputStream in = getBinaryStream();
    try {
      // JDBC positions start at 1, so pos 3 skips 2 bytes; skipNBytes throws EOFException when the
      // file ends first, and that becomes an SQLException.
      in.skipNBytes(pos - 1);
    }
    catch (IOException e) {
      throw new SQLException(e);
    }
    return new java.io.FilterInputStream(in) {
      // The bytes still allowed; once this reaches zero, both read methods report the end of the
      // stream.
      long left = length;

      @Override
      public int read() throws IOException {
        if (left <= 0) return -1;
        left--;
        return super.read();
      }

      @Override
      public int read(byte[] b, int off, int len) throws IOException {
        if (left <= 0) return -1;
        // The request shrinks to what is left, so a reader asking for 8192 bytes with 4 left gets
        // at most 4.
        int n = super.read(b, off, (int)Math.min(len, left));
        if (n > 0) left -= n;
        return n;
      }
    };
  }

  @Override
  public long position(byte[] pattern, long start) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public long position(Blob pattern, long start) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public int setBytes(long pos, byte[] bytes) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public OutputStream setBinaryStream(long pos) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void truncate(long len) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  /**
   * There is nothing to release, since each stream is opened per call and is closed by whoever
   * received it.
   */
  @Override
  public void free() {
  }
}
