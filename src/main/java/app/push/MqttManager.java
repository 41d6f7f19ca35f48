/*
 * Keeps one process-wide Paho MqttClient. The first getInstance call builds the client with
 * in-memory persistence and a client id made of the package tag plus a generated id, and sets
 * connect options from PayConfig values. connect() attaches the manager's callback field and
 * connects only when the client is offline and the network is up. disconnect() unsubscribes one
 * topic and closes the link.
 */
package app.push;

import android.content.Context;

import app.util.AppUtils;
import app.helper.PackageUtil;
import app.pay.settings.PayConfig;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * MQTTClient管理
 */

public class MqttManager {

    /**
     * These are read once when the class loads, so later changes to the PayConfig fields are not
     * seen.
     */
    public static final String serverUri = PayConfig.callbackUrl;
    public static final String username = PayConfig.apiVersionPath;
    public static final String password = PayConfig.gatewayUrl;
    public MqttClient client;
    public MqttConnectOptions connectOptions;
    public MqttCallbackExtended callback = new MqttCallbackExtended() {
        //连接成功回调
        private void onConnected() {

        }

        @Override
        public void connectionLost(Throwable cause) {
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {

        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            // Runs after the first connect and after each automatic reconnect, and both paths go
            // to onConnected.
            onConnected();
        }
    };
    public static MqttManager instance;

    public MqttManager(Context context) {
        try {
            configure(context);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked lock on the class; only the first caller's context configures the client, and
     * later contexts are ignored.
     */
    public static MqttManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MqttManager.class) {
                if (instance == null) {
                    instance = new MqttManager(context);
                }
            }
        }
        return instance;
    }

    public void setCallback(MqttCallback callback) {


    }

    public void connect(Context context) {
        client.setCallback(callback);
        // If the client is already connected or there is no network, nothing is tried. A failed
        // connect is only printed, so callers get no failure signal.
        if (!client.isConnected() && AppUtils.isNetworkAvailable(context)) {
            try {
                client.connect(connectOptions);
            } catch (MqttException e) {
                e.printStackTrace();
            }

        }

    }

    public void disconnect(String topic) {
        if (client != null && client.isConnected()) {
            try {
                // Unsubscribe and disconnect share one try, so if unsubscribing throws, the client
                // stays connected.
                client.unsubscribe(topic);
                client.disconnect();

                if (PayConfig.sdkInitialized){
                    AppUtils.log("c", "connect disconnect");
                }
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    public final void configure(Context context) throws MqttException {
        MemoryPersistence persistence = new MemoryPersistence();

        //ClientId必须是唯一，不唯一会导致之前的连接被掉线
        String clientId = PackageUtil.getPackageTag(context.getPackageName()) + "@@" + MqttClient.generateClientId();
        try {
            // If construction throws, the error is only printed and client stays null.
            client = new MqttClient(serverUri, clientId,persistence);

        } catch (Exception e) {
            e.printStackTrace();
        }

        connectOptions = new MqttConnectOptions();
        connectOptions.setUserName(username);
        connectOptions.setServerURIs(new String[]{serverUri});
        connectOptions.setPassword(password.toCharArray());
        // Clean session starts each connect without earlier subscriptions. The 5-second
        // keep-alive, 90-second connect timeout and automatic reconnect keep the link retrying
        // after drops, with state held only in memory.
        connectOptions.setCleanSession(true);
        connectOptions.setKeepAliveInterval(5);
        connectOptions.setConnectionTimeout(90);
        connectOptions.setAutomaticReconnect(true);

    }
}
