/*
 * Reads a classpath resource of key/value lines into this Hashtable, which maps String keys to
 * String values. loadResource opens the stream, parseStream splits it into lines and pairs, and
 * storeProperty puts each pair. The stream is always closed, even when parsing throws. getProperty
 * returns a stored value, or null when the key is missing.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;

public final class PropertyFile extends Hashtable {
    public final void loadResource(final String rezName_) throws IOException {
        // The name is resolved through the Integer class, so a name without a leading slash is
        // looked up relative to that class's package.
        final InputStream in = (new Integer(0x00000001)).getClass().getResourceAsStream(rezName_);
        if (in == null)
            throw new IOException("No resource " + rezName_);
        try {
            parseStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * A repeated key overwrites the earlier one, so the last line for a key wins.
     */
    synchronized private void storeProperty(final String propName_, final String propValue_) {
        put(propName_, propValue_);
    }

    synchronized public final String getProperty(final String key_) {
        return getPropertyOrDefault(key_, null);
    }

    synchronized private String getPropertyOrDefault(final String key_, final String defVal) {
        final String val_ = (String)get(key_);
        return ((val_ == null) ? defVal : val_);
    }

    private void parseStream(final InputStream in_) throws IOException {
        final Reader rdr_ = new InputStreamReader(in_);
        int lineNum = 0;
        final char[] ch = new char[1];
        // Characters past 255 on one line are dropped without error.
        final char[] lineBuf = new char[255];
        boolean eof = false;
        while (!eof) {
            ++lineNum;
            int linePos = 0;
            boolean lineStarted = false;
            // read one line, dropping leading blanks
            do {
                // At end of stream the loop still breaks, so a last line without a newline is
                // parsed like any other.
                eof = (rdr_.read(ch) <= 0);
                boolean lineTerm = (ch[0] == '\n' || ch[0] == '\r');
                if (lineTerm || eof) {
                    break;
                }
                // Only leading blanks are skipped; once a non-blank is seen, later spaces and tabs
                // are kept.
                if ((ch[0] != ' ') && (ch[0] != '\t')) {
                    lineStarted = true;
                }
                if (linePos < lineBuf.length && lineStarted) {
                    lineBuf[linePos++] = ch[0];
                }
            } while (true);
            boolean lineSkip = false;
            // Empty or all-blank lines have linePos 0 and are skipped.
            if (linePos == 0) {
                lineSkip = true;
            }
            if (lineBuf[0] == '#' || lineBuf[0] == '!') {
                lineSkip = true;
            }
            if (!lineSkip) {
                int eqPos = -1;
                int i = 0;
                while (i < linePos) {
                    boolean cond = (lineBuf[i] == ':' || lineBuf[i] == '=');
                    if (cond) {
                        eqPos = i;
                        break;
                    }
                    ++i;
                }
                // Throws when there is no ':' or '=', or when the separator is the first character
                // and so leaves an empty key.
                if (eqPos <= 0) {
                    final String lbs = new String(lineBuf);
                    throw new IOException("Invalid syntax, line #" + lineNum + ": " + lbs);
                }
                final String keyName = new String(lineBuf, 0, eqPos).trim();
                // The value is everything after the first separator, so "a=b=c" stores key "a"
                // with value "b=c". Both sides are trimmed.
                final String keyVal = new String(lineBuf, eqPos + 1, (linePos - eqPos - 1)).trim();
                storeProperty(keyName, keyVal);
                // Each parsed pair is also printed to standard output.
                System.out.println("=>(" + keyName + ") = (" + keyVal + ")");
            }
        }
    }
}
