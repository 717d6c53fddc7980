// Stand-in for the game world's stages (maps, enemies, chests), which lie outside these files:
// loading a stage gives a plain map and world, with the hero at its entry in the middle.
public final class Stage {
    public static void load(int stage) {
        Game.map = new Map();
        Game.world = new World();
        Game.hero.posX = 180;
        Game.hero.posY = 180;
    }
}
