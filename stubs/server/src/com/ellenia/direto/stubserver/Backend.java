// Backend stand-in (stubs/server): a replacement for the app's server, which can't be had.
package com.ellenia.direto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Backend stand-in (a replacement for the app's server, which can't be had): the brand, stores,
 * menu, users and orders in memory, seeded from stubs/server/seed.json, and the rules the server
 * applies to them (cart prices, minimum order, delivery areas and fees, schedule slots,
 * installments, vouchers, loyalty, order status).
 */
final class Backend {

    /** A refused request: answered with status "fail", this message and, if any, a code and data. */
    static final class Fail extends RuntimeException {
        final String code;
        final JsonElement data;

        Fail(String code, String message) {
            this(code, message, null);
        }

        Fail(String code, String message, JsonElement data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    static final String[] STATUS_STEPS = {"WAITING", "APPROVED", "IN_TRANSIT", "DONE"};
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter SCHEDULED = DateTimeFormatter.ofPattern("dd/MM 'às' HH:mm");
    private static final int SLOT_MINUTES = 30;
    static final int SCHEDULE_DAYS = 7;

    final JsonObject seed;
    final JsonObject brand;
    final Clock clock;
    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private long nextId = 1000;

    Backend(Path seedFile, Clock clock, String baseUrl) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        brand = seed.getAsJsonObject("brand");
        for (JsonElement u : seed.getAsJsonArray("users")) users.add(u.getAsJsonObject());
        // A card brand's image is an address on this server's own host (none is served there: the app shows no icon)
        for (JsonElement c : seed.getAsJsonArray("card_brands")) {
            c.getAsJsonObject().addProperty("card_brand_image", baseUrl + str(c.getAsJsonObject(), "card_brand_image"));
        }
        this.clock = clock;
    }

    long newId() {
        return ++nextId;
    }

    LocalDateTime now() {
        return LocalDateTime.now(clock);
    }

    // ---- brand and stores ----

    void checkBrand(String encoded) {
        if (!brand.get("encoded_name").getAsString().equals(encoded)) throw new Fail("BRAND_NOT_FOUND", "Marca não encontrada");
    }

