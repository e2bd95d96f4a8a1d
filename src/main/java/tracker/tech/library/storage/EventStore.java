package tracker.tech.library.storage;

import java.util.List;

import tracker.tech.library.event.MyFamilyEvent;

/**
 * Local store of events queued for upload, looked up by user id.
 */
public interface EventStore {

    long countEvents(String userId);

    void saveEvent(MyFamilyEvent event);

    List<MyFamilyEvent> getPendingEvents(String userId);

    List<MyFamilyEvent> getEvents(String userId, String includeParams);

    void saveEvents(List<MyFamilyEvent> events);
}
