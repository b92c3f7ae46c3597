package event;

/** Posted when a column count of the gallery grids changed. */
public class ColumnsChangedEvent {
}
