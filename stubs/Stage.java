// Stand-in for the game world's stages (maps, enemies, chests), which lie outside these files:
// loading a stage gives a plain map and world.
public final class Stage {
    public static void load(int stage) {
        Game.map = new Map();
        Game.world = new World();
    }
}
