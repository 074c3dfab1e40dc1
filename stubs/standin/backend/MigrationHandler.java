// Stand-in for the cloud back end, for running the app on this machine: the account migration
// (PUT /hmspayment/users/location/migrate) that moves an account without locations to locations.
// An account whose seed object holds "privacy": {"migration": {"location": {...}}} and has no
// location yet may migrate (the sign-in answer's canUserMigrate); migrating gives it that location,
// with every device that the account owns placed in it, so the sign-in and session answers then
// report it as supporting locations. A second migration is refused.
package standin.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class MigrationHandler implements HttpHandler {

    static final String PATH = "/hmspayment/users/location/migrate";

    private final BackendState state;

    MigrationHandler(BackendState state) {
        this.state = state;
    }

    /** The location that the account gets when it migrates, or null when it has nothing to migrate. */
    private static JsonObject migration(BackendState.Account account) {
        JsonObject privacy = account.json.getAsJsonObject("privacy");
        JsonObject migration = privacy == null ? null : privacy.getAsJsonObject("migration");
        return migration == null || !account.locations.isEmpty() ? null : migration.getAsJsonObject("location");
    }

    /** Whether the account may migrate: it has a migration and no location yet. */
    static boolean canMigrate(BackendState.Account account) {
        return migration(account) != null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        synchronized (state) {
            BackendState.Account account = state.accountFor(Replies.token(exchange));
            if (account == null) {
                Replies.failure(exchange, 401, "401", "Session expired");
            } else if (!"PUT".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().equals(PATH)) {
                Replies.notServed(exchange);
            } else if (!canMigrate(account)) {
                Replies.failure(exchange, 400, "400", "The account has already migrated");
            } else {
                JsonObject given = migration(account).deepCopy();
                account.locations.add(BackendState.location(given, true, System.currentTimeMillis()));
                for (JsonObject device : account.devices) {
                    if (BackendState.owns(account, device)) {
                        device.addProperty("locationId", given.get("locationId").getAsString());
                    }
                }
                Replies.success(exchange, new JsonObject());
            }
        }
    }
}
