package tracker.tech.library.network.models;

/**
 * The JSON object that accepting endpoints answer; callers only check that a body arrived.
 */
public class ResponceOK {
}
