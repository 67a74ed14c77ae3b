/*
 * The stand-in server's complaints: Complaint takes a registered user's text and one jpg or png picture
 * (base64), keeps them, and answers with the complaint's number.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class Complaints {

    /** One kept complaint: who sent it, its text, the picture's type and bytes. */
    public static class Kept {
        public final String phone, text, picType;
        public final byte[] picture;

        Kept(String phone, String text, String picType, byte[] picture) {
            this.phone = phone;
            this.text = text;
            this.picType = picType;
            this.picture = picture;
        }
    }

    private static final Map<RahbarServer, List<Kept>> KEPT = new WeakHashMap<>();

    static void register(RahbarServer server) {
        List<Kept> kept = new ArrayList<>();
        KEPT.put(server, kept);
        server.endpoints.put("Complaint", body -> answer(server, kept, body));
    }

    /** The complaints a server has kept, oldest first. */
    public static List<Kept> of(RahbarServer server) {
        return KEPT.get(server);
    }

    private static JsonObject answer(RahbarServer server, List<Kept> kept, JsonObject body) {
        String phone = RahbarServer.get(body, "CellNumber"), text = RahbarServer.get(body, "Complaint").trim();
        if (!server.passwords.containsKey(phone)) return RahbarServer.reply(false, "This number is not registered");
        if (text.isEmpty()) return RahbarServer.reply(false, "Please describe your complaint");
        byte[] picture;
        try {
            picture = Base64.getMimeDecoder().decode(RahbarServer.get(body, "PicBase64"));
        } catch (IllegalArgumentException e) {
            picture = new byte[0];
        }
        if (picture.length == 0 || !RahbarServer.get(body, "picType").toLowerCase().matches("jpe?g|png")) {
            return RahbarServer.reply(false, "Please attach a jpg or png picture");
        }
        kept.add(new Kept(phone, text, RahbarServer.get(body, "picType"), picture));
        return RahbarServer.reply(true, "Complaint no. " + kept.size() + " has been received");
    }
}
