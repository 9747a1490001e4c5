/*
 * Mutable SM4 settings: an integer mode, a padding flag that defaults to true, and a 32-long array
 * sk.
 */
package cn.com.prinevo.cipher.softsm;

public class Sm4_Context {
    public int mode;
    public long[] sk;
    public boolean isPadding;

    public Sm4_Context() {
        this.mode = 0;
        this.isPadding = true;
        this.sk = new long[32];
    }
}
