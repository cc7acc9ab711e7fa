package settings;

/** App-wide settings the editor reads. */
public class AppSettings {
    /** How many sticker packs the editor's sticker panel shows: folders sticker/pack1.. in assets. */
    public static int stickerPageCount = 4;
}
