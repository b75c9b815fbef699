/*
 * Rebuilds a CustomData subclass from JSON by reading the whole object as a tree and branching on
 * its class tag. A redirect tag yields RedirectCustomData from a short service code and an
 * optional params list. A sequence tag yields SequenceCustomData from a nested screen sequence. It
 * reads the same field names that CustomDataSerializer writes.
 */
package ru.torteza.input.model.field.selector.custom;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

import ru.torteza.input.model.field.ScreenSequence;

import static ru.torteza.input.model.field.selector.custom.CustomDataJsonConst.CLASS_REDIRECT;
import static ru.torteza.input.model.field.selector.custom.CustomDataJsonConst.CLASS_SEQUENCE;
import static ru.torteza.input.model.field.selector.custom.CustomDataJsonConst.CLASS_TAG;

class CustomDataDeserializer extends JsonDeserializer<CustomData> {

    @Override
    public CustomData deserialize(JsonParser jp, DeserializationContext dc) throws IOException, JsonProcessingException {
        // A fresh ObjectMapper converts the nested params and screenSequence subtrees, separate
        // from the parser's own codec.
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectCodec oc = jp.getCodec();
        JsonNode node = oc.readTree(jp);
        JsonNode classTag = node.get(CLASS_TAG);
        if (classTag != null) {
            if (CLASS_REDIRECT.equals(classTag.asText())) {
                // If the service field is absent, node.get returns null and this line throws. The
                // int is narrowed by cast, so a value outside -32768..32767 wraps: 40000 becomes
                // 40000 - 65536 = -25536.
                short service = (short) node.get("service").asInt();
                JsonNode paramsNode = node.get("params");
                if (paramsNode != null){
                    // The params subtree is turned back into text and parsed into a raw List
                    // holding whatever element types the JSON contains.
                    List<String> params = objectMapper.readValue(paramsNode.toString(), List.class);
                    return new RedirectCustomData(service, params);
                }
                // With no params field, the one-argument constructor is used, which matches what
                // the serializer writes when params is null.
                return new RedirectCustomData(service);
            }
            else if (CLASS_SEQUENCE.equals(classTag.asText())) {
                String sequenceStr = node.get("screenSequence").toString();
                ScreenSequence screenSequence = objectMapper.readValue(sequenceStr, ScreenSequence.class);
                return new SequenceCustomData(screenSequence);
            }
        }

        // An object with no class tag, or with a tag matching neither constant, deserializes to
        // null.
        return null;
    }
}
