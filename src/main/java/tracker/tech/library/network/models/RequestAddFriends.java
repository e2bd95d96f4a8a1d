/*
 * Declares no fields, so Gson writes it as an empty JSON object.
 */
package tracker.tech.library.network.models;

public class RequestAddFriends {
}
