import javax.microedition.lcdui.Graphics;

// Stand-in for the game world: draws the map's grid and the hero; there are no enemies to respawn.
public final class World {
    // the hero's animation state
    private short[] heroState = new short[2];

    public void respawn() {
    }

    public void paint(Graphics g) {
        g.setColor(0x206020);
        g.fillRect(0, 0, Game.instance.getWidth(), Game.instance.getHeight());
        g.setColor(0x307030);
        for (int x = 0; x < Game.instance.getWidth(); x += Game.map.tileWidth) {
            g.drawLine(x, 0, x, Game.instance.getHeight());
        }
        for (int y = 0; y < Game.instance.getHeight(); y += Game.map.tileHeight) {
            g.drawLine(0, y, Game.instance.getWidth(), y);
        }
        SpriteData.prepare(Game.spriteCache);
        Game.hero.getSprite().paint(g, 0, heroState, Game.hero.posX, Game.hero.posY, false);
    }
}
