package event;

/**
 * Posted when an editor background was picked on one tab, so the other background tabs drop their selection.
 */
public class BackgroundChangeEvent {
}
