/*
 * Writes a CustomData as a JSON object whose class tag tells CustomDataDeserializer which subclass
 * to rebuild. Redirect data gets its service code and optional params, and sequence data gets its
 * screen sequence.
 */
package ru.torteza.input.model.field.selector.custom;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import static ru.torteza.input.model.field.selector.custom.CustomDataJsonConst.CLASS_REDIRECT;
import static ru.torteza.input.model.field.selector.custom.CustomDataJsonConst.CLASS_SEQUENCE;
import static ru.torteza.input.model.field.selector.custom.CustomDataJsonConst.CLASS_TAG;

class CustomDataSerializer extends JsonSerializer<CustomData> {

    @Override
    public void serialize(CustomData data, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeStartObject();

        if (data.isRedirect()) {
            jsonGenerator.writeStringField(CLASS_TAG, CLASS_REDIRECT);
            RedirectCustomData rcd = (RedirectCustomData) data;
            // The service is written as a short, which matches the short the deserializer reads
            // back.
            jsonGenerator.writeNumberField("service", rcd.getService().shortValue());
            // When params is null the field is left out, so reading the JSON back takes the
            // one-argument RedirectCustomData path.
            if (rcd.getParams() != null)
                jsonGenerator.writeObjectField("params", rcd.getParams());
        } else if (data.isSequence()) {
            jsonGenerator.writeStringField(CLASS_TAG, CLASS_SEQUENCE);
            jsonGenerator.writeObjectField("screenSequence", ((SequenceCustomData)data).getScreenSequence());
        }

        // Any other CustomData, such as a plain base instance, is written as an empty object,
        // which the deserializer turns back into null.
        jsonGenerator.writeEndObject();
    }

}
