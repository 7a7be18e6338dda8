/*
 * Turns a JSON client object into a concrete AbstractClient subtype chosen by its "clientType"
 * field. The tree is read once, clientClassFor maps the type to a class, and the same tree is then
 * bound to that class through the parser's codec. When the field is absent, the object is bound as
 * Client. Any failure is logged and yields null.
 */
package de.eq3.pscc.android.deserializer;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.eq3.cbcs.platform.api.dto.model.ClientType;
import de.eq3.pscc.android.data.model.AbstractClient;
import de.eq3.pscc.android.data.model.client.C2CClient;
import de.eq3.pscc.android.data.model.client.Client;

import java.io.IOException;

/**
 * Deserializes a client into the class matching its "clientType"; returns null on parse errors.
 */
class ClientDeserializer extends JsonDeserializer<AbstractClient> {
  
  @Override
  public AbstractClient deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
    try {
      JsonNode node = p.getCodec().readTree(p);
      
      if(node.has("clientType")) {
        // An unrecognised type text makes valueOf throw, so the whole client becomes null rather
        // than falling back to Client.
        ClientType clientType = ClientType.valueOf(node.get("clientType").asText());
        return p.getCodec().treeToValue(node, clientClassFor(clientType));
      }
      else {
        return p.getCodec().treeToValue(node, Client.class);
      }
    }
    catch (Exception p_exception) {
      Log.w("JACKSON", "CustomClientDeserializer parse error.", p_exception);
      return null;
    }
  }
  
  private Class<? extends AbstractClient> clientClassFor(ClientType clientType) {
    switch (clientType) {
      case C2C:
        return C2CClient.class;
      // Every ClientType other than C2C maps to Client.
      default:
        return Client.class;
    }
  }
}
