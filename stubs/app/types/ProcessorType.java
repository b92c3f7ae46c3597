// Stands for the beauty engine SDK's enum of the AI processors whose models it loads.
package app.types;

public enum ProcessorType {
    FUAITYPE_FACEPROCESSOR, FUAITYPE_HANDGESTURE, FUAITYPE_HUMAN_PROCESSOR
}
