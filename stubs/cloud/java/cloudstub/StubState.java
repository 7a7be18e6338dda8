/*
 * Stand-in for the app's cloud server, written from the app's own callers: the request classes,
 * their DTOs, the client-side cache edits and the deserializers under src/main/java. This file
 * holds the home, devices, groups and clients and applies the
 * commands the app sends to them.
 */
package cloudstub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The held state and the rules that answer the app's requests. All entry points are synchronized:
 * one request at a time changes the state, and the push that follows carries exactly what that
 * request changed (found by comparing the state before and after).
 */
final class StubState {

    static final ObjectMapper JSON = new ObjectMapper();

    /** Body fields that name the target of a command rather than a value to store. */
    private static final Set<String> TARGET_FIELDS = Set.of("deviceId", "channelIndex", "channelGroupIndex",
            "groupId", "authorizationPin", "channels", "clientId", "ruleId");

    /** "op.bodyField" -> state field, where the request's field name differs from the state's. */
    private static final Map<String, String> RENAMES = Map.ofEntries(
            Map.entry("setTimezone.timezoneId", "timeZoneId"),
            Map.entry("setOperationLock.operationLock", "operationLockActive"),
            Map.entry("setHeatingEmergencyValue.emergencyValue", "heatingEmergencyValue"),
            Map.entry("setCoolingEmergencyValue.emergencyValue", "coolingEmergencyValue"),
            Map.entry("setSlatsReferenceRunningTime.referenceRunningTime", "slatsReferenceTime"),
            Map.entry("setTopBottomReferenceRunningTimes.bottomToTopReferenceRunningTime", "bottomToTopReferenceTime"),
            Map.entry("setTopBottomReferenceRunningTimes.topToBottomReferenceRunningTime", "topToBottomReferenceTime"),
            Map.entry("setSirenWaterAlarmTrigger.acousticWaterAlarmTrigger", "sirenWaterAlarmTrigger"),
            Map.entry("setFavoritePrimaryShadingPosition.favoriteShadingPosition", "favoritePrimaryShadingPosition"),
            Map.entry("setFavoriteSecondaryShadingPosition.favoriteShadingPosition", "favoriteSecondaryShadingPosition"),
            Map.entry("setAutomationDriveSpeed.driveSpeed", "automationDriveSpeed"),
            Map.entry("setManualDriveSpeed.driveSpeed", "manualDriveSpeed"),
            Map.entry("setDoorLockEndStopOffsetLocked.doorLockEndStopOffsetAngleRange", "doorLockEndStopOffsetLocked"),
            Map.entry("setDoorLockEndStopOffsetOpen.doorLockEndStopOffsetAngleRange", "doorLockEndStopOffsetOpen"),
            Map.entry("setLockState.targetLockState", "lockState"),
            Map.entry("setBoost.boost", "boostMode"),
            Map.entry("setActiveProfile.profileIndex", "activeProfile"),
            Map.entry("setTemperatureLowerThreshold.temperatureThreshold", "temperatureLowerThreshold"),
            Map.entry("setTemperatureUpperThreshold.temperatureThreshold", "temperatureUpperThreshold"),
            Map.entry("setHumidityLowerThreshold.humidityThreshold", "humidityLowerThreshold"),
            Map.entry("setHumidityUpperThreshold.humidityThreshold", "humidityUpperThreshold"),
            Map.entry("setTargetShutterLevel.shutterLevel", "targetShutterLevel"),
            Map.entry("setTargetSlatsLevel.shutterLevel", "targetShutterLevel"),
            Map.entry("setTargetSlatsLevel.slatsLevel", "targetSlatsLevel"),
            Map.entry("setTopShutterLevel.shutterLevel", "topShutterLevel"),
            Map.entry("setTopSlatsLevel.shutterLevel", "topShutterLevel"),
            Map.entry("setTopSlatsLevel.slatsLevel", "topSlatsLevel"),
            Map.entry("setBottomShutterLevel.shutterLevel", "bottomShutterLevel"),
            Map.entry("setBottomSlatsLevel.shutterLevel", "bottomShutterLevel"),
            Map.entry("setBottomSlatsLevel.slatsLevel", "bottomSlatsLevel"),
            Map.entry("setInternalLinkLightFirstInputAction.lightInputAction", "firstInputAction"));

    /** Fields a group command hands on to the member channels that have them. */
    private static final Set<String> TO_CHANNELS = Set.of("on", "dimLevel", "shutterLevel", "slatsLevel",
            "primaryShadingLevel", "secondaryShadingLevel", "setPointTemperature", "doorState");
    /** Fields a channel command folds back into the groups that hold the channel. */
    private static final Set<String> TO_GROUPS = Set.of("on", "dimLevel", "shutterLevel", "slatsLevel",
            "primaryShadingLevel", "secondaryShadingLevel");

    /** Calls that need the home's PIN when the home has one (besides every "...PinProtected" call). */
    private static final Set<String> PIN_CALLS = Set.of("checkPin", "setPin", "deleteJournal", "generateConfigReport",
            "getOAuthOTK", "requestApExchange", "deleteClient");

    /** Room sub-group type per solution, as rooms hold them. */
    private static final Map<String, String> ROOM_GROUP_TYPE = Map.of("INDOOR_CLIMATE", "HEATING",
            "LIGHT_AND_SHADOW", "SWITCHING", "SECURITY_AND_ALARM", "SECURITY", "ACCESS_CONTROL", "ACCESS_CONTROL",
            "WEATHER_AND_ENVIRONMENT", "ENVIRONMENT");

    /** create* call -> new group's type and the home list it is entered in ("SOLUTION.field" or "field"). */
    private static final Map<String, String[]> CREATES = Map.ofEntries(
            Map.entry("createExtendedLinkedSwitchingGroup", new String[] {"EXTENDED_LINKED_SWITCHING", "LIGHT_AND_SHADOW.extendedLinkedSwitchingGroups"}),
            Map.entry("createExtendedLinkedGroup", new String[] {"EXTENDED_LINKED_SWITCHING", "LIGHT_AND_SHADOW.extendedLinkedSwitchingGroups"}),
            Map.entry("createExtendedLinkedShutterGroup", new String[] {"EXTENDED_LINKED_SHUTTER", "LIGHT_AND_SHADOW.extendedLinkedShutterGroups"}),
            Map.entry("createExtendedLinkedShutterGroupForSensorChannels", new String[] {"EXTENDED_LINKED_SHUTTER", "LIGHT_AND_SHADOW.extendedLinkedShutterGroups"}),
            Map.entry("createLinkedRainProtectionGroup", new String[] {"LINKED_RAIN_PROTECTION", "LIGHT_AND_SHADOW.functionalGroups"}),
            Map.entry("createExtendedLinkedGarageDoorGroup", new String[] {"EXTENDED_LINKED_GARAGE_DOOR", "ACCESS_CONTROL.extendedLinkedGarageDoorGroups"}),
            Map.entry("createShutterProfileGroup", new String[] {"SHUTTER_PROFILE", "LIGHT_AND_SHADOW.shutterProfileGroups"}),
            Map.entry("createSwitchingProfileGroup", new String[] {"SWITCHING_PROFILE", "LIGHT_AND_SHADOW.switchingProfileGroups"}),
            Map.entry("createAccessAuthorizationProfileGroup", new String[] {"ACCESS_AUTHORIZATION_PROFILE", "ACCESS_CONTROL.accessAuthorizationProfileGroups"}),
            Map.entry("createHeatingFailureAlertRuleGroup", new String[] {"HEATING_FAILURE_ALERT_RULE_GROUP", "ruleGroups"}),
            Map.entry("createHumidityWarningRuleGroup", new String[] {"HUMIDITY_WARNING_RULE_GROUP", "ruleGroups"}),
            Map.entry("createLockOutProtectionRuleGroup", new String[] {"LOCK_OUT_PROTECTION_RULE", "ruleGroups"}),
            Map.entry("createOpenDoorNotificationRuleGroup", new String[] {"OPEN_DOOR_NOTIFICATION_RULE_GROUP", "ruleGroups"}),
            Map.entry("createOverHeatProtectionRuleGroup", new String[] {"OVER_HEAT_PROTECTION_RULE", "ruleGroups"}),
            Map.entry("createShutterWindProtectionRuleGroup", new String[] {"SHUTTER_WIND_PROTECTION_RULE", "ruleGroups"}),
            Map.entry("createSmokeAlarmDetectionRuleGroup", new String[] {"SMOKE_ALARM_DETECTION_RULE", "ruleGroups"}));

