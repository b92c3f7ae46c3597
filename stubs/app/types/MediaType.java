// Stands for the beauty engine SDK's enum of the kind of media the AI processors run on.
package app.types;

public enum MediaType {
    IMAGE, VIDEO
}
