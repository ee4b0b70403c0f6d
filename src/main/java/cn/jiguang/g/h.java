/*
 * Reads big-endian fields in order from a byte array wrapped in a ByteBuffer, whose position moves
 * forward with each read. The fixed-length reads first check the remaining byte count and throw
 * o_2 rather than a buffer underflow, while c takes whatever bytes are left.
 */
package cn.jiguang.g;

import java.nio.ByteBuffer;

public final class h {
    private  ByteBuffer a;


    public h(byte[] bArr) {
        this.a = ByteBuffer.wrap(bArr);
        this.b = -1;
        this.c = -1;
    }

    private  int b;

    private  int c;



    private void b(int count) throws o_2 {
        if (count > a.remaining()) {
            throw new o_2("end of input");
        }
    }

    public final int a() throws o_2 {
        b(2);
        // Masking with 65535 makes the short unsigned, so bytes FF FE give 65534 rather than -2.
        return a.getShort() & 65535;
    }

    public final byte[] a(int length) throws o_2 {
        b(length);

        byte[] bytes = new byte[length];

        // Read the bytes from the buffer into the new array
        a.get(bytes, 0, length);

        return bytes;
    }
    public final long b() throws o_2 {
        b(4);
        return ((long) a.getInt()) & 4294967295L;
    }

    public final byte[] c() {

        byte[] bArr = new byte[a.remaining()];
        a.get(bArr, 0, bArr.length);
        return bArr;
    }
}
