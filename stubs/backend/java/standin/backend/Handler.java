// Stand-in for the platform's server (which can't be had), so the app can run under tests.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

/** Answers one route. Return the envelope's data (null = no data), or a {@link Raw} body. */
@FunctionalInterface
public interface Handler {
    Object handle(Request r) throws Exception;
}
