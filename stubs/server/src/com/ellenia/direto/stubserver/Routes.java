// Backend stand-in (stubs/server): a replacement for the app's server, which can't be had.
package com.ellenia.direto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.ellenia.direto.stubserver.Backend.Fail;
import static com.ellenia.direto.stubserver.Backend.digits;
import static com.ellenia.direto.stubserver.Backend.money;
import static com.ellenia.direto.stubserver.Backend.num;
import static com.ellenia.direto.stubserver.Backend.str;
import static com.ellenia.direto.stubserver.StubServer.Req;
import static com.ellenia.direto.stubserver.StubServer.array;
import static com.ellenia.direto.stubserver.StubServer.ok;

/**
 * Backend stand-in (a replacement for the app's server, which can't be had): the endpoints of
 * Webservices and TrackServices, each reading its request and answering from Backend.
 */
final class Routes {

    private static final String S = "brands/{brand}/stores/{store}/";
    private final StubServer server;
    private final Backend b;

    Routes(StubServer server, Backend backend) {
        this.server = server;
        this.b = backend;
    }

    private JsonObject store(Req r) {
        return b.store(r.p("brand"), r.p("store"));
    }

    private JsonObject user(Req r) {
        JsonObject u = b.userByToken(r.token != null ? r.token : r.q("token"));
        if (u == null) throw new Fail("UNAUTHORIZED", "Faça login para continuar");
        return u;
    }

    private static Double dbl(String s) {
        return s == null || s.isEmpty() ? null : Double.valueOf(s);
    }

    private static int intOr(String s, int fallback) {
        return s == null || s.isEmpty() ? fallback : Integer.parseInt(s);
    }

