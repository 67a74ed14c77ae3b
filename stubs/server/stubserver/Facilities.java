/*
 * nearbylocations/?type=N: the facilities of stubs/server/data/facilities.json, each by its kind
 * (govt_hospital, private_hospital, fac_quan) as a data.HospitalsModel or data.QuarantineModel entry.
 * type 1 asks for the hospitals, 2 for the quarantine centres, 3 for both.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Facilities {
    /** The facilities the server knows, read anew from the data file at every server start. */
    public static JsonArray places;

    private Facilities() {
    }

    static void register(RahbarServer server) {
        places = RahbarServer.data("facilities.json").getAsJsonArray();
        server.endpoints.put("nearbylocations/", Facilities::nearby);
    }

    private static JsonObject nearby(JsonObject query) {
        String type = RahbarServer.get(query, "type");
        JsonArray hospitals = new JsonArray(), quarantine = new JsonArray();
        int id = 0;
        for (JsonElement element : places) {
            JsonObject place = element.getAsJsonObject();
            String kind = RahbarServer.get(place, "kind");
            JsonObject entry = new JsonObject();
            if (kind.equals("fac_quan")) {
                if (!type.equals("2") && !type.equals("3")) continue;
                entry.addProperty("Quarantine_ID", String.valueOf(++id));
                entry.addProperty("name", RahbarServer.get(place, "name"));
                entry.addProperty("lat", RahbarServer.get(place, "lat"));
                entry.addProperty("lng", RahbarServer.get(place, "lng"));
                entry.addProperty("district", RahbarServer.get(place, "district"));
                entry.addProperty("gender", RahbarServer.get(place, "gender"));
                entry.addProperty("no_of_beds", RahbarServer.get(place, "beds"));
                entry.addProperty("no_of_vents", RahbarServer.get(place, "ventilators"));
                entry.addProperty("type", kind);
                quarantine.add(entry);
            } else {
                if (!type.equals("1") && !type.equals("3")) continue;
                entry.addProperty("Hospital_ID", String.valueOf(++id));
                entry.addProperty("Name", RahbarServer.get(place, "name"));
                entry.addProperty("Latitude", RahbarServer.get(place, "lat"));
                entry.addProperty("Longitude", RahbarServer.get(place, "lng"));
                entry.addProperty("District", RahbarServer.get(place, "district"));
                entry.addProperty("Tehsil", RahbarServer.get(place, "tehsil"));
                entry.addProperty("Category", RahbarServer.get(place, "category"));
                entry.addProperty("Sub_Cat", RahbarServer.get(place, "subCategory"));
                entry.addProperty("Beds", RahbarServer.get(place, "beds"));
                entry.addProperty("Ventilator", RahbarServer.get(place, "ventilators"));
                entry.addProperty("Gov_Pvt", kind.equals("govt_hospital") ? "Government" : "Private");
                entry.addProperty("type", kind);
                hospitals.add(entry);
            }
        }
        JsonObject data = new JsonObject();
        data.add("HospitalsModel", hospitals);
        data.add("QuarantineModel", quarantine);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.addProperty("message", (hospitals.size() + quarantine.size()) + " facilities found");
        reply.add("data", data);
        return reply;
    }
}
