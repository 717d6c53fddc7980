// Stand-in for the battle system: only the flag that a battle is on.
public final class Battle {
    public static boolean active;
}