    private static final String SHUTTER = "\"shutterLevel\":0.0,\"slatsLevel\":0.0,\"processing\":false,";
    /** Fields a new group of a type starts with, beyond the fields every group has. */
    private static final Map<String, String> GROUP_DEFAULTS = Map.ofEntries(
            Map.entry("META", "{\"groups\":[],\"groupIcon\":null,\"configPending\":false,\"incorrectPositioned\":false,\"sabotage\":false}"),
            Map.entry("HEATING", "{\"activeProfile\":\"PROFILE_1\",\"actualTemperature\":null,\"humidity\":null,\"setPointTemperature\":21.0,"
                    + "\"valvePosition\":null,\"windowState\":\"CLOSED\",\"controlMode\":\"AUTOMATIC\",\"controllable\":true,\"boostAllowed\":true,"
                    + "\"boostMode\":false,\"boostDuration\":15,\"partyMode\":false,\"ecoAllowed\":true,\"ecoIgnored\":false,\"cooling\":false,"
                    + "\"coolingAllowed\":false,\"coolingIgnored\":false,\"minTemperature\":5.0,\"maxTemperature\":30.0,\"windowOpenTemperature\":5.0,"
                    + "\"floorHeatingMode\":\"RADIATOR\",\"externalClockEnabled\":false,\"externalClockHeatingTemperature\":19.0,"
                    + "\"externalClockCoolingTemperature\":23.0,\"humidityLimitEnabled\":false,\"humidityLimitValue\":60,"
                    + "\"heatingFailureSupported\":true,\"valveSilentModeEnabled\":false,\"valveSilentModeSupported\":true,\"sabotage\":false,"
                    + "\"profiles\":{}}"),
            Map.entry("SWITCHING", "{\"on\":false,\"dimLevel\":null,\"processing\":false}"),
            Map.entry("SECURITY", "{\"windowState\":\"CLOSED\",\"motionDetected\":false,\"presenceDetected\":false,\"sabotage\":false,"
                    + "\"moistureDetected\":false,\"waterlevelDetected\":false,\"powerMainsFailure\":false,\"smokeDetectorAlarmType\":\"IDLE_OFF\"}"),
            Map.entry("EXTENDED_LINKED_SWITCHING", "{\"on\":false,\"dimLevel\":null,\"groupVisibility\":\"VISIBLE\",\"onLevel\":1.0,\"onTime\":0.0,"
                    + "\"sensorSpecificParameters\":{}}"),
            Map.entry("EXTENDED_LINKED_SHUTTER", "{" + SHUTTER + "\"groupVisibility\":\"VISIBLE\",\"topShutterLevel\":0.0,\"topSlatsLevel\":0.0,"
                    + "\"bottomShutterLevel\":1.0,\"bottomSlatsLevel\":1.0,\"invertTargetPositions\":false,\"sensorSpecificParameters\":{}}"),
            Map.entry("LINKED_RAIN_PROTECTION", "{" + SHUTTER + "\"groupVisibility\":\"VISIBLE\",\"topShutterLevel\":0.0,\"topSlatsLevel\":0.0}"),
            Map.entry("EXTENDED_LINKED_GARAGE_DOOR", "{\"doorState\":\"CLOSED\",\"groupVisibility\":\"VISIBLE\",\"processing\":false,"
                    + "\"ventilationPositionSupported\":true,\"sensorSpecificParameters\":{}}"),
            Map.entry("SHUTTER_PROFILE", "{" + SHUTTER + "\"profileMode\":\"AUTOMATIC\"}"),
            Map.entry("SWITCHING_PROFILE", "{\"on\":false,\"dimLevel\":null,\"profileMode\":\"AUTOMATIC\"}"),
            Map.entry("ACCESS_AUTHORIZATION_PROFILE", "{\"active\":true,\"authorized\":true,\"authorizationPinAssigned\":false,\"clientIds\":[],"
                    + "\"groupVisibility\":\"VISIBLE\"}"),
            Map.entry("HEATING_FAILURE_ALERT_RULE_GROUP", "{\"enabled\":true,\"triggered\":false,\"checkInterval\":60,"
                    + "\"heatingFailureValidationResult\":\"NO_HEATING_FAILURE\",\"lastExecutionTimestamp\":0,\"validationTimeout\":86400000}"),
            Map.entry("HUMIDITY_WARNING_RULE_GROUP", "{\"enabled\":true,\"triggered\":false,\"humidityLowerThreshold\":30,\"humidityUpperThreshold\":60,"
                    + "\"humidityValidationResult\":\"GREATER_LOWER_LESSER_UPPER_THRESHOLD\",\"lastExecutionTimeStamp\":0,"
                    + "\"outdoorClimateSensor\":null,\"ventilationRecommended\":false}"),
            Map.entry("LOCK_OUT_PROTECTION_RULE", "{\"profileMode\":\"AUTOMATIC\",\"triggered\":false,\"windowState\":\"CLOSED\"}"),
            Map.entry("OPEN_DOOR_NOTIFICATION_RULE_GROUP", "{\"triggered\":false,\"lastExecutionTimestamp\":0,\"windowState\":\"CLOSED\","
                    + "\"lockState\":\"LOCKED\",\"motorState\":\"STOPPED\"}"),
            Map.entry("OVER_HEAT_PROTECTION_RULE", "{" + SHUTTER + "\"temperatureLowerThreshold\":22.0,\"temperatureUpperThreshold\":26.0,"
                    + "\"targetShutterLevel\":1.0,\"targetSlatsLevel\":1.0,\"triggered\":false,\"startSunrise\":true,\"startHour\":0,"
                    + "\"startMinute\":0,\"endSunset\":true,\"endHour\":0,\"endMinute\":0}"),
            Map.entry("SHUTTER_WIND_PROTECTION_RULE", "{" + SHUTTER + "\"profileMode\":\"AUTOMATIC\",\"windSpeedThreshold\":10.0,"
                    + "\"targetShutterLevel\":0.0,\"triggered\":false}"),
            Map.entry("SMOKE_ALARM_DETECTION_RULE", "{" + SHUTTER + "\"smokeDetectorAlarmType\":\"IDLE_OFF\",\"triggered\":false}"),
            Map.entry("HEAT_DEMAND_RULE", "{\"groups\":[],\"triggered\":false}"),
            Map.entry("HEAT_DEMAND_RULE_WITH_LEAD_ROOM", "{\"groups\":[],\"triggered\":false}"),
            Map.entry("NO_HEAT_DEMAND_RULE", "{\"groups\":[],\"triggered\":false}"));

    /** Heat demand rule group types (home rule groups a multi-channel switch's channel can join). */
    private static final Set<String> HEAT_DEMAND_RULES = Set.of("HEAT_DEMAND_RULE", "HEAT_DEMAND_RULE_WITH_LEAD_ROOM",
            "NO_HEAT_DEMAND_RULE");
    /** Functions of keys in indoor climate (IFeatureDeviceChannelSpecificFunction): eco mode, and hot water where the home has it. */
    private static final List<String> ECO_FUNCTIONS = List.of("CLIMATE_ECO_MODE", "CLIMATE_ECO_MODE_ACTIVATE",
            "CLIMATE_ECO_MODE_DEACTIVATE");
    private static final List<String> HOT_WATER_FUNCTIONS = List.of("HOT_WATER", "HOT_WATER_PROFILE", "HOT_WATER_PROFILE_ON",
            "HOT_WATER_PROFILE_OFF", "HOT_WATER_STATE", "HOT_WATER_STATE_ON_FOR_TIME", "HOT_WATER_STATE_OFF");
    /** Keys that may hold a hot water state function (LIMIT_FUNCTION_HOT_WATER_STATE). */
    private static final int HOT_WATER_STATE_LIMIT = 6;

    /** Channel fields offered as rule triggers/conditions (all) and actions (writable ones). */
    private static final List<String> RULE_FIELDS = List.of("on", "dimLevel", "shutterLevel", "slatsLevel", "lockState",
            "setPointTemperature", "windowState", "motionDetected", "presenceDetected", "actualTemperature", "humidity");
    private static final Set<String> RULE_ACTIONS = Set.of("on", "dimLevel", "shutterLevel", "slatsLevel", "lockState",
            "setPointTemperature");
    /** Channel types offered as sensors of linked groups. */
    private static final Set<String> SENSOR_CHANNELS = Set.of("SINGLE_KEY_CHANNEL", "MULTI_MODE_INPUT_CHANNEL",
            "MOTION_DETECTION_CHANNEL", "PRESENCE_DETECTION_CHANNEL", "SHUTTER_CONTACT_CHANNEL", "ROTARY_HANDLE_CHANNEL",
            "CONTACT_INTERFACE_CHANNEL", "LIGHT_SENSOR_CHANNEL", "PASSAGE_DETECTOR_CHANNEL", "WEATHER_SENSOR_CHANNEL",
            "WEATHER_SENSOR_PLUS_CHANNEL", "WEATHER_SENSOR_PRO_CHANNEL", "RAIN_DETECTION_CHANNEL", "ROTARY_WHEEL_CHANNEL");
    private static final List<String> NOTIFICATION_TYPES = List.of("LOW_BATTERY", "CLIENT_ADDED", "MAINTENANCE",
            "GENERIC_TEXT", "SECURITY_ALARM", "SECURITY_ACTIVATION", "SECURITY_ACTIVATION_NOT_POSSIBLE", "JAM_DETECTION",
            "HUMIDITY_WARNING", "HEATING_FAILURE_ALERT", "SAFETY_ALARM", "INTRUSION_ALARM", "ACCESS_POINT_UPDATE",
            "ACCESS_VIOLATION", "AUTOMATION", "OPEN_DOOR_NOTIFICATION", "THROTTLED");

    /** An answer: status and JSON body (null = empty body). */
    static final class Reply {
        final int status;
        final JsonNode body;

        Reply(int status, JsonNode body) {
            this.status = status;
            this.body = body;
        }
    }

    /** A refusal, answered with the app's error body {"errorCode": ...}. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String errorCode;

        Failure(int status, String errorCode) {
            super(errorCode);
            this.status = status;
            this.errorCode = errorCode;
        }

        Reply reply() {
            return new Reply(status, JSON.createObjectNode().put("errorCode", errorCode));
        }
    }

    private String accessPointId;
    private final ObjectNode home;
    private final ObjectNode devices;
    private final ObjectNode groups;
    private final ObjectNode clients;
    private String pin;
    private String restUrl;
    private String webSocketUrl;
    private PushSocket push;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, ObjectNode> pairings = new HashMap<>();
    private final Map<String, ObjectNode> profiles = new HashMap<>();
    private final Map<String, ObjectNode> rules = new HashMap<>();
    private final Map<String, JsonNode> sensorChannels = new HashMap<>();
    private final Map<String, ObjectNode> clientSettings = new HashMap<>();
    private final Map<String, String> groupPins = new HashMap<>();
    private final Map<String, String> modesBeforeParty = new HashMap<>();
    /** Per group, the end time of its party (as sent with activatePartyMode). */
    private final Map<String, String> partyEnds = new HashMap<>();
    private final Map<String, Long> measured = new LinkedHashMap<>();
    /** Per device, each "channel index:attribute"'s readings [[timestamp, value], ...]: taken while it is measured, kept after. */
    private final ObjectNode readings;
    private final ArrayNode journal = JSON.createArrayNode();
    private final List<ObjectNode> extraEvents = new ArrayList<>();
    private ObjectNode supportToken;
    /** Answers queued by path (tests of the app's error handling) and the bodies received per path. */
    private final Map<String, ArrayDeque<Reply>> answers = new HashMap<>();
    private final Map<String, List<JsonNode>> received = new HashMap<>();

    /**
     * Reads {"accessPointId", "pin" (null = none), "home", "devices", "groups", "clients",
     * "readings" (optional, earlier measurements as held in {@link #readings})}; "home" to
     * "clients" are the getCurrentState answer.
     */
    StubState(InputStream homeJson) throws IOException {
        ObjectNode file = (ObjectNode) JSON.readTree(homeJson);
        home = (ObjectNode) file.get("home");
        devices = file.with("devices");
        groups = file.with("groups");
        clients = file.with("clients");
        readings = file.with("readings");
        pin = file.hasNonNull("pin") ? file.get("pin").asText() : null;
        home.put("pinAssigned", pin != null);
        accessPointId = file.hasNonNull("accessPointId") ? file.get("accessPointId").asText()
                : home.with("accessPointUpdateStates").fieldNames().next();
    }

    synchronized void connect(String restUrl, String webSocketUrl, PushSocket push) {
        this.restUrl = restUrl;
        this.webSocketUrl = webSocketUrl;
        this.push = push;
    }

    String accessPointId() {
        return accessPointId;
    }

    /** Answers the next request on the path (after those queued before) with this reply instead of handling it. */
    synchronized void answer(String path, Reply reply) {
        answers.computeIfAbsent(path, p -> new ArrayDeque<>()).add(reply);
    }

