/*
 * Checks two server models as the app reads them: a timeline segment parsed with Gson from the
 * server's JSON, and a UserInfo sent through a Parcel and back. The plain Application in @Config
 * makes Robolectric use android.app.Application instead of the manifest's class. Only the app's
 * resources are needed here, for the string comparisons.
 */
package tracker.tech.library.network.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import whereareyou.tracker.tech.R;

/** The server's models as the app reads them: a timeline segment and a member card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void segmentOfOneHourShowsItsHourAndReadsItsTimesAsUtc() {
        // The times have no zone suffix, and the later asserts compare them with the same instants
        // in UTC. From 10:00 to 11:00 is 60 minutes, which the duration string shows as 1 hour and
        // 0 minutes.
        ResponceListLocations segment = new Gson().fromJson("{\"StartTime\":\"2024-05-01T10:00:00\","
                + "\"EndTime\":\"2024-05-01T11:00:00\",\"Locations\":[{}]}", ResponceListLocations.class);
        assertEquals("1 " + app.getString(R.string.hour_stat) + " 0 " + app.getString(R.string.minute_stat),
                segment.getTimeIntervalDurationString(app));
        assertEquals(Instant.parse("2024-05-01T10:00:00Z").toEpochMilli(), segment.getStartedAt().getTime());
        assertEquals(Instant.parse("2024-05-01T11:00:00Z").toEpochMilli(), segment.getEndedAt().getTime());
    }

    @Test
    public void memberKeepsPhoneAndCardThroughAParcelAndIsFoundInAList() {
        UserInfo member = new UserInfo("7", "Bob");
        member.setPhone("+15550002");
        member.setType(UserInfo.TypeCard.Friend);
        Parcel parcel = Parcel.obtain();
        // After writing, the position is at the end of the data. It must be rewound to 0, or
        // createFromParcel reads past what was written.
        member.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        UserInfo copy = UserInfo.CREATOR.createFromParcel(parcel);
        assertEquals("Bob", copy.getName());
        assertEquals("+15550002", copy.getPhone());
        assertEquals(UserInfo.TypeCard.Friend, copy.getType());

        List<UserInfo> members = new ArrayList<>(Arrays.asList(member, copy));
        // remove takes out the first element equal to member, which is member itself at index 0.
        // Starting from [member, copy], the list becomes [copy], and the next assert checks
        // exactly that.
        assertTrue(members.remove(member));
        assertEquals(Arrays.asList(copy), members);
    }
}
