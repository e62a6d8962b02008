package com.obtetro.coloringbynumber.shape;

/**
 * Cursor over trimmed path data. pos only advances on a successful read.
 */
public class PathParser {
    int pos = 0;
    String data;
    int end = 0;
    private NumberReader numberReader = new NumberReader();

    PathParser(String data) {
        this.data = data.trim(); // Avoid trailing whitespace.
        this.end = this.data.length();
    }

    boolean isAtEnd() {
        return this.pos == this.end;
    }

    void skipWhitespace() {
        while (this.pos < this.end && this.isWhitespace(this.data.charAt(this.pos))) {
            this.pos++;
        }
    }

    /**
     * The comma is optional. Whitespace is consumed either way, and true means a comma was
     * consumed.
     */
    boolean skipSeparator() {
        this.skipWhitespace();

        // Return false if we are at the end.
        if (this.pos == this.end) {
            return false;
        }

        if (this.data.charAt(this.pos) != ',') {
            return false;
        }
        this.pos++;

        // Skip following whitespace and return true.
        this.skipWhitespace();
        return true;
    }

    /**
     * On NaN, pos is left where it was, so the caller can try to read the same spot as something
     * else.
     */
    float readFloat() {
        float result = this.numberReader.parseNumber(this.data, this.pos, this.end);
        if (!Float.isNaN(result)) {
            this.pos = this.numberReader.getEndPos();
        }
        return result;
    }

    // 基于前一个ret.存在,处理path中分隔符点
    float readFloatIfPresent(float ret) {
        if (Float.isNaN(ret)) {
            return Float.NaN;
        }
        this.skipSeparator();
        return this.readFloat();
    }

    float readFloatIfPresent(Boolean ch) {
        if (ch == null) {
            return Float.NaN;
        }
        this.skipSeparator();
        return this.readFloat();
    }

    Integer readChar() {
        if (this.pos == this.end) {
            return null;
        }
        return (int) this.data.charAt(this.pos++);
    }

    /**
     * A flag is a single '0' or '1' character, so "01" reads as two flags without a separator.
     */
    Boolean readFlag() {
        if (this.pos == this.end) {
            return null;
        }

        char ch = this.data.charAt(this.pos);
        if (ch != '0' && ch != '1') {
            return null;
        }

        this.pos++;
        return ch == '1';
    }

    Boolean readFlagIfPresent(Object ch) {
        if (ch == null) {
            return null;
        }
        this.skipSeparator();
        return this.readFlag();
    }

    boolean isAtLetter() {
        if (this.pos == this.end) {
            return false;
        }

        char c = this.data.charAt(this.pos);
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /**
     * Only these four characters count as whitespace here.
     */
    boolean isWhitespace(int c) {
        return c == ' ' || c == '\n' || c == '\r' || c == '\t';
    }
}
