/*
 * Outcome kind of a ProcessingResult: Ok, Error or Unknown.
 */
package slat.model;

public enum ProcessingResultType {
    Ok,
    Error,
    Unknown;
}
