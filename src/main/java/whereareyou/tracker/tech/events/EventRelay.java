/*
 * Forwards each posted object into a private RxJava PublishSubject through onNext.
 */
package whereareyou.tracker.tech.events;

import io.reactivex.subjects.PublishSubject;

public class EventRelay {
    private PublishSubject<Object> subject = PublishSubject.create();

    public void post(Object event) {
        subject.onNext(event);
    }
}
