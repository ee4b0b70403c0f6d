package cn.jiguang.g;

/**
 * Thrown by {@link h} when fewer bytes are left than a read needs.
 */
public class o_2 extends Exception {

    public o_2(String message) {
        super(message);
    }
}
