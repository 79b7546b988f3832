// Backend stand-in (stubs/server): a replacement for the app's server, which can't be had.
package com.ellenia.direto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.List;
import java.util.Locale;

import static com.ellenia.direto.stubserver.Backend.Fail;
import static com.ellenia.direto.stubserver.Backend.digits;
import static com.ellenia.direto.stubserver.Backend.money;
import static com.ellenia.direto.stubserver.Backend.num;
import static com.ellenia.direto.stubserver.Backend.round2;
import static com.ellenia.direto.stubserver.Backend.str;

/**
 * Backend stand-in (a replacement for the app's server, which can't be had): placing an order.
 * Every price is taken again from the catalogue; the order is refused with the reason when the
 * user lacks data, the store can't take it now, the cart is under the minimum, the address is
 * out of the delivery area, the fee the app showed is no longer the fee, the promotion doesn't
 * apply or the payment is not valid.
 */
final class Checkout {

    private final Backend b;
    private final JsonObject store, user, body;

    Checkout(Backend b, JsonObject store, JsonObject user, JsonObject body) {
        this.b = b;
        this.store = store;
        this.user = user;
        this.body = body;
    }

    /** A refusal as CheckoutResponse reads it: data.errors keyed by the code (lower case), with a title and description. */
    private static Fail fail(String code, String title, String description) {
        JsonObject errors = new JsonObject(), data = new JsonObject();
        errors.addProperty(code.toLowerCase(Locale.ROOT), description);
        errors.addProperty("title", title);
        errors.addProperty("description", description);
        data.add("errors", errors);
        return new Fail(code, description, data);
    }

    JsonObject place() {
        try {
            return placeOrder();
        } catch (Fail f) {
            if (f.data != null) throw f;
            throw fail(f.code, "Não foi possível fazer o pedido", f.getMessage());
        }
    }

