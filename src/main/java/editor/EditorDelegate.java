package editor;

/** The camera app's side of the photo editor, handed to AppConfig.init at start. */
public class EditorDelegate {
}
