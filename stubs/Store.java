// Stand-in for the SMS billing service, which is not rebuilt here: nothing is ever charged. Every
// charge point is on and none is paid, so tryEnterStage answers unpaid; only a test's own call
// marks a point paid (stageDone) or sets the money spent.
public final class Store {
    // yuan spent
    public static int money;
    // gifts claimed
    public static boolean[] flags = new boolean[3];
    // charge points that are on
    public static boolean[] validFlags = {true, true, true, true, true, true, true, true, true, true, true};
    // charge points paid
    public static boolean[] stageDone = new boolean[11];

    // true for a point that is off or paid; else the purchase would be asked for: unpaid
    public static boolean tryEnterStage(byte point) {
        return !validFlags[point] || stageDone[point];
    }
}