    void register() {
        // ---- brand and store ----
        server.route("GET", "brands/{brand}/info", r -> {
            b.checkBrand(r.p("brand"));
            JsonObject brand = b.brand.deepCopy();
            brand.add("stores", array(b.storePage(intOr(r.q("page"), 1), intOr(r.q("page_size"), 1000),
                "true".equals(r.q("order_by_distance")), dbl(r.q("lat")), dbl(r.q("lng")))));
            JsonObject data = new JsonObject();
            data.addProperty("api_base_url", server.baseUrl());
            data.add("brand", brand);
            return ok(data);
        });
        server.route("GET", S.replaceAll("/$", ""), r -> ok(b.storeView(store(r), null, null)));
        server.route("GET", S + "contact_channels", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store(r).getAsJsonArray("contact_channels")) {
                JsonObject c = e.getAsJsonObject();
                if (r.q("purpose") != null && !r.q("purpose").equals(str(c, "purpose"))) continue;
                JsonObject v = c.deepCopy();
                v.remove("purpose");
                list.add(v);
            }
            return list;
        });
        server.route("GET", S + "business_hours", r -> {
            JsonObject store = store(r);
            JsonArray days = new JsonArray();
            LocalDate today = b.now().toLocalDate();
            for (int d = 0; d < 7; d++) {
                LocalDate date = today.plusDays(d);
                JsonArray shifts = new JsonArray();
                boolean openNow = false;
                for (LocalTime[] s : b.shifts(store, date)) {
                    boolean now = d == 0 && !b.now().toLocalTime().isBefore(s[0]) && b.now().toLocalTime().isBefore(s[1]);
                    JsonObject shift = new JsonObject();
                    shift.addProperty("start", s[0] + ":00");
                    shift.addProperty("end", s[1] + ":00");
                    shift.addProperty("end_pretty", s[1].toString());
                    shift.addProperty("is_open_shift", now);
                    shifts.add(shift);
                    openNow |= now;
                }
                if (shifts.size() == 0) continue; // closed that day
                JsonObject day = new JsonObject();
                day.addProperty("day_of_week", Backend.calendarDay(date));
                day.addProperty("weekday", date.getDayOfWeek().getDisplayName(TextStyle.FULL, new Locale("pt", "BR")));
                day.addProperty("is_open_day", shifts.size() > 0);
                day.addProperty("is_open", openNow);
                day.addProperty("has_second_shift", shifts.size() > 1);
                day.add("shifts", shifts);
                days.add(day);
            }
            JsonObject data = new JsonObject();
            data.add("business_hours", days);
            return ok(data);
        });
        server.route("GET", S + "scheduling_hours", r -> {
            JsonObject data = new JsonObject();
            data.add("available_days", b.schedulingDays(store(r)));
            return ok(data);
        });
        server.route("GET", S + "delivery_fees", r -> {
            JsonObject store = store(r);
            JsonArray areas = new JsonArray();
            for (JsonElement e : store.getAsJsonArray("delivery_fees")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.remove("id");
                a.remove("fee");
                a.addProperty("store_latitude", num(store, "lat"));
                a.addProperty("store_longitude", num(store, "lng"));
                areas.add(a);
            }
            JsonObject basic = new JsonObject();
            for (String k : new String[]{"id", "encoded_name", "name", "legal_terms_url"}) basic.add(k, store.get(k));
            basic.add("color", store.getAsJsonObject("settings").get("color"));
            JsonObject data = new JsonObject();
            data.add("store", basic);
            data.add("delivery_fees", areas);
            return ok(data);
        });
        server.route("GET", S + "texts", r -> {
            store(r);
            JsonObject texts = b.seed.getAsJsonObject("texts"), data = new JsonObject();
            for (String k : r.all("key")) if (texts.has(k)) data.add(k, texts.get(k));
            return ok(data);
        });

        // ---- menu ----
        server.route("GET", S + "menu", r -> {
            store(r);
            JsonArray categories = new JsonArray();
            for (JsonElement ce : b.seed.getAsJsonArray("categories")) {
                JsonObject c = ce.getAsJsonObject().deepCopy();
                JsonArray items = new JsonArray();
                for (JsonElement i : c.getAsJsonArray("items")) {
                    if (!"HIDDEN".equals(str(i.getAsJsonObject(), "status"))) items.add(Backend.itemView(i.getAsJsonObject()));
                }
                c.add("items", items);
                categories.add(c);
            }
            JsonObject featured = new JsonObject();
            featured.addProperty("name", str(b.seed.getAsJsonObject("featured"), "name"));
            featured.add("items", featured(r.p("store")));
            JsonObject data = new JsonObject();
            data.add("featured_items", featured);
            data.add("categories", categories);
            return ok(data);
        });
        server.route("GET", S + "pizzas/{item}", r -> {
            store(r);
            JsonObject item = b.item(Long.parseLong(r.p("item")));
            if (!item.has("pizzasetting")) throw new Fail("NOT_A_PIZZA", "Este produto não é uma pizza");
            JsonArray savory = new JsonArray(), sweet = new JsonArray();
            for (JsonElement f : b.seed.getAsJsonArray("flavors")) {
                JsonObject v = Backend.itemView(f.getAsJsonObject());
                if ("ACTIVE".equals(str(v, "status"))) ("sweet".equals(str(v, "tag")) ? sweet : savory).add(v);
            }
            JsonObject data = new JsonObject();
            data.add("item", Backend.itemView(item));
            data.add("savory_items", savory);
            data.add("sweet_items", sweet);
            return ok(data);
        });
        server.route("GET", S + "upsell", r -> {
            store(r);
            JsonArray list = new JsonArray();
            for (JsonElement id : b.seed.getAsJsonArray("upsell")) {
                JsonObject i = b.item(id.getAsLong());
                if ("ACTIVE".equals(str(i, "status"))) list.add(Backend.itemView(i));
            }
            return ok(list);
        });

        // ---- promotions ----
        server.route("GET", S + "promotions", r -> {
            JsonObject store = store(r), u = b.userByToken(r.token), data = new JsonObject();
            data.add("store_id", store.get("id"));
            data.add("loyalty_program", b.loyalty(u));
            JsonObject mgm = b.seed.getAsJsonObject("member_get_member").deepCopy();
            mgm.addProperty("is_referrer", u != null && !b.ordersOf(u).isEmpty());
            mgm.addProperty("is_available", u != null);
            data.add("member_get_member", mgm);
            JsonArray vouchers = new JsonArray();
            for (JsonElement v : b.seed.getAsJsonArray("vouchers")) {
                try {
                    vouchers.add(voucherView(b.voucherFor(str(v.getAsJsonObject(), "code"), u)));
                } catch (Fail usedUp) {
                    // not offered again
                }
            }
            data.add("promotions", vouchers);
            return ok(data);
        });
        server.route("GET", S + "loyalty_program", r -> {
            store(r);
            return ok(b.loyalty(b.userByToken(r.token)));
        });
        server.route("GET", S + "vouchers/{code}", r -> {
            store(r);
            return ok(voucherView(b.voucherFor(r.p("code"), b.userByToken(r.token))));
        });
        server.route("GET", S + "user_message", r -> {
            store(r);
            return ok(b.seed.getAsJsonObject("user_message"));
        });
        server.route("GET", S + "notifications/count", r -> {
            store(r);
            int unread = 0;
            for (JsonElement n : user(r).getAsJsonArray("notifications")) if (!n.getAsJsonObject().get("read").getAsBoolean()) unread++;
            JsonObject data = new JsonObject();
            data.addProperty("unread", unread);
            return ok(data);
        });

        // ---- addresses ----
        for (final String prefix : new String[]{"brands/{brand}/", S}) {
            server.route("GET", prefix + "addresses/zipcode/{zip}", r -> {
                JsonObject store = scope(r);
                JsonObject a = b.streetByZip(r.p("zip"));
                if (store != null) withFee(store, a);
                JsonObject data = new JsonObject();
                data.add("address", a);
                return ok(data);
            });
            server.route("GET", prefix + "addresses/search", r -> addresses(scope(r), b.streetsMatching(r.q("q"))));
            server.route("GET", prefix + "addresses/nearby", r -> addresses(scope(r),
                b.streetsNear(Double.parseDouble(r.q("lat")), Double.parseDouble(r.q("lng")))));
            server.route("POST", prefix + "addresses", r -> setAddress(r, scope(r)));
            server.route("GET", prefix + "addresses/viable", r -> {
                JsonObject store = scope(r);
                JsonArray list = new JsonArray();
                for (JsonElement e : user(r).getAsJsonArray("addresses")) {
                    JsonObject a = Backend.addressView(e.getAsJsonObject());
                    if (!"checkout".equals(r.q("purpose"))) list.add(a);
                    else if (store != null ? tryFee(store, a) : !servingStores(a).isEmpty()) list.add(a);
                }
                JsonObject data = new JsonObject();
                data.add("addresses", list);
                return ok(data);
            });
        }
        server.route("POST", S + "addresses/check", r -> {
            JsonObject store = store(r), a = b.locate(addressFrom(r), false);
            withFee(store, a);
            JsonObject data = new JsonObject();
            data.add("address", a);
            return ok(data);
        });
        server.route("GET", "brands/{brand}/addresses/last", r -> {
            b.checkBrand(r.p("brand"));
            JsonObject u = user(r);
            if (!u.has("last_address_id")) throw new Fail("NO_ADDRESS", "Nenhum endereço usado ainda");
            JsonObject a = null;
            for (JsonElement e : u.getAsJsonArray("addresses")) {
                if (e.getAsJsonObject().get("id").getAsLong() == u.get("last_address_id").getAsLong()) a = e.getAsJsonObject();
            }
            if (a == null) throw new Fail("NO_ADDRESS", "Nenhum endereço usado ainda");
            JsonObject data = new JsonObject();
            data.add("client_address", Backend.addressView(a));
            data.add("stores", array(servingStores(a)));
            return ok(data);
        });

        // ---- authentication ----
        server.route("POST", S + "login", r -> {
            store(r);
            return loginResponse(b.login(r.f("email"), r.f("password")));
        });
        server.route("POST", S + "reset_password", r -> {
            store(r);
            JsonObject u = b.userBy("email", r.f("email"));
            if (u == null) u = b.userBy("document", r.f("document"));
            if (u == null) throw new Fail("USER_NOT_FOUND", "Não encontramos este cadastro");
            u.addProperty("password_reset_requested", b.now().format(Backend.DATE_TIME));
            return StubServer.envelope("success", null, "Enviamos as instruções para " + str(u, "email"), JsonNull.INSTANCE);
        });
        server.route("POST", "login/facebook", r -> {
            // Facebook can't be asked here: the access token itself names the account.
            String fbToken = r.q("access_token");
            if (fbToken == null || fbToken.isEmpty()) throw new Fail("INVALID_TOKEN", "Token do Facebook inválido");
            JsonObject u = null;
            for (JsonObject x : b.users) if (fbToken.equals(str(x, "facebook_token"))) u = x;
            if (u == null) {
                u = new JsonObject();
                u.addProperty("id", b.newId());
                u.addProperty("facebook_token", fbToken);
                u.addProperty("email_optout", false);
                for (String k : new String[]{"addresses", "cards", "notifications"}) u.add(k, new JsonArray());
                b.users.add(u);
            }
            return Backend.missingFields(u).isEmpty() ? loginResponse(u) : secondStep(u);
        });
        server.route("POST", "users/{user}/second_step", r -> {
            JsonObject u = b.userById(Long.parseLong(r.p("user")));
            fill(u, r);
            return loginResponse(u);
        });
        for (String prefix : new String[]{"brands/{brand}/", S}) {
            server.route("POST", prefix + "users", r -> {
                scope(r);
                JsonObject u = b.register(r.f("name"), r.f("email"), r.f("document"), r.f("telephone"), r.f("birthday"), r.f("password"));
                return loginResponse(u);
            });
        }
        server.route("GET", S + "users/{user}", r -> {
            store(r);
            JsonObject u = user(r);
            if (u.get("id").getAsLong() != Long.parseLong(r.p("user"))) throw new Fail("FORBIDDEN", "Usuário de outra sessão");
            return loginResponse(u);
        });
        server.route("POST", S + "users/{user}", r -> {
            store(r);
            JsonObject u = b.userByToken(r.f("token"));
            if (u == null || u.get("id").getAsLong() != Long.parseLong(r.p("user"))) throw new Fail("UNAUTHORIZED", "Faça login para continuar");
            fill(u, r);
            return loginResponse(u);
        });

        // ---- profile ----
        server.route("GET", S + "me", r -> {
            store(r);
            JsonObject data = new JsonObject();
            data.add("user", Backend.userView(user(r)));
            return ok(data);
        });
        server.route("PUT", S + "me", r -> {
            store(r);
            JsonObject u = user(r);
            Map<String, String> keys = new LinkedHashMap<>();
            keys.put("name", "name");
            keys.put("document", "document");
            keys.put("tel1", "telephone");
            keys.put("email", "email");
            for (Map.Entry<String, String> k : keys.entrySet()) {
                String v = r.f(k.getKey());
                if (v == null) continue;
                if (v.trim().isEmpty()) throw new Fail("INVALID_DATA", "Preencha o campo");
                JsonObject other = "name".equals(k.getValue()) ? null : b.userBy(k.getValue(), v);
                if (other != null && other != u) throw new Fail("DUPLICATE_" + k.getValue().toUpperCase(Locale.ROOT), "Já cadastrado em outra conta");
                u.addProperty(k.getValue(), "name".equals(k.getValue()) || "email".equals(k.getValue()) ? v.trim() : digits(v));
            }
            return ok(Backend.userView(u));
        });
        server.route("DELETE", S + "me", r -> {
            store(r);
            JsonObject u = user(r);
            b.users.remove(u);
            b.revokeTokens(u);
            return ok(JsonNull.INSTANCE);
        });
        server.route("PUT", S + "me/password", r -> {
            store(r);
            JsonObject u = user(r);
            if (!str(u, "password").equals(r.f("current_password"))) throw new Fail("WRONG_PASSWORD", "Senha atual incorreta");
            String n = r.f("new_password");
            if (n == null || n.length() < 6) throw new Fail("INVALID_PASSWORD", "A senha precisa de ao menos 6 caracteres");
            if (!n.equals(r.f("re_new_password"))) throw new Fail("PASSWORD_MISMATCH", "As senhas não conferem");
            u.addProperty("password", n);
            return ok(JsonNull.INSTANCE);
        });
        server.route("GET", S + "me/addresses", r -> {
            store(r);
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement a : user(r).getAsJsonArray("addresses")) list.add(Backend.addressView(a.getAsJsonObject()));
            data.add("addresses", list);
            return ok(data);
        });
        server.route("POST", S + "me/addresses", r -> {
            store(r);
            JsonObject a = b.parseAddressLine(r.f("address"));
            return ok(Backend.addressView(b.saveAddress(user(r), a)));
        });
        server.route("PUT", S + "me/addresses", r -> {
            store(r);
            JsonObject a = userAddress(user(r), r.f("id"));
            a.addProperty("description", r.f("description"));
            return ok(Backend.addressView(a));
        });
        server.route("DELETE", S + "me/addresses", r -> {
            store(r);
            JsonObject u = user(r);
            u.getAsJsonArray("addresses").remove(userAddress(u, r.f("id")));
            return ok(JsonNull.INSTANCE);
        });
        server.route("GET", S + "me/cards", r -> {
            store(r);
            JsonObject data = new JsonObject();
            data.add("cards", user(r).getAsJsonArray("cards").deepCopy());
            return ok(data);
        });
        server.route("DELETE", S + "me/cards/{card}", r -> {
            store(r);
            JsonArray cards = user(r).getAsJsonArray("cards");
            for (JsonElement c : cards) {
                if (c.getAsJsonObject().get("id").getAsString().equals(r.p("card"))) {
                    cards.remove(c);
                    return ok(JsonNull.INSTANCE);
                }
            }
            throw new Fail("CARD_NOT_FOUND", "Cartão não encontrado");
        });
        server.route("GET", S + "me/optouts", r -> {
            store(r);
            JsonObject data = new JsonObject();
            data.add("email", user(r).get("email_optout"));
            return ok(data);
        });
        server.route("PUT", S + "me/optouts", r -> {
            store(r);
            user(r).addProperty("email_optout", Boolean.parseBoolean(r.f("email")));
            return ok(JsonNull.INSTANCE);
        });

        // ---- payment ----
        server.route("GET", S + "payment_methods", r -> {
            JsonObject data = new JsonObject();
            data.add("payment_forms", array(b.paymentMethods(store(r))));
            return ok(data);
        });
        server.route("GET", S + "card_brand", r -> {
            JsonObject store = store(r), brand = b.cardBrandOf(r.q("number")), data = new JsonObject();
            data.addProperty("online_acceptance", brand.get("online").getAsBoolean() && store.get("online_payment_available").getAsBoolean());
            data.addProperty("brand", str(brand, "brand"));
            data.addProperty("card_brand_image", str(brand, "card_brand_image"));
            return ok(data);
        });
        server.route("GET", S + "card_brands", r -> {
            store(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : b.seed.getAsJsonArray("card_brands")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("online").getAsBoolean()) continue;
                JsonObject v = new JsonObject();
                v.addProperty("brand", str(c, "brand"));
                v.addProperty("card_brand_image", str(c, "card_brand_image"));
                list.add(v);
            }
            return ok(list);
        });
        server.route("GET", S + "installments", r -> ok(b.installments(store(r), Double.parseDouble(r.q("total")),
            r.q("card_brand") == null ? "" : r.q("card_brand"), "true".equals(r.q("show_all")))));

        // ---- orders ----
        server.route("POST", S + "orders", r -> ok(new Checkout(b, store(r), user(r), r.body).place()));
        server.route("GET", S + "orders", r -> {
            JsonObject store = store(r);
            List<JsonObject> mine = storeOrders(user(r), store);
            int page = intOr(r.q("page"), 1), per = intOr(r.q("per_page"), 5);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * per; i >= 0 && i < Math.min(mine.size(), page * per); i++) list.add(b.orderView(mine.get(i), false));
            return ok(list);
        });
        server.route("GET", S + "orders/last", r -> {
            List<JsonObject> mine = storeOrders(user(r), store(r));
            return ok(mine.isEmpty() ? JsonNull.INSTANCE : b.orderView(mine.get(0), false));
        });
        server.route("GET", S + "orders/{order}", r -> {
            store(r);
            JsonObject u = user(r);
            for (JsonObject o : b.ordersOf(u)) if (o.get("id").getAsString().equals(r.p("order"))) return ok(b.orderView(o, true));
            throw new Fail("ORDER_NOT_FOUND", "Pedido não encontrado");
        });

        // ---- analytics (TrackServices) ----
        server.route("POST", "events", r -> {
            server.events.add(r.body);
            return ok(JsonNull.INSTANCE);
        });
    }

    // ---- helpers of the handlers ----

    private static JsonObject voucherView(JsonObject v) {
        JsonObject o = v.deepCopy();
        o.remove("uses_per_user");
        return o;
    }

    /** The store of a store path, or null for a brand path. */
    private JsonObject scope(Req r) {
        if (r.p("store") != null) return store(r);
        b.checkBrand(r.p("brand"));
        return null;
    }

    private JsonObject withFee(JsonObject store, JsonObject a) {
        a.add("delivery_fee", Backend.addressFee(store, num(a, "lat"), num(a, "lng")));
        return a;
    }

    private boolean tryFee(JsonObject store, JsonObject a) {
        try {
            withFee(store, a);
            return true;
        } catch (Fail f) {
            return false;
        }
    }

    /** Stores that deliver to the address, cheapest fee first, then nearest. */
    private List<JsonObject> servingStores(JsonObject a) {
        double lat = num(a, "lat"), lng = num(a, "lng");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : b.stores()) {
            JsonObject probe = new JsonObject();
            probe.add("lat", a.get("lat"));
            probe.add("lng", a.get("lng"));
            if (tryFee(s, probe)) {
                JsonObject v = b.storeView(s, lat, lng);
                v.addProperty("delivery_fee_value", Backend.feeValue(probe.getAsJsonObject("delivery_fee"), 0));
                list.add(v);
            }
        }
        list.sort(Comparator.<JsonObject>comparingDouble(s -> num(s, "delivery_fee_value")).thenComparingDouble(s -> num(s, "distance")));
        for (JsonObject s : list) s.remove("delivery_fee_value");
        return list;
    }

    private JsonObject addresses(JsonObject store, JsonArray found) {
        if (store != null) for (JsonElement a : found) tryFee(store, a.getAsJsonObject());
        JsonObject data = new JsonObject();
        data.add("addresses", found);
        return ok(data);
    }

    /** The address of a form: keys "address[street]"… (Address.toParams) or plain "street"…. */
    private static JsonObject addressFrom(Req r) {
        JsonObject a = new JsonObject();
        for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
            String k = e.getKey().startsWith("address[") ? e.getKey().substring(8, e.getKey().length() - 1) : e.getKey();
            if (!e.getValue().isEmpty() && !e.getValue().get(0).isEmpty()) a.addProperty(k, e.getValue().get(0));
        }
        for (String k : new String[]{"brand", "store", "ignore_delivery_area", "pre_address_check", "refreshAddressCoords", "scheduling", "token"}) a.remove(k);
        for (String k : new String[]{"id", "kind", "takeout"}) if (a.has(k)) a.addProperty(k, Long.parseLong(a.get(k).getAsString()));
        return a;
    }

    /**
     * Sets the delivery address: locates it (a pre-address check keeps the coordinates sent, the
     * pin placed on the map), finds its fee (unless ignore_delivery_area is "1", for billing
     * addresses), saves it to the user's addresses (not on a pre-address check) and lists the
     * stores that deliver there; for the brand, the nearest of them is the store named.
     */
    private JsonObject setAddress(Req r, JsonObject store) {
        JsonObject a = b.locate(addressFrom(r), "1".equals(r.f("refreshAddressCoords")) && !"true".equals(r.f("pre_address_check")));
        boolean ignoreArea = "1".equals(r.f("ignore_delivery_area"));
        if (store != null && !ignoreArea) withFee(store, a);
        List<JsonObject> stores = servingStores(a);
        if (store == null && !ignoreArea && stores.isEmpty()) throw new Fail("OUT_OF_DELIVERY_AREA", "Nenhuma loja entrega neste endereço");
        JsonObject u = b.userByToken(r.token);
        if (u != null && !"true".equals(r.f("pre_address_check"))) {
            JsonObject saved = b.saveAddress(u, a);
            a.addProperty("id", saved.get("id").getAsLong());
            u.addProperty("last_address_id", saved.get("id").getAsLong());
        }
        JsonObject data = new JsonObject();
        data.add("address", a);
        data.add("client_address", a);
        data.add("stores", array(stores));
        data.addProperty("brand_encoded_name", str(b.brand, "encoded_name"));
        if (store != null) data.addProperty("store_encoded_name", str(store, "encoded_name"));
        else if (!stores.isEmpty()) data.addProperty("store_encoded_name",
            str(stores.stream().min(Comparator.<JsonObject>comparingDouble(s -> num(s, "distance"))).get(), "encoded_name"));
        return ok(data);
    }

    private static JsonObject userAddress(JsonObject u, String id) {
        for (JsonElement e : u.getAsJsonArray("addresses")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new Fail("ADDRESS_NOT_FOUND", "Endereço não encontrado");
    }

    /** Completes a user's e-mail, telephone, document and birthday (second step of a social sign-in). */
    private void fill(JsonObject u, Req r) {
        String email = r.f("email"), document = r.f("document");
        JsonObject byEmail = b.userBy("email", email), byDocument = b.userBy("document", document);
        if (byEmail != null && byEmail != u) throw new Fail("DUPLICATE_EMAIL", "E-mail já cadastrado");
        if (byDocument != null && byDocument != u) throw new Fail("DUPLICATE_DOCUMENT", "CPF já cadastrado");
        if (email != null && !email.isEmpty()) u.addProperty("email", email.trim().toLowerCase(Locale.ROOT));
        if (document != null && !document.isEmpty()) u.addProperty("document", digits(document));
        if (r.f("telephone") != null && !r.f("telephone").isEmpty()) u.addProperty("telephone", digits(r.f("telephone")));
        if (r.f("birthday") != null && !r.f("birthday").isEmpty()) u.addProperty("birthday", r.f("birthday"));
        if (!Backend.missingFields(u).isEmpty()) {
            throw new Fail("MISSING_FIELDS", "Complete o cadastro: " + String.join(", ", Backend.missingFields(u)));
        }
    }

    private JsonObject loginResponse(JsonObject u) {
        String token = b.issueToken(u);
        JsonObject t = new JsonObject();
        t.addProperty("access_token", token);
        t.addProperty("value", token);
        JsonObject data = new JsonObject();
        data.addProperty("status", "success");
        data.add("user", Backend.userView(u));
        data.add("token", t);
        return ok(data);
    }

    /** A social sign-in that needs the second step: data.status "fail" with the user to complete. */
    private static JsonObject secondStep(JsonObject u) {
        JsonObject data = new JsonObject();
        data.addProperty("status", "fail");
        data.add("user", Backend.userView(u));
        return ok(data);
    }

    /** The user's orders at the store, newest first. */
    private List<JsonObject> storeOrders(JsonObject u, JsonObject store) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : b.ordersOf(u)) if (str(o, "store").equals(str(store, "encoded_name"))) list.add(0, o);
        return list;
    }

    /** Most ordered items of the store (by amount), or the seeded ones while nothing was ordered. */
    private JsonArray featured(String storeEncoded) {
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (JsonObject o : b.orders) {
            if (!str(o, "store").equals(storeEncoded)) continue;
            for (JsonElement l : o.getAsJsonArray("items")) {
                long id = l.getAsJsonObject().get("id").getAsLong();
                counts.put(id, counts.getOrDefault(id, 0) + (int) num(l.getAsJsonObject(), "amount"));
            }
        }
        List<Long> ids = new ArrayList<>(counts.keySet());
        ids.sort((x, y) -> counts.get(y) - counts.get(x));
        if (ids.isEmpty()) for (JsonElement e : b.seed.getAsJsonObject("featured").getAsJsonArray("fallback")) ids.add(e.getAsLong());
        JsonArray list = new JsonArray();
        for (Long id : ids.subList(0, Math.min(4, ids.size()))) {
            JsonObject i = Backend.itemView(b.item(id));
            i.addProperty("featured_item_type", counts.isEmpty() ? "CUSTOM" : "MOST_ORDERED");
            list.add(i);
        }
        return list;
    }
}