    private JsonObject placeOrder() {
        List<String> missing = Backend.missingFields(user);
        if (!missing.isEmpty()) {
            JsonArray fields = new JsonArray();
            for (String m : missing) {
                JsonObject f = new JsonObject();
                f.addProperty("name", m);
                fields.add(f);
            }
            JsonObject data = new JsonObject();
            data.add("missing_fields", fields);
            throw new Fail("MISSING_FIELDS", "Complete seu cadastro", data);
        }

        JsonArray lines = new JsonArray();
        double subtotal = 0;
        for (JsonElement e : body.has("items") ? body.getAsJsonArray("items") : new JsonArray()) {
            JsonObject line = b.priceLine(e.getAsJsonObject());
            subtotal += num(line, "total");
            lines.add(line);
        }
        subtotal = round2(subtotal);
        if (lines.size() == 0) throw fail("EMPTY_CART", "Carrinho vazio", "Adicione produtos ao carrinho");

        boolean takeout = body.has("takeout") && body.get("takeout").getAsBoolean();
        JsonObject address = null, fee = null;
        if (takeout) {
            if (store.get("takeout_status").getAsInt() != 1) throw fail("TAKEOUT_CLOSED", "Retirada indisponível", "A loja não aceita retirada agora");
        } else {
            if (!body.has("address") || !body.get("address").isJsonObject()) throw fail("NO_ADDRESS", "Endereço", "Escolha um endereço de entrega");
            address = body.getAsJsonObject("address").deepCopy();
            for (JsonElement saved : user.getAsJsonArray("addresses")) {
                if (!str(address, "id").isEmpty() && str(saved.getAsJsonObject(), "id").equals(str(address, "id"))) address = saved.getAsJsonObject().deepCopy();
            }
            b.locate(address, false);
            fee = Backend.addressFee(store, num(address, "lat"), num(address, "lng"));
            address.add("delivery_fee", fee);
        }

        String scheduled = str(body, "scheduled_at");
        if (!scheduled.isEmpty()) {
            b.checkSchedule(store, LocalDateTime.parse(scheduled.length() == 16 ? scheduled + ":00" : scheduled, Backend.DATE_TIME), takeout);
        } else if (store.get("can_order").getAsInt() != 1 || !b.isOpen(store, b.now())) {
            throw fail("STORE_CLOSED", "Loja fechada", "A loja está fechada agora; agende o pedido");
        }

        double minimum = num(store, takeout ? "takeout_minimum_order" : "minimum_order");
        if (subtotal < minimum) throw fail("MINIMUM_ORDER", "Pedido mínimo", "O pedido mínimo é de " + money(minimum));

        double discount = 0;
        boolean freeShipping = false;
        JsonObject voucher = null, reward = null;
        if (!str(body, "voucher_code").isEmpty()) {
            voucher = b.voucherFor(str(body, "voucher_code"), user);
            discount = Backend.voucherDiscount(voucher, subtotal, lines);
            freeShipping = "SHIPPING".equals(str(voucher, "type"));
        } else if (!str(body, "reward_id").isEmpty()) {
            reward = b.reward(body.get("reward_id").getAsLong(), user);
            discount = Backend.rewardDiscount(reward, subtotal);
            freeShipping = "shipping".equals(str(reward, "benefit_type"));
        }

        double freeMinimum = num(store.getAsJsonObject("settings"), "free_delivery_minimum");
        double deliveryFee = takeout || freeShipping || (freeMinimum > 0 && subtotal >= freeMinimum) ? 0 : Backend.feeValue(fee, subtotal);
        if (body.has("delivery_fee") && !body.get("delivery_fee").isJsonNull() && Math.abs(body.get("delivery_fee").getAsDouble() - deliveryFee) > 0.005) {
            throw fail("FEE_CHANGED", "A taxa de entrega mudou", "A taxa de entrega agora é " + money(deliveryFee));
        }
        double total = round2(subtotal - discount + deliveryFee);

        JsonObject payment = payment(total);

        JsonObject order = new JsonObject();
        order.addProperty("id", b.newId());
        order.addProperty("user_id", user.get("id").getAsLong());
        order.addProperty("store", str(store, "encoded_name"));
        order.addProperty("store_id", store.get("id").getAsLong());
        order.addProperty("store_name", str(store, "name"));
        order.addProperty("created_at", b.now().format(Backend.DATE_TIME));
        if (!scheduled.isEmpty()) {
            order.addProperty("scheduled_at", scheduled.length() == 16 ? scheduled + ":00" : scheduled);
            order.addProperty("lead_minutes", num(store, "max_waiting_time"));
        }
        order.add("items", lines);
        order.addProperty("takeout", takeout);
        if (address != null) order.add("address", address);
        order.addProperty("subtotal", subtotal);
        order.addProperty("discount", discount);
        order.addProperty("delivery_fee", deliveryFee);
        order.addProperty("total", total);
        order.add("payment", payment);
        if (voucher != null) {
            order.addProperty("voucher_code", str(voucher, "code"));
            order.add("voucher", voucher);
        }
        if (reward != null) {
            order.addProperty("reward_id", reward.get("id").getAsLong());
            order.add("reward", reward);
        }
        order.addProperty("notes", str(body, "notes"));
        order.addProperty("document", digits(str(body, "document")));
        b.orders.add(order);
        if (address != null) user.addProperty("last_address_id", b.saveAddress(user, address).get("id").getAsLong());

        JsonObject data = new JsonObject();
        data.addProperty("order_id", order.get("id").getAsLong());
        return data;
    }

