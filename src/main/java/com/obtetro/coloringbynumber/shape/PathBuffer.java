/*
 * Records path commands so they can be replayed to another PathSink. Each command adds one opcode
 * byte to ops and adds its float arguments, in order, to coords. The opcodes are 0 move, 1 line, 2
 * cubic, 3 quad, 4 to 7 arc with its flags in the low two bits, and 8 close. replay walks the
 * opcodes and takes coordinates with its own cursor, so each opcode must consume exactly as many
 * floats as its writer added: 2, 2, 6, 4, 5 or 0.
 */
package com.obtetro.coloringbynumber.shape;

/**
 * A data structure for recording a series of calls to the PathSink interface,
 * such that the path contents can be replayed to a real PathSink instance.
 */
public class PathBuffer implements PathSink {

    private int opCount = 0;
    private int coordCount = 0;
    private byte[] ops = new byte[8];
    private float[] coords = new float[16];

    PathBuffer() {
    }

    /**
     * Counts opcodes, not coordinates, so a buffer holding only a close is not empty.
     */
    boolean isEmpty() {
        return opCount == 0;
    }

    /**
     * Doubles the array when it is full, so the capacity goes 8, 16, 32 and so on.
     */
    private void appendOp(byte op) {
        if (opCount == ops.length) {
            byte[] newOps = new byte[ops.length * 2];
            System.arraycopy(ops, 0, newOps, 0, ops.length);
            ops = newOps;
        }
        ops[opCount++] = op;
    }

    /**
     * A single doubling is always enough. coordCount never exceeds the length, and no command
     * needs more than 6 floats while the length starts at 16, so twice the length always covers
     * coordCount plus the request.
     */
    private void ensureCoords(int ensure) {
        if (coords.length < coordCount + ensure) {
            float[] newCoords = new float[coords.length * 2];
            System.arraycopy(coords, 0, newCoords, 0, coords.length);
            coords = newCoords;
        }
    }

    @Override
    public void moveTo(float x, float y) {
        appendOp((byte) 0);
        ensureCoords(2);
        coords[coordCount++] = x;
        coords[coordCount++] = y;
    }

    @Override
    public void lineTo(float x, float y) {
        appendOp((byte) 1);
        ensureCoords(2);
        coords[coordCount++] = x;
        coords[coordCount++] = y;
    }

    @Override
    public void cubicTo(float px0, float py0, float px1, float py1, float xf, float yf) {
        appendOp((byte) 2);
        ensureCoords(6);
        coords[coordCount++] = px0;
        coords[coordCount++] = py0;
        coords[coordCount++] = px1;
        coords[coordCount++] = py1;
        coords[coordCount++] = xf;
        coords[coordCount++] = yf;
    }

    @Override
    public void quadTo(float px0, float py0, float xf, float yf) {
        appendOp((byte) 3);
        ensureCoords(4);
        this.coords[coordCount++] = px0;
        this.coords[coordCount++] = py0;
        this.coords[coordCount++] = xf;
        this.coords[coordCount++] = yf;
    }

    @Override
    public void arcTo(float rx, float ry, float rotX, boolean largeArc, boolean sweep, float x, float y) {
        // arc op is 4, with bit 2 for largeArc and bit 1 for sweep
        appendOp((byte) ((largeArc ? 2 : 0) | 4 | (sweep ? 1 : 0)));
        // Only five floats are stored, because the two flags live in the opcode. For example,
        // largeArc true with sweep false gives opcode 6.
        ensureCoords(5);
        coords[coordCount++] = rx;
        coords[coordCount++] = ry;
        coords[coordCount++] = rotX;
        coords[coordCount++] = x;
        coords[coordCount++] = y;
    }

    @Override
    public void close() {
        // Close stores no coordinates, so replay must not advance the coordinate cursor for it.
        appendOp((byte) 8);
    }

    //把 ops 回放到你提供的 PathSink 实现里
    void replay(PathSink sink) {
        // This local cursor shadows the field, so replay leaves the buffer unchanged and can run
        // any number of times.
        int coordCount = 0;
        for (int index = 0; index < opCount; index++) {
            byte op = ops[index];
            switch (op) {
                case 0:
                    // Java evaluates arguments left to right, so the increments read x and then y
                    // in the order they were stored.
                    sink.moveTo(coords[coordCount++], coords[coordCount++]);
                    break;
                case 1:
                    sink.lineTo(coords[coordCount++], coords[coordCount++]);
                    break;
                case 2:
                    sink.cubicTo(coords[coordCount++], coords[coordCount++],
                            coords[coordCount++], coords[coordCount++],
                            coords[coordCount++], coords[coordCount++]);
                    break;
                case 3:
                    sink.quadTo(coords[coordCount++], coords[coordCount++],
                            coords[coordCount++], coords[coordCount++]);
                    break;
                case 8:
                    sink.close();
                    break;
                // Opcodes 4 to 7 reach here, since arcTo is their only writer. For example, 6
                // decodes to largeArc true and sweep false, and 5 to largeArc false and sweep
                // true.
                default:
                    boolean largeArc = (op & 2) != 0;
                    boolean sweepPos = (op & 1) != 0;
                    sink.arcTo(coords[coordCount++], coords[coordCount++], coords[coordCount++],
                            largeArc, sweepPos,
                            coords[coordCount++], coords[coordCount++]);
                    break;
            }
        }
    }
}
