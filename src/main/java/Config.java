// build settings
public final class Config {
    // leave the title image out of frame 0
    public static boolean hideTitleImage = false;
}
