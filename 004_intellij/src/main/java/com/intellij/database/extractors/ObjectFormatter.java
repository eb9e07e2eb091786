/*
 * Turns cell values read from a database into display text or literal text, and into normalized
 * objects for the data grid. Two converter tables keyed by class drive this: the static
 * ourToObject normalizes raw values (wrapping LOBs, sniffing byte data for images or text), and
 * the per-instance myToString renders values, recursing into itself for array elements. Both
 * tables fall back to String.valueOf when no converter is found. Date, time and number formats are
 * built lazily per instance, while per-column timestamp and decimal formats and display strings
 * sit in static weak caches keyed by object identity, so all instances share them.
 */
package com.intellij.database.extractors;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DialectUtils;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.dialects.PostgresqlDialect;
import com.intellij.database.remote.jdbc.LobInfo;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.CharOut;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.impl.LoadTextUtil;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.testFramework.BinaryLightVirtualFile;
import com.intellij.util.ConcurrencyUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ConcurrentClassMap;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ConcurrentMap;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ObjectFormatter {
  /**
   * Upper bound handed to setMaximumFractionDigits, so decimal values keep their digits instead of
   * being rounded to the DecimalFormat default.
   */
  private static final int MAX_FRACTION_DIGITS = 340;
  /**
   * Together with H2_DEFAULT_PRECISION, matched against a DECIMAL column's scale and precision in
   * isH2DecimalWithUnspecifiedPrecision.
   */
  private static final int H2_DEFAULT_SCALE = 32767;
  private static final int H2_DEFAULT_PRECISION = 65535;
  /**
   * Epoch-millisecond values that dateToString prints as "-infinity" and "infinity" when the
   * dialect is the PostgreSQL one.
   */
  private static final long PG_DATE_NEGATIVE_INFINITY = -9223372036832400000L;
  private static final long PG_DATE_POSITIVE_INFINITY = 9223372036825200000L;
  /**
   * Display strings keyed by the identity of the source value; weak keys let entries go once the
   * value is no longer referenced elsewhere.
   */
  private final static ConcurrentMap<Object, String> ourStringCache =
    ContainerUtil.createConcurrentWeakMap(10, 0.75f, Runtime.getRuntime().availableProcessors(), ContainerUtil.<Object>identityStrategy());
  /**
   * Per-column formats, shared by getTimestampFormat and getDecimalFormat and keyed by column
   * identity, so equal but distinct column objects each get their own entry.
   */
  private final static ConcurrentMap<DataConsumer.Column, Format> ourFormatCache =
    ContainerUtil.createConcurrentWeakMap(10, 0.75f, Runtime.getRuntime().availableProcessors(), ContainerUtil.<DataConsumer.Column>identityStrategy());
  @SuppressWarnings("StaticInitializerReferencesSubClass")
  private static final ObjectFormatter.MyMap<Object> ourToObject = new ObjectFormatter.MyMap<Object>();
  @SuppressWarnings("StaticInitializerReferencesSubClass")
  private final MyMap<String> myToString = new ObjectFormatter.MyMap<String>() {{
    register(String.class, new Converter<String, String>() {
      @Override
      public String convert(String o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return o;
      }
    });
    register(Object[].class, new Converter<Object[], String>() {
      @Override
      public String convert(Object[] o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // An empty array renders as "{}" for display and as an empty string otherwise.
        if (o.length == 0) {
          return forDisplay ? "{}" : "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // At most 100 elements are rendered: an array of 150 yields its first 100 joined by commas
        // followed by ",...". Elements are always formatted for display, whatever forDisplay says.
        int arrayLength = Math.min(o.length, 100);
        for (int i = 0; i < arrayLength; i++) {
          if (i > 0) sb.append(",");
          sb.append(objectToString(o[i], column, dialect, true));
        }
        if (o.length > 100) {
          sb.append(",...");
        }
        sb.append("}");
        return sb.toString();
      }
    });
    register(byte[].class, new Converter<byte[], String>() {
      @Override
      public String convert(byte[] o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // A 16-byte Oracle RAW value is shown as plain hex instead of going through the UTF-8 and
        // size-header path.
        if (forDisplay && isOracleGUID(o, column, dialect)) {
          return DialectUtils.toHexString(o);
        }
        return bytesToStringImpl(o, o.length, dialect, forDisplay);
      }
    });
    register(char[].class, new Converter<char[], String>() {
      @Override
      public String convert(char[] o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        String text = new String(o);
        return charToStringImpl(text, text.length(), forDisplay);
      }
    });
    register(Clob.class, new Converter<Clob, String>() {
      @Override
      public String convert(Clob o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // Reads at most the configured maximum LOB length; JDBC substring positions start at 1.
        // Any failure is returned as the exception text rather than thrown, and the LOB is freed
        // in every case.
        try {
          long length = o.length();
          int trimmed = trimToMax(length);
          return charToStringImpl(trimmed > 0 ? o.getSubString(1, trimmed) : "", length, forDisplay);
        }
        catch (Exception e) {
          return e.toString();
        }
        finally {
          LobInfo.freeLob(o);
        }
      }
    });
    register(LobInfo.ClobInfo.class, new Converter<LobInfo.ClobInfo, String>() {
      @Override
      public String convert(LobInfo.ClobInfo o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // A truncated value whose data was never fetched shows only its type and whole size.
        if (o.isTruncated() && o.data == null) {
          return getValueNotLoadedString(column, dialect, o.length);
        }
        return charToStringImpl(o.data, o.length, forDisplay);
      }
    });
    register(LobInfo.FileClobInfo.class, new Converter<LobInfo.FileClobInfo, String>() {
      @Override
      public String convert(LobInfo.FileClobInfo o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // File-backed values show their size and the backing file path, e.g. "<size> [<path>]",
        // regardless of forDisplay.
        return CharOut.Util.newSink()
          .append(ExtractorsUtil.getPresentableSize(o.length)).append(" [").append(o.file.getPath()).append("]")
          .toString();
      }
    });
    register(Blob.class, new Converter<Blob, String>() {
      @Override
      public String convert(Blob o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        try {
          long length = o.length();
          int trimmed = trimToMax(length);
          // Same trimming, error and freeing rules as the Clob converter above.
          return bytesToStringImpl(o.getBytes(1, trimmed), length, dialect, forDisplay);
        }
        catch (Exception e) {
          return e.toString();
        }
        finally {
          LobInfo.freeLob(o);
        }
      }
    });
    register(LobInfo.BlobInfo.class, new Converter<LobInfo.BlobInfo, String>() {
      @Override
      public String convert(LobInfo.BlobInfo o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        if (o.isTruncated() && o.data == null) {
          return getValueNotLoadedString(column, dialect, o.length);
        }
        return bytesToStringImpl(o.data, o.length, dialect, forDisplay);
      }
    });
    register(LobInfo.FileBlobInfo.class, new Converter<LobInfo.FileBlobInfo, String>() {
      @Override
      public String convert(LobInfo.FileBlobInfo o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return CharOut.Util.newSink()
          .append(ExtractorsUtil.getPresentableSize(o.length)).append(" [").append(o.file.getPath()).append("]")
          .toString();
      }
    });
    register(Timestamp.class, new Converter<Timestamp, String>() {
      @Override
      public String convert(Timestamp o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return dateToString(getTimestampFormat(column), o, dialect);
      }
    });
    register(Time.class, new Converter<Time, String>() {
      @Override
      public String convert(Time o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return getTimeFormat().format(o);
      }
    });
    register(Date.class, new Converter<Date, String>() {
      @Override
      public String convert(Date o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // Picks the format from the column's declared class name: names ending in "Timestamp" get
        // the per-column timestamp format, names ending in "Time" the time format, and anything
        // else, or no column, the date format.
        DateFormat format = column == null || column.clazz == null ? getDateFormat()
                            : column.clazz.endsWith("Timestamp") ? getTimestampFormat(column)
                                                                    : column.clazz.endsWith("Time") ? getTimeFormat() : getDateFormat();
        return dateToString(format, o, dialect);
      }
    });
    register(BigInteger.class, new Converter<BigInteger, String>() {
      @Override
      public String convert(BigInteger o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return getBigIntFormat().format(o);
      }
    });
    register(Number.class, new Converter<Number, String>() {
      @Override
      public String convert(Number o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // A Float is re-read through its own decimal text so it prints as written: 0.1f becomes
        // 0.1 instead of the widened double 0.10000000149011612, which the 340-digit fraction
        // limit would otherwise show in full.
        if (o instanceof Float) {
          return convert(Double.valueOf(o.toString()), column, dialect, forDisplay);
        }
        // Uses the column's cached format, so fixed-scale columns are padded: with scale 2 the
        // value 5 prints as "5.00".
        return getDecimalFormat(column).format(o);
      }
    });
    register(ImageInfo.class, new Converter<ImageInfo, String>() {
      @Override
      public String convert(ImageInfo o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // Outside display the raw image bytes are rendered like any other binary value; for
        // display a summary such as "640x480 PNG image <size>" is built instead.
        if (!forDisplay && o.bytes != null) {
          return bytesToStringImpl(o.bytes, o.size, dialect, false);
        }
        return o.width + "x" + o.height +
               " " + StringUtil.toUpperCase(o.format) + " image" +
               " " + ExtractorsUtil.getPresentableSize(o.size);
      }
    });
    register(TextInfo.class, new Converter<TextInfo, String>() {
      @Override
      public String convert(TextInfo o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return o.text;
      }
    });
  }};

  static {
    // Values of these classes pass through unchanged.
    Converter<Object, Object> identity = new Converter<Object, Object>() {
      @Override
      public Object convert(Object o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return o;
      }
    };
    ourToObject.put(Object[].class, identity);
    ourToObject.put(LobInfo.ClobInfo.class, identity);
    ourToObject.register(LobInfo.BlobInfo.class, new Converter<LobInfo.BlobInfo, Object>() {
      @Override
      public Object convert(LobInfo.BlobInfo o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // A truncated BLOB lacks the bytes needed for detection, so it is kept as is; otherwise a
        // detected image or text replaces it, and the BLOB is kept when nothing is detected.
        if (o.isTruncated()) return o;
        Object detectedObject = tryDetectObject(o.data);
        return ObjectUtils.chooseNotNull(detectedObject, o);
      }
    });
    ourToObject.put(Boolean.class, identity);
    ourToObject.put(Number.class, identity);
    ourToObject.put(Timestamp.class, identity);
    ourToObject.put(Time.class, identity);
    ourToObject.register(Date.class, new Converter<Date, Object>() {
      @Override
      public Object convert(Date o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        if (column != null && column.clazz != null && column.clazz.endsWith("Timestamp")) {
          return new Timestamp(o.getTime());
        }
        else if (column != null && column.clazz != null && column.clazz.endsWith("Time")) {
          return new Time(o.getTime());
        }
        return o;
      }
    });
    ourToObject.register(byte[].class, new Converter<byte[], Object>() {
      @Override
      public Object convert(byte[] o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // Raw bytes become an ImageInfo or TextInfo when recognized, and otherwise are wrapped by
        // LobInfo, limited to the configured maximum LOB length.
        Object detectedObject = tryDetectObject(o);
        return detectedObject != null ? detectedObject : LobInfo.fromByteArray(o, DatabaseSettings.getSettings().getMaxLobLength());
      }
    });
    ourToObject.register(Clob.class, new Converter<Clob, Object>() {
      @Override
      public Object convert(Clob o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        try {
          // Failures while reading the LOB are returned as the cell value instead of being thrown.
          return LobInfo.fromClob(o, DatabaseSettings.getSettings().getMaxLobLength());
        }
        catch (Exception e) {
          return e;
        }
      }
    });
    ourToObject.register(Blob.class, new Converter<Blob, Object>() {
      @Override
      public Object convert(Blob o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        try {
          return LobInfo.fromBlob(o, DatabaseSettings.getSettings().getMaxLobLength());
        }
        catch (Exception e) {
          return e;
        }
      }
    });
    ourToObject.register(String.class, new Converter<String, Object>() {
      @Override
      public Object convert(String o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // Strings are wrapped by LobInfo under the same length limit; this is also where
        // objectToObject ends up for classes without a converter.
        return LobInfo.fromString(o, DatabaseSettings.getSettings().getMaxLobLength());
      }
    });
    Application application = ApplicationManager.getApplication();
    // Reserved cell values pass through only when there is no application or it runs in unit test
    // mode; otherwise they fall back to their String.valueOf text.
    if (application == null || application.isUnitTestMode()) {
      ourToObject.register(ReservedCellValue.class, new Converter<ReservedCellValue, Object>() {
        @Override
        public Object convert(ReservedCellValue o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
          return o;
        }
      });
    }
  }

  private static boolean isOracleGUID(byte[] o, DataConsumer.Column column, DatabaseDialect dialect) {
    // The column is dereferenced only after the dialect, null and length checks pass, so column
    // may be null for non-matching values.
    return dialect.getFamilyId().isOracle() && o != null && o.length == 16 && "RAW".equals(column.getSqlType());
  }

  private static String dateToString(@NotNull DateFormat format, @NotNull Date date, @Nullable DatabaseDialect dialect) {
    // The comparison is by identity with the PostgreSQL dialect instance, so other dialects format
    // the sentinel timestamps as ordinary dates.
    if (dialect == PostgresqlDialect.INSTANCE) {
      long time = date.getTime();
      if (PG_DATE_POSITIVE_INFINITY == time) return "infinity";
      if (PG_DATE_NEGATIVE_INFINITY == time) return "-infinity";
    }
    return format.format(date);
  }

  @NotNull
  private static String charToStringImpl(@NotNull String text, long wholeLength, boolean forDisplay) {
    // Only a partially loaded value shown for display gets the size header from valueToString;
    // otherwise the text is returned unchanged.
    String s = forDisplay && text.length() != wholeLength ? valueToString(text, text.length(), wholeLength) : text;
    if (s == null) {
      throw new IllegalStateException();
    }
    return s;
  }

  @NotNull
  protected String bytesToStringImpl(@NotNull byte[] o, long wholeLength, DatabaseDialect dialect, boolean forDisplay) {
    // A value counts as wholly loaded only when nothing was cut off and it is shorter than the
    // configured maximum LOB length. Its UTF-8 text is returned directly; for display, undecodable
    // bytes become hex under a size header; otherwise the dialect's binary literal is used.
    boolean truncated = wholeLength != o.length;
    boolean wholeValueLoaded = !truncated && o.length < DatabaseSettings.getSettings().getMaxLobLength();
    // Decoding is skipped when the result could not be used, i.e. a partial value not meant for
    // display.
    String stringValue = wholeValueLoaded || forDisplay ? tryDecodeString(o, CharsetToolkit.UTF8_CHARSET) : null;
    if (wholeValueLoaded && stringValue != null) {
      String s1 = stringValue;
      if (s1 != null) return s1;
      throw new IllegalStateException();
    }
    if (forDisplay) {
      stringValue = stringValue != null ? stringValue : bytesToString(o, dialect, true);
      String s1 = valueToString(stringValue, o.length, wholeLength);
      if (s1 != null) return s1;
      throw new IllegalStateException();
    }
    String s1 = bytesToString(o, dialect, false);
    if (s1 != null) return s1;
    throw new IllegalStateException();
  }

  private static String getValueNotLoadedString(DataConsumer.Column column, DatabaseDialect dialect, long wholeValueSize) {
    // Without a dialect the column's raw SQL type name is used, so the text reads "(TYPE):<size>"
    // with the type upper-cased.
    String type = dialect != null ? dialect.getTypeName(column) : column.getSqlType();
    return "(" + StringUtil.toUpperCase(type) + "):" + ExtractorsUtil.getPresentableSize(wholeValueSize);
  }

  private static String valueToString(String value, long loadedLength, long wholeLength) {
    // With 2048 bytes in total and 1024 loaded, the result is "<2048 size> (<1024 size> loaded)",
    // a newline, the value and "..."; when nothing is missing, only the size line and the value.
    boolean truncated = wholeLength != loadedLength;
    CharOut out = CharOut.Util.newSink();
    out.append(ExtractorsUtil.getPresentableSize(wholeLength));
    if (!truncated) out.append("\n").append(value);
    else out.append(" (").append(ExtractorsUtil.getPresentableSize(loadedLength)).append(" loaded)\n").append(value).append("...");
    return out.toString();
  }

  @Nullable
  public static Object objectToObject(@Nullable Object o, DataConsumer.Column column) {
    if (o == null) {
      return null;
    }
    Converter<Object, Object> converter = ourToObject.get(o.getClass());
    // Classes without a converter are turned into their String.valueOf text and normalized again,
    // which reaches the String converter and so ends the recursion.
    return converter != null ? converter.convert(o, column, GenericDialect.INSTANCE, false) : objectToObject(String.valueOf(o), column);
  }

  @Nullable
  @NonNls
  public String objectToString(@Nullable Object o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
    if (o == null) {
      return null;
    }
    // The cache is consulted only for display; literal text is rebuilt on every call.
    String value = forDisplay ? ourStringCache.get(o) : null;
    if (value != null) return value;
    Converter<Object, String> converter = myToString.get(o.getClass());
    String result = converter != null ? converter.convert(o, column, dialect, forDisplay) : null;
    // A converter that returns null, or a missing converter, falls back to the String.valueOf text
    // rendered through the String converter.
    result = ObjectUtils.assertNotNull(result != null ? result : objectToString(String.valueOf(o), column, dialect, forDisplay));
    if (forDisplay) {
      // The String converter returns its input, and caching a string under itself would keep the
      // weak key strongly reachable through its value, so a copy is stored. cacheOrGet returns
      // whichever value another thread stored first.
      result = result == o ? new String(result) : result;
      return ConcurrencyUtil.cacheOrGet(ourStringCache, o, result);
    }
    return result;
  }

  @Nullable
  public String getValueLiteral(@NotNull DataConsumer.Row row, @NotNull DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
    // A row shorter than the column index yields "<missing>" instead of failing; a null cell
    // yields null.
    return column.columnNum < row.values.length ? objectToString(row.values[column.columnNum], column, dialect, forDisplay) : "<missing>";
  }

  @NotNull
  public String getPlainValue(@NotNull DataConsumer.Column column, @NotNull DataConsumer.Row row, DatabaseDialect dialect) {
    String s = getValueLiteral(row, column, dialect, true);
    // Turns a null cell into the text "null".
    return s != null ? s : "null";
  }

  @Nullable
  private static Object tryDetectObject(byte[] bytes) {
    // Image detection runs first, so bytes that form a valid image are never reported as text.
    ImageInfo image = tryDetectImage(bytes);
    if (image != null) return image;
    TextInfo text = tryDetectString(bytes);
    if (text != null) return text;

    return null;
  }

  @Nullable
  private static TextInfo tryDetectString(byte[] bytes) {
    BinaryLightVirtualFile file = new BinaryLightVirtualFile("detect-string", bytes);
    Trinity<Charset, CharsetToolkit.GuessedEncoding, byte[]> guessed = LoadTextUtil.guessFromContent(file, bytes, bytes.length);
    // When no charset can be guessed from the content the bytes are not treated as text; otherwise
    // the decoded text keeps the original bytes alongside it.
    return guessed == null ? null : new TextInfo(LoadTextUtil.getTextByBinaryPresentation(bytes, file).toString(), bytes);
  }

  @Nullable
  private static String tryDecodeString(@NotNull byte[] bytes, @NotNull Charset charset) {
    CharsetDecoder d = charset.newDecoder();
    // Malformed or unmappable input raises an exception instead of being replaced silently, so
    // non-text bytes yield null.
    d.onMalformedInput(CodingErrorAction.REPORT);
    d.onUnmappableCharacter(CodingErrorAction.REPORT);
    try {
      CharBuffer buf = d.decode(ByteBuffer.wrap(bytes));
      boolean bad = false;
      for (int i = 0, len = buf.length(); !bad && i < len; ++i) {
        final char c = buf.charAt(i);
        // Any control character other than newline, carriage return and tab rejects the text: a
        // single zero byte decodes to '\0' and makes the result null.
        bad = c < ' ' && c != '\n' && c != '\r' && c != '\t';
      }
      if (bad) return null;
      return buf.toString();
    }
    catch (CharacterCodingException e) {
      return null;
    }
  }

  @Nullable
  private static ImageInfo tryDetectImage(byte[] bytes) {
    try {
      // Inputs under 100 bytes are not examined as images.
      if (bytes.length < 100) return null;
      ImageInputStream stream = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes));
      ImageReader reader = null;
      try {
        Iterator iter = ImageIO.getImageReaders(stream);
        if (!iter.hasNext()) {
          return null;
        }

        // Only the first matching reader is used, and only the first image is decoded; any
        // exception while reading means "not an image".
        reader = (ImageReader)iter.next();
        ImageReadParam param = reader.getDefaultReadParam();
        reader.setInput(stream, true, true);
        BufferedImage image = reader.read(0, param);
        return new ImageInfo(reader.getFormatName(), bytes.length, bytes, image);
      }
      finally {
        stream.close();
        if (reader != null) reader.dispose();
      }
    }
    catch (Exception ignored) {
      return null;
    }
  }

  /**
   * These four formats are created together by initFormats on the first getter call and reused by
   * this instance afterwards.
   */
  private DecimalFormat myNumberFormat;
  private DecimalFormat myBigIntFormat;
  private SimpleDateFormat myDateFormat;
  private SimpleDateFormat myTimeFormat;

  public SimpleDateFormat getDateFormat() {
    initFormats();
    return myDateFormat;
  }

  public SimpleDateFormat getTimeFormat() {
    initFormats();
    return myTimeFormat;
  }

  public SimpleDateFormat getTimestampFormat(@NotNull DataConsumer.Column column) {
    Format format = ourFormatCache.get(column);
    if (format instanceof SimpleDateFormat) return (SimpleDateFormat)format;
    // cacheOrGet keeps the first format stored for the column, so concurrent callers end up
    // sharing one instance.
    return (SimpleDateFormat)ConcurrencyUtil.cacheOrGet(ourFormatCache, column, newTimestampFormat(column));
  }

  private static SimpleDateFormat newTimestampFormat(DataConsumer.Column column) {
    // The column scale is clamped to 0..9, the number of fractional second digits a Timestamp's
    // nanoseconds can supply.
    final int scale = Math.min(9, Math.max(0, column.getScale()));
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") {
      @Override
      public String toPattern() {
        // Reports the fractional digits as "f" repeated scale times, e.g. "yyyy-MM-dd
        // HH:mm:ss.fff" for scale 3.
        return super.toPattern() + (scale > 0 ? '.' + StringUtil.repeatSymbol('f', scale) : "");
      }

      @Override
      public StringBuffer format(@NotNull Date date, @NotNull StringBuffer toAppendTo, @NotNull FieldPosition pos) {
        StringBuffer buffer = super.format(date, toAppendTo, pos);
        if (date instanceof Timestamp && scale > 0) {
          // Nanoseconds are left-padded to nine digits and cut to scale: 5000000 nanos becomes
          // "005000000", and with scale 3 ".005" is appended.
          int nanos = ((Timestamp)date).getNanos();
          String nanosString = Integer.toString(nanos);
          int leadingZerosCount = 9 - nanosString.length();
          nanosString = StringUtil.repeatSymbol('0', leadingZerosCount) + nanosString;
          buffer.append(".").append(nanosString, 0, scale);
        }
        return buffer;
      }

      @Override
      public Date parse(@NotNull String source, @NotNull ParsePosition parsePosition) {
        Date date = super.parse(source, parsePosition);
        if (date == null) {
          return null;
        }
        // After the base pattern, parsePosition points just past the seconds; with no fraction
        // expected the nanoseconds are zero.
        int nanos = scale > 0 ? parseNanos(source, parsePosition) : 0;
        if (nanos < 0) {
          parsePosition.setErrorIndex(parsePosition.getIndex());
          return null;
        }
        // Builds the Timestamp from the parsed fields so the nanoseconds can be attached; a field
        // the constructor rejects marks a parse error.
        try {
          //noinspection deprecation
          return new Timestamp(
            date.getYear(), date.getMonth(), date.getDate(),
            date.getHours(), date.getMinutes(), date.getSeconds(),
            nanos);
        }
        catch (IllegalArgumentException e) {
          parsePosition.setErrorIndex(parsePosition.getIndex());
          return null;
        }
      }

      // reads the fractional part after '.', scaled to nanoseconds; -1 if it is missing or invalid
      private int parseNanos(String source, ParsePosition pos) {
        int start = pos.getIndex();
        // The fraction must start with '.' right at the current index; otherwise -1 is returned.
        if (start < 0 || start >= source.length() || '.' != source.charAt(start++)) return -1;
        int end = start;
        while (end < source.length() && source.charAt(end) >= '0' && source.charAt(end) <= '9') {
          ++end;
        }
        int fractional = -1;
        try {
          // An empty digit run makes parseInt fail, leaving -1, so the scaled result below is
          // negative and parse reports an error.
          fractional = Integer.parseInt(source.substring(start, end));
        }
        catch (NumberFormatException ignore) {
        }
        pos.setIndex(end);
        // Fewer than nine digits are scaled up: ".5" gives 5 * 10^8 = 500000000 nanoseconds. Nine
        // or more digits are used as read.
        return fractional * (int)Math.pow(10, Math.max(0, 9 - (end - start)));
      }
    };
  }

  public DecimalFormat getDecimalFormat(@NotNull DataConsumer.Column column) {
    Format format = ourFormatCache.get(column);
    // The instanceof check matters because the cache shared with getTimestampFormat may hold
    // either kind of format for a column.
    if (format instanceof DecimalFormat) return (DecimalFormat)format;
    DecimalFormat result = newDecimalFormat();
    int fractionDigits = column.scale;
    // BigDecimal columns parse to BigDecimal, so parsing back keeps precision.
    result.setParseBigDecimal("java.math.BigDecimal".equals(column.clazz));
    // Fixed-scale columns are padded to their scale; floating-point columns and H2 DECIMAL columns
    // with the default precision and scale show only the digits they need.
    result.setMinimumFractionDigits(!isFloatingPoint(column) && !isH2DecimalWithUnspecifiedPrecision(column) ? fractionDigits : 0);
    result.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
    return (DecimalFormat)ConcurrencyUtil.cacheOrGet(ourFormatCache, column, result);
  }

  private static boolean isFloatingPoint(@NotNull DataConsumer.Column column) {
    String clazz = column.clazz;
    // Matches only the boxed class names, not primitive type names.
    return clazz != null && (Float.class.getName().equals(clazz) || Double.class.getName().equals(clazz));
  }

  private static boolean isH2DecimalWithUnspecifiedPrecision(@NotNull DataConsumer.Column column) {
    return "DECIMAL".equals(column.typeName) &&
           H2_DEFAULT_PRECISION == column.getPrecision() &&
           H2_DEFAULT_SCALE == column.getScale();
  }

  @NotNull
  private static String bytesToString(@NotNull byte[] bytes, DatabaseDialect dialect, boolean forDisplay) {
    if (forDisplay) {
      // Display uses the presentable hex form; literals use the dialect's binary literal syntax.
      String s = DialectUtils.toPresentableHexString(bytes);
      if (s != null) {
        return s;
      } else {
        throw new IllegalStateException();
      }
    }
    String binaryLiteralString = dialect.getBinaryLiteralString(bytes);
    if (binaryLiteralString != null) {
      return binaryLiteralString;
    } else {
      throw new IllegalStateException();
    }
  }

  private void initFormats() {
    // All four formats are created together, so checking one of them is enough.
    if (myDateFormat != null) return;
    myDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    myTimeFormat = new SimpleDateFormat("HH:mm:ss");
    myNumberFormat = newDecimalFormat();
    // Parsing with both number formats stops at the decimal point; the BigInteger format also
    // parses to BigDecimal so large values keep their digits.
    myNumberFormat.setParseIntegerOnly(true);
    myBigIntFormat = newDecimalFormat();
    myBigIntFormat.setParseIntegerOnly(true);
    myBigIntFormat.setParseBigDecimal(true);
  }

  private static DecimalFormat newDecimalFormat() {
    DecimalFormat format = new DecimalFormat();
    // Grouping is off and '.' and "NaN" are fixed, so the output does not depend on the default
    // locale's symbols.
    format.setGroupingUsed(false);
    DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
    symbols.setDecimalSeparator('.');
    symbols.setNaN("NaN");
    format.setDecimalFormatSymbols(symbols);
    return format;
  }

  public NumberFormat getNumberFormat() {
    initFormats();
    return myNumberFormat;
  }

  public Format getBigIntFormat() {
    initFormats();
    return myBigIntFormat;
  }

  private static int trimToMax(long length) {
    int maxLobLength = DatabaseSettings.getSettings().getMaxLobLength();
    // The cast only happens when length is not above the int setting, so it cannot overflow; a
    // 5,000,000-character CLOB with a 1,000,000 limit reads 1,000,000.
    return maxLobLength < length ? maxLobLength : (int)length;
  }

  private static class MyMap<T> extends ConcurrentClassMap<Converter<Object, T>> {
    /**
     * The unchecked cast is sound as long as a converter is only called with instances of the
     * class it was registered under.
     */
    public <X> void register(@NotNull Class<X> aClass, Converter<X, T> value) {
      //noinspection unchecked
      super.put(aClass, (Converter<Object, T>)value);
    }
  }

  interface Converter<X, V> {
    /**
     * The column and dialect may be null for some callers (objectToObject passes the generic
     * dialect); forDisplay selects display text over literal text.
     */
    V convert(X o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay);
  }

  public static class ImageInfo {
    public final String format;
    public final int width;
    public final int height;
    public final int size;
    public final byte[] bytes;
    public final Image image;

    public ImageInfo(String format, int size, byte[] bytes, BufferedImage image) {
      // Width and height are taken from the decoded image.
      this(format, image.getWidth(), image.getHeight(), size, bytes, image);
    }

    /**
     * Bytes and image may be null, in which case the rendering converter falls back to the summary
     * text.
     */
    public ImageInfo(String format, int width, int height, int size, @Nullable byte[] bytes, @Nullable Image image) {
      this.format = format;
      this.width = width;
      this.height = height;
      this.size = size;
      this.bytes = bytes;
      this.image = image;
    }
  }

  public static class TextInfo {
    public final String text;
    public final byte[] bytes;

    public TextInfo(@NotNull String text, byte[] bytes) {
      this.text = text;
      this.bytes = bytes;
    }

    @Override
    public boolean equals(Object o) {
      // Two instances are equal when both text and bytes match by content, which hashCode below
      // mirrors.
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      TextInfo info = (TextInfo)o;

      if (!text.equals(info.text)) return false;
      if (!Arrays.equals(bytes, info.bytes)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = text.hashCode();
      result = 31 * result + (bytes != null ? Arrays.hashCode(bytes) : 0);
      return result;
    }
  }
}
