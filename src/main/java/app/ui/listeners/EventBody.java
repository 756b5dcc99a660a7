/*
 * OkHttp request body that serializes event records as a JSON array, one object per record with
 * keys id, t, v, c and ts, sent as text/json.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.os.Build;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class EventBody extends RequestBody {

    private final EventRecord[] events;

    public EventBody(final EventRecord[] events) {
        this.events = events;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("text/json");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final JsonWriter jsonWriter = Json.newWriter(sink);
        jsonWriter.beginArray();
        for (final EventRecord event : events) {
            jsonWriter.beginObject();
            jsonWriter.name("id").valueString(event.eventId);
            jsonWriter.name("t").valueLong(event.type);
            jsonWriter.name("v").valueLong(event.subId);
            jsonWriter.name("c").valueLong(event.count);
            // ts is read while the body is written, not when the event was added, so records
            // merged over a long time still carry the send time.
            jsonWriter.name("ts").valueLong(TimeUtils.now());
            jsonWriter.endObject();
        }
        jsonWriter.endArray();
        jsonWriter.flush();
        // The sink is flushed after the writer so all JSON bytes reach the request.
        sink.flush();
    }
}
