/*
 * Stand-in for the statistics endpoint (GET CovidStats, on the alternate base URL): the country's and its
 * provinces' figures and series, computed from data/covid_stats.json, which holds each province's cumulative
 * daily rows [date MM/dd/yyyy, confirmed, deaths, recoveries, tests], oldest first. The country is the sum of
 * its provinces; active cases are the confirmed less deaths and recoveries; Recent* is the change since the
 * series' point before. DateWise and Weekly come newest first, Monthly (each month's last day) oldest first.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

class Stats {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final String[] KEYS = {"ConfirmedCases", "Deaths", "Recoveries", "TestsPerformed", "ActiveCases"};
    private static final String[] RECENT = {"RecentConfirmedCases", "RecentDeaths", "RecentRecoveries", "RecentTestPerformed", "RecentActiveCases"};

    static void register(RahbarServer server) {
        server.endpoints.put("CovidStats", body -> answer());
    }

    private static JsonObject answer() {
        JsonObject file = RahbarServer.data("covid_stats.json").getAsJsonObject();
        TreeMap<LocalDate, int[]> country = new TreeMap<>();
        JsonArray provinces = new JsonArray();
        for (JsonElement province : file.getAsJsonArray("Provinces")) {
            TreeMap<LocalDate, int[]> days = new TreeMap<>();
            for (JsonElement day : province.getAsJsonObject().getAsJsonArray("Daily")) {
                JsonArray row = day.getAsJsonArray();
                int[] f = new int[5];
                for (int i = 0; i < 4; i++) f[i] = row.get(i + 1).getAsInt();
                f[4] = f[0] - f[1] - f[2];
                LocalDate date = LocalDate.parse(row.get(0).getAsString(), DAY);
                days.put(date, f);
                int[] sum = country.computeIfAbsent(date, d -> new int[5]);
                for (int i = 0; i < 5; i++) sum[i] += f[i];
            }
            provinces.add(entity(province.getAsJsonObject().get("Name").getAsString(), days));
        }
        JsonObject total = entity(file.get("Name").getAsString(), country);
        total.add("SubEntities", provinces);
        JsonArray data = new JsonArray();
        data.add(total);
        JsonObject reply = RahbarServer.reply(true, "COVID-19 statistics of " + file.get("Name").getAsString());
        reply.add("data", data);
        return reply;
    }

    /** An entity: its last day's figures with their change from the day before, and its three series. */
    private static JsonObject entity(String name, TreeMap<LocalDate, int[]> days) {
        List<LocalDate> all = new ArrayList<>(days.keySet()), weeks = new ArrayList<>(), months = new ArrayList<>();
        for (LocalDate d : all) {
            if (ChronoUnit.DAYS.between(d, days.lastKey()) % 7 == 0) weeks.add(d);
            if (days.higherKey(d) == null || days.higherKey(d).getMonth() != d.getMonth()) months.add(d);
        }
        JsonArray dateWise = series(days, all, false), weekly = series(days, weeks, false);
        JsonObject entity = dateWise.size() > 0 ? dateWise.get(0).getAsJsonObject().deepCopy() : point(new int[5], new int[5]);
        entity.remove("Date");
        entity.addProperty("Name", name);
        if (!days.isEmpty()) entity.addProperty("LastUpdated", DAY.format(days.lastKey()));
        entity.add("DateWise", dateWise);
        entity.add("Weekly", weekly);
        entity.add("Monthly", series(days, months, true));
        return entity;
    }

    /** The points of the given dates (oldest first), each changed against the one before; newest first unless monthly. */
    private static JsonArray series(TreeMap<LocalDate, int[]> days, List<LocalDate> dates, boolean monthly) {
        List<JsonObject> points = new ArrayList<>();
        int[] before = new int[5];
        for (LocalDate d : dates) {
            JsonObject point = point(days.get(d), before);
            if (monthly) point.addProperty("Month", d.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
            else point.addProperty("Date", DAY.format(d));
            points.add(point);
            before = days.get(d);
        }
        if (!monthly) Collections.reverse(points);
        JsonArray array = new JsonArray();
        points.forEach(array::add);
        return array;
    }

    private static JsonObject point(int[] now, int[] before) {
        JsonObject point = new JsonObject();
        for (int i = 0; i < 5; i++) {
            point.addProperty(KEYS[i], now[i]);
            point.addProperty(RECENT[i], now[i] - before[i]);
        }
        return point;
    }
}
