// Stands in for the wallet gateway's real-name state behind the pay-password reset and the pay center: the logged
// user's profile (appservice/queryLoggedUserInfo) carries whether the user's phone is bound to a real name
// ("authenticated" 1, the reset then goes by ID number and bank card) and the ID number. Installed into
// WalletGateway, working on its data; wallet-reset-data.json adds a real-name user with a bound card.
package com.evvinia.sdkwallet.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletResetHandlers {

    public final WalletGateway gateway;

    public WalletResetHandlers(WalletGateway gateway) {
        this.gateway = gateway;
        try {
            JSONObject reset = new JSONObject(WalletGateway.read(WalletResetHandlers.class.getResourceAsStream("wallet-reset-data.json")));
            for (String list : new String[]{"users", "accounts", "cards"}) {
                JSONArray extra = reset.getJSONArray(list);
                for (int i = 0; i < extra.length(); i++) {
                    gateway.data.getJSONArray(list).put(extra.getJSONObject(i));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("wallet-reset-data.json cannot be read", e);
        }
    }

    public static void install(WalletGateway gateway) {
        WalletResetHandlers h = new WalletResetHandlers(gateway);
        final WalletGateway.Handler profile = gateway.handlers.get("appservice/queryLoggedUserInfo");
        gateway.handlers.put("appservice/queryLoggedUserInfo", (req, call) -> h.withRealName(profile.handle(req, call), call));
    }

    /** adds the session user's real-name state to the profile: authenticated 1 with the ID number, else 0 */
    JSONObject withRealName(JSONObject profile, WalletGateway.Call call) throws JSONException {
        JSONObject user = gateway.sessionUser(call);
        boolean bound = "1".equals(user.optString("authenticated")) && !user.optString("idcardNo").isEmpty();
        profile.put("authenticated", bound ? "1" : "0");
        return bound ? profile.put("idcardNo", user.optString("idcardNo")) : profile;
    }
}
