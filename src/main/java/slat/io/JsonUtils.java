/*
 * Builds the Gson used for all JSON reading and writing, with custom adapters for three date
 * types. java.sql.Date becomes epoch milliseconds, and java.sql.Time becomes an HH:mm:ss string.
 * java.util.Date becomes US-locale text of month abbreviation, day, year and 12-hour time with an
 * AM/PM marker. Each type gets separate serializer and deserializer registrations. The two
 * java.util.Date adapters share the single formatter that each createGson call creates.
 */
package slat.io;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class JsonUtils {

    public static Gson createGson() {
          final java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", java.util.Locale.US);
        // registerTypeAdapter binds only the exact class, which is why the two java.sql subclasses
        // need entries of their own instead of inheriting the java.util.Date ones.
        return new GsonBuilder()
                .registerTypeAdapter(java.sql.Date.class, new DataJsonSerializer())
                .registerTypeAdapter(java.sql.Date.class, new DataJsonDeserializer())
                .registerTypeAdapter(java.sql.Time.class, new TimeJsonSerializer())
                .registerTypeAdapter(java.sql.Time.class, new TimeJsonDeserializer())
                 .registerTypeAdapter(java.util.Date.class, new UtilDataJsonSerializer(simpleDateFormat))
                .registerTypeAdapter(java.util.Date.class, new UtilDataJsonDeserializer(simpleDateFormat))
                .create();
    }

    private static final class TimeJsonDeserializer implements JsonDeserializer<java.sql.Time> {

        @Override
        public Time deserialize(JsonElement je, Type type, JsonDeserializationContext jdc) throws JsonParseException {
            String date = je.getAsString();
            // A new formatter on every call, in the default time zone; only the time of day in the
            // result is meaningful.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            java.sql.Time time = null;
            try {
                time = new java.sql.Time(formatter.parse(date).getTime());
            } catch (ParseException e) {
            }
            return time;
        }
    }

    private static final class TimeJsonSerializer implements JsonSerializer<java.sql.Time> {

        @Override
        public JsonElement serialize(java.sql.Time t, Type type, JsonSerializationContext jsc) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            // Uses a 24-hour clock and drops the day part, so, for example, 14:30:00 reads back
            // through TimeJsonDeserializer as the same time of day.
            return new JsonPrimitive(formatter.format(t));
        }
    }

    private static final class DataJsonDeserializer implements JsonDeserializer<java.sql.Date> {

        @Override
        public java.sql.Date deserialize(final JsonElement json, final Type type,
                final JsonDeserializationContext jdc) throws JsonParseException {
            // Reads the value as epoch milliseconds; getAsLong also accepts a numeric string, and
            // a non-primitive element throws IllegalStateException.
            return json == null ? null : new java.sql.Date(json.getAsJsonPrimitive().getAsLong());
        }
    }

    private static final class DataJsonSerializer implements JsonSerializer<java.sql.Date> {

        @Override
        public JsonElement serialize(final java.sql.Date src, final Type type,
                final JsonSerializationContext jsc) {
            // Writes milliseconds as a JSON number, the form DataJsonDeserializer reads back.
            return src == null ? null : new JsonPrimitive(src.getTime());
        }
    }

    private static final class UtilDataJsonDeserializer implements JsonDeserializer<java.util.Date> {

        SimpleDateFormat simpleDateFormat;

        public UtilDataJsonDeserializer(SimpleDateFormat simpleDateFormat) {
            this.simpleDateFormat = simpleDateFormat;
        }

        @Override
        public Date deserialize(JsonElement json, Type type, JsonDeserializationContext jdc) throws JsonParseException {
            try {
                // A ParseException becomes a plain JsonParseException, not its subclass
                // JsonSyntaxException that JSonServerHandler catches.
                return json == null ? null : simpleDateFormat.parse(json.getAsJsonPrimitive().getAsString());
            } catch (ParseException ex) {
                throw new JsonParseException(ex);
            }
        }
    }

    private static final class UtilDataJsonSerializer implements JsonSerializer<java.util.Date> {

        SimpleDateFormat simpleDateFormat;

        public UtilDataJsonSerializer(SimpleDateFormat simpleDateFormat) {
            this.simpleDateFormat = simpleDateFormat;
        }

       @Override
        public JsonElement serialize(java.util.Date src, Type type, JsonSerializationContext jsc) {
            // Shares the deserializer's pattern, so output parses back, but only to whole seconds;
            // milliseconds are lost.
            return src == null ? null : new JsonPrimitive(simpleDateFormat.format(src));
        }
    }
}
