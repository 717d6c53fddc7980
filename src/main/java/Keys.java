// key bits pressed since the last tick (see Game.keyPressed)
public final class Keys {
    /**
     * Set by Game.keyPressed and cleared by Game.update at the end of every tick.
     */
    public static int pressed;

    // any bit of mask pressed
    public static boolean isPressed(int mask) {
        // isPressed(0x30000) is true when either bit is set.
        return (pressed & mask) != 0;
    }

    public static boolean anyPressed() {
        return pressed != 0;
    }

    public static void clear() {
        pressed = 0;
    }
}
