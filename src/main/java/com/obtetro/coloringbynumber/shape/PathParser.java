/*
 * Turns an SVG path data string into a PathBuffer by moving a cursor, pos, through the trimmed
 * string up to end. parsePath dispatches on each command letter and reads the arguments through
 * the read helpers. Those helpers move pos only when they consume input, and the IfPresent
 * variants pass a missing value (NaN or null) down a chain of arguments, so one check on the last
 * value finds any earlier failure. pos is never reset, so a second parsePath call on the same
 * instance starts at end and returns an empty buffer.
 */
package com.obtetro.coloringbynumber.shape;

public class PathParser {
    int pos = 0;
    String data;
    int end = 0;
    private NumberReader numberReader = new NumberReader();

    PathParser(String data) {
        // Trimming makes isAtEnd true right after the last token, so the main loop does not try to
        // read a command from trailing blanks.
        this.data = data.trim(); // Avoid trailing whitespace.
        this.end = this.data.length();
    }

    /**
     * Reads the whole path data into a PathBuffer, every command made absolute: H and V become
     * lines, S and T get their reflected control point, and an arc to the current point is
     * dropped (one with a zero radius is a line). Numbers that follow a command's arguments repeat
     * the command, a repeated M being a line. On malformed data the path read so far is kept and
     * the rest is dropped.
     */
    PathBuffer parsePath() {
        PathBuffer path = new PathBuffer();
        // 0 means no command has been read yet. previous holds the uppercase form of the last
        // command, which S and T use to decide whether to reflect.
        int command = 0;
        int previous = 0;
        float curX = 0, curY = 0;
        float startX = 0, startY = 0;
        float ctrlX = 0, ctrlY = 0;
        this.skipWhitespace();
        while (!this.isAtEnd()) {
            if (this.isAtLetter()) {
                command = this.readChar();
                this.skipWhitespace();
            } else if (command == 0 || command == 'Z' || command == 'z') {
                // A number with no command before it.
                return path;
            } else if (command == 'M') {
                // After a moveTo, bare coordinates continue as lines. The relative form is kept,
                // so m then extra pairs becomes l.
                command = 'L';
            } else if (command == 'm') {
                command = 'l';
            }
            boolean relative = command >= 'a';
            // The offset is the current point before this segment, so all arguments of a relative
            // command are measured from the same origin.
            float offX = relative ? curX : 0;
            float offY = relative ? curY : 0;
            // Subtracting 32 maps the lowercase letter to its uppercase form, for example 'c' to
            // 'C'.
            int upper = relative ? command - ('a' - 'A') : command;
            float x, y, x1, y1, x2, y2;
            switch (upper) {
                case 'M':
                case 'L':
                    x = this.readFloat();
                    // If x failed, this returns NaN without reading, so testing y alone also
                    // catches a missing x.
                    y = this.readFloatIfPresent(x);
                    if (Float.isNaN(y)) {
                        return path;
                    }
                    curX = x + offX;
                    curY = y + offY;
                    if (upper == 'M') {
                        startX = curX;
                        startY = curY;
                        path.moveTo(curX, curY);
                    } else {
                        path.lineTo(curX, curY);
                    }
                    break;
                case 'H':
                    x = this.readFloat();
                    if (Float.isNaN(x)) {
                        return path;
                    }
                    curX = x + offX;
                    path.lineTo(curX, curY);
                    break;
                case 'V':
                    y = this.readFloat();
                    if (Float.isNaN(y)) {
                        return path;
                    }
                    curY = y + offY;
                    path.lineTo(curX, curY);
                    break;
                case 'C':
                case 'S':
                    if (upper == 'C') {
                        x1 = this.readFloat();
                        y1 = this.readFloatIfPresent(x1);
                        x2 = this.readFloatIfPresent(y1);
                    } else {
                        // The first control point mirrors the last one of a C or S before.
                        boolean smooth = previous == 'C' || previous == 'S';
                        // The reflected point is stored minus offX because offX is added back when
                        // the curve is emitted. For example, with curX 10, ctrlX 6 and a relative
                        // S, x1 is 14 - 10 = 4, which is emitted as 14.
                        x1 = (smooth ? 2 * curX - ctrlX : curX) - offX;
                        y1 = (smooth ? 2 * curY - ctrlY : curY) - offY;
                        x2 = this.readFloat();
                    }
                    y2 = this.readFloatIfPresent(x2);
                    x = this.readFloatIfPresent(y2);
                    y = this.readFloatIfPresent(x);
                    if (Float.isNaN(y)) {
                        return path;
                    }
                    // The second control point is saved in absolute form so that a following S can
                    // reflect it.
                    ctrlX = x2 + offX;
                    ctrlY = y2 + offY;
                    path.cubicTo(x1 + offX, y1 + offY, ctrlX, ctrlY, x + offX, y + offY);
                    curX = x + offX;
                    curY = y + offY;
                    break;
                case 'Q':
                case 'T':
                    if (upper == 'Q') {
                        x1 = this.readFloat();
                        y1 = this.readFloatIfPresent(x1);
                        x = this.readFloatIfPresent(y1);
                        ctrlX = x1 + offX;
                        ctrlY = y1 + offY;
                    } else {
                        // The control point mirrors the one of a Q or T before.
                        boolean smooth = previous == 'Q' || previous == 'T';
                        // ctrlX and ctrlY are shared with the cubic case. The previous check stops
                        // a T from reflecting a cubic's control point, and in that case the
                        // current point is used.
                        ctrlX = smooth ? 2 * curX - ctrlX : curX;
                        ctrlY = smooth ? 2 * curY - ctrlY : curY;
                        x = this.readFloat();
                    }
                    y = this.readFloatIfPresent(x);
                    if (Float.isNaN(y)) {
                        return path;
                    }
                    curX = x + offX;
                    curY = y + offY;
                    path.quadTo(ctrlX, ctrlY, curX, curY);
                    break;
                case 'A':
                    float rx = this.readFloat();
                    float ry = this.readFloatIfPresent(rx);
                    float rotX = this.readFloatIfPresent(ry);
                    // Boolean.TRUE only marks that rotX was read, which lets the flag chain go on.
                    // It is not a flag value.
                    Boolean largeArc = this.readFlagIfPresent(Float.isNaN(rotX) ? null : Boolean.TRUE);
                    Boolean sweep = this.readFlagIfPresent(largeArc);
                    x = this.readFloatIfPresent(sweep);
                    y = this.readFloatIfPresent(x);
                    if (Float.isNaN(y)) {
                        return path;
                    }
                    x += offX;
                    y += offY;
                    // The current point is still updated when the arc is dropped, so later
                    // relative commands stay correct.
                    if (x != curX || y != curY) {
                        if (rx == 0 || ry == 0) {
                            path.lineTo(x, y);
                        } else {
                            // Negative radii are made positive. The flag values are unboxed here,
                            // and the NaN check on y has already ensured that both flags were
                            // read.
                            path.arcTo(Math.abs(rx), Math.abs(ry), rotX, largeArc, sweep, x, y);
                        }
                    }
                    curX = x;
                    curY = y;
                    break;
                case 'Z':
                    path.close();
                    // Moving back to the subpath start means a following relative command is
                    // measured from that start.
                    curX = startX;
                    curY = startY;
                    break;
                default:
                    // Not a path command.
                    return path;
            }
            previous = upper;
            // This consumes at most one comma between repeated argument groups.
            this.skipSeparator();
        }
        return path;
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
     * Skips whitespace, then at most one comma and the whitespace after it. It returns true only
     * if a comma was consumed.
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
     * NumberReader parses from pos and reports where it stopped. On failure pos stays at the
     * offending character, and the caller sees NaN.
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
     * Reads exactly one character, so packed flags such as "11" are read as two flags and need no
     * separator.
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

    /**
     * The parameter is an Object so that both the Boolean seed and the result of an earlier flag
     * read can drive the chain.
     */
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
     * Only space, newline, carriage return and tab count, so other whitespace characters stop
     * parsing.
     */
    boolean isWhitespace(int c) {
        return c == ' ' || c == '\n' || c == '\r' || c == '\t';
    }
}
