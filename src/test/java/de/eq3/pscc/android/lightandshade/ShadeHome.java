package de.eq3.pscc.android.lightandshade;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.UncheckedIOException;

/** Edits of the sample home the light and shade tests need: added groups, a weather and a smoke sensor. */
final class ShadeHome {

    static final String MOTION = "3014F711A000000000000052";
    static final String WEATHER = "3014F711A000000000000054";
    static final String SMOKE = "3014F711A000000000000055";
    static final String HALLWAY = "00000000-0000-4000-8000-000000000103";
    static final String HALLWAY_SECURITY = "00000000-0000-4000-8000-000000000402";

    private ShadeHome() {
    }

    /** Adds the group (JSON with "id") to the home and to the light and shade list named. */
    static void addGroup(ObjectNode home, String list, String json) {
        try {
            ObjectNode group = (ObjectNode) new ObjectMapper().readTree(json.replace('\'', '"'));
            group.put("homeId", home.get("home").get("id").asText()).put("lastStatusUpdate", 0);
            home.with("groups").set(group.get("id").asText(), group);
            ((ArrayNode) home.with("home").with("functionalHomes").with("LIGHT_AND_SHADOW").get(list)).add(group.get("id"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Adds a weather sensor (wind, rain) in the hallway and a smoke detector in its security group. */
    static void addSensors(ObjectNode home) {
        addSensor(home, WEATHER, "WEATHER_SENSOR_PLUS", HALLWAY).put("windSpeed", 20.0).put("raining", true);
        addSensor(home, SMOKE, "SMOKE_DETECTOR", HALLWAY, HALLWAY_SECURITY).put("smokeDetectorAlarmType", "IDLE_OFF");
    }

    /** A device of the type, made from the motion detector, whose channel 1 is in the groups; returns that channel. */
    private static ObjectNode addSensor(ObjectNode home, String id, String type, String... groups) {
        ObjectNode device = ((ObjectNode) home.with("devices").get(MOTION)).deepCopy().put("id", id).put("type", type).put("label", type);
        ObjectNode channel = device.with("functionalChannels").with("1").put("deviceId", id).put("functionalChannelType", type + "_CHANNEL");
        channel.putArray("groups");
        for (String group : groups) {
            channel.withArray("groups").add(group);
            ((ArrayNode) home.with("groups").with(group).get("channels")).addObject().put("deviceId", id).put("channelIndex", 1);
        }
        home.with("devices").set(id, device);
        return channel;
    }
}