    List<JsonObject> stores() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement s : seed.getAsJsonArray("stores")) list.add(s.getAsJsonObject());
        return list;
    }

    JsonObject store(String brandEncoded, String encoded) {
        checkBrand(brandEncoded);
        for (JsonObject s : stores()) if (s.get("encoded_name").getAsString().equals(encoded)) return s;
        throw new Fail("STORE_NOT_FOUND", "Loja não encontrada");
    }

    /** A store as the app reads it: the seed's fields without the server's own, plus what is computed now. */
    JsonObject storeView(JsonObject store, Double lat, Double lng) {
        JsonObject v = store.deepCopy();
        v.remove("delivery_fees");
        v.remove("payment_forms");
        v.remove("contact_channels");
        v.addProperty("is_open_now", isOpen(store, now()));
        v.addProperty("formatted_minimum_order", money(num(store, "minimum_order")));
        Double cheapest = null;
        for (JsonElement a : store.getAsJsonArray("delivery_fees")) {
            JsonObject fee = a.getAsJsonObject().getAsJsonObject("fee");
            if ("FIXED".equals(str(fee, "type")) && (cheapest == null || num(fee, "price") < cheapest)) cheapest = num(fee, "price");
        }
        if (cheapest != null) v.addProperty("cheapest_delivery_fee", cheapest);
        v.addProperty("reliable_cheapest_delivery_fee", cheapest != null);
        double freeMin = num(store.getAsJsonObject("settings"), "free_delivery_minimum");
        if (freeMin > 0) v.addProperty("free_delivery_text", "Entrega grátis acima de " + money(freeMin));
        if (lat != null && lng != null) v.addProperty("distance", round2(distance(lat, lng, num(store, "lat"), num(store, "lng"))));
        v.add("brand", brand.deepCopy());
        return v;
    }

    /** Open when some business hour of today's weekday (Calendar numbering, Sunday = 1) holds the time. */
    boolean isOpen(JsonObject store, LocalDateTime at) {
        for (LocalTime[] shift : shifts(store, at.toLocalDate())) {
            if (!at.toLocalTime().isBefore(shift[0]) && at.toLocalTime().isBefore(shift[1])) return true;
        }
        return false;
    }

    static int calendarDay(LocalDate date) {
        return date.getDayOfWeek().getValue() % 7 + 1;
    }

    List<LocalTime[]> shifts(JsonObject store, LocalDate date) {
        List<LocalTime[]> list = new ArrayList<>();
        for (JsonElement e : store.getAsJsonArray("business_hours")) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("day_of_week").getAsInt() == calendarDay(date)) {
                list.add(new LocalTime[]{LocalTime.parse(str(h, "opening_time")), LocalTime.parse(str(h, "closing_time"))});
            }
        }
        list.sort((a, b) -> a[0].compareTo(b[0]));
        return list;
    }

    /** Stores ordered by distance from the point when asked (else as seeded), one page of them. */
    List<JsonObject> storePage(int page, int pageSize, boolean byDistance, Double lat, Double lng) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : stores()) list.add(storeView(s, lat, lng));
        if (byDistance && lat != null && lng != null) list.sort((a, b) -> Double.compare(num(a, "distance"), num(b, "distance")));
        int from = Math.max(0, (page - 1) * pageSize);
        return from >= list.size() ? new ArrayList<JsonObject>() : list.subList(from, Math.min(list.size(), from + pageSize));
    }

    // ---- schedule ----

    /** Minutes from the order to its delivery (or pickup) at the earliest. */
    static int leadMinutes(JsonObject store, boolean takeout) {
        return (int) (takeout ? num(store, "takeout_time") : num(store, "min_waiting_time"));
    }

    /** Slots every half hour inside each shift, from today for a week; today's only after now plus the lead time. */
    JsonArray schedulingDays(JsonObject store) {
        JsonArray list = new JsonArray();
        LocalDateTime earliest = now().plusMinutes(leadMinutes(store, store.get("delivery_status").getAsInt() != 1));
        LocalDate today = now().toLocalDate();
        for (int d = 0; d < SCHEDULE_DAYS; d++) {
            LocalDate date = today.plusDays(d);
            JsonArray hours = new JsonArray();
            for (String h : slots(store, date, earliest)) hours.add(h);
            if (hours.size() == 0) continue;
            JsonObject day = new JsonObject();
            day.addProperty("day", date.getDayOfMonth());
            day.addProperty("month", date.getMonthValue());
            day.addProperty("year", date.getYear());
            day.addProperty("is_today", d == 0);
            day.addProperty("date", date.toString());
            day.add("hours", hours);
            list.add(day);
        }
        return list;
    }

    List<String> slots(JsonObject store, LocalDate date, LocalDateTime earliest) {
        List<String> hours = new ArrayList<>();
        for (LocalTime[] shift : shifts(store, date)) {
            for (LocalTime t = shift[0]; t.isBefore(shift[1]); t = t.plusMinutes(SLOT_MINUTES)) {
                if (!LocalDateTime.of(date, t).isBefore(earliest)) hours.add(t.format(HOUR));
                if (t.plusMinutes(SLOT_MINUTES).isBefore(t)) break; // past midnight
            }
        }
        return hours;
    }

    /** A scheduled time must be one of the offered slots, within the week offered. */
    void checkSchedule(JsonObject store, LocalDateTime at, boolean takeout) {
        LocalDateTime earliest = now().plusMinutes(leadMinutes(store, takeout));
        if (at.toLocalDate().isAfter(now().toLocalDate().plusDays(SCHEDULE_DAYS - 1))
            || !slots(store, at.toLocalDate(), earliest).contains(at.toLocalTime().format(HOUR))) {
            throw new Fail("INVALID_SCHEDULE", "Horário de agendamento indisponível");
        }
    }

    // ---- geography and delivery areas ----

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
            + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Ray casting over "lat,lng|lat,lng|…". */
    static boolean inPolygon(String polygon, double lat, double lng) {
        String[] pts = polygon.split("\\|");
        boolean inside = false;
        for (int i = 0, j = pts.length - 1; i < pts.length; j = i++) {
            String[] p = pts[i].split(","), q = pts[j].split(",");
            double yi = Double.parseDouble(p[0]), xi = Double.parseDouble(p[1]);
            double yj = Double.parseDouble(q[0]), xj = Double.parseDouble(q[1]);
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) inside = !inside;
        }
        return inside;
    }

    /** The first of the store's delivery areas (in seed order) that holds the point, or null. */
    static JsonObject deliveryArea(JsonObject store, double lat, double lng) {
        for (JsonElement e : store.getAsJsonArray("delivery_fees")) {
            JsonObject area = e.getAsJsonObject();
            boolean in = "CIRCLE".equals(str(area, "type"))
                ? distance(lat, lng, num(area, "circle_latitude"), num(area, "circle_longitude")) <= num(area, "circle_radius")
                : inPolygon(str(area, "polygon"), lat, lng);
            if (in) return area;
        }
        return null;
    }

    /** The fee as Address.delivery_fee reads it, or a fail when the store doesn't deliver there. */
    static JsonObject addressFee(JsonObject store, double lat, double lng) {
        JsonObject area = store.get("delivery_status").getAsInt() == 1 ? deliveryArea(store, lat, lng) : null;
        if (area == null) throw new Fail("OUT_OF_DELIVERY_AREA", "A loja não entrega neste endereço");
        return area.getAsJsonObject("fee").deepCopy();
    }

    static double feeValue(JsonObject fee, double subtotal) {
        return "FIXED".equals(str(fee, "type")) ? num(fee, "price") : round2(subtotal * num(fee, "price_percent") / 100);
    }

    // ---- addresses ----

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    static String fold(String s) {
        return Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    JsonObject streetByZip(String zip) {
        for (JsonElement e : seed.getAsJsonArray("streets")) {
            if (str(e.getAsJsonObject(), "zip_code").equals(digits(zip))) return e.getAsJsonObject().deepCopy();
        }
        throw new Fail("INVALID_ZIPCODE", "CEP não encontrado");
    }

    JsonArray streetsMatching(String text) {
        JsonArray list = new JsonArray();
        String q = fold(text);
        if (q.isEmpty()) return list;
        for (JsonElement e : seed.getAsJsonArray("streets")) {
            JsonObject s = e.getAsJsonObject();
            if (!str(s, "street").isEmpty() && fold(str(s, "street")).contains(q)) list.add(s.deepCopy());
        }
        return list;
    }

    /** Streets of the table within a kilometre of the point, nearest first. */
    JsonArray streetsNear(double lat, double lng) {
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("streets")) {
            JsonObject s = e.getAsJsonObject();
            if (!str(s, "street").isEmpty() && distance(lat, lng, num(s, "lat"), num(s, "lng")) <= 1000) near.add(s.deepCopy());
        }
        near.sort((a, b) -> Double.compare(distance(lat, lng, num(a, "lat"), num(a, "lng")), distance(lat, lng, num(b, "lat"), num(b, "lng"))));
        JsonArray list = new JsonArray();
        for (JsonObject s : near) list.add(s);
        return list;
    }

    /**
     * Places an address: a pin the user moved (update_latitude/update_longitude) wins; else the
     * street table's coordinates (by zip code, then street name) when refresh is asked or the
     * address has none; blank street parts are filled from the table.
     */
    JsonObject locate(JsonObject address, boolean refresh) {
        if (!str(address, "update_latitude").isEmpty() && !str(address, "update_longitude").isEmpty()) {
            address.add("lat", address.get("update_latitude"));
            address.add("lng", address.get("update_longitude"));
            return address;
        }
        JsonObject street = null;
        if (!digits(str(address, "zip_code")).isEmpty()) {
            try {
                street = streetByZip(str(address, "zip_code"));
            } catch (Fail ignored) {
                // fall back to the street name
            }
        }
        if (street == null || str(street, "street").isEmpty()) {
            JsonArray found = streetsMatching(str(address, "street"));
            if (found.size() > 0) street = found.get(0).getAsJsonObject();
        }
        boolean located = !str(address, "lat").isEmpty() && !str(address, "lng").isEmpty();
        if (street == null && !located) throw new Fail("ADDRESS_NOT_FOUND", "Endereço não encontrado");
        if (street == null) return address;
        if (refresh) {
            address.remove("lat");
            address.remove("lng");
        }
        for (String k : new String[]{"street", "neighborhood", "city", "state", "zip_code", "lat", "lng"}) {
            if (str(address, k).isEmpty()) address.addProperty(k, str(street, k));
        }
        return address;
    }

    /** An address line (Address.addressLine: "street, number - … - zip code") read against the street table. */
    JsonObject parseAddressLine(String line) {
        String folded = fold(line);
        Matcher zip = Pattern.compile("(\\d{5})-?(\\d{3})\\s*$").matcher(folded);
        for (JsonElement e : seed.getAsJsonArray("streets")) {
            JsonObject s = e.getAsJsonObject();
            String street = fold(str(s, "street"));
            boolean sameZip = zip.find(0) && (zip.group(1) + zip.group(2)).equals(str(s, "zip_code"));
            if (street.isEmpty() || !(sameZip || folded.contains(street))) continue;
            JsonObject a = s.deepCopy();
            Matcher m = Pattern.compile(Pattern.quote(street) + "\\D*(\\d+)").matcher(folded);
            if (m.find()) a.addProperty("number", m.group(1));
            return a;
        }
        throw new Fail("ADDRESS_NOT_FOUND", "Endereço não encontrado");
    }

    /** A saved address as the app reads it, with its profile entry (user_address). */
    static JsonObject addressView(JsonObject a) {
        JsonObject v = a.deepCopy(), entry = new JsonObject();
        entry.add("id", a.get("id"));
        entry.addProperty("description", str(a, "description"));
        entry.addProperty("label", str(a, "description").isEmpty() ? formatAddress(a) : str(a, "description"));
        v.add("user_address", entry);
        return v;
    }

    /** Saves an address to the user's list (the same street, number and complement is updated) and returns the saved one. */
    JsonObject saveAddress(JsonObject user, JsonObject address) {
        JsonObject a = address.deepCopy();
        a.remove("delivery_fee");
        JsonArray list = user.getAsJsonArray("addresses");
        for (JsonElement e : list) {
            JsonObject old = e.getAsJsonObject();
            if (fold(str(old, "street")).equals(fold(str(a, "street"))) && str(old, "number").equals(str(a, "number"))
                && fold(str(old, "complement")).equals(fold(str(a, "complement")))) {
                for (Map.Entry<String, JsonElement> f : a.entrySet()) if (!"id".equals(f.getKey())) old.add(f.getKey(), f.getValue());
                return old;
            }
        }
        a.addProperty("id", newId());
        list.add(a);
        return a;
    }

    // ---- catalogue and cart prices ----

    List<JsonObject> catalogue() {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            for (JsonElement i : c.getAsJsonObject().getAsJsonArray("items")) items.add(i.getAsJsonObject());
        }
        return items;
    }

    JsonObject item(long id) {
        for (JsonObject i : catalogue()) if (i.get("id").getAsLong() == id) return i;
        throw new Fail("ITEM_NOT_FOUND", "Produto não encontrado");
    }

    JsonObject flavor(long id) {
        for (JsonElement f : seed.getAsJsonArray("flavors")) if (f.getAsJsonObject().get("id").getAsLong() == id) return f.getAsJsonObject();
        throw new Fail("ITEM_NOT_FOUND", "Sabor não encontrado");
    }

    /** An item as the menu lists it: with its formatted price, none of its options chosen yet (amount 0). */
    static JsonObject itemView(JsonObject item) {
        JsonObject v = item.deepCopy();
        v.addProperty("formatted_price", money(num(item, "numeric_price")));
        if (!v.has("properties")) v.add("properties", new JsonArray());
        for (JsonElement p : v.getAsJsonArray("properties")) {
            for (JsonElement o : p.getAsJsonObject().getAsJsonArray("options")) o.getAsJsonObject().addProperty("amount", 0);
        }
        if (!v.has("items")) v.add("items", new JsonArray());
        // An item without hours of its own can be ordered all day, every day
        if (!v.has("items_availability")) {
            JsonArray week = new JsonArray();
            for (int day = 1; day <= 7; day++) {
                JsonObject h = new JsonObject();
                h.addProperty("week_day", day);
                h.addProperty("period_start", "00:00");
                h.addProperty("period_end", "23:59");
                week.add(h);
            }
            v.add("items_availability", week);
        }
        return v;
    }

    /** Amount of a cart entry: missing counts as one, as the app counts it. */
    private static int amount(JsonObject o) {
        return o.has("amount") && !o.get("amount").isJsonNull() ? o.get("amount").getAsInt() : 1;
    }

    /**
     * Prices one cart line from the catalogue: the chosen options (by id, with amounts) of each
     * property, checked against the property's min/max and status, and the pizza flavours. The
     * price rule is the app's (Item.calculatePrice): amount × (base + properties + flavours).
     */
    JsonObject priceLine(JsonObject line) {
        JsonObject item = item(line.get("id").getAsLong());
        if (!"ACTIVE".equals(str(item, "status"))) throw new Fail("ITEM_UNAVAILABLE", str(item, "name") + " está indisponível");
        int amount = amount(line);
        if (amount < 1) throw new Fail("INVALID_AMOUNT", "Quantidade inválida");
        JsonObject priced = itemView(item);
        JsonArray chosenProps = new JsonArray();
        double custom = 0;
        for (JsonElement pe : item.getAsJsonArray("properties")) {
            JsonObject prop = pe.getAsJsonObject();
            JsonArray chosen = chosenOptions(line, prop);
            int count = 0;
            List<Double> prices = new ArrayList<>();
            double sum = 0;
            for (JsonElement oe : chosen) {
                JsonObject o = oe.getAsJsonObject();
                count += amount(o);
                prices.add(num(o, "price"));
                sum += num(o, "price") * amount(o);
            }
            int min = (int) num(prop, "min_options"), max = (int) num(prop, "max_options");
            if (count < min || (max > 0 && count > max)) {
                throw new Fail("INVALID_OPTIONS", str(prop, "name") + ": escolha de " + min + " a " + max + " opções");
            }
            String calc = str(prop, "calculation_type");
            if (!prices.isEmpty()) {
                custom += "MIN".equals(calc) ? Collections.min(prices) : "MAX".equals(calc) ? Collections.max(prices) : "AVERAGE".equals(calc) ? sum / count : sum;
            }
            JsonObject p = prop.deepCopy();
            p.add("options", chosen);
            chosenProps.add(p);
        }
        double flavors = flavorsPrice(item, line, priced);
        double total = round2(amount * (num(item, "numeric_price") + custom + flavors));
        priced.add("properties", chosenProps);
        priced.addProperty("amount", amount);
        priced.addProperty("total", total);
        priced.addProperty("formatted_total", money(total));
        if (line.has("comments")) priced.add("comments", line.get("comments"));
        return priced;
    }

    private static JsonArray chosenOptions(JsonObject line, JsonObject prop) {
        JsonArray chosen = new JsonArray();
        if (!line.has("properties")) return chosen;
        for (JsonElement lp : line.getAsJsonArray("properties")) {
            JsonObject sent = lp.getAsJsonObject();
            if (sent.get("id").getAsLong() != prop.get("id").getAsLong() || !sent.has("options")) continue;
            for (JsonElement so : sent.getAsJsonArray("options")) {
                JsonObject s = so.getAsJsonObject();
                if (amount(s) <= 0) continue;
                JsonObject option = null;
                for (JsonElement oe : prop.getAsJsonArray("options")) {
                    if (oe.getAsJsonObject().get("id").getAsLong() == s.get("id").getAsLong()) option = oe.getAsJsonObject();
                }
                if (option == null || !"ACTIVE".equals(str(option, "status"))) {
                    throw new Fail("OPTION_UNAVAILABLE", str(prop, "name") + ": opção indisponível");
                }
                JsonObject o = option.deepCopy();
                o.addProperty("amount", amount(s));
                chosen.add(o);
            }
        }
        return chosen;
    }

    /** Flavours of a pizza line: 1..max_flavors of the seeded flavours, priced by the pizza setting. */
    private double flavorsPrice(JsonObject item, JsonObject line, JsonObject priced) {
        JsonObject setting = item.getAsJsonObject("pizzasetting");
        JsonArray sent = line.has("items") ? line.getAsJsonArray("items") : new JsonArray();
        JsonArray chosen = new JsonArray();
        for (JsonElement fe : sent) {
            JsonObject f = itemView(flavor(fe.getAsJsonObject().get("id").getAsLong()));
            f.addProperty("amount", amount(fe.getAsJsonObject()));
            if (amount(f) > 0) chosen.add(f);
        }
        priced.add("items", chosen);
        if (setting == null) {
            double sum = 0;
            for (JsonElement f : chosen) sum += num(f.getAsJsonObject(), "numeric_price");
            return sum;
        }
        int count = 0;
        for (JsonElement f : chosen) count += amount(f.getAsJsonObject());
        if (count < 1 || count > (int) num(setting, "max_flavors")) {
            throw new Fail("INVALID_FLAVORS", "Escolha de 1 a " + (int) num(setting, "max_flavors") + " sabores");
        }
        double min = Double.MAX_VALUE, max = 0, sum = 0;
        for (JsonElement fe : chosen) {
            JsonObject f = fe.getAsJsonObject();
            min = Math.min(min, num(f, "numeric_price"));
            max = Math.max(max, num(f, "numeric_price"));
            sum += num(f, "numeric_price") * amount(f);
        }
        switch (str(setting, "calculation_type")) {
            case "MIN": return min;
            case "MAX": return max;
            case "SUM": return sum;
            case "AVERAGE": return sum / count;
            default: return 0;
        }
    }

    // ---- vouchers, loyalty, installments ----

    JsonObject voucher(String code) {
        for (JsonElement v : seed.getAsJsonArray("vouchers")) {
            if (str(v.getAsJsonObject(), "code").equalsIgnoreCase(code.trim())) return v.getAsJsonObject();
        }
        throw new Fail("VOUCHER_NOT_FOUND", "Cupom inválido");
    }

    /** A voucher the user may still use: fails once the user has used it up. */
    JsonObject voucherFor(String code, JsonObject user) {
        JsonObject v = voucher(code);
        int limit = (int) num(v, "uses_per_user");
        if (limit > 0 && user != null) {
            int used = 0;
            for (JsonObject o : ordersOf(user)) if (str(v, "code").equals(str(o, "voucher_code"))) used++;
            if (used >= limit) throw new Fail("VOUCHER_USED", "Você já usou este cupom");
        }
        return v;
    }

    /** The app's voucher rule (Voucher.calculateDiscount): a category voucher counts only its categories' lines. */
    static double voucherDiscount(JsonObject v, double subtotal, JsonArray lines) {
        double base = subtotal;
        if ("CATEGORY".equals(str(v, "apply_to"))) {
            base = 0;
            JsonArray cats = v.has("apply_to_json") ? v.getAsJsonArray("apply_to_json") : new JsonArray();
            for (JsonElement l : lines) {
                if (cats.contains(l.getAsJsonObject().get("category_id"))) base += num(l.getAsJsonObject(), "total");
            }
            if (base == 0) throw new Fail("VOUCHER_NOT_APPLICABLE", "O cupom não vale para estes produtos");
        }
        if (subtotal < num(v, "min_order")) throw new Fail("VOUCHER_MIN_ORDER", "Pedido mínimo do cupom: " + money(num(v, "min_order")));
        double d = "FIXED".equals(str(v, "type")) ? num(v, "value") : "PERCENT".equals(str(v, "type")) ? num(v, "value") / 100 * base : 0;
        return round2(Math.min(base, d));
    }

    List<JsonObject> ordersOf(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders) if (o.get("user_id").getAsLong() == user.get("id").getAsLong()) list.add(o);
        return list;
    }

    /**
     * The loyalty program with the user's progress: DONE orders of at least value_base_count since
     * the last redeemed reward are approved, orders still under way are pending.
     */
    JsonObject loyalty(JsonObject user) {
        JsonObject p = seed.getAsJsonObject("loyalty_program").deepCopy();
        JsonArray rewards = p.getAsJsonArray("rewards");
        p.remove("rewards");
        int approved = 0, pending = 0;
        if (user != null) {
            for (JsonObject o : ordersOf(user)) {
                if (o.has("reward_id")) approved = 0;
                if (num(o, "total") < num(p, "value_base_count")) continue;
                if ("DONE".equals(status(o))) approved++;
                else pending++;
            }
        }
        int required = (int) Double.parseDouble(str(rewards.get(0).getAsJsonObject(), "requirement"));
        JsonArray available = new JsonArray(), redeemable = new JsonArray();
        for (JsonElement r : rewards) {
            JsonObject reward = r.getAsJsonObject().deepCopy();
            boolean reached = approved >= Double.parseDouble(str(reward, "requirement"));
            reward.addProperty("is_available", user != null && reached);
            available.add(reward);
            if (user != null && reached) redeemable.add(reward);
        }
        p.add("available_rewards", available);
        p.add("redeemable_rewards", redeemable);
        if (user != null) {
            JsonObject progress = new JsonObject();
            progress.addProperty("is_reward_available", approved >= required);
            progress.addProperty("approved", Math.min(approved, required));
            progress.addProperty("pending", pending);
            progress.addProperty("total", required);
            progress.addProperty("approved_percent", Math.min(100.0, 100.0 * approved / required));
            progress.addProperty("pending_percent", Math.min(100.0, 100.0 * pending / required));
            progress.addProperty("approved_text", approved + " de " + required + " pedidos");
            progress.addProperty("pending_text", pending + " em andamento");
            p.add("user_progress", progress);
        }
        return p;
    }

    /** A reward the user has reached, or a fail. */
    JsonObject reward(long id, JsonObject user) {
        for (JsonElement r : loyalty(user).getAsJsonArray("redeemable_rewards")) {
            if (r.getAsJsonObject().get("id").getAsLong() == id) return r.getAsJsonObject();
        }
        throw new Fail("REWARD_UNAVAILABLE", "Recompensa indisponível");
    }

    static double rewardDiscount(JsonObject r, double subtotal) {
        double value = Double.parseDouble(str(r, "benefit_value"));
        String type = str(r, "benefit_type");
        double d = "fixed_value".equals(type) ? value : "percentage".equals(type) ? subtotal * value / 100 : 0;
        return round2(Math.min(d, subtotal));
    }

    /**
     * Installments of a total: up to the store's maximum (1 where it doesn't split), each at least installments.min_value;
     * interest-free up to interest_free, then the price-table rate monthly_rate (% a month).
     * showAll also lists the counts the total doesn't reach yet.
     */
    JsonObject installments(JsonObject store, double total, String cardBrand, boolean showAll) {
        JsonObject cfg = store.getAsJsonObject("splitting_config"), rules = seed.getAsJsonObject("installments");
        if (!cardBrand.isEmpty()) checkOnlineBrand(cardBrand);
        int max = cfg != null && cfg.get("enabled").getAsBoolean() ? cfg.get("max_installments").getAsInt() : 1;
        int reach = (int) Math.max(1, Math.min(max, Math.floor(total / num(rules, "min_value"))));
        JsonArray list = new JsonArray();
        for (int n = 1; n <= (showAll ? max : reach); n++) list.add(splitting(total, n, rules));
        JsonObject data = new JsonObject();
        data.add("splittings", list);
        data.addProperty("max_number_of_installments", max);
        data.addProperty("text_to_reach_maximum_installments", reach < max
            ? "Faltam " + money(max * num(rules, "min_value") - total) + " para parcelar em até " + max + "x" : "");
        return data;
    }

    static JsonObject splitting(double total, int n, JsonObject rules) {
        double rate = n <= num(rules, "interest_free") ? 0 : num(rules, "monthly_rate") / 100;
        double each = rate == 0 ? total / n : total * rate / (1 - Math.pow(1 + rate, -n));
        JsonObject s = new JsonObject();
        s.addProperty("split", n);
        s.addProperty("value_split", round2(each));
        s.addProperty("value_transaction", round2(each * n));
        s.addProperty("addition_retention", round2(each * n - total));
        s.addProperty("split_rate", rate * 100);
        return s;
    }

    // ---- cards ----

    JsonObject cardBrandOf(String number) {
        String d = digits(number);
        JsonObject best = null;
        int bestLen = 0;
        for (JsonElement e : seed.getAsJsonArray("card_brands")) {
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("prefixes")) {
                if (d.startsWith(p.getAsString()) && p.getAsString().length() > bestLen) {
                    best = e.getAsJsonObject();
                    bestLen = p.getAsString().length();
                }
            }
        }
        if (best == null) throw new Fail("UNKNOWN_CARD_BRAND", "Bandeira não reconhecida");
        return best;
    }

    /** The store's payment forms, online ones only where it takes online payment. */
    List<JsonObject> paymentMethods(JsonObject store) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("payment_methods")) {
            JsonObject m = e.getAsJsonObject();
            boolean offline = m.get("offline").getAsBoolean();
            if (store.getAsJsonArray("payment_forms").contains(m.get("id"))
                && store.get(offline ? "offline_payment_available" : "online_payment_available").getAsBoolean()) list.add(m);
        }
        return list;
    }

    JsonObject checkOnlineBrand(String brandName) {
        for (JsonElement e : seed.getAsJsonArray("card_brands")) {
            JsonObject b = e.getAsJsonObject();
            if (str(b, "brand").equalsIgnoreCase(brandName)) {
                if (!b.get("online").getAsBoolean()) throw new Fail("CARD_BRAND_NOT_ACCEPTED", "Bandeira não aceita pelo app");
                return b;
            }
        }
        throw new Fail("UNKNOWN_CARD_BRAND", "Bandeira não reconhecida");
    }

    static boolean luhn(String number) {
        String d = digits(number);
        int sum = 0;
        for (int i = 0; i < d.length(); i++) {
            int n = d.charAt(d.length() - 1 - i) - '0';
            if (i % 2 == 1) n = n * 2 > 9 ? n * 2 - 9 : n * 2;
            sum += n;
        }
        return d.length() >= 13 && sum % 10 == 0;
    }

    // ---- users ----

    JsonObject userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    void revokeTokens(JsonObject user) {
        tokens.values().removeIf(u -> u == user);
    }

    JsonObject userById(long id) {
        for (JsonObject u : users) if (u.get("id").getAsLong() == id) return u;
        throw new Fail("USER_NOT_FOUND", "Usuário não encontrado");
    }

    JsonObject userBy(String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject u : users) {
            String v = str(u, key);
            if ("email".equals(key) ? v.equalsIgnoreCase(value) : digits(v).equals(digits(value))) return u;
        }
        return null;
    }

    JsonObject login(String email, String password) {
        JsonObject u = userBy("email", email);
        if (u == null || !str(u, "password").equals(password)) throw new Fail("INVALID_CREDENTIALS", "E-mail ou senha incorretos");
        return u;
    }

    /** Registers a user; e-mail and document must be new. */
    JsonObject register(String name, String email, String document, String telephone, String birthday, String password) {
        if (name == null || name.trim().isEmpty() || email == null || !email.contains("@")) throw new Fail("INVALID_DATA", "Nome e e-mail são obrigatórios");
        if (password == null || password.length() < 6) throw new Fail("INVALID_PASSWORD", "A senha precisa de ao menos 6 caracteres");
        if (userBy("email", email) != null) throw new Fail("DUPLICATE_EMAIL", "E-mail já cadastrado");
        if (userBy("document", document) != null) throw new Fail("DUPLICATE_DOCUMENT", "CPF já cadastrado");
        JsonObject u = new JsonObject();
        u.addProperty("id", newId());
        u.addProperty("name", name.trim());
        u.addProperty("email", email.trim().toLowerCase(Locale.ROOT));
        u.addProperty("document", digits(document));
        u.addProperty("telephone", digits(telephone));
        u.addProperty("birthday", birthday);
        u.addProperty("password", password);
        u.addProperty("email_optout", false);
        u.add("addresses", new JsonArray());
        u.add("cards", new JsonArray());
        u.add("notifications", new JsonArray());
        users.add(u);
        return u;
    }

    /** Fields an order needs that the user lacks. */
    static List<String> missingFields(JsonObject user) {
        List<String> missing = new ArrayList<>();
        for (String k : new String[]{"email", "telephone", "document"}) if (str(user, k).isEmpty()) missing.add(k);
        return missing;
    }

    /** A user as the app reads it: without the password and the lists served on their own. */
    static JsonObject userView(JsonObject u) {
        JsonObject v = u.deepCopy();
        for (String k : new String[]{"password", "addresses", "cards", "notifications", "email_optout", "last_address_id", "facebook_token", "password_reset_requested"}) v.remove(k);
        return v;
    }

    // ---- orders ----

    /**
     * An order's status now: scheduled orders wait HIDDEN until their lead time before the
     * scheduled moment; then WAITING, APPROVED, IN_TRANSIT and DONE follow each other every
     * order_status_step_seconds (0 keeps an order WAITING).
     */
    String status(JsonObject order) {
        LocalDateTime start = LocalDateTime.parse(str(order, "created_at"), DATE_TIME);
        if (order.has("scheduled_at")) {
            LocalDateTime due = LocalDateTime.parse(str(order, "scheduled_at"), DATE_TIME).minusMinutes((long) num(order, "lead_minutes"));
            if (now().isBefore(due)) return "HIDDEN";
            if (due.isAfter(start)) start = due;
        }
        long step = seed.get("order_status_step_seconds").getAsLong();
        if (step <= 0) return STATUS_STEPS[0];
        long steps = Duration.between(start, now()).getSeconds() / step;
        return STATUS_STEPS[(int) Math.min(STATUS_STEPS.length - 1, Math.max(0, steps))];
    }

    /** "Street, number - complement - neighborhood, city", as Address.format writes it. */
    static String formatAddress(JsonObject a) {
        String street = str(a, "street") + (str(a, "number").isEmpty() ? "" : ", " + str(a, "number"));
        StringBuilder s = new StringBuilder(street);
        for (String k : new String[]{"complement", "neighborhood"}) if (!str(a, k).isEmpty()) s.append(" - ").append(str(a, k));
        return s + (str(a, "city").isEmpty() ? "" : ", " + str(a, "city"));
    }

    /** When the order arrives: its scheduled moment, else the wait of its delivery area ("30 a 50 min") or, picked up, of the store. */
    String deliveryTime(JsonObject o) {
        if (o.has("scheduled_at")) return LocalDateTime.parse(str(o, "scheduled_at"), DATE_TIME).format(SCHEDULED);
        if (!o.has("address")) return (int) num(store(str(brand, "encoded_name"), str(o, "store")), "takeout_time") + " min";
        JsonObject fee = o.getAsJsonObject("address").getAsJsonObject("delivery_fee");
        return (int) num(fee, "min_waiting_time") + " a " + (int) num(fee, "max_waiting_time") + " min";
    }

    /** An order as the app reads it: Order, or with complete the CompleteOrder of its screen; comment is its scheduling text. */
    JsonObject orderView(JsonObject o, boolean complete) {
        String status = status(o);
        JsonObject v = new JsonObject();
        v.addProperty("id", o.get("id").getAsLong());
        v.addProperty("status", status);
        v.addProperty("canceled", false);
        v.addProperty("price", num(o, "total"));
        v.addProperty("takeout", o.get("takeout").getAsBoolean());
        if (o.has("scheduled_at")) v.addProperty("scheduled_at", str(o, "scheduled_at"));
        v.addProperty("comment", "HIDDEN".equals(status) && o.has("scheduled_at") ? "Agendado para " + deliveryTime(o) : "");
        String address = o.has("address") ? formatAddress(o.getAsJsonObject("address")) : "Retirada na loja";
        if (!complete) {
            v.addProperty("store_id", o.get("store_id").getAsLong());
            v.addProperty("address", address);
            v.addProperty("created_at", str(o, "created_at"));
            return v;
        }
        JsonObject payment = o.getAsJsonObject("payment"), place = new JsonObject(), fee = new JsonObject();
        place.addProperty("formatted", address);
        place.addProperty("pickup", o.get("takeout").getAsBoolean());
        fee.addProperty("label", deliveryTime(o));
        fee.addProperty("value", num(o, "delivery_fee"));
        place.add("delivery_fee", fee);
        v.addProperty("name", str(o, "store_name"));
        v.add("address", place);
        v.add("items", o.get("items"));
        v.addProperty("subtotal", num(o, "subtotal"));
        v.addProperty("discount_value", num(o, "discount"));
        v.addProperty("delivery_fee_value", num(o, "delivery_fee"));
        boolean online = !payment.get("offline").getAsBoolean();
        v.addProperty("paid_online", online);
        v.addProperty("payment_method", online ? "online" : "offline");
        v.addProperty("payment_method_name", str(payment, "method_name"));
        if (online) {
            JsonObject split = payment.getAsJsonObject("splitting");
            v.addProperty("payment_type", str(payment.getAsJsonObject("card"), "brand"));
            v.addProperty("installments", split.get("split").getAsInt());
            v.addProperty("installment_value", num(split, "value_split"));
            v.addProperty("interest", num(split, "addition_retention"));
        }
        boolean repeatable = true;
        for (JsonElement l : o.getAsJsonArray("items")) {
            repeatable &= "ACTIVE".equals(str(item(l.getAsJsonObject().get("id").getAsLong()), "status"));
        }
        v.addProperty("can_repeat", repeatable);
        if (o.has("voucher")) {
            JsonObject d = new JsonObject();
            d.addProperty("description", str(o.getAsJsonObject("voucher"), "description"));
            v.add("voucher", d);
        }
        if (o.has("reward")) {
            JsonObject d = new JsonObject(), program = new JsonObject();
            d.addProperty("description", str(o.getAsJsonObject("reward"), "benefit_text"));
            JsonArray rewards = new JsonArray();
            rewards.add(d);
            program.addProperty("name", str(seed.getAsJsonObject("loyalty_program"), "name"));
            program.add("rewards", rewards);
            v.add("loyalty_program", program);
        }
        return v;
    }

    // ---- helpers ----

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static double num(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() && !o.get(k).getAsString().isEmpty() ? o.get(k).getAsDouble() : 0;
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(new Locale("pt", "BR"), "R$ %,.2f", v);
    }
}
