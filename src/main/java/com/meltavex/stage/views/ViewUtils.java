/*
 * Static helpers for converting units by display density, checking for null and empty values,
 * adding image spans over regex matches, gzipping strings and reading streams into text.
 * gzipString and gunzipString work as a pair: the compressed bytes travel as ISO-8859-1
 * characters, one per byte, so the string turns back into the same bytes. readTextFile detects
 * gzip from the first two bytes and decodes UTF-8, while the other conversions use the platform
 * default charset.
 */
package com.meltavex.stage.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.meltavex.stage.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ViewUtils {

    /**
     * 日志标记
     */
    public final static String TAG = ViewUtils.class.getSimpleName();

    public static float getScaledDensity(Context context) {
        return context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds half up for positive values, e.g. 3 dip at density 1.5
        // gives 5 px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 字节数组到int的转换.
     */
    private static int bytesToShort(final byte[] b) {
        // Joins two bytes big-endian, e.g. 0x1f and 0x8b give 0x1f8b; the array needs at least two
        // elements.
        return b[0] << 8 | b[1] & 0xFF;
    }

    /**
     * 用图片替换匹配正则的文本
     */
    public static SpannableString replaceWithImage(CharSequence text, String regular, Drawable bitmap) {
        SpannableString ss;
        // A SpannableString argument is changed in place and returned; any other text is copied
        // first.
        if (text instanceof SpannableString)
            ss = (SpannableString) text;
        else ss = new SpannableString(text);

        try {
            //图片替换span
            // An invalid pattern is caught and logged, and the text is returned without image
            // spans.
            Pattern pattern = Pattern.compile(regular);
            Matcher matcher = pattern.matcher(ss);
            while (matcher.find()) {
                String s = matcher.group();
                int start = matcher.start();
                // Each match gets its own span, but all the spans share the one drawable.
                ImageSpan span = new ImageSpan(bitmap);
                ss.setSpan(span, start, start + s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }

        return ss;
    }

    @SafeVarargs
    public static <T> T firstNonNull(Class<T> clazz, T... ts) {
        // Null or empty arguments, or arguments that are all null, give null.
        if (!isEmptyObjects(ts)) {
            for (T t : ts) {
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    public static boolean isEmptyCollection(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 解压gzip的字符串.
     *
     * @param gzippedBytes 传入解压的字节数组
     * @return 完成解压时的字符串
     * @throws java.io.IOException
     */
    public static String gunzipToString(InputStream gzippedBytes) throws IOException {
        if (gzippedBytes != null) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final GZIPInputStream ungzip = new GZIPInputStream(gzippedBytes);
            try {
                final byte[] buffer = new byte[256];
                int n;
                // Reads 256-byte chunks until the end, then closes the gzip stream, which also
                // closes the source; the text is decoded with the platform default charset.
                while ((n = ungzip.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                ungzip.close();
            }

            return out.toString();
        } else {
            return null;
        }
    }

    /**
     * Gzip字符串数据
     *
     * @param data
     * @return
     * @throws IOException
     */
    public static String gzipString(String data) throws IOException {
        // Null or empty input comes back unchanged, without being compressed.
        if (data == null || data.length() == 0)
            return data;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data.getBytes());
        // Closing writes the gzip trailer, so it must happen before the bytes are read out.
        gzip.close();
        return out.toString("ISO-8859-1");
    }

    public static String getStackTraceString(Throwable error) {
        if (error != null) {
            // String.valueOf turns a null message into the text null; each stack frame then
            // follows on its own line ending in CRLF.
            final StringBuilder builder = new StringBuilder(String.valueOf(error.getMessage())).append("\n");
            final StackTraceElement[] elements = error.getStackTrace();
            for (StackTraceElement e : elements) {
                builder.append(e.toString()).append("\r\n");
            }
            return builder.toString();
        } else {
            return "null";
        }
    }

    /**
     * Returns the first non-null text as a String, or null when there is none or no arguments.
     */
    public static String firstNonNullText(CharSequence... texts) {
        if (!isEmptyObjects(texts)) {
            for (CharSequence text : texts) {
                if (text != null)
                    return text.toString();
            }
        }
        return null;
    }

    /**
     * 判断字符串是否为空
     *
     * @param target
     * @return true 空的
     */
    public static boolean isBlankChars(CharSequence target) {
        // Whitespace counts as content here, unlike in isBlank, so "  " is not blank.
        return target == null || target.length() <= 0;
    }

    /**
     * 安全对比，允许null值存在
     *
     * @param obj1
     * @param obj2
     * @return
     */
    public static boolean equalsSafe(Object obj1, Object obj2) {
        // Two nulls are equal; otherwise obj1's own equals decides.
        if (obj1 == null) return obj2 == null;
        return obj1.equals(obj2);
    }

    public static boolean isEmptyMap(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmptyArray(int[] target) {
        return target == null || target.length <= 0;
    }

    /**
     * 判断数组至少有某个长度
     *
     * @param array
     * @param length
     * @return
     */
    public static boolean hasAtLeast(int[] array, int length) {
        // Null gives false; a length of 0 gives true for any non-null array.
        return array != null && array.length >= length;
    }

    public static boolean isEmptyObjects(Object[] target) {
        return target == null || target.length <= 0;
    }

    /**
     * 判断数组至少有某个长度
     *
     * @param array
     * @param length
     * @return
     */
    public static boolean hasAtLeastObjects(Object[] array, int length) {
        return array != null && array.length >= length;
    }

    public static int pxToDip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding as dipToPx in reverse, e.g. 5 px at density 1.5 gives 3.
        return (int) (pxValue / scale + 0.5f);
    }

    public static String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // Reads until the end of the stream; the stream is left open, and the bytes are decoded
        // with the platform default charset.
        while ((len = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString();
    }

    /**
     * 解压gzip型字符串
     *
     * @param data
     * @throws IOException
     * @return 解压后的字符串
     */
    public static String gunzipString(String data) throws IOException {
        if (data == null || data.length() == 0)
            return data;
        // Characters become bytes as ISO-8859-1, matching gzipString, before unzipping.
        return gunzipToString(new ByteArrayInputStream(data.getBytes("ISO-8859-1")));
    }

    public static boolean isBlank(CharSequence s) {
        // Trims first, so whitespace-only text counts as blank.
        return s == null || s.toString().trim().length() <= 0;
    }

    public static int pxToSp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, which includes the user's font scale, e.g. 30 px at 2.0 gives 15 sp.
        return (int) (pxValue / fontScale + 0.5f);
    }

    // 读取输入流（可为gzip压缩）并返回utf8字符串
    public static String readTextFile(InputStream inputStream) {
        BufferedInputStream buffer = null;
        InputStream instream = inputStream;
        InputStreamReader inputStreamReader = null;
        StringBuilder builder = new StringBuilder();
        try {
            buffer = new BufferedInputStream(inputStream);
            // mark and reset let the two header bytes be peeked at and then read again by the
            // decoder.
            buffer.mark(2);
            byte[] chars = new byte[2];
            int len = buffer.read(chars);
            buffer.reset();
            // The bytes 0x1f 0x8b open every gzip stream; an empty stream, where len is -1, is
            // read as plain text.
            if (len != -1 && bytesToShort(chars) == 0x1f8b)// GZIP ID
                instream = new GZIPInputStream(buffer);
            else
                instream = buffer;
            inputStreamReader = new InputStreamReader(instream, "utf-8");
            char[] chs = new char[100];
            // Reads 100 chars at a time until the reader reports no more.
            while ((len = inputStreamReader.read(chs)) > 0) {
                builder.append(chs, 0, len);
            }
        } catch (Exception e) {
            // On any failure, the text read so far is returned, and the streams are still closed
            // in finally.
            LogUtil.e(TAG, e);
            return builder.toString();
        } finally {
            IoUtils.closeAll(instream, buffer, inputStreamReader);
        }
        return builder.toString();
    }

    public static String trimOrNull(CharSequence content) {
        // Null stays null; anything else is trimmed.
        return content == null ? null : content.toString().trim();
    }

    public static int spToPx(Context ctx, float sp) {
        final float scale = ctx.getResources().getDisplayMetrics().scaledDensity;
        // Rounds like dipToPx but with scaledDensity, e.g. 10 sp at 1.5 gives 15 px.
        return (int) (sp * scale + 0.5f);
    }
}
