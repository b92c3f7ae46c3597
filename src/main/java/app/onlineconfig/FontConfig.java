package app.onlineconfig;

/**
 * The loaded font list; its content is the font database file itself, saved where FontConfigHandler
 * keeps it.
 */
public class FontConfig {
}
