// Stand-in for a stage's tile map: a plain grid of 16 px tiles.
public final class Map {
    public int tileWidth = 16;
    public int tileHeight = 16;
}
