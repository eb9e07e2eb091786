/*
 * Serves a text file, decoded in a given charset, through the JDBC Clob interface, for reading
 * only. Each length, substring, reader and search call decodes the whole file again through
 * text(). Results therefore count Java chars of the decoded text and follow the file's content at
 * the time of the call. The writing methods throw SQLFeatureNotSupportedException.
 */
package com.intellij.database.remote.jdbc.impl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

import org.jetbrains.annotations.NotNull;

/**
 * A CLOB whose content is a file in a charset; it is read, never written.
 */
public class FileClob implements Clob {
  private final File myFile;
  private final Charset myCharset;

  public FileClob(@NotNull File file, @NotNull Charset charset) {
    myFile = file;
    myCharset = charset;
  }

  private String text() throws SQLException {
    try {
      // The whole file is read and decoded at once; an I/O failure becomes an SQLException.
      return new String(Files.readAllBytes(myFile.toPath()), myCharset);
    }
    catch (IOException e) {
      throw new SQLException(e);
    }
  }

  @Override
  public long length() throws SQLException {
    return text().length();
  }

  @Override
  public String getSubString(long pos, int length) throws SQLException {
    String text = text();
    // Positions are 1-based and a start past the end is clamped: on "hello", pos 4 with length 10
    // gives "lo", and pos 10 gives an empty string.
    int start = (int)Math.min(pos - 1, text.length());
    return text.substring(start, Math.min(text.length(), start + length));
  }

  @Override
  public Reader getCharacterStream() throws SQLException {
    return new StringReader(text());
  }

  @Override
  public Reader getCharacterStream(long pos, long length) throws SQLException {
    return new StringReader(getSubString(pos, (int)length));
  }

  @Override
  public InputStream getAsciiStream() throws SQLException {
    try {
      return Files.newInputStream(myFile.toPath());
    }
    catch (IOException e) {
      throw new SQLException(e);
    }
  }

  @Override
  public long position(String searchstr, long start) throws SQLException {
    // The 1-based start becomes a 0-based index and the hit goes back to 1-based: searching
    // "abcabc" for "c" from start 4 begins at index 3, finds 5 and returns 6; no match gives -1.
    int i = text().indexOf(searchstr, (int)start - 1);
    return i < 0 ? -1 : i + 1;
  }

  @Override
  public long position(Clob searchstr, long start) throws SQLException {
    // The pattern Clob is read whole into a string, then searched for like any string.
    return position(searchstr.getSubString(1, (int)searchstr.length()), start);
  }

  @Override
  public int setString(long pos, String str) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public int setString(long pos, String str, int offset, int len) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public OutputStream setAsciiStream(long pos) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public Writer setCharacterStream(long pos) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public void truncate(long len) throws SQLException {
    throw new SQLFeatureNotSupportedException();
  }

  /**
   * Nothing stays open between calls, because every read decodes the file anew.
   */
  @Override
  public void free() {
  }
}
