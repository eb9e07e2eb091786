package com.intellij.database.remote.jdbc;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A large value as far as it was fetched: its whole length and the part loaded, which may be all of it, some of it
 * or nothing.
 */
public abstract class LobInfo<T> implements Serializable {
  public final long length;
  @Nullable
  public final T data;

  protected LobInfo(long length, @Nullable T data) {
    this.length = length;
    this.data = data;
  }

  /** The length of the loaded part. */
  protected abstract long loadedLength();

  /** True when less than the whole value was loaded. */
  public boolean isTruncated() {
    return data == null || loadedLength() < length;
  }

  /** Text. */
  public static class ClobInfo extends LobInfo<String> {
    public ClobInfo(long length, @Nullable String data) {
      super(length, data);
    }

    @Override
    protected long loadedLength() {
      return data == null ? 0 : data.length();
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof ClobInfo && ((ClobInfo)o).length == length && java.util.Objects.equals(((ClobInfo)o).data, data);
    }

    @Override
    public int hashCode() {
      return Long.hashCode(length) * 31 + (data == null ? 0 : data.hashCode());
    }
  }

  /** Bytes. */
  public static class BlobInfo extends LobInfo<byte[]> {
    public BlobInfo(long length, @Nullable byte[] data) {
      super(length, data);
    }

    @Override
    protected long loadedLength() {
      return data == null ? 0 : data.length;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof BlobInfo && ((BlobInfo)o).length == length && Arrays.equals(((BlobInfo)o).data, data);
    }

    @Override
    public int hashCode() {
      return Long.hashCode(length) * 31 + Arrays.hashCode(data);
    }
  }

  /** Bytes to be taken from a file when the value is stored. */
  public static class FileBlobInfo extends BlobInfo {
    public final File file;

    public FileBlobInfo(@NotNull File file) {
      super(file.length(), null);
      this.file = file;
    }
  }

  /** Text to be taken from a file in a charset when the value is stored. */
  public static class FileClobInfo extends ClobInfo {
    public final File file;
    public final Charset charset;

    public FileClobInfo(@NotNull File file, @NotNull Charset charset) {
      super(file.length(), null);
      this.file = file;
      this.charset = charset;
    }
  }

  /** The bytes, cut to at most max of them. */
  @NotNull
  public static BlobInfo fromByteArray(@NotNull byte[] bytes, int max) {
    return new BlobInfo(bytes.length, bytes.length > max ? Arrays.copyOf(bytes, max) : bytes);
  }

  /** The text itself when it is short; longer text as a value cut to max characters. */
  @NotNull
  public static Object fromString(@NotNull String text, int max) {
    return text.length() > max ? new ClobInfo(text.length(), text.substring(0, max)) : text;
  }

  /** Reads at most max characters of the value, then frees it. */
  @NotNull
  public static ClobInfo fromClob(@NotNull Clob clob, int max) throws SQLException {
    try {
      long length = clob.length();
      int toRead = (int)Math.min(length, max);
      return new ClobInfo(length, toRead > 0 ? clob.getSubString(1, toRead) : "");
    }
    finally {
      freeLob(clob);
    }
  }

  /** Reads at most max bytes of the value, then frees it. */
  @NotNull
  public static BlobInfo fromBlob(@NotNull Blob blob, int max) throws SQLException {
    try {
      long length = blob.length();
      int toRead = (int)Math.min(length, max);
      return new BlobInfo(length, toRead > 0 ? blob.getBytes(1, toRead) : new byte[0]);
    }
    finally {
      freeLob(blob);
    }
  }

  /** Frees the value; a driver that cannot is left alone. */
  public static void freeLob(@NotNull Clob clob) {
    try {
      clob.free();
    }
    catch (SQLException | AbstractMethodError | UnsupportedOperationException ignored) {
    }
  }

  public static void freeLob(@NotNull Blob blob) {
    try {
      blob.free();
    }
    catch (SQLException | AbstractMethodError | UnsupportedOperationException ignored) {
    }
  }
}
