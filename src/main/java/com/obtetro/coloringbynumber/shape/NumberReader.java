package com.obtetro.coloringbynumber.shape;

/**
 * Reads one number of SVG path data: an optional sign, digits with an optional fraction, and an
 * optional exponent. "-1.5e2" reads as -150, ".5" as 0.5 and "1.5.5" stops after "1.5", so the
 * next read starts at ".5". An "e" that no digit follows is not part of the number.
 */
class NumberReader {
    private int endPos;

    /**
     * Returns Float.NaN when no number starts at start; endPos is then left as it was.
     */
    float parseNumber(String data, int start, int end) {
        int pos = start;
        if (pos < end && (data.charAt(pos) == '+' || data.charAt(pos) == '-')) {
            pos++;
        }
        int digits = 0;
        while (pos < end && isDigit(data.charAt(pos))) {
            pos++;
            digits++;
        }
        if (pos < end && data.charAt(pos) == '.') {
            pos++;
            while (pos < end && isDigit(data.charAt(pos))) {
                pos++;
                digits++;
            }
        }
        if (digits == 0) {
            return Float.NaN;
        }
        if (pos < end && (data.charAt(pos) == 'e' || data.charAt(pos) == 'E')) {
            int expPos = pos + 1;
            if (expPos < end && (data.charAt(expPos) == '+' || data.charAt(expPos) == '-')) {
                expPos++;
            }
            if (expPos < end && isDigit(data.charAt(expPos))) {
                while (expPos < end && isDigit(data.charAt(expPos))) {
                    expPos++;
                }
                pos = expPos;
            }
        }
        float result;
        try {
            result = Float.parseFloat(data.substring(start, pos));
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
        endPos = pos;
        return result;
    }

    /**
     * The index just after the last number read.
     */
    int getEndPos() {
        return endPos;
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }
}
