package app.core;

/**
 * Stand-in for Play services' telemetry logging client interface (minified, not served).
 */
public interface TelemetryOps {
}
