package whereareyou.tracker.tech.mvp;

/**
 * Marker type with no methods, bounding which views a presenter may attach.
 */
public interface MvpView {
}