    /** The bodies received on the path so far, oldest first. */
    synchronized List<JsonNode> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, List.of()));
    }

    synchronized String clientForToken(String authToken) {
        return authToken == null ? null : tokens.get(authToken);
    }

    /** Registers a client as confirmAuthToken does and returns its auth token. */
    synchronized String pairClient(String label) {
        String token = newToken();
        ObjectNode before = snapshot();
        String clientId = addClient(token, label);
        flush(before, clientId);
        return token;
    }

    /** Answers one request. authToken and pin are the AUTHTOKEN and PIN headers (null if absent). */
    synchronized Reply handle(String method, String path, Map<String, String> query, ObjectNode body, String authToken,
                              String pinHeader) {
        String op = path.substring(path.lastIndexOf('/') + 1);
        extraEvents.clear();
        received.computeIfAbsent(path, p -> new ArrayList<>()).add(body);
        Reply queued = answers.containsKey(path) ? answers.get(path).poll() : null;
        if (queued != null) {
            return queued;
        }
        if (path.equals("/getHost")) {
            // only the held access point and its clients' tokens (the migration screen's lookup) are
            // known; the app reads 404 as an unknown one
            if (!isAccessPoint(text(body, "id")) && !tokens.containsKey(text(body, "id"))) {
                return new Reply(404, null);
            }
            return ok(JSON.createObjectNode().put("apiVersion", "12").put("urlREST", restUrl)
                    .put("urlWebSocket", webSocketUrl).put("primaryAccessPointId", accessPointId));
        }
        if (path.startsWith("/hmip/auth/")) {
            return auth(op, body, pinHeader);
        }
        String clientId = clientForToken(authToken);
        if (clientId == null || !path.startsWith("/hmip/")) {
            throw new Failure(clientId == null ? 403 : 404, clientId == null ? "INVALID_AUTHORIZATION" : "UNKNOWN_REQUEST");
        }
        if (pin != null) {
            boolean given = pinHeader != null && !pinHeader.isEmpty();
            if (given ? !pin.equals(pinHeader) : PIN_CALLS.contains(op) || op.endsWith("PinProtected")) {
                throw new Failure(403, "INVALID_PIN");
            }
        }
        ObjectNode before = snapshot();
        Reply reply;
        if (path.startsWith("/hmip/measuring/")) {
            reply = measuring(method, path, op, body, query);
        } else if (path.startsWith("/hmip/rule/")) {
            reply = rule(op, body);
        } else if (path.startsWith("/hmip/client/")) {
            reply = client(op, body);
        } else if (path.startsWith("/hmip/home/")) {
            reply = homeCall(path, op, body);
        } else if (path.startsWith("/hmip/device/") || path.startsWith("/hmip/group/")) {
            reply = deviceOrGroupCall(path, op, body, clientId);
        } else {
            reply = ok(); // census and other reports
        }
        flush(before, clientId);
        if (op.equals("deleteClient") && push != null) {
            push.closeClient(text(body, "clientId"));
        }
        return reply;
    }

    // ---------------------------------------------------------------- pairing

    private Reply auth(String op, ObjectNode body, String pinHeader) {
        String deviceId = text(body, "deviceId");
        ObjectNode pairing = deviceId == null ? null : pairings.get(deviceId);
        switch (op) {
            case "connectionRequest":
                if (!isAccessPoint(text(body, "sgtin")) || deviceId == null) {
                    throw new Failure(404, "ACCESS_POINT_NOT_CONNECTED");
                }
                if (pin != null && !pin.equals(pinHeader)) {
                    throw new Failure(403, "INVALID_PIN");
                }
                pairings.put(deviceId, JSON.createObjectNode().put("deviceName", text(body, "deviceName")).put("pressed", false));
                return ok();
            case "isRequestAcknowledged":
                // 400 = not yet; the first poll stands in for the press on the access point's button
                if (pairing == null || !isAccessPoint(text(body, "accessPointId"))) {
                    return new Reply(400, null);
                }
                if (!pairing.get("pressed").asBoolean()) {
                    pairing.put("pressed", true);
                    return new Reply(400, null);
                }
                return ok();
            case "requestAuthToken":
                if (pairing == null || !pairing.get("pressed").asBoolean() || !isAccessPoint(text(body, "accessPointId"))) {
                    throw new Failure(403, "INVALID_AUTHORIZATION");
                }
                pairing.put("authToken", newToken());
                return ok(JSON.createObjectNode().put("authToken", pairing.get("authToken").asText()));
            case "confirmAuthToken":
                if (pairing == null || !pairing.hasNonNull("authToken")
                        || !pairing.get("authToken").asText().equals(text(body, "authToken"))) {
                    throw new Failure(403, "INVALID_AUTHORIZATION");
                }
                pairings.remove(deviceId);
                ObjectNode before = snapshot();
                String clientId = addClient(pairing.get("authToken").asText(), pairing.path("deviceName").asText("App"));
                flush(before, clientId);
                return ok(JSON.createObjectNode().put("clientId", clientId));
            default:
                throw new Failure(404, "UNKNOWN_REQUEST");
        }
    }

    /** Adds an APP client for the token; the app enters it in access authorization profiles itself (setClients). */
    private String addClient(String token, String label) {
        String clientId = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        clients.set(clientId, JSON.createObjectNode().put("id", clientId).put("homeId", home.get("id").asText())
                .put("label", label).put("clientType", "APP").put("createdAtTimestamp", now).put("lastSeenAtTimestamp", now));
        home.withArray("clients").add(clientId);
        tokens.put(token, clientId);
        journal("CLIENT_ADDED", label);
        return clientId;
    }

    private boolean isAccessPoint(String sgtin) {
        return sgtin != null && sgtin.replaceAll("[^0-9A-Za-z]", "").equalsIgnoreCase(accessPointId);
    }

    // ---------------------------------------------------------------- home

    private Reply homeCall(String path, String op, ObjectNode body) {
        switch (op) {
            case "getCurrentState":
                return ok(JSON.createObjectNode().<ObjectNode>set("home", home).<ObjectNode>set("devices", devices)
                        .<ObjectNode>set("groups", groups).set("clients", clients));
            case "getJournal":
                return ok(JSON.createObjectNode().<ObjectNode>set("entries", journal).put("homeId", home.get("id").asText()));
            case "deleteJournal":
                journal.removeAll();
                return ok();
            case "createSupportAuthToken":
                // validity 0 revokes the token: none is held, the answer is empty
                long validity = body.path("validityMillis").asLong(3600000);
                supportToken = validity > 0 ? supportToken(validity) : null;
                return ok(supportToken);
            case "getSupportAuthToken":
                return ok(supportToken);
            case "getOAuthOTK":
                return ok(supportToken(60000));
            case "generateConfigReport":
                // The report bytes are a few ASCII lines with a PDF header, the home id and an end
                // marker, so they are not a rendered configuration report as the real server's is.
                // The call's own answer stays empty, and the app gets the data only from the
                // CONFIG_REPORT_GENERATED event that flush pushes with this request's transaction.
                byte[] report = ("%PDF-1.4\n% configuration report of home " + home.get("id").asText() + "\n%%EOF\n")
                        .getBytes(StandardCharsets.US_ASCII);
                extraEvents.add(JSON.createObjectNode().put("pushEventType", "CONFIG_REPORT_GENERATED")
                        .put("configReportFileFormat", body.path("configReportFileFormat").asText("PDF"))
                        .put("reportData", Base64.getEncoder().encodeToString(report))
                        .put("timestamp", System.currentTimeMillis()));
                return ok();
            case "setLocation":
                home.set("location", JSON.createObjectNode().put("city", text(body, "city"))
                        .put("latitude", body.path("latitude").asText()).put("longitude", body.path("longitude").asText()));
                return ok();
            case "startDeviceInclusionProcess":
            case "startInclusionModeForDevice":
                // A device waiting to be included (includeOnNextInclusion) answers after a moment:
                // it asks for inclusion, and is added once the app names it.
                String[] waiting = inclusion;
                if (waiting != null && (op.equals("startDeviceInclusionProcess") || waiting[0].equals(text(body, "deviceId")))) {
                    java.util.concurrent.CompletableFuture.delayedExecutor(300, java.util.concurrent.TimeUnit.MILLISECONDS)
                            .execute(() -> include(waiting, op.equals("startInclusionModeForDevice")));
                }
                return ok();
            case "setPin":
                pin = body.hasNonNull("pin") && !body.get("pin").asText().isEmpty() ? body.get("pin").asText() : null;
                home.put("pinAssigned", pin != null);
                return ok();
            case "setVoiceControlAllowedActiveSecurityZoneIds":
                home.with("voiceControlSettings").set("allowedActiveSecurityZoneIds", body.get("allowedActiveSecurityZoneIds"));
                return ok();
            case "setVoiceControlStateReportEnabled":
                home.with("voiceControlSettings").with("stateReportEnabled")
                        .set(text(body, "c2cServiceIdentifier"), body.get("stateReportType"));
                return ok();
            case "activateVacation":
                return absence("VACATION", text(body, "endTime"));
            case "activateAbsenceWithPeriod":
                return absence("PERIOD", text(body, "endTime"));
            case "activateAbsenceWithDuration":
                Calendar end = new GregorianCalendar();
                int remainder = end.get(Calendar.MINUTE) % 5;
                end.add(Calendar.MINUTE, body.path("duration").asInt() + (remainder > 2 ? 5 - remainder : -remainder));
                return absence("PERIOD", new SimpleDateFormat("yyyy_MM_dd HH:mm").format(end.getTime()));
            case "activateAbsencePermanent":
                return absence("PERMANENT", null);
            case "deactivateAbsence":
            case "deactivateVacation":
                return absence("NOT_ABSENT", null);
            case "setNonAbsenceGroups":
                functionalHome("INDOOR_CLIMATE").set("nonAbsenceGroups", body.get("nonAbsenceGroups"));
                return heatingGroupFlags(functionalHome("INDOOR_CLIMATE"), body.get("nonAbsenceGroups"), "ecoIgnored");
            case "setNonCoolingGroups":
                return heatingGroupFlags(functionalHome("INDOOR_CLIMATE"), body.get("nonCoolingGroups"), "coolingIgnored");
            case "setValveSilentModeGroups":
                return heatingGroupFlags(functionalHome("INDOOR_CLIMATE"), body.get("valveSilentModeGroups"), "valveSilentModeEnabled");
            case "setCooling":
                for (String id : texts(functionalHome("INDOOR_CLIMATE").get("functionalGroups"))) {
                    if (groups.has(id)) {
                        ((ObjectNode) groups.get(id)).put("cooling", body.path("cooling").asBoolean());
                    }
                }
                return ok();
            case "setZonesActivation":
            case "setExtendedZonesActivation": {
                // Arming finds the zone's channels that are not ready; with an ignore list they are
                // ignored (ignorableDeviceChannels), otherwise the zones stay as they are.
                ObjectNode security = functionalHome("SECURITY_AND_ALARM");
                ObjectNode problems = JSON.createObjectNode();
                Map<ObjectNode, ArrayNode> ignorable = zoneProblems(security, body.get("zonesActivation"), problems);
                if (problems.isEmpty() || "ACTIVATION_WITH_DEVICE_IGNORELIST".equals(security.path("securityZoneActivationMode").asText())) {
                    zoneFlags(security, body.get("zonesActivation"), "active");
                    ignorable.forEach((zone, channels) -> zone.set("ignorableDeviceChannels", channels));
                }
                security.put("activationInProgress", false);
                boolean armed = false;
                for (JsonNode zone : security.path("securityZones")) {
                    armed |= groups.path(zone.asText()).path("active").asBoolean();
                }
                if (!armed) { // disarmed: the alarm ends
                    security.put("alarmActive", false).put("intrusionAlarmActive", false);
                }
                return ok(JSON.createObjectNode().<ObjectNode>set("activationProblems", JSON.createArrayNode())
                        .<ObjectNode>set("channelActivationProblems", problems)
                        .set("deviceActivationProblems", JSON.createObjectNode()));
            }
            case "setZonesSilentAlarm":
                zoneFlags(functionalHome("SECURITY_AND_ALARM"), body.get("zonesSilentAlarm"), "silent");
                return ok();
            case "setZonesDeviceChannelAssignment":
                for (Iterator<Map.Entry<String, JsonNode>> it = body.path("zonesDeviceAssignment").fields(); it.hasNext(); ) {
                    Map.Entry<String, JsonNode> zone = it.next();
                    setGroupChannels(group(named(functionalHome("SECURITY_AND_ALARM").get("securityZones"), zone.getKey())), zone.getValue());
                }
                return ok();
            case "setLightGroupSwitches":
                setGroupChannels(group(named(functionalHome("SECURITY_AND_ALARM").get("securitySwitchingGroups"), text(body, "groupId"))),
                        body.get("switchChannels"));
                return ok();
            case "requestApExchange": {
                // The new access point's key is pressed a moment after the request (as pairing's
                // press follows the first poll); the exchange is done a moment later.
                String target = text(body, "targetSgtin");
                home.put("apExchangeState", "REQUESTED");
                CompletableFuture.delayedExecutor(1, TimeUnit.SECONDS)
                        .execute(() -> exchange(target, "IN_PROGRESS"));
                CompletableFuture.delayedExecutor(2, TimeUnit.SECONDS)
                        .execute(() -> exchange(target, "DONE"));
                return ok();
            }
            case "acknowledgeSafetyAlarm":
                functionalHome("SECURITY_AND_ALARM").put("safetyAlarmActive", false);
                return ok();
            default:
                if (op.startsWith("set")) {
                    apply(op, body, path.startsWith("/hmip/home/heating/") ? functionalHome("INDOOR_CLIMATE")
                            : path.startsWith("/hmip/home/security/") ? functionalHome("SECURITY_AND_ALARM") : home);
                }
                // checkAuthToken and checkPin (answered by the token and PIN checks in handle),
                // performDataTransfer, inclusion calls
                return ok();
        }
    }

    /** The device (sgtin, type) that the next inclusion finds; a plain copy of a home device of that type. */
    private String[] inclusion;

    synchronized void includeOnNextInclusion(String sgtin, String deviceType) {
        inclusion = new String[] {sgtin, deviceType};
    }

    /** Pushes INCLUSION_REQUESTED for the waiting device, or adds it to the inbox (DEVICE_ADDED). */
    private synchronized void include(String[] waiting, boolean add) {
        ObjectNode before = snapshot();
        if (!add) {
            extraEvents.add(JSON.createObjectNode().put("pushEventType", "INCLUSION_REQUESTED")
                    .put("deviceType", waiting[1]).put("deviceId", waiting[0]).put("errorReason", "NO_ERROR"));
        } else if (!devices.has(waiting[0])) {
            ObjectNode device = null;
            for (ObjectNode known : allDevices()) {
                if (device == null && waiting[1].equals(known.path("type").asText())) {
                    // The included device is a deep copy of the first home device of the asked
                    // type, so it carries that device's values and states rather than readings of
                    // its own, as a real device would report; only id, SGTIN and label are
                    // replaced below.
                    device = known.deepCopy();
                }
            }
            device.put("id", waiting[0]).put("serializedGlobalTradeItemNumber", waiting[0]).put("label", "");
            devices.set(waiting[0], device);
            ObjectNode inbox = group(home.path("inboxGroup").asText());
            device.path("functionalChannels").forEach(channel -> ((ObjectNode) channel).put("deviceId", waiting[0]).putArray("groups"));
            for (ObjectNode channel : functionChannels(device)) {
                addChannel(inbox, channel);
            }
        }
        flush(before, null);
    }

    /** Moves the access point exchange on; once DONE the new access point holds the home. */
    private synchronized void exchange(String target, String state) {
        ObjectNode before = snapshot();
        home.put("apExchangeState", state);
        if (state.equals("DONE")) {
            ObjectNode accessPoint = (ObjectNode) devices.remove(accessPointId);
            accessPoint.put("id", target).put("serializedGlobalTradeItemNumber", target);
            accessPoint.path("functionalChannels").forEach(channel -> ((ObjectNode) channel).put("deviceId", target));
            devices.set(target, accessPoint);
            ObjectNode updateStates = home.with("accessPointUpdateStates");
            updateStates.set(target, updateStates.remove(accessPointId));
            accessPointId = target;
        }
        flush(before, null);
    }

    /** Ends the group's party at its end time, unless it was ended or replaced since, and pushes the change. */
    private synchronized void endParty(String id, String end) {
        if (groups.path(id).path("partyMode").asBoolean() && end.equals(partyEnds.get(id))) {
            ObjectNode before = snapshot();
            endParty((ObjectNode) groups.get(id));
            flush(before, null);
        }
    }

    /** A party's end hands back the control mode from before it. */
    private void endParty(ObjectNode group) {
        group.put("partyMode", false).put("controlMode", modesBeforeParty.getOrDefault(group.get("id").asText(), "AUTOMATIC"));
    }

    /** An end time as the app sends it ("yyyy_MM_dd HH:mm"), in milliseconds. */
    private static long time(String endTime) {
        try {
            return new SimpleDateFormat("yyyy_MM_dd HH:mm").parse(endTime).getTime();
        } catch (ParseException e) {
            throw new Failure(400, "INVALID_REQUEST");
        }
    }

    private Reply absence(String type, String endTime) {
        functionalHome("INDOOR_CLIMATE").put("absenceType", type).put("absenceEndTime", endTime);
        return ok();
    }

    /** Sets flag on every heating group of the home: true for the listed ids, false for the others. */
    private Reply heatingGroupFlags(ObjectNode heating, JsonNode listed, String flag) {
        Set<String> ids = texts(listed);
        for (String id : texts(heating.get("functionalGroups"))) {
            if (groups.has(id)) {
                ((ObjectNode) groups.get(id)).put(flag, ids.contains(id));
            }
        }
        return ok();
    }

    /** zones: {"INTERNAL": true, ...} (zone names of the security home, or group ids). */
    private void zoneFlags(ObjectNode security, JsonNode zones, String flag) {
        for (Iterator<Map.Entry<String, JsonNode>> it = zones == null ? List.<Map.Entry<String, JsonNode>>of().iterator()
                : zones.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> zone = it.next();
            group(named(security.get("securityZones"), zone.getKey())).put(flag, zone.getValue().asBoolean());
        }
    }

    /**
     * Puts {"deviceId:index": [problems]} for the channels of the zones to be armed: an open window,
     * a detected motion, a sabotaged device; returns each zone named with its not ready channels.
     */
    private Map<ObjectNode, ArrayNode> zoneProblems(ObjectNode security, JsonNode zones, ObjectNode problems) {
        Map<ObjectNode, ArrayNode> notReady = new IdentityHashMap<>();
        for (Iterator<Map.Entry<String, JsonNode>> it = zones == null ? List.<Map.Entry<String, JsonNode>>of().iterator()
                : zones.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> zone = it.next();
            ObjectNode group = group(named(security.get("securityZones"), zone.getKey()));
            ArrayNode channels = JSON.createArrayNode();
            notReady.put(group, channels);
            for (ObjectNode channel : zone.getValue().asBoolean() ? channelsOf(group) : List.<ObjectNode>of()) {
                ArrayNode found = JSON.createArrayNode();
                if (channel.has("windowState") && !"CLOSED".equals(channel.get("windowState").asText())) {
                    found.add("WINDOW_NOT_CLOSED");
                }
                if (channel.path("motionDetected").asBoolean()) {
                    found.add("MOTION_DETECTED");
                }
                if (devices.path(channel.path("deviceId").asText()).path("functionalChannels").path("0").path("sabotage").asBoolean()) {
                    found.add("SABOTAGE");
                }
                if (!found.isEmpty()) {
                    problems.set(channel.path("deviceId").asText() + ":" + channel.path("index").asInt(), found);
                    channels.addObject().put("deviceId", channel.path("deviceId").asText()).put("channelIndex", channel.path("index").asInt());
                }
            }
        }
        return notReady;
    }

    private static String named(JsonNode names, String key) {
        return names != null && names.hasNonNull(key) ? names.get(key).asText() : key;
    }

    private ObjectNode supportToken(long validityMillis) {
        return JSON.createObjectNode().put("authToken", newToken())
                .put("expirationTimestamp", System.currentTimeMillis() + validityMillis);
    }

    // ---------------------------------------------------------------- devices and groups

    private Reply deviceOrGroupCall(String path, String op, ObjectNode body, String clientId) {
        switch (op) {
            case "deleteDevice":
            case "deleteDevicePinProtected": {
                ObjectNode device = device(body);
                for (ObjectNode group : allGroups()) {
                    for (Iterator<JsonNode> it = group.withArray("channels").elements(); it.hasNext(); ) {
                        if (device.get("id").asText().equals(it.next().path("deviceId").asText())) {
                            it.remove();
                        }
                    }
                }
                devices.remove(device.get("id").asText());
                journal("DEVICE_REMOVED", device.path("label").asText());
                return ok();
            }
            case "listAssignableMetaGroups":
                device(body);
                return ok(JSON.createObjectNode().<ObjectNode>set("metaGroups", home.withArray("metaGroups"))
                        .put("newGroupAssignable", true));
            case "listAssignmentTargetsForChannelGroup": {
                // A target per solution. A device with one channel group keeps the room it is in;
                // the channel groups of a device with several may each go to any room or a new one.
                ArrayNode room = JSON.createArrayNode();
                for (String id : texts(channelGroup(body).get(0).get("groups"))) {
                    if ("META".equals(groups.path(id).path("type").asText())) {
                        room.add(id);
                    }
                }
                Set<Integer> channelGroups = new LinkedHashSet<>();
                functionChannels(device(body)).forEach(channel -> channelGroups.add(channel.path("groupIndex").asInt()));
                boolean anyRoom = room.isEmpty() || channelGroups.size() > 1;
                ObjectNode answer = JSON.createObjectNode();
                ArrayNode targets = answer.putArray("assignmentTargets");
                home.with("functionalHomes").fieldNames().forEachRemaining(solution -> targets.addObject()
                        .put("newGroupAssignable", anyRoom).<ObjectNode>set("metaGroups", anyRoom ? home.withArray("metaGroups") : room)
                        .set("solutions", JSON.createArrayNode().add(solution)));
                return ok(answer);
            }
            case "listAssignableFloorHeatingSpecificGroupsForChannelGroup": {
                // the indoor climate home's floor heating groups and the home's heat demand rules
                channelGroup(body);
                ArrayNode found = JSON.createArrayNode();
                home.path("functionalHomes").path("INDOOR_CLIMATE").path("floorHeatingSpecificGroups").forEach(id -> {
                    if (groups.has(id.asText())) {
                        found.add(id.asText());
                    }
                });
                for (String id : texts(home.get("ruleGroups"))) {
                    if (HEAT_DEMAND_RULES.contains(groups.path(id).path("type").asText())) {
                        found.add(id);
                    }
                }
                return ok(JSON.createObjectNode().<ObjectNode>set("groups", found)
                        .put("newHeatDemandRuleAssignable", true).put("newHeatDemandRuleWithLeadRoomAssignable", true)
                        .put("newNoHeatDemandRuleAssignable", true));
            }
            case "listAssignableRemoteControlSpecificFunctionForChannelGroup": {
                // the eco mode functions; the hot water ones where the home has hot water, those of
                // its state only while no more than HOT_WATER_STATE_LIMIT keys would hold one
                Set<String> keys = new LinkedHashSet<>();
                channelGroup(body).forEach(key -> keys.add(key.path("deviceId").asText() + ":" + key.path("index").asInt()));
                JsonNode climate = home.path("functionalHomes").path("INDOOR_CLIMATE");
                int states = keys.size();
                for (Iterator<Map.Entry<String, JsonNode>> it = climate.path("deviceChannelSpecificFunction").fields(); it.hasNext(); ) {
                    Map.Entry<String, JsonNode> assigned = it.next();
                    if (!keys.contains(assigned.getKey()) && assigned.getValue().asText().startsWith("HOT_WATER_STATE")) {
                        states++;
                    }
                }
                ArrayNode functions = JSON.createArrayNode();
                ECO_FUNCTIONS.forEach(functions::add);
                if (groups.has(climate.path("floorHeatingSpecificGroups").path("HOT_WATER").asText())) {
                    for (String function : HOT_WATER_FUNCTIONS) {
                        if (!function.startsWith("HOT_WATER_STATE") || states <= HOT_WATER_STATE_LIMIT) {
                            functions.add(function);
                        }
                    }
                }
                return ok(JSON.createObjectNode().set("functions", functions));
            }
            case "assignChannelGroupToFloorHeatingSpecificGroup":
                for (ObjectNode channel : channelGroup(body)) {
                    addChannel(group(body), channel);
                }
                return ok();
            case "assignChannelGroupToNewHeatDemandRule": {
                List<ObjectNode> channels = channelGroup(body);
                ObjectNode rule = newGroup(text(body, "heatDemandRuleGroupType"), null, "ruleGroups");
                channels.forEach(channel -> addChannel(rule, channel));
                return ok();
            }
            case "assignChannelGroupToRemoteControlSpecificFunction":
            case "assignChannelGroupToDoorLockSpecificFunction": { // keys' functions are the indoor climate home's, a door lock sensor's the security home's
                List<ObjectNode> channels = channelGroup(body);
                ObjectNode functions = functionalHome(op.contains("DoorLock") ? "SECURITY_AND_ALARM" : "INDOOR_CLIMATE")
                        .with("deviceChannelSpecificFunction");
                channels.forEach(channel -> functions.put(channel.path("deviceId").asText() + ":" + channel.path("index").asInt(),
                        text(body, "function")));
                return ok();
            }
            case "assignDeviceToMetaGroup":
            case "assignDeviceToNewMetaGroup":
            case "assignChannelGroupToMetaGroupAndSolutions":
            case "assignChannelGroupToNewMetaGroupAndSolutions": {
                List<ObjectNode> channels = body.has("channelGroupIndex") ? channelGroup(body) : functionChannels(device(body));
                ObjectNode room = op.contains("New") ? newGroup("META", text(body, "label"), "metaGroups") : group(body);
                if (!"META".equals(room.path("type").asText())) {
                    throw new Failure(400, "NOT_META_GROUP");
                }
                moveToRoom(channels, room, body.get("solutions"));
                return ok();
            }
            case "unassignChannelGroup": {
                ObjectNode inbox = group(home.path("inboxGroup").asText());
                for (ObjectNode channel : channelGroup(body)) {
                    for (ObjectNode group : allGroups()) {
                        removeChannel(group, channel);
                    }
                    addChannel(inbox, channel);
                }
                return ok();
            }
            case "deleteGroup":
            case "deleteGroupPinProtected":
                deleteGroup(group(body));
                return ok();
            case "getProfile":
            case "getProfilePinProtected":
            case "getHotWaterProfile":
                return ok(profile(group(body), body.has("profileIndex") ? text(body, "profileIndex") : null,
                        text(body, "profileName")));
            case "updateProfile":
            case "updateProfilePinProtected":
            case "updateHotWaterProfile":
            case "updateAutoRelockProfile": {
                ObjectNode group = group(body);
                String index = body.has("profileIndex") ? text(body, "profileIndex") : null;
                ObjectNode stored = profile(group, index, null).setAll(body.path("profile").isObject()
                        ? (ObjectNode) body.get("profile") : JSON.createObjectNode());
                profiles.put(profileKey(group, index), stored.put("groupId", group.get("id").asText()));
                if (op.equals("updateAutoRelockProfile")) {
                    group.set("active", body.get("active"));
                    group.set("autoRelockDelay", body.get("autoRelockDelay"));
                }
                return ok();
            }
            case "copyProfile": {
                ObjectNode group = group(body);
                ObjectNode source = profile(group, text(body, "profileIndex"), null);
                for (JsonNode target : body.path("targetProfiles")) {
                    ObjectNode targetGroup = group(text(target, "groupId"));
                    String index = text(target, "index");
                    profiles.put(profileKey(targetGroup, index), source.deepCopy().put("groupId", targetGroup.get("id").asText())
                            .put("index", index));
                    profileMeta(targetGroup, index).put("name", profileMeta(group, text(body, "profileIndex")).path("name").asText(""));
                }
                return ok();
            }
            case "setProfileLabel":
                profileMeta(group(body), text(body, "profileIndex")).put("name", text(body, "label"));
                return ok();
            case "setProfileVisible": {
                ObjectNode group = group(body);
                body.path("profileVisibility").fields().forEachRemaining(e ->
                        profileMeta(group, e.getKey()).put("visible", e.getValue().asBoolean()));
                return ok();
            }
            case "activatePartyMode": { // a party is control mode ECO with partyMode; its end hands back the mode before
                ObjectNode group = group(body);
                String id = group.get("id").asText();
                String end = text(body, "endTime");
                long left = Math.max(0, time(end) - System.currentTimeMillis());
                if (!"ECO".equals(group.path("controlMode").asText())) {
                    modesBeforeParty.put(id, group.path("controlMode").asText("AUTOMATIC"));
                }
                group.put("partyMode", true).put("controlMode", "ECO").set("setPointTemperature", body.get("temperature"));
                partyEnds.put(id, end);
                CompletableFuture.delayedExecutor(left, TimeUnit.MILLISECONDS).execute(() -> endParty(id, end));
                return ok();
            }
            case "deactivatePartyMode":
                endParty(group(body));
                return ok();
            case "setAuthorizationPin": {
                ObjectNode group = group(body);
                String groupPin = text(body, "authorizationPin");
                if (groupPin == null || groupPin.isEmpty()) {
                    groupPins.remove(group.get("id").asText());
                } else {
                    groupPins.put(group.get("id").asText(), groupPin);
                }
                group.put("authorizationPinAssigned", groupPin != null && !groupPin.isEmpty());
                return ok();
            }
            case "setOutdoorClimateSensor":
            case "deleteOutdoorClimateSensor":
                for (String id : texts(body.get("groupIds"))) {
                    group(id).set("outdoorClimateSensor", op.startsWith("set") ? channelId(channel(device(body), body)) : null);
                }
                return ok();
            case "setWindSensor":
            case "deleteWindSensor": { // the rule lists its wind sensor among its channels, beside its shutters
                ObjectNode group = group(body);
                JsonNode old = op.startsWith("set") ? sensorChannels.put(group.get("id").asText(),
                        JSON.createArrayNode().add(channelId(channel(device(body), body)))) : sensorChannels.remove(group.get("id").asText());
                for (JsonNode identifier : old == null ? JSON.createArrayNode() : old) {
                    removeChannel(group, channel(device(identifier), identifier));
                }
                if (op.startsWith("set")) {
                    addChannel(group, channel(device(body), body));
                }
                return ok();
            }
            case "authorizeUpdate":
            case "authorizeUpdatePinProtected":
                device(body).put("updateState", "UPDATE_AUTHORIZED");
                return ok();
            case "listAssignableChannels":
            case "listAssignables":
                return ok(assignables(group(body)));
            case "setGroupActuatorChannels":
            case "setActorChannels":
            case "setGroupChannels": {
                ArrayNode kept = channelList(body.get("channels")); // a sensor the group lists among its channels stays
                for (JsonNode sensor : sensorChannels.getOrDefault(group(body).get("id").asText(), JSON.createArrayNode())) {
                    if (hasChannel(group(body), sensor.path("deviceId").asText(), sensor.path("channelIndex").asInt())) {
                        kept.add(sensor);
                    }
                }
                setGroupChannels(group(body), kept);
                return path.contains("/rule/") ? ok() : ok(assignables(group(body)));
            }
            case "setGroupSensorChannels":
            case "setSensorChannels": {
                JsonNode old = sensorChannels.put(group(body).get("id").asText(), channelList(body.get("channels")));
                if (path.contains("/rule/") || path.contains("/linked/")) { // a rule or linked group lists its sensors among its channels, beside its actuators
                    for (JsonNode identifier : old == null ? JSON.createArrayNode() : old) {
                        removeChannel(group(body), channel(device(identifier), identifier));
                    }
                    for (JsonNode identifier : channelList(body.get("channels"))) {
                        addChannel(group(body), channel(device(identifier), identifier));
                    }
                }
                return path.contains("/rule/") ? ok() : ok(assignables(group(body)));
            }
            case "setValvePositionThreshold": // one value for both bounds of a heat demand rule
                group(body).set("valvePositionUpperThreshold", body.get("valvePositionThreshold"));
                group(body).set("valvePositionLowerThreshold", body.get("valvePositionThreshold"));
                return ok();
            case "setClients":
                group(body).set("clientIds", body.get("clientIds"));
                return ok(assignables(group(body)));
            default:
                if (CREATES.containsKey(op)) {
                    return createGroup(op, body);
                }
                if (body.hasNonNull("groupId")) {
                    return groupCommand(op, group(body), body);
                }
                if (body.hasNonNull("deviceId")) {
                    return deviceCommand(op, body, clientId);
                }
                return ok();
        }
    }

    /**
     * A device call: with channelIndex it changes that channel, otherwise the device itself (e.g.
     * setDeviceLabel). Body fields are stored under their own names (or RENAMES); value-less calls
     * such as setIdentify change nothing.
     */
    private Reply deviceCommand(String op, ObjectNode body, String clientId) {
        ObjectNode device = device(body);
        ObjectNode target = body.has("channelIndex") ? channel(device, body) : device;
        Set<String> written;
        switch (op) {
            case "setNotificationSoundType":
                target.set(body.path("highToLow").asBoolean() ? "notificationSoundTypeHighToLow"
                        : "notificationSoundTypeLowToHigh", body.get("notificationSoundType"));
                written = Set.of();
                break;
            case "setLockState":
                checkLockAuthorization(device, body, clientId);
                written = apply(op, body, target);
                target.put("motorState", "STOPPED");
                journal("LOCK_COMMAND_" + Map.of("LOCKED", "LOCK", "UNLOCKED", "UNLOCK", "OPEN", "OPEN")
                        .getOrDefault(text(body, "targetLockState"), "LOCK"), device.path("label").asText());
                break;
            case "setInternalLinkOnLevel":
            case "setInternalLinkOnTime":
            case "setInternalLinkLightFirstInputAction": // the channel's link configuration holds these
                apply(op, body, target.with("internalLinkConfiguration"));
                written = Set.of();
                break;
            case "resetEnergyCounter":
                target.put("energyCounter", 0.0);
                written = Set.of();
                break;
            case "resetPassageCounter":
                target.put("leftCounter", 0).put("rightCounter", 0).put("leftRightCounterDelta", 0);
                written = Set.of();
                break;
            default:
                written = command(op, body, target);
        }
        if (target == device) {
            return ok();
        }
        String id = device.get("id").asText();
        int index = target.path("index").asInt();
        for (ObjectNode group : allGroups()) {
            if (!hasChannel(group, id, index)) {
                continue;
            }
            for (String field : TO_GROUPS) {
                if (!written.isEmpty() && group.has(field)) {
                    aggregate(group, field);
                }
            }
        }
        return ok();
    }

    /** A group call: stores the body's values on the group and hands switching values on to its channels. */
    private Reply groupCommand(String op, ObjectNode group, ObjectNode body) {
        if (op.startsWith("test")) {
            // No siren sounds here. The call changes no field, so flush finds nothing changed and
            // sends no transaction for it, while a real test signal makes the device sound or
            // flash.
            return ok(); // testSignalAcoustic / testSignalOptical only sound the siren
        }
        Set<String> written = command(op, body, group);
        if (op.equals("stop")) {
            channelsOf(group).forEach(channel -> command(op, body, channel));
        }
        for (String field : written) {
            if (!TO_CHANNELS.contains(field) || group.get(field).isNull()) {
                continue;
            }
            for (ObjectNode channel : channelsOf(group)) {
                // a shutter's or blind's primary shading level is its shutter level, a blind's secondary one its slats level
                String to = channel.has(field) ? field : field.equals("primaryShadingLevel") ? "shutterLevel"
                        : field.equals("secondaryShadingLevel") ? "slatsLevel" : field;
                if (channel.has(to)) {
                    channel.set(to, group.get(field));
                    couple(channel, to);
                }
            }
        }
        return ok();
    }

    /** The commands shared by channels and groups; returns the fields written. */
    private Set<String> command(String op, ObjectNode body, ObjectNode target) {
        String field;
        switch (op) {
            case "toggleSwitchState":
                target.put("on", !target.path("on").asBoolean());
                field = "on";
                break;
            case "toggleShadingState":
                field = target.has("shutterLevel") ? "shutterLevel" : "primaryShadingLevel";
                target.put(field, target.path(field).asDouble() < 0.5 ? 1.0 : 0.0);
                break;
            case "stop":
                if (target.has("processing")) {
                    target.put("processing", false);
                }
                return Set.of();
            case "sendDoorCommand":
                String state = Map.of("OPEN", "OPEN", "CLOSE", "CLOSED", "PARTIAL_OPEN", "VENTILATION_POSITION")
                        .get(text(body, "doorCommand"));
                if (state == null) {
                    return Set.of();
                }
                target.put("doorState", state);
                field = "doorState";
                break;
            default:
                Set<String> written = apply(op, body, target);
                written.forEach(f -> couple(target, f));
                return written;
        }
        couple(target, field);
        return Set.of(field);
    }

    /** A dimmer is on exactly when its level is above 0. */
    private static void couple(ObjectNode node, String field) {
        if (field.equals("dimLevel") && node.has("on") && node.get("dimLevel").isNumber()) {
            node.put("on", node.get("dimLevel").asDouble() > 0);
        } else if (field.equals("on") && node.path("dimLevel").isNumber()) {
            double level = node.get("dimLevel").asDouble();
            node.put("dimLevel", node.get("on").asBoolean() ? (level > 0 ? level : 1.0) : 0.0);
        }
    }

    /** Recomputes a group value from its channels: on if any is on, levels as their average. */
    private void aggregate(ObjectNode group, String field) {
        boolean any = false;
        double sum = 0;
        int count = 0;
        for (ObjectNode channel : channelsOf(group)) {
            JsonNode value = channel.get(field);
            if (value != null && value.isBoolean()) {
                any |= value.asBoolean();
                count++;
            } else if (value != null && value.isNumber()) {
                sum += value.asDouble();
                count++;
            }
        }
        if (count > 0 && field.equals("on")) {
            group.put("on", any);
        } else if (count > 0) {
            group.put(field, sum / count);
        }
    }

    private void checkLockAuthorization(ObjectNode device, ObjectNode body, String clientId) {
        boolean guarded = false;
        List<String> profilePins = new ArrayList<>();
        boolean member = false;
        for (ObjectNode channel : functionChannels(device)) {
            if (!"ACCESS_AUTHORIZATION_CHANNEL".equals(channel.path("functionalChannelType").asText())) {
                continue;
            }
            guarded = true;
            for (String id : texts(channel.get("groups"))) {
                JsonNode group = groups.get(id);
                if (group != null && texts(group.get("clientIds")).contains(clientId)) {
                    member = true;
                    if (groupPins.containsKey(id)) {
                        profilePins.add(groupPins.get(id));
                    }
                }
            }
        }
        if (guarded && !member) {
            throw new Failure(403, "CLIENT_INVALID_AUTHORIZATION");
        }
        if (!profilePins.isEmpty() && !profilePins.contains(text(body, "authorizationPin"))
                && !"LOCKED".equals(text(body, "targetLockState"))) { // locking needs no PIN
            throw new Failure(403, "INVALID_AUTHORIZATION_PIN");
        }
    }

    /** Stores every value field of the body on target (under RENAMES where named); returns the fields written. */
    private static Set<String> apply(String op, ObjectNode body, ObjectNode target) {
        Set<String> written = new LinkedHashSet<>();
        body.fields().forEachRemaining(e -> {
            if (!TARGET_FIELDS.contains(e.getKey())) {
                String field = RENAMES.getOrDefault(op + "." + e.getKey(), e.getKey());
                target.set(field, e.getValue().deepCopy());
                written.add(field);
            }
        });
        return written;
    }

    private Reply createGroup(String op, ObjectNode body) {
        String[] spec = CREATES.get(op);
        ObjectNode group = newGroup(spec[0], text(body, "label"), spec[1]);
        if (body.hasNonNull("metaGroupId")) {
            group.put("metaGroupId", group(text(body, "metaGroupId")).get("id").asText());
        }
        if (body.hasNonNull("groupVisibility")) {
            group.set("groupVisibility", body.get("groupVisibility"));
        }
        if (body.hasNonNull("channel") || body.has("channels")) {
            setGroupChannels(group, body.hasNonNull("channel") ? JSON.createArrayNode().add(body.get("channel")) : body.get("channels"));
        }
        if (body.has("sensorChannels")) { // a group made for sensors (a remote's) lists them among its channels
            sensorChannels.put(group.get("id").asText(), channelList(body.get("sensorChannels")));
            for (JsonNode identifier : channelList(body.get("sensorChannels"))) {
                addChannel(group, channel(device(identifier), identifier));
            }
        }
        return ok(assignables(group).put("groupId", group.get("id").asText()));
    }

    /** A new group of the type with its defaults, entered in the home list named by where. */
    private ObjectNode newGroup(String type, String label, String where) {
        String id = UUID.randomUUID().toString();
        ObjectNode group = JSON.createObjectNode().put("id", id).put("homeId", home.get("id").asText())
                .put("label", label == null ? "" : label).put("type", type);
        group.putArray("channels");
        group.putNull("metaGroupId");
        group.put("lastStatusUpdate", System.currentTimeMillis()).put("unreach", false).put("lowBat", false)
                .put("dutyCycle", false);
        try {
            group.setAll((ObjectNode) JSON.readTree(GROUP_DEFAULTS.getOrDefault(type, "{}")));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (type.endsWith("_PROFILE")) {
            group.put("profileId", UUID.randomUUID().toString());
        }
        groups.set(id, group);
        String[] list = where.split("\\.");
        (list.length == 1 ? home : functionalHome(list[0])).withArray(list[list.length - 1]).add(id);
        return group;
    }

    private void deleteGroup(ObjectNode group) {
        String id = group.get("id").asText();
        if ("META".equals(group.path("type").asText())) {
            ObjectNode inbox = group(home.path("inboxGroup").asText());
            for (ObjectNode channel : channelsOf(group)) {
                addChannel(inbox, channel);
            }
            for (ObjectNode sub : allGroups()) {
                if (id.equals(sub.path("metaGroupId").asText())) {
                    deleteGroup(sub);
                }
            }
        }
        for (ObjectNode channel : channelsOf(group)) {
            removeId(channel.withArray("groups"), id);
        }
        groups.remove(id);
        removeReferences(home, id);
        for (ObjectNode other : allGroups()) {
            if (other.has("groups")) {
                removeId(other.withArray("groups"), id);
            }
        }
        sensorChannels.remove(id);
        profiles.keySet().removeIf(key -> key.startsWith(id));
    }

    /** Removes id from every list in node and every map entry that names it. */
    private static void removeReferences(JsonNode node, String id) {
        if (node.isArray()) {
            removeId((ArrayNode) node, id);
        }
        for (Iterator<JsonNode> it = node.elements(); it.hasNext(); ) {
            JsonNode child = it.next();
            if (node.isObject() && child.isTextual() && child.asText().equals(id)) {
                it.remove();
            } else if (child.isContainerNode()) {
                removeReferences(child, id);
            }
        }
    }

    /**
     * Moves channels into a room: out of their old room, inbox and the old room's sub-groups, into
     * the room and its sub-groups of the same kinds (plus those of the named solutions), creating a
     * sub-group the room lacks.
     */
    private void moveToRoom(List<ObjectNode> channels, ObjectNode room, JsonNode solutions) {
        String roomId = room.get("id").asText();
        for (ObjectNode channel : channels) {
            Map<String, String> kinds = new LinkedHashMap<>(); // sub-group type -> solution
            for (String solution : texts(solutions)) {
                if (ROOM_GROUP_TYPE.containsKey(solution)) {
                    kinds.put(ROOM_GROUP_TYPE.get(solution), solution);
                }
            }
            for (ObjectNode group : allGroups()) {
                String type = group.path("type").asText();
                if (!hasChannel(group, channel) || group == room) {
                    continue;
                }
                if (type.equals("META") || type.equals("INBOX")) {
                    removeChannel(group, channel);
                } else if (group.hasNonNull("metaGroupId") && !group.get("metaGroupId").asText().equals(roomId)) {
                    removeChannel(group, channel);
                    ROOM_GROUP_TYPE.forEach((solution, kind) -> {
                        if (kind.equals(type)) {
                            kinds.put(kind, solution);
                        }
                    });
                }
            }
            addChannel(room, channel);
            kinds.forEach((type, solution) -> {
                ObjectNode sub = null;
                for (String id : texts(room.get("groups"))) {
                    if (groups.has(id) && type.equals(groups.get(id).path("type").asText())) {
                        sub = (ObjectNode) groups.get(id);
                    }
                }
                if (sub == null) {
                    sub = newGroup(type, room.path("label").asText(), solution + ".functionalGroups");
                    sub.put("metaGroupId", roomId);
                    room.withArray("groups").add(sub.get("id").asText());
                }
                addChannel(sub, channel);
            });
        }
    }

    /** Replaces the group's channels, keeping each channel's "groups" list in step. */
    private void setGroupChannels(ObjectNode group, JsonNode identifiers) {
        for (ObjectNode channel : channelsOf(group)) {
            removeChannel(group, channel);
        }
        for (JsonNode identifier : channelList(identifiers)) {
            addChannel(group, channel(device(identifier), identifier));
        }
    }

    private ObjectNode assignables(ObjectNode group) {
        ObjectNode answer = JSON.createObjectNode().put("actuatorGroupLimit", 20).put("sensorGroupLimit", 20)
                .put("clientsGroupLimit", 20);
        ArrayNode actuators = answer.putArray("assignableActuatorChannels");
        ArrayNode sensors = answer.putArray("assignableSensorChannels");
        // an access authorization profile takes a lock's ACCESS_AUTHORIZATION_CHANNEL, other groups switchable channels
        boolean access = "ACCESS_AUTHORIZATION_PROFILE".equals(group.path("type").asText());
        // a linked shutter group (a blind remote's too) drives shutters and blinds
        boolean shutters = "EXTENDED_LINKED_SHUTTER".equals(group.path("type").asText());
        for (ObjectNode device : allDevices()) {
            for (ObjectNode channel : functionChannels(device)) {
                if (access ? "ACCESS_AUTHORIZATION_CHANNEL".equals(channel.path("functionalChannelType").asText())
                        : shutters ? channel.has("shutterLevel") || channel.has("primaryShadingLevel")
                        : channel.has("on") || channel.has("dimLevel") || channel.has("shutterLevel")
                        || channel.has("primaryShadingLevel") || channel.has("lockState") || channel.has("doorState")) {
                    actuators.add(channelId(channel));
                }
                if (SENSOR_CHANNELS.contains(channel.path("functionalChannelType").asText())) {
                    sensors.add(channelId(channel));
                }
            }
        }
        ArrayNode clientIds = answer.putArray("assignableClientIds");
        clients.fieldNames().forEachRemaining(clientIds::add);
        for (String none : List.of("unassignableActuatorChannels", "unassignableActuatorVersionChannels",
                "unassignableSensorChannels", "unassignableClientIds")) {
            answer.putArray(none);
        }
        return answer;
    }

    // ---------------------------------------------------------------- profiles

    private String profileKey(ObjectNode group, String index) {
        return group.get("id").asText() + (index == null ? "" : "/" + index);
    }

    /** The stored profile of a group (a heating group's with its index), or a plain one of the group's kind. */
    private ObjectNode profile(ObjectNode group, String index, String name) {
        ObjectNode stored = profiles.get(profileKey(group, index));
        if (stored != null) {
            return stored.deepCopy();
        }
        String groupId = group.get("id").asText();
        ObjectNode profile = JSON.createObjectNode().put("homeId", home.get("id").asText()).put("groupId", groupId);
        if (index != null) {
            ObjectNode meta = profileMeta(group, index);
            profile.put("id", meta.path("profileId").asText(groupId + "-" + index)).put("type", "HEATING_COOLING")
                    .put("index", index).put("name", name != null ? name : meta.path("name").asText(""));
            ObjectNode days = profile.putObject("profileDays");
            for (String day : List.of("MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY", "SUNDAY")) {
                ObjectNode profileDay = days.putObject(day).put("dayOfWeek", day).put("baseValue", 17.0);
                profileDay.putArray("periods").addObject().put("starttime", "06:00").put("endtime", "22:00").put("value", 21.0);
            }
            return profile;
        }
        String type = Map.of("SHUTTER_PROFILE", "SHUTTER", "LOCK_PROFILE", "LOCK", "AUTO_RELOCK_PROFILE", "AUTO_RELOCK",
                "ACCESS_AUTHORIZATION_PROFILE", "ACCESS_AUTHORIZATION").getOrDefault(group.path("type").asText(), "SWITCHING");
        profile.put("id", group.path("profileId").asText(groupId + "-profile")).put("type", type);
        if (type.equals("AUTO_RELOCK") || type.equals("ACCESS_AUTHORIZATION")) {
            ObjectNode days = profile.putObject("periods"); // each weekday, without periods
            for (String day : List.of("MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY", "SUNDAY")) {
                days.putArray(day);
            }
        } else {
            profile.putArray("periods");
        }
        return profile;
    }

    private ObjectNode profileMeta(ObjectNode group, String index) {
        ObjectNode all = group.with("profiles");
        if (!all.has(index)) {
            all.putObject(index).put("profileId", group.get("id").asText() + "-" + index).put("groupId", group.get("id").asText())
                    .put("index", index).put("name", "").put("visible", true).put("enabled", true).put("controlMode", "AUTOMATIC");
        }
        return (ObjectNode) all.get(index);
    }

    // ---------------------------------------------------------------- clients, rules, measuring

    private Reply client(String op, ObjectNode body) {
        String clientId = text(body, "clientId");
        if (clientId != null && !clients.has(clientId)) {
            throw new Failure(404, "UNKNOWN_CLIENT");
        }
        switch (op) {
            case "deleteClient":
                clients.remove(clientId);
                tokens.values().removeIf(clientId::equals);
                for (ObjectNode group : groupsOfType("ACCESS_AUTHORIZATION_PROFILE")) {
                    removeId(group.withArray("clientIds"), clientId);
                }
                removeId(home.withArray("clients"), clientId);
                journal("CLIENT_REMOVED", clientId);
                return ok();
            case "setClientLabel":
                ((ObjectNode) clients.get(clientId)).put("label", text(body, "label"));
                return ok();
            case "getPushNotificationSettings":
            case "getPushNotificationSounds":
            case "setPushNotificationSettings":
            case "setPushNotificationSounds": {
                String field = op.endsWith("Settings") ? "pushNotificationTypes" : "pushNotificationSounds";
                ObjectNode settings = clientSettings.computeIfAbsent(clientId, id -> {
                    ObjectNode fresh = JSON.createObjectNode();
                    ObjectNode types = fresh.putObject("pushNotificationTypes");
                    NOTIFICATION_TYPES.forEach(type -> types.put(type, true));
                    fresh.putObject("pushNotificationSounds");
                    return fresh;
                });
                if (op.startsWith("set")) {
                    settings.with(field).setAll(body.path(field).isObject() ? (ObjectNode) body.get(field) : JSON.createObjectNode());
                    return ok();
                }
                return ok(JSON.createObjectNode().set(field, settings.get(field)));
            }
            default:
                return ok(); // fcmRegistry
        }
    }

    private Reply rule(String op, ObjectNode body) {
        String ruleId = text(body, "ruleId");
        ObjectNode metas = home.with("ruleMetaDatas");
        if (op.equals("createSimpleRule")) {
            ruleId = UUID.randomUUID().toString();
            metas.putObject(ruleId).put("id", ruleId).put("homeId", home.get("id").asText()).put("label", text(body, "label"))
                    .put("active", false).put("type", "SIMPLE").putArray("ruleErrorCategories");
            ObjectNode rule = JSON.createObjectNode().put("id", ruleId).put("homeId", home.get("id").asText()).put("type", "SIMPLE");
            rule.putArray("ruleTriggerItems");
            rule.putArray("ruleConditionItems");
            rule.putArray("ruleActionItems");
            rules.put(ruleId, rule);
        } else if (op.startsWith("getPossibleRule")) {
            return ok(possibleRuleItems(op.equals("getPossibleRuleActions")));
        }
        if (ruleId == null || !metas.has(ruleId)) {
            throw new Failure(404, "UNKNOWN_RULE");
        }
        ObjectNode meta = (ObjectNode) metas.get(ruleId);
        switch (op) {
            case "createSimpleRule":
            case "getSimpleRule": {
                ObjectNode answer = JSON.createObjectNode();
                answer.set("simpleRule", rules.get(ruleId));
                for (String none : List.of("errorRuleTriggerItems", "errorRuleConditionItems", "errorRuleActionItems")) {
                    answer.putArray(none);
                }
                return ok(answer);
            }
            case "updateSimpleRule":
                ObjectNode rule = rules.get(ruleId);
                rule.setAll(body.path("simpleRule").isObject() ? (ObjectNode) body.get("simpleRule") : JSON.createObjectNode());
                rule.put("id", ruleId).put("type", "SIMPLE");
                return ok();
            case "deleteSimpleRule":
                metas.remove(ruleId);
                rules.remove(ruleId);
                return ok();
            case "enableSimpleRule":
                meta.put("active", body.path("enabled").asBoolean());
                return ok();
            case "setRuleLabel":
                meta.put("label", text(body, "label"));
                return ok();
            default:
                return ok();
        }
    }

    /** {"itemDescriptions": {category: [description...]}}, one item per channel field, categories named by field. */
    private ObjectNode possibleRuleItems(boolean actions) {
        ObjectNode descriptions = JSON.createObjectNode();
        for (ObjectNode device : allDevices()) {
            for (ObjectNode channel : functionChannels(device)) {
                for (String field : RULE_FIELDS) {
                    if (!channel.has(field) || (actions && !RULE_ACTIONS.contains(field))) {
                        continue;
                    }
                    ObjectNode description = descriptions.withArray(field).addObject();
                    description.putObject("item").put("type", "FUNCTIONAL_DEVICE_CHANNEL").put("category", field)
                            .put("deviceId", device.get("id").asText()).put("channelIndex", channel.path("index").asInt());
                    description.set("valueDescription", valueDescription(field));
                    description.putArray("optionalAdditionalSubItems");
                }
            }
        }
        return JSON.createObjectNode().set("itemDescriptions", descriptions);
    }

    private static ObjectNode valueDescription(String field) {
        ObjectNode value = JSON.createObjectNode();
        ArrayNode compare = value.putArray("possibleCompareTypes").add("EQUALS");
        switch (field) {
            case "on":
            case "motionDetected":
            case "presenceDetected":
                return value.put("valueType", "BOOLEAN").put("defaultValue", true);
            case "windowState":
                value.putArray("enumerationValues").add("CLOSED").add("TILTED").add("OPEN");
                return value.put("valueType", "ENUMERATION").put("defaultValue", "CLOSED");
            case "lockState":
                value.putArray("enumerationValues").add("LOCKED").add("UNLOCKED").add("OPEN");
                return value.put("valueType", "ENUMERATION").put("defaultValue", "LOCKED");
            case "humidity":
                compare.add("LESSER").add("GREATER");
                return value.put("valueType", "INTEGER").put("defaultValue", 50).put("minimumValue", 0)
                        .put("maximumValue", 100).put("stepSize", 1);
            case "setPointTemperature":
            case "actualTemperature":
                compare.add("LESSER").add("GREATER");
                return value.put("valueType", "DOUBLE").put("defaultValue", 20.0).put("minimumValue", 5.0)
                        .put("maximumValue", 30.0).put("stepSize", 0.5);
            default: // levels
                compare.add("LESSER").add("GREATER");
                return value.put("valueType", "DOUBLE_PERCENT").put("defaultValue", 0.0).put("minimumValue", 0.0)
                        .put("maximumValue", 1.0).put("stepSize", 0.05);
        }
    }

    /**
     * GET /hmip/measuring/series lists the measured devices; GET .../series/{id}/attribute/{attr}
     * answers the device's readings of the attribute in the asked period; start/stopMeasuring take {"ids"}.
     */
    private Reply measuring(String method, String path, String op, ObjectNode body, Map<String, String> query) {
        if (op.equals("startMeasuring") || op.equals("stopMeasuring")) {
            for (String id : texts(body.get("ids"))) {
                if (op.startsWith("start")) {
                    measured.putIfAbsent(id, System.currentTimeMillis());
                    record();
                } else {
                    measured.remove(id);
                }
            }
            return ok();
        }
        String[] parts = path.split("/");
        if (parts.length == 4) { // /hmip/measuring/series
            ObjectNode answer = JSON.createObjectNode().put("requestId", UUID.randomUUID().toString()).putNull("callbackId");
            ArrayNode list = answer.putArray("measurementSeriesDescriptors");
            measured.forEach((id, first) -> list.addObject().put("id", id).put("first", first));
            return ok(answer);
        }
        if (parts.length != 7 || !parts[5].equals("attribute")) {
            throw new Failure(404, "UNKNOWN_REQUEST");
        }
        String id = device(JSON.createObjectNode().put("deviceId", parts[4])).get("id").asText();
        long from = Long.parseLong(query.getOrDefault("date_from", "0"));
        long till = Long.parseLong(query.getOrDefault("date_till", String.valueOf(System.currentTimeMillis())));
        ObjectNode answer = JSON.createObjectNode().put("accountId", home.get("id").asText()).put("id", id)
                .put("attribute", parts[6]).put("aggregationType", query.getOrDefault("aggregation", "DAY"))
                .put("fromTimestamp", from).put("tillTimestamp", till).put("requestId", UUID.randomUUID().toString());
        ArrayNode entries = answer.putArray("entries");
        for (JsonNode reading : readings.path(id).path(parts[6])) {
            if (reading.get(0).asLong() >= from && reading.get(0).asLong() <= till) {
                entries.addObject().put("eventTimestamp", reading.get(0).asLong()).put("value", reading.get(1).asDouble());
            }
        }
        return ok(answer);
    }

    /**
     * Takes a reading of each number, switch and window state of the measured devices' channels that changed since the
     * last, in the form their charts show: a valve position in percent, a window state as its label's index.
     */
    private void record() {
        long now = System.currentTimeMillis();
        for (String id : measured.keySet()) {
            for (JsonNode channel : devices.path(id).path("functionalChannels")) {
                channel.fields().forEachRemaining(field -> {
                    JsonNode value = field.getValue();
                    boolean window = field.getKey().equals("windowState") && value.isTextual();
                    if (value.isNumber() || value.isBoolean() || window) {
                        double reading = value.isBoolean() ? (value.asBoolean() ? 1 : 0)
                                : window ? Arrays.asList("CLOSED", "TILTED", "OPEN").indexOf(value.asText())
                                : value.asDouble() * (field.getKey().equals("valvePosition") ? 100 : 1);
                        ArrayNode taken = readings.with(id).withArray(channel.path("index").asText() + ":" + field.getKey());
                        if (taken.isEmpty() || taken.get(taken.size() - 1).get(1).asDouble() != reading) {
                            taken.addArray().add(now).add(reading);
                        }
                    }
                });
            }
        }
    }

    // ---------------------------------------------------------------- push

    private ObjectNode snapshot() {
        ObjectNode state = JSON.createObjectNode();
        state.set("home", home.deepCopy());
        state.set("devices", devices.deepCopy());
        state.set("groups", groups.deepCopy());
        state.set("clients", clients.deepCopy());
        return state;
    }

    /** Pushes one transaction with every object that differs from before, in full, to all sockets. */
    private void flush(ObjectNode before, String originClientId) {
        record();
        List<ObjectNode> events = new ArrayList<>();
        List<ObjectNode> removals = new ArrayList<>();
        String[][] kinds = {{"clients", "CLIENT", "client"}, {"devices", "DEVICE", "device"}, {"groups", "GROUP", "group"}};
        for (String[] kind : kinds) {
            JsonNode old = before.get(kind[0]);
            ObjectNode now = kind[0].equals("clients") ? clients : kind[0].equals("devices") ? devices : groups;
            now.fields().forEachRemaining(e -> {
                if (!e.getValue().equals(old.get(e.getKey()))) {
                    events.add(JSON.createObjectNode().put("pushEventType", kind[1] + (old.has(e.getKey()) ? "_CHANGED" : "_ADDED"))
                            .set(kind[2], e.getValue().deepCopy()));
                }
            });
            old.fieldNames().forEachRemaining(id -> {
                if (!now.has(id)) {
                    removals.add(JSON.createObjectNode().put("pushEventType", kind[1] + "_REMOVED").put("id", id));
                }
            });
        }
        if (!home.equals(before.get("home"))) {
            events.add(JSON.createObjectNode().put("pushEventType", "HOME_CHANGED").set("home", home.deepCopy()));
        }
        events.addAll(removals);
        events.addAll(extraEvents);
        extraEvents.clear();
        if (events.isEmpty() || push == null) {
            return;
        }
        ObjectNode transaction = JSON.createObjectNode().put("accessPointId", accessPointId)
                .put("timestamp", System.currentTimeMillis());
        transaction.putObject("origin").put("originType", "CLIENT").put("id", originClientId);
        ObjectNode numbered = transaction.putObject("events");
        for (int i = 0; i < events.size(); i++) {
            numbered.set(String.valueOf(i), events.get(i));
        }
        push.send(transaction.toString());
    }

    // ---------------------------------------------------------------- lookups

    private ObjectNode device(JsonNode body) {
        String id = text(body, "deviceId");
        if (id == null || !devices.has(id)) {
            throw new Failure(404, "UNKNOWN_DEVICE");
        }
        return (ObjectNode) devices.get(id);
    }

    private static ObjectNode channel(ObjectNode device, JsonNode body) {
        JsonNode channel = device.path("functionalChannels").get(body.path("channelIndex").asText());
        if (channel == null || !channel.isObject()) {
            throw new Failure(404, "UNKNOWN_CHANNEL");
        }
        return (ObjectNode) channel;
    }

    /** The channels of the body's device whose groupIndex is channelGroupIndex. */
    private List<ObjectNode> channelGroup(ObjectNode body) {
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode channel : functionChannels(device(body))) {
            if (channel.path("groupIndex").asInt() == body.path("channelGroupIndex").asInt()) {
                found.add(channel);
            }
        }
        if (found.isEmpty()) {
            throw new Failure(404, "UNKNOWN_CHANNEL_GROUP");
        }
        return found;
    }

    /** The device's channels except the device channel 0. */
    private static List<ObjectNode> functionChannels(ObjectNode device) {
        List<ObjectNode> found = new ArrayList<>();
        device.path("functionalChannels").forEach(channel -> {
            if (channel.path("index").asInt() > 0) {
                found.add((ObjectNode) channel);
            }
        });
        return found;
    }

    private ObjectNode group(ObjectNode body) {
        return group(text(body, "groupId"));
    }

    private ObjectNode group(String id) {
        if (id == null || !groups.has(id)) {
            throw new Failure(404, "UNKNOWN_GROUP");
        }
        return (ObjectNode) groups.get(id);
    }

    private List<ObjectNode> allGroups() {
        List<ObjectNode> all = new ArrayList<>();
        groups.forEach(group -> all.add((ObjectNode) group));
        return all;
    }

    private List<ObjectNode> groupsOfType(String type) {
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode group : allGroups()) {
            if (type.equals(group.path("type").asText())) {
                found.add(group);
            }
        }
        return found;
    }

    private List<ObjectNode> allDevices() {
        List<ObjectNode> all = new ArrayList<>();
        devices.forEach(device -> all.add((ObjectNode) device));
        return all;
    }

    private ObjectNode functionalHome(String solution) {
        ObjectNode all = home.with("functionalHomes");
        if (!all.has(solution)) {
            all.putObject(solution).put("solution", solution).put("active", false).putArray("functionalGroups");
        }
        return (ObjectNode) all.get(solution);
    }

    private List<ObjectNode> channelsOf(ObjectNode group) {
        List<ObjectNode> found = new ArrayList<>();
        for (JsonNode identifier : group.path("channels")) {
            JsonNode device = devices.get(identifier.path("deviceId").asText());
            JsonNode channel = device == null ? null : device.path("functionalChannels").get(identifier.path("channelIndex").asText());
            if (channel != null && channel.isObject()) {
                found.add((ObjectNode) channel);
            }
        }
        return found;
    }

    private static boolean hasChannel(ObjectNode group, String deviceId, int index) {
        for (JsonNode identifier : group.path("channels")) {
            if (deviceId.equals(identifier.path("deviceId").asText()) && identifier.path("channelIndex").asInt() == index) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasChannel(ObjectNode group, ObjectNode channel) {
        return hasChannel(group, channel.path("deviceId").asText(), channel.path("index").asInt());
    }

    private static void addChannel(ObjectNode group, ObjectNode channel) {
        if (!hasChannel(group, channel)) {
            group.withArray("channels").add(channelId(channel));
        }
        if (!texts(channel.get("groups")).contains(group.get("id").asText())) {
            channel.withArray("groups").add(group.get("id").asText());
        }
    }

    private static void removeChannel(ObjectNode group, ObjectNode channel) {
        for (Iterator<JsonNode> it = group.withArray("channels").elements(); it.hasNext(); ) {
            JsonNode identifier = it.next();
            if (channel.path("deviceId").asText().equals(identifier.path("deviceId").asText())
                    && channel.path("index").asInt() == identifier.path("channelIndex").asInt()) {
                it.remove();
            }
        }
        removeId(channel.withArray("groups"), group.get("id").asText());
    }

    private static ObjectNode channelId(ObjectNode channel) {
        return JSON.createObjectNode().put("deviceId", channel.path("deviceId").asText())
                .put("channelIndex", channel.path("index").asInt());
    }

    /** Channel identifiers as {deviceId, channelIndex}; "deviceId:index" strings are accepted too. */
    private static ArrayNode channelList(JsonNode identifiers) {
        ArrayNode list = JSON.createArrayNode();
        if (identifiers != null) {
            for (JsonNode identifier : identifiers) {
                if (identifier.isTextual() && identifier.asText().contains(":")) {
                    String[] parts = identifier.asText().split(":");
                    list.addObject().put("deviceId", parts[0]).put("channelIndex", Integer.parseInt(parts[1]));
                } else {
                    list.add(JSON.createObjectNode().put("deviceId", identifier.path("deviceId").asText())
                            .put("channelIndex", identifier.path("channelIndex").asInt()));
                }
            }
        }
        return list;
    }

    private static void removeId(ArrayNode list, String id) {
        for (Iterator<JsonNode> it = list.elements(); it.hasNext(); ) {
            if (id.equals(it.next().asText())) {
                it.remove();
            }
        }
    }

    private static Set<String> texts(JsonNode list) {
        Set<String> found = new LinkedHashSet<>();
        if (list != null) {
            list.forEach(item -> found.add(item.asText()));
        }
        return found;
    }

    private static String text(JsonNode node, String field) {
        return node != null && node.hasNonNull(field) ? node.get(field).asText() : null;
    }

    private void journal(String eventType, String label) {
        journal.insert(0, JSON.createObjectNode().put("eventTimestamp", System.currentTimeMillis())
                .put("eventType", eventType).put("label", label));
    }

    private String newToken() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02X", b));
        }
        return token.toString();
    }

    private static Reply ok() {
        return new Reply(200, null);
    }

    private static Reply ok(JsonNode body) {
        return new Reply(200, body);
    }
}
