/*
 * Provides static helpers shared across the app: number, time and stack-trace formatting,
 * null-tolerant conversions, byte-pattern search in arrays and ByteBuffers, reflective lookup of
 * int constant names, JavaScript-string escaping, salted SHA hashing into a compact text form, and
 * mapping avatar keys to image URLs. It also includes length and truncation logic that counts each
 * {code} emoticon as one character. The only shared state is the two number formatters.
 */
package renteno.baseapp.util;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Scanner;

public class D
{
    /**
     * Groups thousands and keeps at most two fraction digits, e.g. 1234567.891 becomes
     * "1,234,567.89" in a locale that uses comma grouping.
     */
    private static NumberFormat doubleFormatter = new DecimalFormat("###,###,###.##");
    private static NumberFormat intFormatter = new DecimalFormat("###,###,###");
    
    public static String exceptionString(Exception e)
    {
        // Stays "null" only if printing the stack trace itself throws.
        String s = "null";
        try
        {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            s = sw.toString();
        }
        catch (Exception e1)
        {
            
        }
        return s;
    }
    
    public static String toHex(int n)
    {
        // %8s left-pads the hex digits with spaces, which then become zeros: 255 gives "ff", then
        // "      ff", then "0x000000ff"; -1 already has eight digits, giving "0xffffffff".
        return String.format("0x%8s", Integer.toHexString(n)).replace(' ', '0');
    }
    
    public static String toHex(float f)
    {
        // Uses the raw bit pattern, e.g. 1.0f gives "0x3f800000".
        return toHex(Float.floatToRawIntBits(f));
    }
    
    public static String getFieldName(Class<?> clazz, int value)
    {
        try
        {
            // Only public fields are seen, including inherited ones; the first static int field
            // equal to value wins. If none matches or reflection fails, the result is "N/A".
            for (Field field : clazz.getFields())
            {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class && field.getInt(null) == value)
                {
                    return field.getName();
                }
            }
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        return "N/A";
    }
    
    /**
     * Returns the index just past the first occurrence of dest in src, or 0 if there is none; e.g.
     * src {1,2,3,4}, dest {2,3} matches at 1 and returns 3. An empty dest also yields 0.
     */
    public static int searchForByteArray(byte[] src, byte[] dest)
    {
        boolean isMatch;
        int matchArrayLength = 0;
        
        for (int bigI = 0; bigI < src.length; ++bigI)
        {
            isMatch = true;
            
            for (int smallI = 0; smallI < dest.length; ++smallI)
            {
                // The bound check turns a partial match running off the end of src into a miss
                // instead of an index error.
                if (!(bigI + smallI < src.length && src[bigI + smallI] == dest[smallI]))
                {
                    isMatch = false;
                    break;
                }
            }
            
            if (isMatch)
            {
                matchArrayLength = bigI + dest.length;
                break;
            }
        }
        
        return matchArrayLength;
    }
    
    public static String printBytes(byte[] bytes)
    {
        StringBuilder sb = new StringBuilder();
        
        for (int i = 0; i < bytes.length; i++)
        {
            // Each byte is written twice, raw and then bracketed and padded to three, e.g. 5 gives
            // "5[  5]" and -12 gives "-12[-12]".
            sb.append(bytes[i]);
            sb.append("[" + String.format("%3d", bytes[i]) + "]");
        }
        
        return sb.toString();
    }
    
    public static String formatToJSString(String s)
    {
        String s1;
        
        if (s == null)
        {
            // Null and, below, empty input both become the HTML non-breaking-space entity.
            s1 = "&nbsp;";
        }
        else
        {
            // Backslashes are escaped first so the ones added for quotes and newlines are not
            // doubled; a newline becomes a backslash followed by the newline.
            s1 = s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\\n");
            
            if (s1.length() == 0)
            {
                s1 = "&nbsp;";
            }
        }
        
        return s1;
    }
    
    public static String getNow()
    {
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, hence +1. The result reads year-month-day, then hours
        // "h" minutes "m" seconds, each two-digit padded, with no suffix after the seconds.
        String s = c.get(Calendar.YEAR) + "-" + String.format("%02d", c.get(Calendar.MONTH) + 1) + "-"
                + String.format("%02d", c.get(Calendar.DAY_OF_MONTH)) + " " + String.format("%02d", c.get(Calendar.HOUR_OF_DAY)) + "h"
                + String.format("%02d", c.get(Calendar.MINUTE)) + "m" + String.format("%02d", c.get(Calendar.SECOND));
        return s;
    }
    
