// Stand-in for the cloud back end, for running the app on this machine: the plans that the account
// may buy (users/payment/offers/v6) and those plans' descriptions (users/offers/metadata/v2, all of
// them or one planId's), kept under the account seed's "account" key ("offers", "offersMetadata").
// Offers are only offered: nothing here buys one, so the account's own plan stays the free one.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class OffersHandler implements HttpHandler {

    /** The offers the account may buy. */
    static final String OFFERS_PATH = StandInBackend.API_PATH + "/users/payment/offers/v6";
    /** The descriptions of the plans (what each holds: storage days, detections, price...). */
    static final String METADATA_PATH = StandInBackend.API_PATH + "/users/offers/metadata/v2";

    private final BackendState state;

    OffersHandler(BackendState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        synchronized (state) {
            BackendState.Account account = state.accountFor(Replies.token(exchange));
            if (account == null) {
                Replies.failure(exchange, 401, "401", "Session expired");
                return;
            }
            if (!"GET".equals(exchange.getRequestMethod())) {
                Replies.notServed(exchange);
            } else if (path.equals(OFFERS_PATH)) {
                Replies.success(exchange, list(account, "offers"));
            } else if (path.equals(METADATA_PATH)) {
                String planId = Replies.query(exchange).get("planId");
                JsonArray metadata = new JsonArray();
                for (JsonElement plan : list(account, "offersMetadata")) {
                    if (planId == null || planId.equals(plan.getAsJsonObject().get("planId").getAsString())) {
                        metadata.add(plan);
                    }
                }
                Replies.success(exchange, metadata);
            } else {
                Replies.notServed(exchange);
            }
        }
    }

    private static JsonArray list(BackendState.Account account, String key) {
        JsonElement list = AccountHandler.data(account).get(key);
        return list == null ? new JsonArray() : list.getAsJsonArray().deepCopy();
    }
}