    /** The payment (PaymentOrder): an offline form of the store, with change for cash, or "online" with a card. */
    private JsonObject payment(double total) {
        boolean online = "online".equals(str(body, "payment_method"));
        long methodId = (long) num(body, "payment_method_id");
        JsonObject method = null;
        for (JsonObject m : b.paymentMethods(store)) {
            boolean offline = m.get("offline").getAsBoolean();
            if (online ? !offline && (methodId == 0 || m.get("id").getAsLong() == methodId) : offline && m.get("id").getAsLong() == methodId) method = m;
        }
        if (method == null) throw fail("INVALID_PAYMENT", "Pagamento", "Forma de pagamento indisponível nesta loja");
        JsonObject p = new JsonObject();
        p.addProperty("method_id", method.get("id").getAsLong());
        p.addProperty("method_name", str(method, "name"));
        p.addProperty("offline", !online);
        p.addProperty("value", total);
        if (!online) {
            boolean noChange = body.has("no_change_needed") && !body.get("no_change_needed").isJsonNull() && body.get("no_change_needed").getAsBoolean();
            double change = num(body, "change");
            if (!noChange && change > 0 && change < total) {
                throw fail("INVALID_CHANGE", "Troco", "O troco precisa ser para um valor acima de " + money(total));
            }
            if (!noChange && change > 0) p.addProperty("change", change);
            return p;
        }
        JsonObject card = body.has("card") && body.get("card").isJsonObject() ? body.getAsJsonObject("card") : new JsonObject();
        JsonObject saved = null;
        if (!str(card, "id").isEmpty()) {
            for (JsonElement c : user.getAsJsonArray("cards")) if (c.getAsJsonObject().get("id").getAsString().equals(str(card, "id"))) saved = c.getAsJsonObject();
            if (saved == null) throw fail("CARD_NOT_FOUND", "Cartão", "Cartão não encontrado");
        } else {
            saved = newCard(card);
        }
        int n = (int) Math.max(1, body.has("installments") ? num(body, "installments") : Math.max(num(card, "split"), num(card, "installment_count")));
        JsonObject splitting = null;
        for (JsonElement s : b.installments(store, total, str(saved, "brand"), false).getAsJsonArray("splittings")) {
            if (s.getAsJsonObject().get("split").getAsInt() == n) splitting = s.getAsJsonObject();
        }
        if (splitting == null) throw fail("INVALID_INSTALLMENTS", "Parcelamento", "Parcelamento indisponível para este valor");
        p.add("card", saved);
        p.add("splitting", splitting);
        p.addProperty("value", splitting.get("value_transaction").getAsDouble());
        return p;
    }

    /** A card typed in the app: a valid number of an accepted brand, not expired; kept (once) where the store saves cards. */
    private JsonObject newCard(JsonObject card) {
        String number = digits(str(card, "number"));
        if (!Backend.luhn(number)) throw fail("INVALID_CARD", "Cartão", "Número de cartão inválido");
        JsonObject brand = b.checkOnlineBrand(str(b.cardBrandOf(number), "brand"));
        String[] expiry = str(card, "expiry").split("/");
        YearMonth until;
        try {
            until = YearMonth.of(2000 + Integer.parseInt(expiry[1].trim()) % 100, Integer.parseInt(expiry[0].trim()));
        } catch (RuntimeException e) {
            throw fail("INVALID_CARD", "Cartão", "Validade inválida");
        }
        if (until.isBefore(YearMonth.from(b.now()))) throw fail("INVALID_CARD", "Cartão", "Cartão vencido");
        if (digits(str(card, "cvv")).length() < 3) throw fail("INVALID_CARD", "Cartão", "Código de segurança inválido");
        JsonObject c = new JsonObject();
        c.addProperty("id", b.newId());
        c.addProperty("brand", str(brand, "brand"));
        c.addProperty("image_url", str(brand, "card_brand_image"));
        c.addProperty("last_four", number.substring(number.length() - 4));
        c.addProperty("holder_name", str(card, "holder_name"));
        c.addProperty("expiry_month", until.getMonthValue());
        c.addProperty("expiry_year", until.getYear());
        if (card.has("billing_address")) c.add("billing_address", card.get("billing_address"));
        if (!store.get("save_card_available").getAsBoolean()) return c;
        for (JsonElement e : user.getAsJsonArray("cards")) {
            JsonObject old = e.getAsJsonObject();
            if (str(old, "brand").equals(str(c, "brand")) && str(old, "last_four").equals(str(c, "last_four"))
                && num(old, "expiry_month") == until.getMonthValue() && num(old, "expiry_year") == until.getYear()) return old;
        }
        user.getAsJsonArray("cards").add(c);
        return c;
    }
}
