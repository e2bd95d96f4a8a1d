package whereareyou.tracker.tech.events;

public class EventRelay {
    /**
     * Every post goes to this one subject; events are forwarded unchanged and null is not checked
     * here.
     */
    private b.c.j.a_2<Object> subject = b.c.j.a_2.a();

    public void post(Object event) {
        subject.onNext(event);
    }
}