    public static String oneTimeEncrypt(String password)
    {
        // A fixed suffix is appended before hashing, and getBytes uses the platform default
        // charset, so the result can differ between platforms for non-ASCII input.
        String s = password + "PLACEHOLDER_SALT";
        byte[] plainText = s.getBytes();
        MessageDigest md;
        
        try
        {
            // "SHA" names SHA-1 in the standard providers, giving a 20-byte digest.
            md = MessageDigest.getInstance("SHA");
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
        
        md.reset();
        md.update(plainText);
        byte[] encodedPassword = md.digest();
        
        StringBuilder sb = new StringBuilder();
        
        for (int i = 0; i < encodedPassword.length; i++)
        {
            // Each byte is written in base 36, padded only below 16, so the width varies: 0x0a
            // gives "0a", 32 gives "w", and 255 gives "73" (7*36+3).
            if ((encodedPassword[i] & 0xff) < 0x10)
            {
                sb.append("0");
            }
            
            sb.append(Long.toString(encodedPassword[i] & 0xff, 36));
        }
        
        s = sb.toString();
        
        return s;
    }
    
    public static String getAvatarURL(String avatar)
    {
        String url = "http://host.example/app/";
        
        try
        {
            // Order matters, since "999" must be caught before the numeric branch below would map
            // it to an ordinary image.
            if (avatar == null || avatar.equals(""))
            {
                url += "img/defaultava.png";
            }
            else if (avatar.equals("flagged"))
            {
                url += "img/ava_flagged.png";
            }
            else if (avatar.equals("999"))
            {
                url += "img/ava_sys.gif";
            }
            else if (avatar.startsWith("http"))
            {
                url = avatar;
            }
            else if (avatar.startsWith("fb."))
            {
                // The text after "fb." is used as the Facebook Graph id in its picture URL.
                String id = avatar.substring(3, avatar.length());
                url = String.format("https://graph.facebook.com/%s/picture?type=normal", id);
            }
            else if (avatar.startsWith("g."))
            {
                url = "";
            }
            else if (avatar.startsWith("img."))
            {
                String filename = avatar.substring(4, avatar.length());
                url += "img/" + filename;
            }
            else
            {
                try
                {
                    // A numeric key below 1000 maps to a padded image, e.g. "7" gives
                    // "img/ava0007.png"; larger numbers go to user_avatar. Text that is not an
                    // int, including numbers beyond int range, lands in the catch and maps to
                    // upload_avatar.
                    if (Integer.parseInt(avatar) < 1000)
                    {
                        url += String.format("img/ava%04d.png", Integer.parseInt(avatar));
                    }
                    else
                    {
                        url += "user_avatar/" + avatar + ".png";
                    }
                } catch (Exception e)
                {
                    url += "upload_avatar/" + avatar;
                }
            }
        }
        catch (Exception e)
        {
            
        }
        
        return url;
    }
    
    public static String getNowShort()
    {
        Calendar cal = Calendar.getInstance();
        // Time only, on a 24-hour clock, in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(cal.getTime());
    }
    
    public static String getDate()
    {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(cal.getTime());
    }
    
    public static String convertStreamToString(InputStream is)
    {
        try (Scanner scanner = new Scanner(is, "UTF-8"))
        {
            // "\\A" matches only at the start of input, so next() returns the whole stream as one
            // token; an empty stream gives "". try-with-resources closes the scanner and with it
            // the stream.
            scanner.useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        }
    }
    
    public static String get99PlusString(int count)
    {
        // E.g. 100 gives "99+" and 99 gives "99"; negative counts pass through unchanged.
        return (count > 99 ? "99+" : "" + count);
    }
    
    /**
     * Scans from position to limit with absolute gets, so the buffer position is not moved. It
     * returns the end of the first match relative to the starting position: with position 4 and a
     * 2-byte match at 6, that is 6+2-4=4. No match gives 0.
     */
    public static int searchForByteArray(ByteBuffer src, byte[] dest)
    {
        boolean isMatch;
        int oldPos = src.position();
        int matchArrayLength = 0;
        
        for (int bigI = src.position(); bigI < src.limit(); ++bigI)
        {
            isMatch = true;
            
            for (int smallI = 0; smallI < dest.length; ++smallI)
            {
                if (!(bigI + smallI < src.limit() && src.get(bigI + smallI) == dest[smallI]))
                {
                    isMatch = false;
                    break;
                }
            }
            
            if (isMatch)
            {
                matchArrayLength = bigI + dest.length - oldPos;
                break;
            }
        }
        
        return matchArrayLength;
    }
    
    // counts each {code} emoticon as a single character
    public static int getEmoStringLength(String emoString)
    {
        int length = 0;
        boolean codeMode = false;
        
        // E.g. "ab{smile}c" counts a, b, the code and c for 4. A "}" outside a code counts as a
        // normal character, and an unclosed "{" drops everything after it.
        for (int i = 0; i < emoString.length(); i++)
        {
            char currentChar = emoString.charAt(i);
            
            if (!codeMode) // normal char
            {
                if (currentChar == '{') // start code mode
                {
                    codeMode = true;
                }
                else
                {
                    length++;
                }
            }
            else // code char
            {
                if (currentChar == '}') // end code mode
                {
                    codeMode = false;
                    length++;
                }
            }
        }
        
        return length;
    }
    
    // truncates to max characters, counting each {code} emoticon as one
    public static String getTruncatedEmoString(String emoString, int max)
    {
        int length = 0;
        boolean codeMode = false;
        int count = 0;
        StringBuilder sb = new StringBuilder();
        
        for (int i = 0; i < emoString.length(); i++)
        {
            // Stops once max counted units are copied, before looking at the next character.
            if (length >= max) break;
            
            char currentChar = emoString.charAt(i);
            
            if (!codeMode) // normal char
            {
                if (currentChar == '{') // start code mode
                {
                    codeMode = true;
                    // Counts characters inside the current code for the length limit below.
                    count = 0;
                }
                else
                {
                    length++;
                }
            }
            else // code char
            {
                if (currentChar == '}') // end code mode
                {
                    codeMode = false;
                    length++;
                }
                else
                {
                    // code too long, skip ahead to the closing brace
                    if (++count > 20)
                    {
                        for (i++; i < emoString.length(); i++)
                        {
                            currentChar = emoString.charAt(i);
                            
                            if (currentChar == '}') // end code mode
                            {
                                codeMode = false;
                                length++;
                                break;
                            }
                        }
                    }
                }
            }
            
            // Every visited character is copied, braces included, so copied codes stay intact
            // text.
            sb.append(currentChar);
        }
        
        // E.g. "ab{x}cd" with max 3 copies "ab{x}"; its full length of 5 exceeds 3, so two U+FFFD
        // replacement characters are appended.
        if (getEmoStringLength(emoString) > max)
        {
            sb.append("\ufffd\ufffd");
        }
        
        return sb.toString();
    }
    
    public static double toDouble(Object o)
    {
        // Null or empty text gives 0.0; anything else is parsed from its String.valueOf form, and
        // non-numeric text throws NumberFormatException.
        return (o == null || String.valueOf(o).length() == 0) ? 0.0 : Double.valueOf(String.valueOf(o));
    }
    
    public static long toLong(String v) throws NumberFormatException
    {
        return (v == null || v.length() == 0) ? 0L : Long.valueOf(v);
    }
    
    public static long toLong(Long v) throws NumberFormatException
    {
        return v == null ? 0L : Long.valueOf(v);
    }
    
    public static int toInt(String v) throws NumberFormatException
    {
        return (v == null || v.length() == 0) ? 0 : Integer.valueOf(v);
    }
    
    public static int toInt(Object v) throws NumberFormatException
    {
        // Parses the text form, so a Double such as 3.0 becomes "3.0" and throws
        // NumberFormatException.
        return (v == null || String.valueOf(v).length() == 0) ? 0 : Integer.valueOf(String.valueOf(v));
    }
    
    public static int toInt(Long l)
    {
        // intValue keeps the low 32 bits, so values outside int range wrap.
        return l == null ? 0 : l.intValue();
    }
    
    public static int toInt(Double l)
    {
        // intValue truncates toward zero, e.g. 3.9 gives 3 and -3.9 gives -3.
        return l == null ? 0 : l.intValue();
    }
    
    public static String toFormattedInt(int i)
    {
        return intFormatter.format(i);
    }
    
    public static String toFormattedIntShort(int i)
    {
        String s;
        
        // Only values strictly above 1000 are shortened, truncating: 1000 gives "1,000", 1999
        // gives "1k" and 1234567 gives "1,234k".
        if (i > 1000)
        {
            int i1 = i / 1000;
            s = intFormatter.format(i1) + "k";
        }
        else
        {
            s = intFormatter.format(i);
        }
        
        return s;
    }
    
    public static String toFormattedDouble(double d)
    {
        return doubleFormatter.format(d);
    }
    
    public static String toStringOrSet(Object v, String defaultS)
    {
        return v != null ? String.valueOf(v) : defaultS;
    }
    
    public static String toUTF8String(byte[] b)
    {
        String s;
        
        try
        {
            s = new String(b, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            s = null;
        }
        
        return s;
    }
    
    public static byte[] toUTF8ByteArray(String s)
    {
        byte[] bytes;
        
        try
        {
            bytes = s.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            bytes = new byte[0];
        }
        
        return bytes;
    }
    
    public static String getColorString(String content, String color)
    {
        // Both arguments are inserted as given into an HTML font tag.
        return String.format("<font color=\"%s\">%s</font>", color, content);
    }
    
    public static long getUnixTime()
    {
        // Whole seconds since the epoch; the millisecond remainder is dropped.
        return System.currentTimeMillis() / 1000;
    }
    
    public static String getTimeString(long time)
    {
        // Non-positive times are replaced by Long.MAX_VALUE before being formatted in the default
        // locale.
        long l = (time <= 0 ? Long.MAX_VALUE : time);
        return DateFormat.getDateTimeInstance().format(new Date(l));
    }
}
