package event;

/**
 * Posted when the list of pictures for blurred backgrounds changed, so the blur tabs reload it.
 */
public class BlurBackgroundUpdateEvent {
}
