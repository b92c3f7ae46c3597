/*
 * A marker with no fields; create returns a fresh instance each time.
 */
package event;

/** Posted when a gallery home screen came back to the front. */
public class ResumeEvent {
    public static ResumeEvent create() {
        return new ResumeEvent();
    }
}
